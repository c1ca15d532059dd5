/*
 * Posts a phone number and password to the Login service in the background, showing a progress
 * dialog. The raw reply is the task result, or "" if the request throws. A subclass's
 * onPostExecute must call super to dismiss the dialog.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class TaskLogin extends AsyncTask<String, String, String> {
    private ProgressDialog dialog;

    public TaskLogin(Activity activity) {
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
            // Expects execute(phone, password); a missing argument throws inside the try and
            // yields "".
            ret = doTask(args[0], args[1]);
        } catch (Exception e) {
            Log.e(Globals.TAG, e.getMessage());
        }
        return ret;
    }

    private String doTask(String phonenumber, String password) throws Exception {
        String url = Globals.SERVER_URL + "/Services/Account.asmx/Login";
        JSONObject data = new JSONObject();
        data.put("PhoneNumber", phonenumber);
        data.put("Password", password);
        return JsonManager.Post(url, data);
    }
}
