/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification that opens
 * MainActivity when tapped. Title, body and sound name come from the notification payload when
 * there is one, otherwise from the data map keys "title", "body" and "sound". A known sound name
 * replaces the default notification tone with a bundled raw resource. Three default shared
 * preferences gate the sound, the vibration and whether the notification is posted at all, and
 * each counts as on when its key is unset.
 */
package de.bratemex.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // For FCM notification
        Intent intent = new Intent(this, MainActivity.class);

// Flag to always open previous intent with different values.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // All three preference keys read below come from this default preferences file.
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(getApplication());

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_alert);

        // Notifications without a sound name keep the default sound
        String sound = message.getNotification() != null ? message.getNotification().getSound() : message.getData().get("sound");
        // A null from either source becomes empty, because switching on a null String throws a
        // NullPointerException; an empty or unknown name matches no case and keeps the default
        // tone.
        if (sound == null) {
            sound = "";
        }

        switch (sound) {
            case "hollaender":
                // Each case builds an android.resource URI from the package name and the raw
                // resource id of the bundled sound.
                soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.hollaender);
                break;
            case "prosecco":
                soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.prosecco);
                break;
            case "hahn":
                soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.hahn);
                break;
            case "schaetzelein":
                soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.schaetzelein);
                break;
            case "guckn":
                soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.guckn);
                break;
            case "herzen":
                soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.herzen);
                break;
            case "shoppengehn":
                soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.shoppengehn);
                break;
            case "willstoffhaben":
                soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.willstoffhaben);
                break;
        }

        // Auto-cancel removes the notification from the shade once the user taps it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(bm)
                .setSmallIcon(R.drawable.ic_alert)
                .setContentTitle(message.getNotification() != null ? message.getNotification().getTitle() : message.getData().get("title"))
                .setContentText(message.getNotification() != null ? message.getNotification().getBody() : message.getData().get("body"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The sound is attached only when this preference is on.
        if(sPrefs.getBoolean("notifications_new_message_ring",true)) {
            notificationBuilder.setSound(soundUri);
        }
        if(sPrefs.getBoolean("notifications_new_message_vibrate",true)) {
            // The pattern alternates wait and vibrate times in milliseconds: 0 ms delay, 100 ms
            // on, 100 ms off, 500 ms on, and so on.
            notificationBuilder.setVibrate(new long[]{0, 100, 100, 500, 500, 100, 100, 500, 500});
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (sPrefs.getBoolean("notifications_new_message",true)) {
            // Notification id 0 is reused for every message, so a new message replaces the
            // previous notification instead of stacking.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
