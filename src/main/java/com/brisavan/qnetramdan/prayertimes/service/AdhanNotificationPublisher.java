/*
 * Posts a prayer-time notification when a scheduled broadcast arrives. It applies the app's locale
 * and holds a partial wake lock until the end of onReceive, then vibrates for 500 ms. The
 * notification is built by AdhanScheduler, either from a serialized PrayerEvent or from a plain
 * name extra. It is posted under the id taken from the intent, and high ids also start a follow-up
 * ScheduleTask.
 */
package com.brisavan.qnetramdan.prayertimes.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.prayer.AdhanScheduler;
import android.support.prayer.PrayerEvent;
import android.support.prayer.PrayerTimeEntry;
import android.support.prayer.ScheduleTask;
import android.util.Log;

import com.brisavan.qnetramadan.R;
import com.quran.labs.androidquran.QuranApplication;

import java.util.Formatter;

public class AdhanNotificationPublisher extends BroadcastReceiver {

    /**
     * onReceive reads these three extra keys, so the code that schedules the broadcast must use
     * the same strings.
     */
    public static String notificationIdExtra = "com.brisavan.qnetramdan.notificationId";
    public static String notificationExtra = "com.brisavan.qnetramdan.notification";
    public static String notificationNameExtra = "com.brisavan.qnetramdan.notificationName";

    @Override
    public void onReceive(Context context, Intent intent) {

        ((QuranApplication) context.getApplicationContext()).applyLocale(context);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running while the notification is built, even if the
        // screen is off; it is released on the last line of onReceive.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "adhanWakelockTag");

        wakeLock.acquire();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id extra gives 0. Posting under an id that is already shown replaces that
        // notification instead of adding another one.
        int id = intent.getIntExtra(notificationIdExtra, 0);
        Log.i("adhan", "id:" + id);

        Log.i("adhan", "name:" + intent.getStringExtra(notificationNameExtra));

        // This is null when the extra is absent, and then the else branch shows the raw name extra
        // as the text, with a null time.
        PrayerEvent prayerEvent = (PrayerEvent) intent.getSerializableExtra(notificationExtra);


        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        v.vibrate(500);

        if(prayerEvent != null) {

            StringBuilder sb = new StringBuilder();
            // The message resource is used as a format pattern, with the localized prayer name as
            // its argument. Because applyLocale ran first, both strings resolve in the app's
            // chosen language.
            new Formatter(sb).format(context.getResources().getString(R.string.adhanNotificationMessage), context.getResources().getString(PrayerTimeEntry.getNameResource(prayerEvent.prayer)));
            notificationManager.notify(
                    id, AdhanScheduler.buildAdhanNotification(sb.toString(), prayerEvent.time, context));
        }
        else {

            notificationManager.notify(
                    id, AdhanScheduler.buildAdhanNotification(intent.getStringExtra(notificationNameExtra), null, context));
        }

        // Only ids of 40 and above also start a ScheduleTask.
        if (id >= 40) {
            new ScheduleTask().execute(context);
        }

        wakeLock.release();
    }
}
