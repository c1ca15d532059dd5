/*
 * Posts the current password, phone number and new password as JSON to the ChangePassword service
 * off the UI thread, and shows a progress dialog while the request runs. The result is the raw
 * server reply, or "" if anything throws. Callers override onPostExecute and call super, which
 * dismisses the dialog.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class TaskChangePassword extends AsyncTask<String, String, String> {
    private ProgressDialog dialog;

    public TaskChangePassword(Activity activity) {
        // The dialog belongs to the given activity and is only shown later, in onPreExecute.
        dialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Changing password...");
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
            // Expects execute(currentPassword, phone, newPassword). Fewer arguments throw inside
            // the try, so the result is "".
            ret = doTask(args[0], args[1], args[2]);
        } catch (Exception e) {
            Log.e(Globals.TAG, e.getMessage());
        }
        return ret;
    }

    private String doTask(String currentPassword, String phonenumber, String password) throws Exception {
        // JSON field names match the service's parameter names, such as "CurrentPassword".
        String url = Globals.SERVER_URL + "/Services/Account.asmx/ChangePassword";
        JSONObject data = new JSONObject();
        data.put("CurrentPassword", currentPassword);
        data.put("PhoneNumber", phonenumber);
        data.put("Password", password);
        return JsonManager.Post(url, data);
    }
}
