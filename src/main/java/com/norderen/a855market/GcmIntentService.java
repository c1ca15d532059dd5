/*
 * Handles GCM intents on the IntentService worker thread. Send errors and deleted-message notices
 * are posted as notifications that show their extras. A normal message either cancels the current
 * notification, when its "action" extra equals the CLEAR_NOTIFICATION string, or posts its
 * "message" text. Every notification uses NOTIFICATION_ID, so each one replaces the last. The
 * intent goes back to GcmBroadcastReceiver.completeWakefulIntent after every branch.
 */
package com.norderen.a855market;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
    /**
     * Shared by sendNotification and clearNotification, so the app shows at most one of these
     * notifications at a time.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);
        // An empty bundle posts nothing, but the intent still goes on to completeWakefulIntent
        // below.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString(), null);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString(), null);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Stays "Empty Bundle" when the bundle has no "message" key.
                String message = "Empty Bundle";
                if (intent.getExtras() != null)
                    message = intent.getExtras().getString("message", message);
                if (intent.getExtras() != null && "com.norderen.a855market.CLEAR_NOTIFICATION".equals(intent.getExtras().getString("action")))
                    clearNotification();
                else
                    sendNotification(message, extras);
            }
        }
        // Reached after every branch, including unknown message types, so each intent is always
        // handed back to the receiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    public void sendNotification(String msg, Bundle extras) {
        ((Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(80);

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, actDetail.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The link runs from the first "http", in any case, to the next space or the end of the
        // text. It is passed to actDetail as "key" and cut from the shown text; messages without
        // one open actMain.
        if (msg.toLowerCase().contains("http")) {
            int start = msg.toLowerCase().indexOf("http");
            int end = msg.indexOf(" ", start);
            String url = msg.substring(start, end == -1 ? msg.length() : end);
            intent.putExtra("key", url);
            // replace removes every occurrence of the link, not only the first.
            msg = msg.replace(url, "");
        } else
            intent = new Intent(this, actMain.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its extras
        // are replaced, so tapping opens the link from the newest message.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Everyday Breaking News")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg)
                        .setTicker(msg)
                        .setAutoCancel(true)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mBuilder.setContentIntent(contentIntent);
        // Posting under the same ID replaces any notification still showing.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void clearNotification() {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
