/*
 * Tests that drive the splash screen and the main activity under Robolectric, with activities
 * started through AppState and AppState closed after each test. Time is advanced by idling the
 * main looper, which runs delayed posts and the work queued by tab clicks. The frame helper reads
 * whichever fragment currently fills R.id.frame_layout, so each assertion checks the tab's effect
 * on that frame.
 */
package com.brisavan.qnetramdan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.prayer.AppState;
import android.support.prayer.DuaaDialogFragment;
import android.support.prayer.ImsakiyahFragment;
import android.support.prayer.PrayerTimesFragment;
import android.support.prayer.QiblaFragment;

import com.brisavan.qnetramadan.R;
import com.quran.labs.androidquran.QuranDataActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The app's start path and its five bottom-navigation tabs, through the real activities. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void close() {
        AppState.close();
    }

    @Test
    public void splashStartsMainActivityAfterItsDelayShowingPrayerTimes() {
        AppState.reset();
        SplashScreen splash = AppState.start(SplashScreen.class, null).get();
        ShadowActivity shadowSplash = shadowOf(splash);
        // Idling 1800 ms and then 100 ms more puts the splash delay above 1800 ms and no later
        // than 1900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowSplash.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The captured intent is handed to the main activity so it starts as the splash asked.
        MainActivity main = AppState.start(MainActivity.class, next).get();
        assertTrue(frame(main) instanceof PrayerTimesFragment);
        assertFalse(main.getActionBar().isShowing());
    }

    @Test
    public void tabsSwapTheFrameOpenTheReaderAndShowTheDuaaDialog() {
        MainActivity main = AppState.startMain();

        select(main, R.id.action_item2);
        assertTrue(frame(main) instanceof QiblaFragment);
        select(main, R.id.action_item3);
        assertTrue(frame(main) instanceof ImsakiyahFragment);
        select(main, R.id.action_item1);
        assertTrue(frame(main) instanceof PrayerTimesFragment);

        // The reader tab starts QuranDataActivity for result with request code 10 and leaves the
        // prayer times fragment in the frame.
        select(main, R.id.action_item4);
        ShadowActivity.IntentForResult reader = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QuranDataActivity.class.getName(), reader.intent.getComponent().getClassName());
        assertEquals(10, reader.requestCode);
        assertTrue(frame(main) instanceof PrayerTimesFragment);

        select(main, R.id.action_item5);
        // The duaa tab shows a dialog fragment, found by its tag, not by the frame.
        Fragment duaa = main.getFragmentManager().findFragmentByTag(DuaaDialogFragment.TAG);
        assertNotNull(((DuaaDialogFragment) duaa).getDialog());
    }

    private static void select(MainActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        // Idling runs the work posted by the click before the caller asserts on the frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment frame(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.frame_layout);
    }
}
