/*
 * Asks the ResendVerifyCode2 service to send a new verification code to a phone number, showing a
 * progress dialog meanwhile. The result is the raw reply, or "" on any exception.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class TaskResendVerifyCode extends AsyncTask<String, String, String> {
    private ProgressDialog dialog;

    public TaskResendVerifyCode(Activity activity) {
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
            // Only args[0], the phone number, is used; further arguments are ignored.
            ret = doTask(args[0]);
        } catch (Exception e) {
            Log.e(Globals.TAG, e.getMessage());
        }
        return ret;
    }

    private String doTask(String phonenumber) throws Exception {
        String url = Globals.SERVER_URL + "/Services/Account.asmx/ResendVerifyCode2";
        JSONObject data = new JSONObject();
        // Every request sends the fixed identity "vendor" along with the phone number.
        data.put("identity", "vendor");
        data.put("PhoneNumber", phonenumber);
        return JsonManager.Post(url, data);
    }
}
