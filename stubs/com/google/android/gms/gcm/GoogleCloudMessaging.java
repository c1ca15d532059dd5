// Stand-in for Google Cloud Messaging's client (play-services-gcm, which no registry here serves):
// register gives a fresh registration ID, and the message type is read from the intent's
// "message_type" extra as GCM sends it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * Ignores the sender IDs and never fails; the library asks GCM's servers and throws
     * IOException on failure.
     */
    public String register(String... senderIds) {
        return "reg-" + UUID.randomUUID();
    }

    /** A message without the extra is a plain message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
