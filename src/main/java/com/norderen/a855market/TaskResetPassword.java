/*
 * Posts a verification code, phone number and new password to the ResetPassword service in the
 * background, behind a progress dialog. The result is the raw server reply, or "" if any step
 * throws.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class TaskResetPassword extends AsyncTask<String, String, String> {
    private ProgressDialog dialog;

    public TaskResetPassword(Activity activity) {
        dialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Resetting password...");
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
            // Expects execute(code, phone, newPassword); the code comes first here, while
            // TaskVerifyAccount takes the phone first.
            ret = doTask(args[0], args[1], args[2]);
        } catch (Exception e) {
            Log.e(Globals.TAG, e.getMessage());
        }
        return ret;
    }

    private String doTask(String code, String phonenumber, String password) throws Exception {
        String url = Globals.SERVER_URL + "/Services/Account.asmx/ResetPassword";
        JSONObject data = new JSONObject();
        // The code goes under the key "VerifyCode", the same key TaskVerifyAccount uses.
        data.put("VerifyCode", code);
        data.put("PhoneNumber", phonenumber);
        data.put("Password", password);
        return JsonManager.Post(url, data);
    }
}
