/*
 * Reads and writes string settings in the private preferences file "APP_SETTINGS" through a static
 * context, which must be assigned before any call. A missing or empty value reads back as a
 * default: "en" for "language", "true" for "notification" and "" for any other key.
 */
package com.norderen.a855market;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetting {

    /**
     * getSharedPreferences dereferences this on every call, so it must be set before getValue or
     * setValue runs.
     */
    public static Context context;
    private AppSetting() {
        // can't be created
    }

    private static SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
    }

    public static String getValue(String settingName) {
        String val = getSharedPreferences().getString(settingName, null);
        // A stored empty string counts as missing, so saving "" under "language" reads back as
        // "en".
        if (Utilities.isNullOrEmpty(val))
            if ("language".equals(settingName))
                val = "en";
            else if ("notification".equals(settingName))
                val = "true";
            else
                val = "";
        return val;
    }

    public static void setValue(String settingName, String newValue) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(settingName, newValue);
        // commit writes synchronously on the calling thread, so the value is on disk once this
        // returns.
        editor.commit();
    }
}
