/*
 * Holds constants shared across the app: the server base URL, the GCM sender ID, preference names,
 * UI colours and the log tag, plus a helper that builds the app's launch intent.
 */
package com.norderen.a855market;

import android.content.Context;
import android.content.Intent;

public class Globals {
    // Google project id
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Read once at class initialisation; setting the "shop.server" system property later has no
     * effect on this value.
     */
    public static final String SERVER_URL = System.getProperty("shop.server", "https://www.shop.example/en");
    public static final String PREFS_NAME= "855marketApp";

    /**
     * 60 × 60 × 24 × 7 × 4 = 2,419,200, which is four weeks when counted in seconds.
     */
    public final static long GCM_TIME_TO_LIVE = 60L * 60L * 24L * 7L * 4L; // 4 Weeks
    public final static String PREFS_PROPERTY_REG_ID = "registration_id";
    /**
     * Opaque ARGB colour; actChangePassword passes it to ActionBarDrawer for the action bar.
     */
    public static final int UIColor = 0xff5161bc;
    /**
     * An instance field, so reading it needs a Globals object.
     */
    final int[] UIColors = new int[] {0xff3f9fe0, 0xff5161bc, 0xff3f9fe0, 0xfff4842d, 0xffc74b46, 0xff96aa39};
     /**
     * Tag used on log messages.
     */
    public static final String TAG = "855market";

    /**
     * Returns the package's launcher intent; getLaunchIntentForPackage returns null when the
     * package has no launcher activity.
     */
    public static Intent StartupIntent(Context context){
        return context.
                getPackageManager().
                getLaunchIntentForPackage(context.
                        getPackageName());
    }

}
