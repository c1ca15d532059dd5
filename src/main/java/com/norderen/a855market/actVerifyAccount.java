/*
 * Confirms an account from a phone number and the code sent to it, or asks for the code to be sent
 * again. The phone field can be prefilled from a "phone" extra, which actRegister sends and
 * actLogin leaves out. Both buttons read the field at click time and start an asynchronous task.
 * The verify button runs TaskVerifyAccount with phone and code, and the resend button runs
 * TaskResendVerifyCode with the phone. Each reports "ok" or the returned text in a message box
 * without leaving the screen.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class actVerifyAccount extends Activity{

    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyaccount);

        ActionBarDrawer.ChangeColor(Globals.UIColor, this);

        // A missing extra becomes "", so the isEmpty check below is enough, and the field then
        // keeps whatever the layout gives it.
        String initPhone = getIntent().getStringExtra("phone") == null ?
                "" : getIntent().getStringExtra("phone");

        if (!initPhone.isEmpty()) {
            EditText tbxPhone = (EditText) findViewById(R.id.tbxPhone);
            tbxPhone.setText(initPhone);
        }

        Button btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button btnVerify = (Button)findViewById(R.id.btnVerify);
        btnVerify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    EditText tbxPhone = (EditText)findViewById(R.id.tbxPhone);
                    EditText tbxCode = (EditText)findViewById(R.id.tbxCode);

                    String phone = tbxPhone.getText().toString();
                    String code = tbxCode.getText().toString();

                    // Only the phone is required; an empty code is still passed to the task.
                    if (phone.isEmpty()) {
                        MessageBox.Show(activity,"Error","Enter phone number");
                    } else {
                        //verify account with verify code
                        TaskVerifyAccount ver = new TaskVerifyAccount(actVerifyAccount.this) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                // Success keeps this screen open, and the user leaves it with the
                                // back button.
                                if (result.equals("ok")) {
                                    MessageBox.Show(activity, "Verification", "Successfully verified.");
                                } else {
                                    MessageBox.Show(activity, "Error", "Failed to verify." + result);
                                }
                            }
                        };
                        // The arguments are positional: phone first, then code.
                        ver.execute(phone, code);
                    }
                } catch (Exception ex) {
                    Log.i("855market", "" + ex.getMessage());
                }
            }
        });

        Button btnResend = (Button)findViewById(R.id.btnSendCode);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EditText tbxPhone = (EditText)findViewById(R.id.tbxPhone);
                    String phone = tbxPhone.getText().toString();

                    // This is the same check as the verify button's, so a code is never requested
                    // for an empty number.
                    if (phone.isEmpty()) {
                        MessageBox.Show(activity,"Error","Enter phone number");
                    } else {
                        //Resend verify code to registered phone
                        TaskResendVerifyCode ver = new TaskResendVerifyCode(actVerifyAccount.this) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                if (result.equals("ok")) {
                                    MessageBox.Show(activity, "Verification", "Successfully sent the verify code.");
                                } else {
                                    MessageBox.Show(activity, "Error", "Failed to send verify code" + result);
                                }
                            }
                        };
                        ver.execute(phone);
                    }
                } catch (Exception ex) {
                    // The error is only logged; the user gets no message if the task cannot be
                    // started.
                    Log.i("855market", "" + ex.getMessage());
                }
            }
        });
    }
}
