/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging), which works
 * only with a Firebase project's configuration and Google's servers. It has only what the app
 * calls and does nothing against any server: subscribing records the topic on this device and
 * logs it.
 */
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Records the topic; subscribing again to the same topic changes nothing.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i(TAG, "subscribed to topic " + topic + " (local stand-in, no server)");
    }
}
