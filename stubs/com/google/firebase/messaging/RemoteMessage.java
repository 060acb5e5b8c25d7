// Stand-in for Firebase Cloud Messaging's RemoteMessage, read from the extras ("notification" false: data only).
package com.google.firebase.messaging;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Intent intent;

    RemoteMessage(Intent intent) {
        this.intent = intent;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        // Holds every extra, even title and body, unlike Firebase, whose map has only the data
        // payload.
        intent.getExtras().keySet().forEach(key -> data.put(key, intent.getStringExtra(key)));
        return data;
    }

    public Notification getNotification() {
        return intent.getBooleanExtra("notification", true) ? new Notification() : null;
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
