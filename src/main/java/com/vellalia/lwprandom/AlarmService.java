package com.vellalia.lwprandom;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

/**
 * Simple alarm service that creates an alarm
 * that is registerd with the operating system through
 * the AlarmManager.
 *
 */
public class AlarmService {
    public AlarmManager am;
    public PendingIntent mAlarmSender;
    public Context context;

    /**
     * Creates a new instance of an alarm.
     */
    public AlarmService(Context context) {
        this.context = context;
    }

    /**
     * Schedules a one-shot alarm that fires 34, 24 or 14 hours from now,
     * depending on the current hour of the day.
     */
    public void startAlarm() {
        // create a new alarm time
        Calendar calendar = Calendar.getInstance();

        // The hour is read after this minute is added, so 9:59 already falls in the 10:00 band and
        // waits 24 hours.
        calendar.add(Calendar.MINUTE, 1);

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setAction("SnowParis");
        mAlarmSender = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        // Get the alarm manager service
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Before 10:00 the wait is 34 h, from 10:00 to 19:59 it is 24 h, and from 20:00 on it is
        // 14 h. The longest, 34 h, is 122,400,000 ms, well inside int range.
        int delay = 0;
        if (hour < 10) {
            delay = 34;
        } else if (hour < 20) {
            delay = 24;
        } else {
            delay = 14;
        }
        delay = delay * 60 * 60 * 1000;

        // schedule your alarm manager
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, mAlarmSender);
    }

    /**
     * Cancels the pending intent that targets AlarmReceiver with the package name as action.
     */
    public void stopAlarm() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction(context.getPackageName());
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        if (am != null) {
            am.cancel(pi);
        }
    }
}
