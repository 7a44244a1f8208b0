/*
 * Robolectric tests for the qibla and imsakiyah tabs of the main activity. Each test stores fixed
 * coordinates and grants location permissions in start(), then calls open(), which sets up GPS and
 * fake accelerometer and magnetometer sensors, clicks a tab and drains the main looper. heading()
 * then feeds sensor events, and rotations are read from the animations on the compass views.
 * Imsakiyah expectations are recomputed independently with the adhan library, and the app state
 * and default locale are reset after every test.
 */
package android.support.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.brisavan.qnetramadan.R;
import com.brisavan.qnetramdan.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class QiblaImsakiyahTest {
    /**
     * One place is used for the stored preferences, the GPS last-known fix, the declination in
     * heading() and the prayer times in expected(), so all four must agree.
     */
    private static final float LAT = 51.5074f, LON = -0.1278f;
    /**
     * Captured when the test instance is built, so a test that switches the app to Arabic cannot
     * leak its locale into later tests.
     */
    private final Locale locale = Locale.getDefault();
    private MainActivity main;
    private ShadowSensorManager sensors;
    private final Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void start() {
        // The coordinates are stored as strings, and commit() writes synchronously, so they are in
        // place before the activity starts in open().
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("latitude", "" + LAT).putString("longitude", "" + LON).commit();
        // Granted by default; the denial test overrides this before calling open().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @After
    public void restoreLocale() {
        AppState.close();
        Locale.setDefault(locale);
    }

    /**
     * The network provider is always disabled, so the located flag alone decides whether a
     * provider is on, while a last-known GPS fix is set either way. Both sensors are added before
     * the tab click, and dialogs are reset so the latest one comes from this tab.
     */
    private View open(int tab, boolean located) {
        main = AppState.startMain();
        ShadowLocationManager lm = shadowOf(main.getSystemService(LocationManager.class));
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, located);
        Location here = new Location("");
        here.setLatitude(LAT);
        here.setLongitude(LON);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        sensors = shadowOf(main.getSystemService(SensorManager.class));
        sensors.addSensor(acc);
        sensors.addSensor(mag);
        ShadowAlertDialog.reset();
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.frame_layout);
    }

    /** Lays the phone flat with its top at the given heading from true north; the field it reads points to magnetic north. */
    private void heading(int degrees) {
        // Declination is subtracted because the field points to magnetic north. With declination d
        // and heading 90, h = 90 - d. The horizontal field (-30 sin h, 30 cos h) lies along +y
        // when h is 0, and gravity on +z means the phone lies face up.
        double h = Math.toRadians(degrees - new GeomagneticField(LAT, LON, 0, System.currentTimeMillis()).getDeclination());
        send(acc, 0, 0, 9.81f);
        send(mag, (float) (-30 * Math.sin(h)), (float) (30 * Math.cos(h)), -40);
    }

    private void send(Sensor s, float... v) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(v).build(), s);
    }

    /** Where the view's last rotation leaves it. */
    private static float angle(View v) {
        // Throws if the view has no animation yet, so call it only after a rotation has started.
        return ReflectionHelpers.<Float>getField(v.getAnimation(), "mToDegrees");
    }

    @Test
    public void qiblaTabPointsTheArrowAtMakkahAndTurnsWithTheCompass() {
        View root = open(R.id.action_item2, true);
        ImageView arrow = root.findViewById(R.id.imgArrowCompass);
        // Before any sensor event the arrow is turned by the full bearing of 118.99 degrees from
        // true north.
        assertEquals(118.99, angle(arrow), 0.01);

        heading(90);
        // Facing 90 degrees turns the compass face by -90 and the arrow by 118.99 - 90 = 28.99,
        // while the degree text keeps the bearing.
        assertEquals(-90, angle(root.findViewById(R.id.imgCompass)), 0.01);
        assertEquals(28.99, angle(arrow), 0.01);
        assertEquals("118.99 °", ((TextView) root.findViewById(R.id.txtDegrees)).getText().toString());
    }

    @Test
    public void qiblaTabWithoutLocationHidesTheArrowAndAsksForGps() {
        View root = open(R.id.action_item2, false);
        assertEquals(View.GONE, root.findViewById(R.id.imgArrowCompass).getVisibility());
        assertEquals(main.getString(R.string.gps_settings),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void qiblaTabWithLocationDeniedOnceHidesTheArrowAndAsksForItAgain() {
        // Denying both permissions while a rationale should still be shown leads the tab to
        // request fine location again rather than show the GPS dialog.
        String[] location = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        for (String p : location)
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        View root = open(R.id.action_item2, true);
        assertEquals(View.GONE, root.findViewById(R.id.imgArrowCompass).getVisibility());
        assertEquals(location[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void bearingFromTwoPlaces() {
        // A delta of 0 means the result must already be rounded to two decimals. Bearings west of
        // north come back negative, for example -64.85 rather than 295.15.
        assertEquals(58.48, QiblaCalculator.calculateQiblaDirection(40.7128, -74.006), 0);
        assertEquals(-64.85, QiblaCalculator.calculateQiblaDirection(-6.2088, 106.8456), 0);
    }

    @Test
    public void alignmentShowsTheTextAndVibratesOnceUntilDriftingPastTwelveDegrees() {
        View root = open(R.id.action_item2, true);
        // The bearing is 118.99, so 119 aligns and buzzes, and 125 (6 degrees off) does not align.
        // 118 aligns again but stays silent because the drift never passed twelve degrees. 140 (21
        // degrees off) re-arms the buzz, so 120 buzzes again.
        int[] headings = {119, 125, 118, 140, 120};
        boolean[] aligned = {true, false, true, false, true};
        boolean[] buzz = {true, false, false, false, true};
        for (int i = 0; i < headings.length; i++) {
            heading(headings[i]);
            assertEquals(aligned[i], root.findViewById(R.id.rightDirection).getVisibility() == View.VISIBLE);
            assertEquals(aligned[i] ? R.mipmap.compass_arrow_active : R.mipmap.compass_arrow,
                    shadowOf(((ImageView) root.findViewById(R.id.imgArrowCompass)).getDrawable()).getCreatedFromResId());
            assertEquals(buzz[i], shadowOf(main.getSystemService(Vibrator.class)).isVibrating());
            // A second of idling between steps lets an earlier vibration end, so isVibrating
            // reports only a new one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static String[] expected(Calendar day) {
        PrayerTimes t = new PrayerTimes(new Coordinates(LAT, LON), DateComponents.from(day.getTime()),
                CalculationMethod.KUWAIT.getParameters());
        // Imsak is Fajr minus 600000 ms, which is ten minutes.
        Date imsak = new Date(t.fajr.getTime() - 600000);
        // Each time is truncated to whole minutes before subtracting. For example, imsak 4:50 and
        // maghrib 18:07 give 797 minutes, which is shown as "13:17".
        long min = t.maghrib.getTime() / 60000 - imsak.getTime() / 60000;
        SimpleDateFormat f = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        return new String[]{f.format(imsak), f.format(t.maghrib), min / 60 + ":" + String.format(Locale.ROOT, "%02d", min % 60)};
    }

    private static String[] shown(View root) {
        // The order matches expected(), so s[0..2] line up with e[0..2], and s[3] and s[4] hold
        // the two dates.
        int[] ids = {R.id.imsaak_time, R.id.iftaar_time, R.id.fastingHours, R.id.gregorianDate, R.id.hijriDate};
        String[] s = new String[5];
        for (int i = 0; i < 5; i++) s[i] = ((TextView) root.findViewById(ids[i])).getText().toString();
        return s;
    }

    @Test
    public void imsakiyahTabShowsTodaysFast() {
        // GPS is off, yet times still appear because the tab uses the coordinates stored in
        // start().
        String[] s = shown(open(R.id.action_item3, false));
        String[] e = expected(Calendar.getInstance());
        assertEquals(e[0] + e[1] + e[2], s[0] + s[1] + s[2]);
        assertEquals(new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH).format(new Date()), s[3]);
        assertEquals(DateTimeFormatter.ofPattern("d MMMM y", Locale.ENGLISH).format(HijrahDate.now()), s[4]);
    }

    @Test
    public void pickingADayRecomputesAllFiveInTheAppLanguage() {
        // The language is written before open() so the activity starts in Arabic.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lang", "ar").commit();
        View root = open(R.id.action_item3, false);
        CalendarView calendar = root.findViewById(R.id.calendarView);
        // The listener is read by reflection from the calendar's internal delegate and then called
        // directly, as a tap on a day would do.
        CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        l.onSelectedDayChange(calendar, 2024, Calendar.MARCH, 20);
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 20);
        String[] e = expected(day);
        String[] s = shown(root);
        // Times are still compared with English-formatted strings, while both dates are expected
        // in Arabic.
        assertEquals(e[0] + e[1] + e[2], s[0] + s[1] + s[2]);
        assertEquals("الأربعاء 20 مارس 2024", s[3]);
        // The same day, 20 March 2024, is expected to be 10 Ramadan 1445.
        assertEquals("10 رمضان 1445", s[4]);
    }
}
