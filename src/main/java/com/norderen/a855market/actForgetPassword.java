/*
 * Collects a phone number, asks TaskResendVerifyCode to send a verify code to it, and on an "ok"
 * result hands the number to actResetPassword and closes itself. Control runs from the reset
 * button's click, through the asynchronous task, to onPostExecute on the UI thread. That callback
 * decides whether to move on or to show the returned text in an error box.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class actForgetPassword extends Activity{

    Activity activity = this;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        ActionBarDrawer.ChangeColor(Globals.UIColor, this);
        
        Button btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button btnRet = (Button)findViewById(R.id.btnResetPassword);
        btnRet.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View v) {
                try {
                    EditText tbxPhone = (EditText)findViewById(R.id.tbxPhone);
                    String phone = tbxPhone.getText().toString();

                    // An empty number never reaches the task, but input made only of spaces still
                    // passes this check.
                    if (phone.isEmpty()) {
                        MessageBox.Show(activity, "Error", "Enter phone number");
                    } else {
                        //Send verify code to registered phone and move to reset password
                        TaskResendVerifyCode ver = new TaskResendVerifyCode(actForgetPassword.this) {
                            // Runs once the task has finished, with its final result string.
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                // Only the exact string "ok" counts as success; any other text is
                                // appended to the error message as given.
                                if (result.equals("ok")) {
                                    ShowResetPasswordForm(phone);
                                    // Closing after starting the next screen means Back from the
                                    // reset screen does not come back here.
                                    finish(); //Close this activity
                                } else {
                                    MessageBox.Show(activity, "Error", "Failed to send verify code" + result);
                                }
                            }
                        };
                        ver.execute(phone);
                    }
                } catch (Exception ex) {
                    // Failures while reading the field or starting the task are only logged under
                    // "855market"; the user sees no message.
                    Log.i("855market", ""+ex.getMessage());
                }
            }

            // The intent is built from the application context and carries FLAG_ACTIVITY_NEW_TASK.
            // The "phone" extra is what actResetPassword reads to prefill and enable its form.
            private  void ShowResetPasswordForm(String phone) {
                Intent i = new Intent(getApplicationContext(), actResetPassword.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("phone", phone);
                startActivity(i);
            }
        });

    }
}
