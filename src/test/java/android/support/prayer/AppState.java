package android.support.prayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brisavan.qnetramdan.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper. The app keeps process-wide state in statics (the settings object, the date
 * formatter, the calculation method, the GPS prompt flag), which outlive one test in the JVM: this
 * clears it, as a new process would, and starts the app's main screen; await idles its main
 * looper until a condition holds. close ends the screens a test started, as leaving the app does,
 * so that the prayer tab's one-second tick and the slideshow's timer stop with them and post
 * nothing into a later test.
 */
public final class AppState {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static void reset() {
        try {
            set(AppSettings.class, "instance", null);
            set(PrayerTimesFragment.class, "gpsPromptShown", false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        DateFormats.instance = null;
        PrayerSchedule.setCalculationMethod(CalculationMethod.KUWAIT);
    }

    public static MainActivity startMain() {
        reset();
        return start(MainActivity.class, null).get();
    }

    /** Starts the activity as the system would, with the intent if one is given, and keeps it for close. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        return screen;
    }

    public static void close() {
        try {
            for (ActivityController<?> screen : started) screen.close();
        } finally {
            started.clear();
        }
    }

    /** Idles the main looper until the condition holds; the prayer-times tab refreshes on a one-second tick from its own thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
