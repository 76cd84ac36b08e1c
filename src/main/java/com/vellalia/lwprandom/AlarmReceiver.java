/*
 * Handles two broadcasts: device boot, and the custom "SnowParis" action that AlarmService
 * schedules. On boot the alarm is scheduled again as long as backgrounds remain. On "SnowParis" it
 * posts a notification that previews the next background image, then advances the "Brojac" counter
 * in shared preferences. "Brojac" both selects the asset gfx/bg(N+1).jpg and decides whether
 * another alarm is scheduled, by comparing it with "BgNumber". Each alarm therefore shows one
 * image and schedules the next, until the counter passes "BgNumber".
 */
package com.vellalia.lwprandom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.start.StartActivity;

import java.io.IOException;
import java.io.InputStream;

public class AlarmReceiver extends BroadcastReceiver {
    public Bitmap pozadina;
    InputStream bg;


    @Override
    public void onReceive(Context ctx, Intent intent) {
        SharedPreferences prefs = ctx.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // The default matches the one MainActivity uses, so both classes start from the same
        // counter before anything is stored.
        int brojac = prefs.getInt("Brojac", (UIApplication.TOTAL_NUM_OF_BGDS - UIApplication.NUM_OF_NOTIFICATIONS));
        int BROJ_BGDOVA = prefs.getInt("BgNumber", UIApplication.TOTAL_NUM_OF_BGDS);
        AssetManager am = ctx.getAssets();
        try {
            // The asset index is the counter plus one; with a counter of 14 this opens
            // gfx/bg15.jpg. The image is decoded for both actions, but only the notification
            // branch uses it.
            bg = am.open("gfx/bg" + (brojac + 1) + ".jpg");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        pozadina = BitmapFactory.decodeStream(bg);

        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {

            // Alarms do not survive a reboot, so after boot the alarm is stopped and started again
            // to schedule a new one.
            if (brojac <= BROJ_BGDOVA) {
                AlarmService aService = new AlarmService(ctx);
                aService.stopAlarm();
                aService.startAlarm();
            }
        } else if (intent.getAction().equalsIgnoreCase("SnowParis")) {
            Intent appIntent = new Intent(ctx, StartActivity.class);
            // Tapping the notification starts StartActivity in a fresh task, clearing any task the
            // app already had.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent p = PendingIntent.getActivity(ctx, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, "channel-01")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(ctx.getString(R.string.notification_from))
                    .setContentText(ctx.getString(R.string.notification_main_text))
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setChannelId("channel-01")
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(pozadina));

            // Notification channels exist only from API 26, so on older devices the builder's
            // channel id has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel n = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);

                n.enableLights(true);
                n.setLightColor(Color.RED);
                n.enableVibration(true);
                n.setVibrationPattern(new long[]{100, 200, 300, 400, 500,
                        400, 300, 200, 400});

                b.setChannelId("channel-01");

                nm.createNotificationChannel(n);
            }
            b.setContentIntent(p);
            b.addAction(R.drawable.ic_launcher, ctx.getString(R.string.notification_icon_text), p);
            // The fixed id 1250 makes each new notification replace the previous one instead of
            // stacking.
            nm.notify(1250, b.build());

            AlarmService aService = new AlarmService(ctx);

            // The counter advances only after its image was shown. With a counter of 14 and
            // "BgNumber" of 20, bg15.jpg is shown, 15 is stored, and another alarm is scheduled.
            brojac += 1;
            if (brojac <= BROJ_BGDOVA) {
                aService.stopAlarm();
                aService.startAlarm();
            }
            // Storing the counter lets the next alarm and MainActivity read the advanced value.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Brojac", brojac);
            editor.commit();
            editor.apply();
        }
    }
}
