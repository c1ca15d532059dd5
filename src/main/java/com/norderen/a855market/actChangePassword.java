/*
 * Screen for changing the password of the account whose phone number arrives in the "phone" intent
 * extra. Without that extra it shows an error and hides the reset button. Otherwise it prefills
 * the phone field. On tapping reset it checks that the two new-password fields match, then runs
 * TaskChangePassword with the current password, phone and new password. An exact "ok" reply closes
 * the screen and shows a success message; any other reply, including "" from a failed request, is
 * shown as an error.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class actChangePassword extends Activity {
    Activity activity = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        // Shares the static ActionBarDrawer state, so coming from a screen with its own colour
        // cross-fades into this one.
        ActionBarDrawer.ChangeColor(Globals.UIColor, this);

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnReset = (Button) findViewById(R.id.btnReset);
        String phone = getIntent().getStringExtra("phone") ;
        if (Utilities.isNullOrEmpty(phone)) {
            MessageBox.Show(activity, "Error", "Invalid phone number");
            // INVISIBLE hides the button but keeps its space in the layout.
            btnReset.setVisibility(View.INVISIBLE);
        } else {
            EditText tbxPhone = (EditText) findViewById(R.id.tbxPhone);
            tbxPhone.setText(phone);
            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Fields are read again at click time, so the phone sent is whatever the
                        // field holds then, which may differ from the extra if the user edited it.
                        EditText tbxPhone = (EditText) findViewById(R.id.tbxPhone);
                        EditText tbxPassword = (EditText) findViewById(R.id.tbxPassword);
                        EditText tbxPassword2 = (EditText) findViewById(R.id.tbxPassword2);
                        EditText tbxCurrentPassword = (EditText) findViewById(R.id.tbxCurrentPassword);
                        String phone = tbxPhone.getText().toString();
                        String password = tbxPassword.getText().toString();
                        String password2 = tbxPassword2.getText().toString();
                        String curPass = tbxCurrentPassword.getText().toString();
                        // Exact, case-sensitive comparison; on a mismatch no request is sent.
                        if (!password.equals(password2)) {
                            MessageBox.Show(activity, "Error", "Confirm password is incorrect");
                        }else {
                            TaskChangePassword change = new TaskChangePassword(actChangePassword.this) {
                                // Runs once the task has finished. Only an exact "ok" counts as
                                // success; an empty result from a failed request shows the
                                // failure message.
                                @Override
                                protected void onPostExecute(String result) {
                                    // super dismisses the progress dialog before any message box
                                    // appears.
                                    super.onPostExecute(result);
                                    if (result.equals("ok")) {
                                        finish();
                                        MessageBox.Show(activity, "Shop.example", "Successfully changed password.");
                                    } else {
                                        MessageBox.Show(activity, "Error", "Failed to change password. " + result);
                                    }
                                }
                            };
                            // Argument order matches doTask(currentPassword, phonenumber,
                            // password).
                            change.execute(curPass, phone, password);
                        }
                    } catch (Exception ex) {
                        // Only exceptions raised while reading fields or starting the task land
                        // here; request failures arrive instead as a "" result in onPostExecute.
                        Log.i("855market", "" + ex.getMessage());
                    }
                }
            });
        }
    }
}
