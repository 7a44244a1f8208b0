/*
 * Robolectric tests of the duaa dialog opened from the fifth bottom tab: its category spinner and
 * pager, the timed slideshow, and the play, mute, close and share toolbar actions. Setup registers
 * both raw sound files with ShadowMediaPlayer so they can play, records every MediaPlayer created,
 * and keeps the toolbar and pager for the tests. The slideshow advances from a Timer thread that
 * posts to the main looper and logs under the fragment's tag, so the tests time it from the log
 * and idle the looper in waitFor instead of only sleeping.
 */
package android.support.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toolbar;

import com.brisavan.qnetramadan.R;
import com.brisavan.qnetramdan.ui.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuaaDialogFragmentTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity activity;
    private DuaaDialogFragment dialog;
    private Toolbar toolbar;
    private ViewPager pager;

    @Before
    public void openFromTabFive() throws Exception {
        ShadowLog.setTimeSupplier(() -> String.valueOf(System.currentTimeMillis())); // when each tick was logged
        for (int raw : new int[]{R.raw.river, R.raw.ocean}) {
            // ShadowMediaPlayer needs media info for a source before it can play it; each sound
            // gets a 600000 ms (ten-minute) duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        // Players are recorded in creation order, so players.get(0) is the music started on
        // opening and a mute round trip adds a second one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = AppState.startMain();
        activity.findViewById(R.id.action_item5).performClick();
        // The fragment is added asynchronously, so the test idles until it can be found by tag,
        // for up to two seconds.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(DuaaDialogFragment.TAG) != null, 2000);
        dialog = (DuaaDialogFragment) activity.getFragmentManager().findFragmentByTag(DuaaDialogFragment.TAG);
        toolbar = dialog.getView().findViewById(R.id.toolbar);
        pager = dialog.getView().findViewById(R.id.viewpager);
    }

    @After
    public void close() {
        AppState.close(); // the dialog's view goes, and with it the slideshow's timer
    }

    /** Idles the main looper until the condition holds; the slideshow's Timer thread posts to it. */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            // Idling comes before the check, so even a zero budget runs one pass of queued work;
            // tests use waitFor(() -> true, 0) to drain posts after a sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /**
     * Reads back the drawable resource an item's icon was created from, so the toggles can be
     * checked by icon.
     */
    private static int iconRes(MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void opensWithCategoryAndSlideshowMovesOnAfterDuration() throws Exception {
        assertTrue(dialog.getDialog().isShowing());
        Spinner spinner = (Spinner) toolbar.getMenu().findItem(R.id.duaa_category).getActionView();
        // The loader is asked again, so the expected title and count come from the same asset the
        // dialog read.
        DuaaCategory shown = DuaaCategoryLoader.loadCategories(activity).get(spinner.getSelectedItemPosition());
        assertEquals(shown.title, spinner.getSelectedItem());
        assertEquals(shown.duaas.size(), pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(players.get(0).isPlaying());
        ImageView background = dialog.getView().findViewById(R.id.animatedBg);
        // The animated background is set some time after opening, hence the wait of up to five
        // seconds.
        waitFor(() -> background.getDrawable() != null, 5000);

        // With, say, 8 seconds for the first duaa, the pager must reach page 1 within 11 seconds
        // from here, and no sooner than 7.5 seconds after the first logged tick.
        long duration = shown.duaas.get(0).seconds * 1000L;
        waitFor(() -> !ShadowLog.getLogsForTag(DuaaDialogFragment.TAG).isEmpty(), 3000);
        // The time supplier set up before the test makes timeString the wall-clock milliseconds at
        // which the tick was logged.
        long firstTick = Long.parseLong(ShadowLog.getLogsForTag(DuaaDialogFragment.TAG).get(0).timeString);
        waitFor(() -> pager.getCurrentItem() == 1, duration + 3000);
        assertTrue(System.currentTimeMillis() - firstTick > duration - 500);
    }

    @Test
    public void playTogglePausesAndResumesSlideshow() throws Exception {
        MenuItem play = toolbar.getMenu().findItem(R.id.action_play);
        waitFor(() -> !ShadowLog.getLogsForTag(DuaaDialogFragment.TAG).isEmpty(), 3000);
        // The first press stops the slideshow and sets the icon to ic_pause; the second sets
        // ic_play again, and the pager then moves on.
        toolbar.getMenu().performIdentifierAction(R.id.action_play, 0);
        assertEquals(R.drawable.ic_pause, iconRes(play));

        long duration = DuaaPagerAdapter.getDurationSeconds(0) * 1000L;
        // Sleeping past the first duaa's duration plus 1.5 s and then draining the looper once
        // means any advance would already have been applied.
        Thread.sleep(duration + 1500);
        waitFor(() -> true, 0);
        assertEquals(0, pager.getCurrentItem());

        toolbar.getMenu().performIdentifierAction(R.id.action_play, 0);
        assertEquals(R.drawable.ic_play, iconRes(play));
        waitFor(() -> pager.getCurrentItem() == 1, 2000);
    }

    @Test
    public void closeStopsTheSlideshowAndATickWithoutActivityDoesNotWait() throws Exception {
        waitFor(() -> !ShadowLog.getLogsForTag(DuaaDialogFragment.TAG).isEmpty(), 3000);
        // After close the same wait must leave the pager on page 0, because the timer stopped with
        // the dialog.
        toolbar.getMenu().performIdentifierAction(R.id.action_close, 0);
        Thread.sleep(DuaaPagerAdapter.getDurationSeconds(0) * 1000L + 1500);
        waitFor(() -> true, 0);
        assertEquals(0, pager.getCurrentItem());

        // The task runs on a plain thread for a new fragment that was never attached; it must
        // reach TIMED_WAITING within two seconds, and it is then interrupted so it does not
        // outlive the test.
        Thread tick = new Thread(new DuaaDialogFragment().new SlideshowTimerTask());
        tick.start();
        waitFor(() -> tick.getState() == Thread.State.TIMED_WAITING, 2000);
        tick.interrupt();
    }

    @Test
    public void muteToggleStopsAndRestartsMusic() throws Exception {
        MenuItem mute = toolbar.getMenu().findItem(R.id.action_mute);
        MediaPlayer first = players.get(0);
        assertTrue(first.isPlaying());

        toolbar.getMenu().performIdentifierAction(R.id.action_mute, 0);
        assertEquals(R.drawable.ic_volume_up, iconRes(mute));
        // Muting releases the player, leaving it in END, rather than pausing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        toolbar.getMenu().performIdentifierAction(R.id.action_mute, 0);
        assertEquals(R.drawable.ic_volume_off, iconRes(mute));
        // Unmuting creates and starts a new player, the second one recorded.
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void shareSavesScreenshotAndOpensChooserOncePermitted() throws Exception {
        // With both storage permissions granted, the share action writes the screenshot before
        // performIdentifierAction returns, as the length check right after it requires.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File saved = new File(Environment.getExternalStorageDirectory(), "Screenshots/duaa.png");
        assertFalse(saved.exists());

        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);

        assertTrue(saved.length() > 0);
        // The chooser wraps a send intent whose stream extra is the file URI of the saved
        // screenshot.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
