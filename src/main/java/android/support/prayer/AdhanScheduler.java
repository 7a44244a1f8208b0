package android.support.prayer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.batoulapps.adhan.Prayer;
import com.batoulapps.adhan.PrayerTimes;
import com.brisavan.qnetramadan.R;
import com.brisavan.qnetramdan.prayertimes.service.AdhanNotificationPublisher;
import com.brisavan.qnetramdan.ui.MainActivity;

import java.io.File;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

/**
 * This class schedules the adhan alarms of the upcoming prayers and builds the adhan notifications.
 */
public final class AdhanScheduler
{
    /**
     * Set on each scheduleAll call and read by scheduleAlarm, so scheduleAlarm must only run after
     * scheduleAll has stored a context.
     */
    static Context context;

    /**
     * Schedules all future prayer alarms.
     * @param context the application context.
     */
    public static synchronized void scheduleAll(Context context)
    {
        AdhanScheduler.context = context;

        AppSettings settings = AppSettings.getInstance(context);

        // cancel any existing notifications
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, not only adhan ones, before the alarms
        // are rebuilt.
        nm.cancelAll();

        Date now = new Date();

        // The schedule is built from the stored coordinates, so a location saved after this call
        // takes effect only on the next scheduleAll.
        PrayerSchedule schedule = new PrayerSchedule(AppSettings.getInstance(context).latitude, AppSettings.getInstance(context).longitude);

        // schedule all upcoming prayers whose adhan is enabled
        int id = 1;
        // Ids restart at 1 on every call. Each enabled future prayer takes the next id, so a rerun
        // reuses the same request codes and FLAG_UPDATE_CURRENT replaces those alarms rather than
        // adding new ones. Alarms with ids above the new count are cancelled below.
        for (PrayerTimes day : schedule.getTenDayTimes(now))
        {
            // Only prayers still in the future are scheduled. Index 1 of adhanNotifications is
            // skipped here, matching the sunrise row of the prayer list, which has no alarm
            // toggle.
            if (day.fajr.compareTo(now) > 0 && settings.adhanNotifications[ 0 ])
                scheduleAlarm(new PrayerEvent(Prayer.FAJR, day.fajr), id++);

            if (day.dhuhr.compareTo(now) > 0 && settings.adhanNotifications[ 2 ])
                scheduleAlarm(new PrayerEvent(Prayer.DHUHR, day.dhuhr), id++);

            if (day.asr.compareTo(now) > 0 && settings.adhanNotifications[ 3 ])
                scheduleAlarm(new PrayerEvent(Prayer.ASR, day.asr), id++);

            if (day.maghrib.compareTo(now) > 0 && settings.adhanNotifications[ 4 ])
                scheduleAlarm(new PrayerEvent(Prayer.MAGHRIB, day.maghrib), id++);

            if (day.isha.compareTo(now) > 0 && settings.adhanNotifications[ 5 ])
                scheduleAlarm(new PrayerEvent(Prayer.ISHA, day.isha), id++);
        }

        // An earlier call may have set more alarms (at most five a day for ten days), for prayers
        // whose adhan is now disabled. Those ids are cancelled so that they do not fire.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (; id <= 10 * 5; id++)
            alarmManager.cancel(PendingIntent.getBroadcast(context, id, new Intent(context, AdhanNotificationPublisher.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Schedules a prayer adhan event.
     * @param event the PrayerEvent to schedule
     * @param id    the id of the resulting pending alarm intent dispatched by the alarm manager
     */
    private static void scheduleAlarm(PrayerEvent event, int id)
    {
        Intent notificationIntent = new Intent(context, AdhanNotificationPublisher.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra(AdhanNotificationPublisher.notificationIdExtra, id);
        notificationIntent.putExtra(AdhanNotificationPublisher.notificationExtra, event);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder);
        String name = formatter.format(
                context.getResources().getString(R.string.adhanNotificationMessage), context.getResources().getString(PrayerTimeEntry.getNameResource(event.prayer))).toString();
        notificationIntent.putExtra(AdhanNotificationPublisher.notificationNameExtra, name);
        Log.i("prayer schedule adhan:", context.getResources().getString(PrayerTimeEntry.getNameResource(event.prayer)));

        // The request code id keeps one pending broadcast per scheduled prayer. With
        // FLAG_UPDATE_CURRENT, a matching intent with the same id takes the new extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        long futureInMillis = event.time.getTime();
        Log.d("scheduleNotification:", id + ":" + event.time.toString());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // API 23 and up uses setExactAndAllowWhileIdle so the alarm can fire in Doze. API 19 to 22
        // need setExact, because set is inexact there. Below 19, set is already exact.
        if (Build.VERSION.SDK_INT < 23)
        {
            if (Build.VERSION.SDK_INT >= 19)
            {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
            }
            else
            {
                alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
            }
        }
        else
        {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        }
    }

    /**
     * Builds a notification for a prayer occurrence.
     * @param name    the text of the notification
     * @param time    the time of this occurrence.
     * @param context the context of the receiver
     * @return a completed notification
     */
    public static Notification buildAdhanNotification(String name, Date time, Context context)
    {
        Log.d("Adhan:", AppSettings.getInstance(context).adhan);
        // The sound setting is a raw resource name. getIdentifier returns 0 when no raw resource
        // has that name, which yields a URI ending in 0.
        int resID = context.getResources().getIdentifier(AppSettings.getInstance(context).adhan, "raw", context.getPackageName());

        Uri path = Uri.parse("android.resource://" + context.getPackageName() + File.separator + resID);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext())
                .setContentTitle(context.getResources().getString(R.string.adhanNotificationTitle))
                .setContentText(name)
                .setSmallIcon(R.drawable.icon)
                .setSound(path);

        // With a time, the builder gets the timestamp and a true flag. Without a time, it gets
        // only a false flag.
        if (time != null)
            notificationBuilder.setWhen(time.getTime()).setShowWhen(true);
        else
            notificationBuilder.setShowWhen(false);
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every adhan notification shares one
        // PendingIntent that opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        return notificationBuilder.build();
    }
}
