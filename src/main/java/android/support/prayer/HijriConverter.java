package android.support.prayer;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Locale;

/**
 * Converts Gregorian dates to Hijri (Umm al-Qura) dates, shifted by a number of days. Month names
 * follow the default locale.
 */
public final class HijriConverter {

    /**
     * @return the Hijri day, month name and year, in that order
     */
    public static String[] toHijri(Calendar calendar, int adjustmentDays) {
        LocalDate day = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).plusDays(adjustmentDays);
        HijrahDate hijri = HijrahDate.from(day);
        return new String[]{
                String.valueOf(hijri.get(ChronoField.DAY_OF_MONTH)),
                DateTimeFormatter.ofPattern("MMMM", Locale.getDefault()).format(hijri),
                String.valueOf(hijri.get(ChronoField.YEAR))};
    }

    public static String format(Calendar calendar, int adjustmentDays) {
        String[] parts = toHijri(calendar, adjustmentDays);
        return parts[0] + " " + parts[1] + " " + parts[2];
    }
}
