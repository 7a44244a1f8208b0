package com.brisavan.qnetramdan.prayertimes.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.prayer.abj;
import android.support.prayer.abl;
import android.support.prayer.abn;
import android.support.prayer.abo;
import android.util.Log;

import com.brisavan.qnetramadan.R;
import com.quran.labs.androidquran.QuranApplication;

import java.util.Formatter;

/**
 * Receives the scheduled adhan alarm and posts its notification, with a short vibration, while
 * holding a partial wake lock.
 */
public class AdhanNotificationPublisher extends BroadcastReceiver {

    public static String notificationIdExtra = "com.brisavan.qnetramdan.notificationId";
    public static String notificationExtra = "com.brisavan.qnetramdan.notification";
    public static String notificationNameExtra = "com.brisavan.qnetramdan.notificationName";

    @Override
    public void onReceive(Context context, Intent intent) {

        ((QuranApplication) context.getApplicationContext()).applyLocale(context);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running until release() at the end. It is acquired
        // without a timeout, so every path through this method has to reach release().
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "adhanWakelockTag");

        wakeLock.acquire();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing extra gives 0. The same value is used as the notification id, so a later alarm
        // with the same id replaces the earlier notification.
        int id = intent.getIntExtra(notificationIdExtra, 0);
        Log.i("adhan", "id:" + id);

        Log.i("adhan", "name:" + intent.getStringExtra(notificationNameExtra));

        abl prayerEvent = (abl) intent.getSerializableExtra(notificationExtra);


        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        v.vibrate(500);

        if(prayerEvent != null) {

            StringBuilder sb = new StringBuilder();
            // The message resource is a format string, and the event's name string fills its
            // placeholder.
            new Formatter(sb).format(context.getResources().getString(R.string.adhanNotificationMessage), context.getResources().getString(abj.a(prayerEvent.a)));
            notificationManager.notify(
                    id, abn.a(sb.toString(), prayerEvent.b, context));
        }
        else {

            notificationManager.notify(
                    id, abn.a(intent.getStringExtra(notificationNameExtra), null, context));
        }

        // Only ids of 40 and above also start an abo task.
        if (id >= 40) {
            new abo().execute(context);
        }

        wakeLock.release();
    }
}
