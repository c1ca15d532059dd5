/*
 * Tests GcmIntentService starting from a broadcast. push sends the intent, expects
 * GcmBroadcastReceiver to have started the service, then runs onHandleIntent directly on the test
 * thread so the notification is posted before the asserts.
 */
package com.norderen.a855market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends ShopTest {

    /** Broadcasts a GCM message as Play services would and runs the service it reaches. */
    static void push(Intent message) {
        message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory("com.norderen.a855market");
        app().sendBroadcast(message);
        idle();
        // The receiver's startWakefulService shows up as the next started service, carrying the
        // broadcast retargeted at GcmIntentService.
        Intent work = shadowOf(app()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, work).create().get().onHandleIntent(work);
    }

    @Test
    public void messageWithALinkOpensItAndTheClearActionRemovesIt() {
        push(new Intent().putExtra("message", "Sale today https://www.shop.example/p/7 only"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Sale today  only", shadowOf(shown).getContentText());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(actDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.shop.example/p/7", open.getStringExtra("key"));

        push(new Intent().putExtra("message", "New car HTTPS://www.shop.example/p/8"));
        shown = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
        // An upper-case HTTPS link is found too, and the space before it remains.
        assertEquals("New car ", shadowOf(shown).getContentText());
        assertEquals("HTTPS://www.shop.example/p/8", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("key"));

        push(new Intent().putExtra("action", "com.norderen.a855market.CLEAR_NOTIFICATION"));
        // Every message uses NOTIFICATION_ID, so each replaces the last, and the clear action
        // removes it.
        assertNull(shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID));
    }

    @Test
    public void messageWithoutALinkOpensTheStartAndErrorsPostTheirText() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        push(new Intent().putExtra("message", "Welcome"));
        Notification shown = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
        // Without a link the notification opens actMain instead of actDetail.
        assertEquals(actMain.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        push(new Intent().putExtra("from", "855market"));
        shown = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
        // An intent with only "from" and no "message" extra shows "Empty Bundle".
        assertEquals("Empty Bundle", shadowOf(shown).getContentText());

        push(new Intent().putExtra("message_type", "send_error").putExtra("error", "TIMEOUT"));
        shown = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
        // getMessageType reads "message_type", so send_error selects the error branch, whose text
        // begins with "Send error: Bundle".
        assertTrue(shadowOf(shown).getContentText().toString().startsWith("Send error: Bundle"));
    }
}
