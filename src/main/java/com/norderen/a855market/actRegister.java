/*
 * Registers a new account from a full name, a phone number and two password entries. Once the two
 * passwords match, TaskRegister runs asynchronously. An "ok" result shows a confirmation, moves to
 * actVerifyAccount with the phone prefilled and closes this screen. Any other result is shown in
 * an error box with the returned text.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class actRegister extends Activity{

    Activity activity = this;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ActionBarDrawer.ChangeColor(Globals.UIColor, this);

        Button btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button btnRegister = (Button)findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                try {
                    EditText tbxPhone = (EditText)findViewById(R.id.tbxPhone);
                    EditText tbxPassword = (EditText)findViewById(R.id.tbxPassword);
                    EditText tbxPassword2 = (EditText)findViewById(R.id.tbxPassword2);
                    EditText tbxFullName = (EditText)findViewById(R.id.tbxFullname);

                    String phone = tbxPhone.getText().toString();
                    String password = tbxPassword.getText().toString();
                    String password2 = tbxPassword2.getText().toString();
                    String fullname = tbxFullName.getText().toString();

                    // This is the only local check; an empty name, phone or password is passed to
                    // the task as entered.
                    if (!password.equals(password2)) {
                        MessageBox.Show(activity, "Error", "Confirm password is incorrect");
                    } else {
                        //Do register
                        TaskRegister reg = new TaskRegister(actRegister.this) {
                            // Runs with the task's result string once it has finished.
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                if(result.equals("ok"))
                                {
                                    MessageBox.Show(activity, "Error", "Successfully registered.");
                                    ShowVerificationForm(phone);
                                }
                                else
                                {
                                    MessageBox.Show(activity, "Error", "Failed to register. "+ result);
                                }
                            }
                        };
                        // The arguments are positional, in the order full name, phone, password,
                        // so this order has to match what TaskRegister reads.
                        reg.execute(fullname,phone,password);
                    }
                } catch (Exception ex) {
                    // Only exceptions raised while reading the fields or starting the task are
                    // caught, and they are just logged.
                    Log.i("855market", ""+ex.getMessage());
                }
            }

            // The intent is built from the application context with NEW_TASK, and the "phone"
            // extra prefills the verify screen. Calling finish() afterwards keeps Back from
            // returning to the filled-in form.
            private  void ShowVerificationForm(String initPhone) {
                Intent i = new Intent(getApplicationContext(), actVerifyAccount.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("phone", initPhone);
                startActivity(i);
                finish();
            }
        });

    }
}
