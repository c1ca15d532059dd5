/*
 * Signs a user in with phone number and password, and offers links to registration, password
 * recovery and account verification. The login button runs TaskLogin asynchronously, and its
 * onPostExecute treats the returned string as a session token. That token is stored with the phone
 * number through SessionManager, and the app restarts at the screen Globals.StartupIntent gives.
 * The other buttons only open their screens on top of this one, so Back from them returns here.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class actLogin extends Activity {
    /**
     * Application context, set in onCreate and used for the navigation intents and for
     * SessionManager.
     */
    Context context;
    EditText tbxPhone;
    EditText tbxPassword;
    Button btnLogin;
    Button btnRegister;
    /**
     * Created in onCreate; it receives the login only after the task returns a usable token.
     */
    SessionManager session;

    Activity activity = this;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ActionBarDrawer.ChangeColor(Globals.UIColor, this);

        context = getApplicationContext();
        session = new SessionManager(context);

        tbxPhone = (EditText) findViewById(R.id.tbxPhone);
        tbxPassword = (EditText) findViewById(R.id.tbxPassword);

        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(context, actRegister.class);
                startActivity(i);
            }

        });
        Button btnForget = (Button)findViewById(R.id.btnForgetPassword);
        btnForget.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(context, actForgetPassword.class);
                startActivity(i);
            }

        });
        Button btnShowVerify = (Button)findViewById(R.id.btnShowVerify);
        btnShowVerify.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(context, actVerifyAccount.class);
                startActivity(i);
            }
        });

        Button btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new  View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }

        });

        btnLogin = (Button)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                String phone = tbxPhone.getText().toString();
                String password = tbxPassword.getText().toString();

                // Only the phone is checked here; an empty password is passed on to the task.
                if (phone.isEmpty()) {
                    MessageBox.Show(activity, "Error","Please enter phone number");
                } else {
                    try {
                        TaskLogin lg = new TaskLogin(actLogin.this) {
                            // Runs once the task has finished; the task gives "" when it fails.
                            @Override
                            protected void onPostExecute(String token) {
                                super.onPostExecute(token);
                                // Three outcomes count as failure: no token, an empty token, or
                                // the literal text "error". Anything else is stored as the token.
                                if (token == null || token.isEmpty() || "error".equals(token)) {
                                    MessageBox.Show(activity, "Error", "Invalid phone number or password");
                                } else {
                                    session.createLoginSession(phone, token);
                                    //After login success go back to the startup screen
                                    finish();
                                    Intent i = Globals.StartupIntent(getBaseContext());
                                    // CLEAR_TOP removes any activities stacked above an existing
                                    // startup activity, so Back from the startup screen does not
                                    // lead into the login flow again. This screen has already
                                    // called finish() just above.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                }
                            }
                        };
                        lg.execute(phone, password);
                    } catch (Exception ex) {
                        // Only exceptions raised while creating or starting the task land here;
                        // they are logged and the user is not told.
                        Log.i("855market", ""+ex.getMessage());
                    }
                }
            }
        });
    }
}
