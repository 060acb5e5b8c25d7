/*
 * Robolectric tests that drive the app as the system would. start() resolves a service by action
 * in the app's own manifest and runs its onStartCommand, and deliver() pushes a message through it
 * and returns the notification with id 0. launchAndRegister() opens the launcher activity and runs
 * the registration service it asked for.
 */
package de.bratemex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.provider.Settings;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Sent as the "notification" extra; false makes the stubbed message data only.
     */
    private boolean notificationPart = true;

    // As the messaging service does.
    private Service start(Intent intent) throws Exception {
        // resolveService gives null if no service of this package handles the action, failing the
        // test here.
        String name = app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0).serviceInfo.name;
        // onStartCommand runs on this thread, so the message has been handled by the time this
        // returns.
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1).get();
    }

    private Notification deliver(String sound) throws Exception {
        start(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("notification", notificationPart)
                .putExtra("title", "Hallo").putExtra("body", "Neues").putExtra("sound", sound));
        return shadowOf(manager).getNotification(0);
    }

    // As the launcher does.
    private MainActivity launchAndRegister() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs through onResume, so the receiver is registered before the service runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent registration = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // Robolectric only records started services, so the work is run directly on this thread.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);
        // Delivers the local broadcast, which is posted to the main looper, and with it the toast.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void pushMessageBecomesNotificationWithItsSound() throws Exception {
        Notification notification = deliver("prosecco");
        assertEquals("Hallo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Neues", notification.extras.getString(Notification.EXTRA_TEXT));
        // Worked case: "prosecco" maps to a packaged raw resource, while "tusch" and null fall
        // back to the default sound.
        assertEquals("android.resource://de.bratemex.android/" + R.raw.prosecco, notification.sound.toString());
        assertArrayEquals(new long[]{0, 100, 100, 500, 500, 100, 100, 500, 500}, notification.vibrate);
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, deliver("tusch").sound);
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, deliver(null).sound);
        notificationPart = false;
        // A data-only message must give the same sound as one with a notification part.
        assertEquals(notification.sound, deliver("prosecco").sound);
    }

    @Test
    public void launchRegistersAndTellsSuccess() throws Exception {
        // Subscribed first, so the check below proves that registration leaves exactly "android2".
        FirebaseMessaging.getInstance().subscribeToTopic("android");
        launchAndRegister();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), MainActivity.token);
        assertEquals(Collections.singleton("android2"), FirebaseMessaging.getInstance().getTopics());
        assertEquals(app.getString(R.string.token_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(start(new Intent("com.google.firebase.INSTANCE_ID_EVENT")) instanceof MyInstanceIDListenerService);
    }

    @Test
    public void failedRegistrationReportsProblem() {
        // Offline, the stub throws on every topic change, so registration fails; the flag is
        // restored straight after.
        FirebaseMessaging.getInstance().online = false;
        launchAndRegister();
        FirebaseMessaging.getInstance().online = true;
        assertEquals(app.getString(R.string.token_error), ShadowToast.getTextOfLatestToast());

        // The report is started on the application, with the backtrace as its "Backtrace" extra.
        Intent report = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(ReportProblemDialogActivity.class, report).setup().get();
        String backtrace = report.getStringExtra("Backtrace");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(backtrace, shadowOf(dialog).getMessage().toString());
        // Dialog button clicks go through a handler, so the looper is idled before the chooser is
        // read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(backtrace, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsTurnedOffSilenceThenStopNotification() throws Exception {
        ListView settings = launchAndRegister().getListView();
        // Clicking items 1 and 2 must leave sound and vibration off, and clicking item 0 must stop
        // notifications altogether.
        settings.performItemClick(null, 1, 0);
        settings.performItemClick(null, 2, 0);
        Notification notification = deliver("hahn");
        assertNull(notification.sound);
        assertNull(notification.vibrate);
        settings.performItemClick(null, 0, 0);
        // Clears the earlier notification, so the null below means nothing new was posted.
        manager.cancelAll();
        assertNull(deliver("hahn"));
    }
}
