/*
 * Builds and shows the dialog in one chain on the given activity; the OK button has a null
 * listener, so clicking it only dismisses the dialog.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A dialog with a title, a message and an OK button.
 */
public class MessageBox {

    public static void Show(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
