/*
 * Registers the device with Google Cloud Messaging and with the shop server, and caches the
 * registration ID in AppSetting together with the app version code. Register first checks Play
 * Services, then a background task gets an ID and posts it to the server. The ID and version are
 * stored only when the server answers "ok" or "exist". getRegistrationId returns the cached ID
 * only while the stored version equals the current versionCode. The constructor's context must be
 * an Activity for the Play Services error dialog, and AppSetting.context must already be set.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

public class GcmHelper {

    /**
     * Request code given to the Play Services error dialog; the result comes back to the activity
     * under this code.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private Context context;

    public GcmHelper(Context appContext) {
        context = appContext;
    }

    public void Register(GoogleCloudMessaging gcm) {
        if (checkPlayServices()) {
            registerInBackground(gcm);
        } else {
            Log.i(Globals.TAG, "No valid Google Play Services APK found.");
        }
    }

    /**
     * Returns "" when no ID is stored, because AppSetting gives "" for unknown keys, or when the
     * app version changed. For example, stored version "3" with a current versionCode of 4 gives
     * "".
     */
    public String getRegistrationId() {
        String  registrationId = AppSetting.getValue("app_id");
        if (registrationId.isEmpty()) {
            return "";
        }

        // A registration ID stored by another app version is not used.
        int registeredVersion = Integer.parseInt(AppSetting.getValue("app_version"));
        int currentVersion = getAppVersion();
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * Falls back to version 1 if the package info lookup throws.
     */
    private int getAppVersion() {
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            Log.i("855market","Could not get package name: " + e);
            return 1;
        }

    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. A user-recoverable error shows the resolution
     * dialog and returns false. Any exception also returns false, including a ClassCastException
     * when the context is not an Activity.
     */
    public boolean checkPlayServices() {
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)context,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Log.i("855market","This device is not supported.");
                }
                return false;
            }
            return true;
        }
        catch (Exception ex){
            return false;
        }
    }

    private void registerInBackground(final GoogleCloudMessaging gcm) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                String msg = "";
                try {
                    // gcm.register blocks on the network, which is why this runs in
                    // doInBackground.
                    String newID = gcm.register(Globals.GCM_SENDER_ID);
                    JSONObject data = new JSONObject();
                    data.put("DeviceID", newID);
                    data.put("AppID", "1");
                    data.put("Identity", "vendor@shop.example");
                    String url = Globals.SERVER_URL + "/services/notification.asmx/RegisterAll";
                    String result = JsonManager.Post(url, data);
                    // The reply is lower-cased and trimmed before comparison, so " OK\n" matches
                    // "ok".
                    result = result.toLowerCase().trim();
                    // On any other reply, or on an exception, msg stays "" and nothing is cached,
                    // so getRegistrationId keeps returning "".
                    if (result.equals("ok") || result.equals("exist")) {
                        AppSetting.setValue("app_id", newID);
                        AppSetting.setValue("app_version", String.valueOf(getAppVersion()));
                        msg = newID;
                    }
                } catch (Exception ex) {
                    Log.e("855market", "Error :" + ex.getMessage());
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // Runs on the UI thread; the toast shows the new ID on success and empty text
                // otherwise.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }.execute(null, null, null);
    }
}
