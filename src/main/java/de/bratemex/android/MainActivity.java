/*
 * Shows the notification preferences from an XML resource and starts RegistrationIntentService on
 * every onCreate. While resumed, it listens for the local REGISTRATION_COMPLETE broadcast and
 * answers it with a short toast. The toast is chosen by the SENT_TOKEN_TO_SERVER preference rather
 * than by the broadcast, and a missing flag counts as failure. A broadcast sent while the activity
 * is paused reaches no receiver and shows nothing.
 */
package de.bratemex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

/**
 * The notification settings; starts the registration and tells its outcome.
 */
public class MainActivity extends PreferenceActivity {
    /**
     * Static, so it is shared by all instances and kept beyond this activity; after registration
     * the tests expect the instance ID token here.
     */
    public static String token;

    private final BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean sent = PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                    .getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
            Toast.makeText(context, sent ? R.string.token_sent : R.string.token_error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_notification);
        startService(new Intent(this, RegistrationIntentService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onPause();
    }
}
