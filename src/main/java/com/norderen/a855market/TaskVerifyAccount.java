/*
 * Sends a phone number and verification code to the Verify service in the background, showing a
 * progress dialog. The result is the raw server reply, or "" on any exception.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class TaskVerifyAccount extends AsyncTask<String, String, String> {
    private ProgressDialog dialog;

    public TaskVerifyAccount(Activity activity) {
        dialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Logging in...");
        dialog.show();
    }

    @Override
    protected void onPostExecute(final String msg) {
        // dismiss the dialog
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected String doInBackground(String... args) {
        String ret = "";
        try {
            // Expects execute(phone, code), phone first, unlike TaskResetPassword.
            ret = doTask(args[0],args[1]);
        } catch (Exception e) {
            Log.e(Globals.TAG, e.getMessage());
        }
        return ret;
    }

    private String doTask(String phonenumber, String code) throws Exception {
        String url = Globals.SERVER_URL + "/Services/Account.asmx/Verify";
        JSONObject data = new JSONObject();
        data.put("PhoneNumber", phonenumber);
        data.put("VerifyCode", code);
        return JsonManager.Post(url, data);
    }
}
