/*
 * Robolectric tests for the settings dialog opened from the prayer-times tab and for what its
 * preferences change. Before each test the main activity is started and openSettings() clicks the
 * tab's settings button. It then looks up the dialog in the tab's child fragment manager and the
 * preference screen in the activity's fragment manager. Values are changed through the screen's
 * preferences, and asynchronous effects on the tab are polled with AppState.await.
 */
package com.brisavan.qnetramdan.preferences.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.prayer.AdhanScheduler;
import android.support.prayer.AppState;
import android.support.prayer.PrayerTimesFragment;
import android.support.prayer.SettingsDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.brisavan.qnetramadan.R;
import com.brisavan.qnetramdan.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The settings dialog opened from the prayer-times tab, and what its preferences drive. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Locale locale = Locale.getDefault();
    private MainActivity main;
    private PrayerTimesFragment tab;
    private SettingsDialog dialog;
    private SettingsFragment screen;

    @Before
    public void openFromTab() {
        main = AppState.startMain();
        // The prayer-times tab is the fragment in frame_layout right after start, as the cast
        // requires.
        tab = (PrayerTimesFragment) main.getFragmentManager().findFragmentById(R.id.frame_layout);
        openSettings();
    }

    /**
     * Also used to reopen the dialog after it closes, which refreshes both the dialog and screen
     * fields.
     */
    private void openSettings() {
        tab.getView().findViewById(R.id.settings_btn).performClick();
        idle();
        dialog = (SettingsDialog) tab.getChildFragmentManager().findFragmentByTag(SettingsDialog.TAG);
        screen = (SettingsFragment) main.getFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    @After
    public void restoreLocale() {
        AppState.close();
        Locale.setDefault(locale);
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Sets the value through the preference the screen shows, as a user's pick does. */
    private void change(String key, Object value) {
        // Any value other than a String or Boolean fails the cast, and a key the screen does not
        // show gives a null preference.
        if (value instanceof String) ((ListPreference) screen.findPreference(key)).setValue((String) value);
        else ((CheckBoxPreference) screen.findPreference(key)).setChecked((Boolean) value);
        idle();
    }

    private View row(int position) {
        // getChildAt counts only the rows currently laid out, so the position is among the visible
        // rows.
        return ((ListView) tab.getView().findViewById(R.id.prayerTimesList)).getChildAt(position);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsButtonOpensFullScreenDialogWhoseMethodMovesListedTimesAndBackArrowClosesForANewOpening() throws Exception {
        View first = dialog.getView();
        WindowManager.LayoutParams window = dialog.getDialog().getWindow().getAttributes();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.height);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Toolbar toolbar = dialog.getView().findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.settings), toolbar.getTitle());
        // These keys are not on this screen.
        for (String hidden : new String[]{"location", "basmala", "animation"}) assertNull(screen.findPreference(hidden));

        String fajr = text(row(0), R.id.prayerTime);
        change("method", "NORTH_AMERICA");
        // The list is refreshed asynchronously, so the test waits until the first row's Fajr time
        // differs from its earlier value.
        AppState.await(() -> !fajr.equals(text(row(0), R.id.prayerTime)));

        // The back arrow is found as the toolbar's ImageButton child and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        idle();
        assertNull(dialog.getDialog());
        assertNull(tab.getChildFragmentManager().findFragmentByTag(SettingsDialog.TAG));

        openSettings();
        assertTrue(dialog.getDialog().isShowing());
        // Reopening builds a new view rather than reusing the first dialog's view.
        assertNotSame(first, dialog.getView());
        assertNotNull(screen.findPreference("method"));
    }

    @Test
    public void arabicRestartsMainActivityWithArabicStrings() throws Exception {
        String english = main.getString(R.string.fajr);
        change("lang", "ar");
        // Changing the language finishes the activity and starts MainActivity again; the test
        // starts that activity itself from the captured intent.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity restarted = AppState.start(MainActivity.class, next).get();

        Configuration arabic = new Configuration();
        arabic.setLocale(new Locale("ar"));
        String fajr = main.createConfigurationContext(arabic).getString(R.string.fajr);
        // The Arabic string is read from a configuration context instead of a literal, and it must
        // differ from the English one so the final check proves a translation is shown.
        assertNotEquals(english, fajr);
        assertEquals(fajr, text(restarted.findViewById(R.id.prayerTimesList), R.id.prayerName));
    }

    @Test
    public void adhanPreviewsStoppingTheLastAndOtherKeysReachHijriDateAndAlarmIcons() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Both adhan resources get a 60-second media entry so ShadowMediaPlayer can prepare them.
        // The create listener records players in creation order, so index 0 is the first preview.
        for (int raw : new int[]{R.raw.adhan1, R.raw.adhan2})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        change("adhan", "adhan2");
        assertTrue(players.get(0).isPlaying());
        assertTrue(AdhanScheduler.buildAdhanNotification("", null, main).sound.toString().endsWith("/" + R.raw.adhan2));
        change("adhan", "adhan1");
        // END means the first preview was released when the second pick started its own player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());

        change("hijriAjustmentDays", "-2");
        View top = tab.getView();
        AppState.await(() -> {
            // The shown Gregorian date is parsed from three views and moved back two days. For
            // example, 20 March 2024 becomes 18 March, so the Hijri day shown should be 8.
            LocalDate shown = LocalDate.parse(text(top, R.id.dayOfMonth) + " " + text(top, R.id.month) + " " + text(top, R.id.year),
                    DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH));
            return text(top, R.id.hijriDayOfMonth).equals(HijrahDate.from(shown.minusDays(2)).get(ChronoField.DAY_OF_MONTH) + "");
        });

        // The trailing 0 pairs with row 0, whose sound icon should switch to the alarm-off image.
        change("adhanNotifications0", false);
        AppState.await(() -> shadowOf(((ImageView) row(0).findViewById(R.id.soundImage)).getDrawable()).getCreatedFromResId() == R.mipmap.alarm_off);
    }
}
