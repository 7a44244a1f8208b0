package android.support.prayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brisavan.qnetramdan.ui.MainActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper. The app keeps process-wide state in statics (the settings object, the date
 * formatter, the calculation method, the GPS prompt flag), which outlive one test in the JVM: this
 * clears it, as a new process would, and starts the app's main screen; await idles its main
 * looper until a condition holds.
 */
public final class AppState {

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
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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
