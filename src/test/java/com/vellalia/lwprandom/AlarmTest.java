/*
 * Robolectric tests of the application's start-up counts, the alarm it schedules, and the
 * receivers that the alarm and a reboot wake. The tests share one preferences file and the shadow
 * of the alarm manager. Each broadcast first writes the counters the receiver depends on, and each
 * check reads the next alarm left scheduled. Receivers are found through the manifest and called
 * directly, so their work finishes inside the call.
 */
package com.vellalia.lwprandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.start.StartActivity;

import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmTest.DeviceBitmapFactory.class)
public class AlarmTest {
    /** As on a device, no stream decodes to no bitmap (Robolectric's own shadow throws). */
    @Implements(BitmapFactory.class)
    public static class DeviceBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeStream(InputStream stream) {
            return stream == null ? null : ShadowBitmapFactory.decodeStream(stream);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file the app's own code reads and writes.
     */
    final SharedPreferences prefs = app.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Delivers the broadcast as the system does: to a new instance of the receiver the manifest names. */
    void broadcast(String action, int brojac) throws Exception {
        // commit writes synchronously, so the receiver sees the values; BgNumber is fixed at 10
        // while Brojac varies.
        prefs.edit().putInt("Brojac", brojac).putInt("BgNumber", 10).commit();
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // Takes the first receiver the package manager resolves for the action in this package,
        // builds it by reflection and calls onReceive on the test thread.
        String receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, intent);
    }

    Notification lastNotification() {
        // Reads the notification posted under id 1250, which holds the one posted last with that
        // id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1250);
    }

    @Test
    public void appStartCountsTheBackgroundsAndReadsTheNotifications() {
        // Zeroed so the assertions show that onCreate sets the values again rather than keeping
        // older ones.
        UIApplication.TOTAL_NUM_OF_BGDS = 0;
        UIApplication.NUM_OF_NOTIFICATIONS = 0;
        ((UIApplication) app).onCreate();
        assertEquals(10, UIApplication.TOTAL_NUM_OF_BGDS);
        assertEquals(5, UIApplication.NUM_OF_NOTIFICATIONS);
    }

    @Test
    public void alarmIsSet34_24Or14HoursAheadByTheHourOfTheDay() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone saved = TimeZone.getDefault();
        try {
            for (int[] hourAndDelay : new int[][]{{5, 34}, {15, 24}, {21, 14}}) {
                // Picks the time zone in which the local hour is the target. With UTC hour 10 and
                // target 5, floorMod(7, 24) - 12 = -5 gives GMT-05:00; the offset always stays
                // between -12 and 11.
                int offset = Math.floorMod(hourAndDelay[0] - utcHour + 12, 24) - 12;
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
                new AlarmService(app).startAlarm();
                ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
                // Local hours 5, 15 and 21 must give delays of 34, 24 and 14 hours from now. The
                // exact match holds because Robolectric's clock does not move unless the test
                // advances it.
                assertEquals(SystemClock.elapsedRealtime() + hourAndDelay[1] * 3600000L, alarm.triggerAtTime);
                Intent fired = shadowOf(alarm.operation).getSavedIntent();
                // The alarm fires a "SnowParis" broadcast aimed at AlarmReceiver.
                assertEquals("SnowParis", fired.getAction());
                assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
            }
        } finally {
            // Restores the default zone so later tests keep their own time.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void notificationUnlocksTheNextBackgroundAndSchedulesWhileAnyRemain() throws Exception {
        // One below BgNumber: expects a notification with a picture that opens StartActivity, the
        // count raised to 10, and another alarm.
        broadcast("SnowParis", 9);
        Notification notification = lastNotification();
        assertEquals(app.getString(R.string.notification_from), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_main_text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The notification's body and its first action both open StartActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(notification.contentIntent, notification.actions[0].actionIntent);
        assertEquals(10, prefs.getInt("Brojac", 0));
        assertNotNull(alarms.getNextScheduledAlarm());

        // At BgNumber the notification has no picture, the count still rises, to 11, and no alarm
        // is set.
        broadcast("SnowParis", 10);
        assertNull(lastNotification().extras.get(Notification.EXTRA_PICTURE));
        assertEquals(11, prefs.getInt("Brojac", 0));
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void bootSchedulesTheAlarmAgainWhileBackgroundsRemain() throws Exception {
        // Above the total nothing is scheduled; at 10 the alarm comes back.
        broadcast(Intent.ACTION_BOOT_COMPLETED, 11);
        assertNull(alarms.getNextScheduledAlarm());
        broadcast(Intent.ACTION_BOOT_COMPLETED, 10);
        assertNotNull(alarms.getNextScheduledAlarm());
    }
}
