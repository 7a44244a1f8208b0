/*
 * Date helpers: static formatters plus one instance method that formats a date as Hijri using the
 * adjustment days from AppSettings. Localized full dates use "EEEE dd MMMM yyyy", and Arabic
 * output is converted back to Western digits.
 */
package android.support.prayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class DateFormats {


    static public DateFormats instance;

    public AppSettings preferences;

    public DateFormats(AppSettings preferences) {
        this.preferences = preferences;
    }


    public static Calendar toCalendar(Date date) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public final String formatDate(Date date) {
        // Reads hijriAdjustmentDays on every call, so changes to the settings object apply without
        // creating a new DateFormats.
        return HijriConverter.format(toCalendar(date), preferences.hijriAdjustmentDays);
    }

    public static String formatLocalized(Date date, Locale locale) {
        // Compares only the language part, so a regional Arabic locale such as ar-EG also matches.
        if (locale.getLanguage().equals(new Locale("ar").getLanguage())) {
            return toWesternDigits(formatWithPattern(date, "EEEE dd MMMM yyyy", locale));
        }

        return formatWithPattern(date, "EEEE dd MMMM yyyy", locale);
    }


    public static String formatWithPattern(Date date, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public static String formatEnglishWithPattern(Date date, String pattern) {
        java.util.Locale myLocale = new Locale("en");
        return new SimpleDateFormat(pattern, myLocale).format(date);
    }

    public static String formatAmPm(Date date) {
        // Always formatted in English, so a time of 14:00 gives "PM" whatever the device language.
        return formatEnglishWithPattern(date, "a").toUpperCase();
    }

    // Replaces Arabic-Indic digits with Western digits
    public static String toWesternDigits(String ArabicNumbers) {
        return ArabicNumbers.replaceAll("١", "1").replaceAll("٢", "2").replaceAll("٣", "3").replaceAll("٤", "4").replaceAll("٥", "5").replaceAll("٦", "6").replaceAll("٧", "7").replaceAll("٨", "8").replaceAll("٩", "9").replaceAll("٠", "0");
    }

}
