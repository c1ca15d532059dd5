package com.norderen.a855market;

import android.content.Context;
import android.content.Intent;

public final class Utilities {

    static final String SERVER_URL = "http://10.0.2.2/gcm_server_php/register.php";
    static final String EXTRA_MESSAGE = "message";
    static final String DISPLAY_MESSAGE_ACTION = "com.norderen.a855market.DISPLAY_MESSAGE";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers registered for DISPLAY_MESSAGE_ACTION get the text under EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    /**
     * True for null and "". A string of only spaces counts as not empty.
     */
    public static boolean isNullOrEmpty(String value) {
        return (value == null) || value.isEmpty();
    }
}
