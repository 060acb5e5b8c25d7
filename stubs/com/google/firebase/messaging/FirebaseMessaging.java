// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: it keeps the device's topics, and fails while offline.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new TreeSet<>();
    public boolean online = true;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(reach(topic));
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(reach(topic));
    }

    public Set<String> getTopics() {
        return topics;
    }

    private String reach(String topic) {
        // Throws at once when offline; Firebase's subscribe calls don't throw then but complete
        // later.
        if (!online) {
            throw new IllegalStateException("offline");
        }
        return topic.replaceFirst("^/topics/", "");
    }
}
