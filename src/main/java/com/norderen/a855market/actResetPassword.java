/*
 * Sets a new password using the verify code sent to the user's phone. The phone must arrive as the
 * "phone" extra, as actForgetPassword sends it. Without it, an error is shown and the reset button
 * is hidden. With it, the phone field is prefilled, and the button runs TaskResetPassword with the
 * code, phone and new password, closing the screen on "ok".
 */
package com.norderen.a855market;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class actResetPassword extends Activity{

    Activity activity = this;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);

        ActionBarDrawer.ChangeColor(Globals.UIColor, this);

        Button btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button btnReset = (Button)findViewById(R.id.btnReset);
        String phone = getIntent().getStringExtra("phone");
        if (Utilities.isNullOrEmpty(phone)) {
            MessageBox.Show(activity, "Error", "Invalid phone number");
            // INVISIBLE hides the button but keeps its space in the layout; the form stays on
            // screen but can no longer submit.
            btnReset.setVisibility(View.INVISIBLE);
        } else {
            //Put phone number
            EditText tbxPhone = (EditText) findViewById(R.id.tbxPhone);
            tbxPhone.setText(phone);

            btnReset.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        EditText tbxPhone = (EditText) findViewById(R.id.tbxPhone);
                        EditText tbxPassword = (EditText) findViewById(R.id.tbxPassword);
                        EditText tbxPassword2 = (EditText) findViewById(R.id.tbxPassword2);
                        EditText tbxCode = (EditText) findViewById(R.id.tbxCode);

                        // The phone is read back from the field at click time, so an edited number
                        // is what gets sent, not the extra.
                        String phone = tbxPhone.getText().toString();
                        String password = tbxPassword.getText().toString();
                        String password2 = tbxPassword2.getText().toString();
                        String code = tbxCode.getText().toString();

                        // The code field is not checked, so an empty code is passed to the task.
                        if (!password.equals(password2)) {
                            MessageBox.Show(activity, "Error", "Confirm password is incorrect");
                        } else {
                            //Do reset
                            TaskResetPassword reset = new TaskResetPassword(actResetPassword.this) {
                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                                    if (result.equals("ok")) {
                                        MessageBox.Show(activity, "Shop.example", "Successfully reset.");
                                        // Closing returns to the screen below, since
                                        // actForgetPassword already finished itself.
                                        finish();
                                    } else {
                                        MessageBox.Show(activity, "Error", "Failed to reset. " + result);
                                    }
                                }
                            };
                            // The arguments are positional: code first, then phone, then password.
                            reset.execute(code, phone, password);
                        }
                    } catch (Exception ex) {
                        Log.i("855market", "" + ex.getMessage());
                    }
                }
            });
        }
    }
}
