package android.support.prayer;

import com.brisavan.qnetramdan.ui.MainActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Test helper. The app keeps process-wide state in statics (the settings object, the date
 * formatter, the calculation method, the GPS prompt flag), which outlive one test in the JVM: this
 * clears it, as a new process would, and starts the app's main screen.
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

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
