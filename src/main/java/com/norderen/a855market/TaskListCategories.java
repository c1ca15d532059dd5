/*
 * Requests the category list from the ListCategories service in the background, behind a progress
 * dialog. The result is the raw server reply, or "" on any exception.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class TaskListCategories extends AsyncTask<String, String, String> {
    private ProgressDialog dialog;

    public TaskListCategories(Activity activity) {
        dialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Loading categories...");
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
            String url = Globals.SERVER_URL + "/Services/Post.asmx/ListCategories";
            // The service takes no parameters, so an empty JSON object is posted as the body.
            JSONObject data = new JSONObject();
            ret = JsonManager.Post(url, data);
        } catch (Exception e) {
            Log.e(Globals.TAG, e.getMessage());
        }
        return ret;
    }

}
