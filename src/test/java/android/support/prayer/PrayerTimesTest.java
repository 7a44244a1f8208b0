/*
 * Robolectric tests for the prayer-times tab, the PrayerSchedule behind it, alarm scheduling, the
 * adhan notification receiver and the Hijri converter. Each test runs in a time zone chosen so
 * that the local clock reads 10 o'clock, with a longitude matched to that zone, and with the
 * location saved in preferences. Expected times are recomputed with the adhan library's Kuwait
 * parameters, the method AppState.reset installs. flush drains work the app queues on AsyncTask's
 * serial executor, and restore puts back the default zone, the locale and the static state after
 * each test.
 */
package android.support.prayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.*;
import android.graphics.drawable.ColorDrawable;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import com.batoulapps.adhan.*;
import com.batoulapps.adhan.data.DateComponents;
import com.brisavan.qnetramadan.R;
import com.brisavan.qnetramdan.prayertimes.service.AdhanNotificationPublisher;
import com.brisavan.qnetramdan.ui.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.*;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PrayerTimesTest {
    private static final float LAT = 21.42f;
    /**
     * Kept so restore can put back the default zone and locale that tests change.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    private Application app;
    private SharedPreferences prefs;
    private double lon;

    /** A zone and a longitude where it is now 10 to 11 o'clock sun time: fajr is past, dhuhr next. */
    @Before
    public void midMorning() {
        // Gives a local clock hour of 10 for any UTC hour: at 08:xx UTC, floorMod(22 - 8, 24) - 12
        // = 2, and 8 + 2 = 10; at 23:xx UTC it gives 11, and 23 + 11 = 34, which is 10 on the next
        // day. Offsets range from -12 to +11.
        int offset = Math.floorMod(22 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // 15 degrees per hour puts the site on the zone's meridian, so clock time follows sun
        // time; offset 2 gives longitude 30.
        lon = offset * 15;
        app = RuntimeEnvironment.getApplication();
        AppState.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("latitude", "" + LAT).putString("longitude", "" + lon).putString("city", "Testville").commit();
    }

    @After
    public void restore() throws Exception {
        // Pending tasks are drained before closing, so none runs against the next test's state.
        flush();
        AppState.close();
        AppState.reset();
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void listShowsTimesNextPrayerDatesCountdownAndCityEverySecond() throws Exception {
        // A one-day Hijri adjustment, checked below by converting tomorrow's Gregorian date.
        prefs.edit().putString("hijriAjustmentDays", "1").commit();
        View root = start().findViewById(R.id.frame_layout);
        ListView list = root.findViewById(R.id.prayerTimesList);
        PrayerTimes t = day(LAT, lon, 0);
        Date[] times = {t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha};
        String[] names = "Fajr Sunrise Dhuhr Asr Maghrib Isha".split(" ");
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i);
            // English 12-hour time such as 12:14 PM, built from the same Date the library gives.
            assertEquals(names[i] + String.format(Locale.ENGLISH, " %tl:%<tM %<Tp", times[i]),
                    text(row, R.id.prayerName) + " " + text(row, R.id.prayerTime) + " " + text(row, R.id.prayerTimeAmPMSymbol));
            // Only row 2, dhuhr, has the active background, since it is the next prayer at
            // mid-morning.
            assertEquals(app.getColor(i == 2 ? R.color.row_active_background : R.color.row_background),
                    ((ColorDrawable) row.getBackground()).getColor());
        }
        String dates = "";
        for (int id : new int[]{R.id.dayOfWeek, R.id.dayOfMonth, R.id.month, R.id.year, R.id.hijriDayOfMonth, R.id.hijriMonth, R.id.hijriYear})
            dates += text(root, id) + " ";
        assertEquals(String.format(Locale.ENGLISH, "%tA %<td %<tB %<tY ", new Date())
                + DateTimeFormatter.ofPattern("d MMMM y ", Locale.ENGLISH).format(HijrahDate.from(LocalDate.now().plusDays(1))), dates);
        // Two-digit hours and minutes, two spaces, then the next prayer's name.
        assertTrue(text(root, R.id.timeTillNextPrayer).matches("\\d\\d:\\d\\d  till Dhuhr"));
        assertEquals("Testville", text(root, R.id.city));
        ((TextView) root.findViewById(R.id.city)).setText("");
        // Clearing the city and waiting for it to return shows that the tab refreshes on its tick.
        AppState.await(() -> "Testville".equals(text(root, R.id.city)));
    }

    @Test
    public void tickStopsWithTheScreenAndStartsAgainWithIt() throws Exception {
        // This test calls AppState.start directly rather than startMain, so it resets the static
        // state itself.
        AppState.reset();
        ActivityController<MainActivity> screen = AppState.start(MainActivity.class, null);
        TextView city = screen.get().findViewById(R.id.city);
        // Pause and stop must end the tick: after 100 ms of grace for a tick already posted, a
        // further 1.5 s must leave the cleared text untouched.
        screen.pause().stop();
        Thread.sleep(100); // a tick that was already on its way
        shadowOf(Looper.getMainLooper()).idle();
        city.setText("");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", city.getText().toString());

        // Resuming the same screen starts the tick again.
        screen.start().resume();
        city.setText("");
        AppState.await(() -> "Testville".equals(city.getText().toString()));
    }

    @Test
    public void afterIshaTheCountdownIsCleared() throws Exception {
        // Sun time at 165 degrees east runs 23 hours ahead of a GMT-12 clock, so that day's
        // prayers there fall between about 05:00 and 21:00 of the previous day on this clock; all
        // are past, and there is no next prayer.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        prefs.edit().putString("longitude", "165").commit();
        MainActivity main = start();
        TextView countdown = main.findViewById(R.id.timeTillNextPrayer);
        assertEquals("", countdown.getText().toString());
        countdown.setText("00:01  till Isha");
        ((PrayerTimesFragment) main.getFragmentManager().findFragmentById(R.id.frame_layout)).refresh();
        assertEquals("", countdown.getText().toString());
    }

    @Test
    @Config(shadows = FixedGeocoder.class)
    public void lastFixIsGeocodedShownSavedAndAlarmsFollowIt() throws Exception {
        // The permission, an enabled network provider and a last-known fix let the fragment use
        // the fix; it must request no location updates, as asserted below.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.29);
        // One degree east of the saved site, so the alarms computed from the fix differ from those
        // for the saved location.
        fix.setLongitude(lon + 1);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        FixedGeocoder.place.setLocality("Doha");
        FixedGeocoder.place.setCountryName("Qatar");

        View root = start().findViewById(R.id.frame_layout);
        AppState.await(() -> "Doha Qatar".equals(text(root, R.id.city) + " " + text(root, R.id.country)));
        // Geocoding must run off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), FixedGeocoder.thread);
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        assertEquals("Doha Qatar", prefs.getString("city", "") + " " + prefs.getString("country", ""));
        // The latest alarm must be day 9's isha at the fix, tying the ten-day schedule to the new
        // coordinates; compared in whole seconds.
        long last = alarms().stream().mapToLong(ScheduledAlarm::getTriggerAtMs).max().getAsLong();
        assertEquals(day(25.29f, lon + 1, 9).isha.getTime() / 1000, last / 1000);
    }

    @Test
    public void withNoProviderTheGpsSettingsAlertShowsOnce() throws Exception {
        // With GPS disabled the tab shows the settings alert. A second screen must not show
        // another, because nothing clears the static shown flag between the two starts.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gps_settings), shadowOf(alert).getTitle());
        AppState.start(MainActivity.class, null);
        flush();
        assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adhanToggleOnARowFlipsSavesAndReschedules() throws Exception {
        prefs.edit().putBoolean("adhanNotifications3", false).commit();
        ListView list = start().findViewById(R.id.prayerTimesList);
        // Mid-morning, today's fajr is past. With asr off, today gives dhuhr, maghrib and isha (3)
        // and nine more days give 4 each (36), 39 in all; enabling asr adds 10, one for each day,
        // making 49.
        assertEquals(39, alarms().size());
        list.getChildAt(3).findViewById(R.id.soundImage).performClick();
        flush();
        assertTrue(prefs.getBoolean("adhanNotifications3", false));
        assertEquals(49, alarms().size());
        list.getChildAt(3).findViewById(R.id.soundImage).performClick();
        flush();
        assertEquals(39, alarms().size());
    }

    @Test
    public void scheduleSetsExactAlarmPerEnabledFuturePrayerTenDaysIdsFromOne() throws Exception {
        start();
        // Every future prayer of the next 10 days except sunrise; sorted by trigger time, the
        // alarms' request codes must run 1, 2, 3 and on.
        List<Long> expected = new ArrayList<>();
        for (int d = 0; d < 10; d++) {
            PrayerTimes t = day(LAT, lon, d);
            for (Date time : new Date[]{t.fajr, t.dhuhr, t.asr, t.maghrib, t.isha})
                if (time.after(new Date())) expected.add(time.getTime() / 1000);
        }
        List<ScheduledAlarm> alarms = alarms();
        alarms.sort(Comparator.comparingLong(ScheduledAlarm::getTriggerAtMs));
        assertEquals(expected.size(), alarms.size());
        for (int i = 0; i < alarms.size(); i++) {
            ScheduledAlarm alarm = alarms.get(i);
            assertEquals(expected.get(i).longValue(), alarm.getTriggerAtMs() / 1000);
            assertEquals(i + 1, shadowOf(alarm.operation).getRequestCode());
            // Window length 0 together with RTC_WAKEUP and allow-while-idle means an exact alarm
            // that also fires in doze.
            assertTrue(alarm.getType() == AlarmManager.RTC_WAKEUP && alarm.isAllowWhileIdle() && alarm.getWindowLengthMs() == 0);
        }
    }

    @Test
    public void alarmPostsAdhanNotificationInAppLanguageFortiethReschedules() throws Exception {
        // Arabic and the adhan2 sound are stored; the resources are then switched to US English,
        // so the receiver must apply the stored language itself.
        prefs.edit().putString("lang", "ar").putString("adhan", "adhan2").commit();
        start();
        Map<Integer, Intent> byId = new HashMap<>();
        for (ScheduledAlarm alarm : alarms()) {
            byId.put(shadowOf(alarm.operation).getRequestCode(), shadowOf(alarm.operation).getSavedIntent());
            // Each alarm is captured and then cancelled, so only what the receiver schedules again
            // is left.
            app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        }
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(Locale.US);
        app.getResources().updateConfiguration(config, null); // as in a new process

        // Request code 1 is the earliest alarm, today's dhuhr, so the message must name dhuhr.
        new AdhanNotificationPublisher().onReceive(app, byId.get(1));
        flush();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(1);
        config.setLocale(new Locale("ar"));
        Resources ar = app.createConfigurationContext(config).getResources();
        assertEquals(ar.getString(R.string.adhanNotificationMessage, ar.getString(R.string.dhuhr)), shadowOf(n).getContentText());
        assertEquals(ar.getString(R.string.adhanNotificationTitle), shadowOf(n).getContentTitle());
        // The sound is read from the notification channel and must be the stored adhan raw
        // resource.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.adhan2), nm.getNotificationChannel(n.getChannelId()).getSound());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(alarms().isEmpty());

        // Alarm 40 makes the receiver schedule again, and on the same day it sets the full 49 once
        // more.
        new AdhanNotificationPublisher().onReceive(app, byId.get(40));
        flush();
        assertEquals(49, alarms().size());
    }

    @Test
    public void nextPrayerIsFirstAheadCountdownRoundsUpNoneAfterIsha() {
        PrayerSchedule schedule = new PrayerSchedule(LAT, lon);
        schedule.calculate();
        // The countdown is in whole minutes rounded up: with 2 h 30 min 15 s left it reads 02:31,
        // which is above left and within a minute of it.
        long left = schedule.dayTimes.dhuhr.getTime() - new Date().getTime();
        long shown = LocalTime.parse(schedule.countdown).toSecondOfDay() * 1000L;
        assertTrue(shown > left && shown <= left + 61000);

        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        schedule = new PrayerSchedule(LAT, 165);
        schedule.calculate();
        assertEquals(Prayer.NONE, schedule.nextPrayer);
        // None of the six entries is flagged next.
        assertEquals("000000", nextFlags(schedule));
        assertEquals("", schedule.countdown);
    }

    @Test
    public void hijriDateShiftsByAdjustmentAcrossMonthAndYear() {
        Locale.setDefault(Locale.ENGLISH);
        // 10 March 2024 shifted by one day must be 1 Ramadan 1445.
        assertEquals("1 Ramadan 1445", HijriConverter.format(new GregorianCalendar(2024, Calendar.MARCH, 10), 1));
        // One day back from 7 July 2024 must be day 30 of a 1445 month, so the shift crosses both
        // month and year; the month name is not checked.
        String[] back = HijriConverter.toHijri(new GregorianCalendar(2024, Calendar.JULY, 7), -1);
        assertEquals("30 1445", back[0] + " " + back[2]);
    }

    @Test
    public void calculationMethodMovesFajrOfEverySchedule() {
        PrayerSchedule schedule = new PrayerSchedule(LAT, lon);
        // The method is static, so setting it changes the next calculate of a schedule built
        // earlier.
        PrayerSchedule.setCalculationMethod(CalculationMethod.GULF);
        schedule.calculate();
        Date gulf = schedule.dayTimes.fajr;
        assertEquals(90 * 60000, schedule.dayTimes.isha.getTime() - schedule.dayTimes.maghrib.getTime());
        PrayerSchedule.setCalculationMethod(CalculationMethod.UMM_AL_QURA);
        schedule.calculate();
        Date ummAlQura = schedule.dayTimes.fajr;
        PrayerSchedule.setCalculationMethod(CalculationMethod.FRANCE);
        schedule.calculate();
        // Gulf's 19.5-degree and France's 12-degree fajr angles lie on either side of Umm
        // al-Qura's, so fajr falls later in that order.
        assertTrue(gulf.before(ummAlQura) && ummAlQura.before(schedule.dayTimes.fajr));
    }

    @Test
    public void receiverWithoutPrayerEventPostsGivenTextWithoutTime() {
        // Only an id and a name are given, with no prayer extras.
        new AdhanNotificationPublisher().onReceive(app, new Intent()
                .putExtra(AdhanNotificationPublisher.notificationIdExtra, 7)
                .putExtra(AdhanNotificationPublisher.notificationNameExtra, "Tahajjud"));
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Tahajjud", shadowOf(n).getContentText());
        assertFalse(shadowOf(n).isWhenShown());
        // A wake lock was taken and is released by the time onReceive returns.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The fragment geocodes on a Geocoder of its own, which ShadowGeocoder cannot be primed for. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        static final Address place = new Address(Locale.ENGLISH);
        static Thread thread;

        /**
         * Returns the same address for any coordinates and records which thread called it.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            thread = Thread.currentThread();
            return Collections.singletonList(place);
        }
    }

    private MainActivity start() throws Exception {
        MainActivity main = AppState.startMain();
        flush();
        return main;
    }

    /** Waits for the AsyncTasks queued so far (AsyncTask's serial executor), then runs their onPostExecute. */
    private static void flush() throws Exception {
        // An empty task on the serial executor runs only after every task queued before it.
        // Waiting up to 30 s on it drains them, and idling then runs the results they posted to
        // the main looper.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Expected times with the Kuwait parameters, the method AppState.reset sets.
     */
    private static PrayerTimes day(double lat, double lon, int plusDays) {
        LocalDate d = LocalDate.now().plusDays(plusDays);
        return new PrayerTimes(new Coordinates(lat, lon), new DateComponents(d.getYear(), d.getMonthValue(), d.getDayOfMonth()),
                com.batoulapps.adhan.CalculationMethod.KUWAIT.getParameters());
    }

    private static String nextFlags(PrayerSchedule schedule) {
        String flags = "";
        // One digit per entry, 1 where isNext is set.
        for (PrayerTimeEntry entry : schedule.entries) flags += entry.isNext ? 1 : 0;
        return flags;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
