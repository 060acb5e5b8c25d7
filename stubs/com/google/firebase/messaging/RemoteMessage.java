// Stand-in for Firebase Cloud Messaging's RemoteMessage: the extras "title", "body" and "sound".
package com.google.firebase.messaging;

import android.content.Intent;

public class RemoteMessage {
    private final Intent intent;

    RemoteMessage(Intent intent) {
        this.intent = intent;
    }

    public Notification getNotification() {
        return new Notification();
    }

    public class Notification {

        public String getTitle() {
            return intent.getStringExtra("title");
        }

        public String getBody() {
            return intent.getStringExtra("body");
        }

        public String getSound() {
            return intent.getStringExtra("sound");
        }
    }
}
