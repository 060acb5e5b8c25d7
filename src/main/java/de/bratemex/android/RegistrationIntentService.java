/*
 * Runs on an IntentService worker thread to fetch the Firebase instance token, change topic
 * subscriptions and record the outcome. On success it stores SENT_TOKEN_TO_SERVER as true and
 * copies the token into the static MainActivity.token. On any exception it opens
 * ReportProblemDialogActivity with the stack trace and stores false. Either way a
 * REGISTRATION_COMPLETE local broadcast follows, so listeners can then read the flag.
 */
package de.bratemex.android;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"android"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            subscribeTopics(token);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
            MainActivity.token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
            Intent i = new Intent(this,ReportProblemDialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StringWriter sw = new StringWriter();
            // The stack trace is printed into a string buffer and passed on as the "Backtrace"
            // extra.
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);

            i.putExtra("Backtrace",sw.getBuffer().toString());
            startActivity(i);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }

        // Sent after both branches, so a waiting listener is notified whether or not registration
        // worked.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Subscribes to topic android2 and unsubscribes from android and from both forms of the global
     * topic.
     */
    private void subscribeTopics(String token) throws IOException {
        FirebaseMessaging.getInstance().subscribeToTopic("android2");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("android");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/global");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("global");
    }
}
