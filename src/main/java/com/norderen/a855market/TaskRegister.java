/*
 * Posts a full name, phone number and password to the Register service in the background, behind a
 * progress dialog. The result is the raw server reply, or "" on any exception. Overriding
 * onPostExecute without calling super leaves the dialog showing.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class TaskRegister extends AsyncTask<String, String, String> {
    private ProgressDialog dialog;

    public TaskRegister(Activity activity) {
        dialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Registering...");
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
            // Argument order is full name, phone, password, matching doTask; fewer than three
            // throws inside the try and gives "".
            ret = doTask(args[0], args[1], args[2]);
        } catch (Exception e) {
            Log.e(Globals.TAG, e.getMessage());
        }
        return ret;
    }

    private String doTask(String fullname, String phonenumber, String password) throws Exception {
        String url = Globals.SERVER_URL + "/Services/Account.asmx/Register";
        JSONObject data = new JSONObject();
        data.put("FullName", fullname);
        data.put("PhoneNumber", phonenumber);
        data.put("Password", password);
        return JsonManager.Post(url, data);
    }
}
