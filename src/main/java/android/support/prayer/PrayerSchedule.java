/*
 * Computes one day's prayer times for fixed coordinates with the Adhan library and derives display
 * texts from them. Each calculate call replaces date, dayTimes, entries, nextPrayer, currentPrayer
 * and countdown together. The getters therefore read the last day calculated and need a calculate
 * call first. entries always holds six items in a fixed order from Fajr to Isha, and the imsak,
 * iftar and fasting-hours getters index into it by position. The calculation method is static, so
 * it is shared by every instance and used from the next calculate call on.
 */
package android.support.prayer;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Prayer;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class PrayerSchedule {
    /**
     * Shared by all schedules. setCalculationMethod changes the method for every later
     * calculation, not for results already computed.
     */
    private static CalculationMethod calculationMethod = CalculationMethod.KUWAIT;
    private Coordinates coordinates;
    public Date date;
    public PrayerTimes dayTimes;
    public List<PrayerTimeEntry> entries;
    public Prayer nextPrayer;
    private Prayer currentPrayer;
    public String countdown;

    public PrayerSchedule(double latitude, double longitude) {
        coordinates = new Coordinates(latitude, longitude);
    }

    public static void setCalculationMethod(CalculationMethod method) {
        calculationMethod = method;
    }

    /**
     * Calculates for today, and judges the next and current prayer at the present moment.
     */
    public void calculate() {
        CalculationParameters params = calculationMethod.getParameters();
        Calendar calendar = GregorianCalendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at zero; DateComponents gets months 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DateComponents calDate = new DateComponents(year, month, day);

        date = calendar.getTime();
        // Adhan computes all of the day's prayer times for these coordinates, this date and these
        // parameters.
        dayTimes = new PrayerTimes(coordinates, calDate, params);

        entries = buildEntries();
        nextPrayer = dayTimes.nextPrayer(date);
        currentPrayer = dayTimes.currentPrayer(date);
        countdown = buildCountdown();
    }

    /**
     * The time of day in the given date is kept. Next and current prayer are judged at that
     * moment, so a midnight date is judged at the start of its day.
     */
    public void calculate(Date date) {
        CalculationParameters params = calculationMethod.getParameters();
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DateComponents calDate = new DateComponents(year, month, day);
        this.date = calendar.getTime();

        dayTimes = new PrayerTimes(coordinates, calDate, params);

        entries = buildEntries();
        nextPrayer = dayTimes.nextPrayer(this.date);
        currentPrayer = dayTimes.currentPrayer(this.date);
        countdown = buildCountdown();
    }

    /**
     * The current and next flags here come from the no-argument Adhan calls, which compare against
     * the present moment, not against this.date.
     */
    private List<PrayerTimeEntry> buildEntries() {
        PrayerTimeEntry fajr = new PrayerTimeEntry(dayTimes.fajr,
                PrayerTimeEntry.getNameResource(Prayer.FAJR),
                dayTimes.currentPrayer().compareTo(Prayer.FAJR) == 0,
                dayTimes.nextPrayer().compareTo(Prayer.FAJR) == 0);

        PrayerTimeEntry sunrise = new PrayerTimeEntry(dayTimes.sunrise,
                PrayerTimeEntry.getNameResource(Prayer.SUNRISE),
                dayTimes.currentPrayer().compareTo(Prayer.SUNRISE) == 0,
                dayTimes.nextPrayer().compareTo(Prayer.SUNRISE) == 0);

        PrayerTimeEntry dhuhr = new PrayerTimeEntry(dayTimes.dhuhr,
                PrayerTimeEntry.getNameResource(Prayer.DHUHR),
                dayTimes.currentPrayer().compareTo(Prayer.DHUHR) == 0,
                dayTimes.nextPrayer().compareTo(Prayer.DHUHR) == 0);

        PrayerTimeEntry asr = new PrayerTimeEntry(dayTimes.asr,
                PrayerTimeEntry.getNameResource(Prayer.ASR),
                dayTimes.currentPrayer().compareTo(Prayer.ASR) == 0,
                dayTimes.nextPrayer().compareTo(Prayer.ASR) == 0);

        PrayerTimeEntry magrib = new PrayerTimeEntry(dayTimes.maghrib,
                PrayerTimeEntry.getNameResource(Prayer.MAGHRIB),
                dayTimes.currentPrayer().compareTo(Prayer.MAGHRIB) == 0,
                dayTimes.nextPrayer().compareTo(Prayer.MAGHRIB) == 0);

        PrayerTimeEntry isha = new PrayerTimeEntry(dayTimes.isha,
                PrayerTimeEntry.getNameResource(Prayer.ISHA),
                dayTimes.currentPrayer().compareTo(Prayer.ISHA) == 0,
                dayTimes.nextPrayer().compareTo(Prayer.ISHA) == 0);

        // Positions are fixed: index 0 is Fajr and index 4 is Maghrib, which the getters below
        // rely on.
        return Arrays.asList(fajr, sunrise, dhuhr, asr, magrib, isha);
    }

    public String getImsakTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(entries.get(0).time);
        // Imsak is ten minutes before Fajr: a Fajr at 4:30 gives 4:20.
        cal.add(Calendar.MINUTE, -10);
        return DateFormats.formatEnglishWithPattern(cal.getTime(), "h:mm")
                + " " + DateFormats.formatAmPm(cal.getTime());
    }

    public String getIftarTime() {
        // Index 4 is Maghrib, shown as its h:mm text followed by its AM/PM text.
        return entries.get(4).timeText + " " + entries.get(4).dateText;
    }

    public String getFastingHours() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(entries.get(0).time);
        cal.add(Calendar.MINUTE, -10);
        Date sTime = cal.getTime();
        Date eTime = entries.get(4).time;
        // Whole minutes, as shown: the library's times carry stray milliseconds.
        long diff = (eTime.getTime() / 60000 - sTime.getTime() / 60000) * 60000;
        // Example: imsak at 4:20 and Maghrib at 18:45 give 865 minutes, so diffHrs is 14 and
        // diffMins is 25.
        long diffHrs = diff / (60 * 60 * 1000);
        long diffMins = (diff % (60 * 60 * 1000)) / (60 * 1000);
        // Minutes are padded to two digits, so 14 hours and 5 minutes reads 14:05.
        return DateFormats.toWesternDigits(diffHrs + ":" + String.format("%02d", diffMins));
    }

    private String buildCountdown() {
        Date now = new Date();
        Date nextPrayerTime = null;
        // Only a prayer listed here sets a time. Any other value leaves it null, and the method
        // returns an empty string.
        switch (nextPrayer) {
            case FAJR:
                nextPrayerTime = dayTimes.fajr;
                break;
            case SUNRISE:
                nextPrayerTime = dayTimes.sunrise;
                break;
            case DHUHR:
                nextPrayerTime = dayTimes.dhuhr;
                break;
            case ASR:
                nextPrayerTime = dayTimes.asr;
                break;
            case MAGHRIB:
                nextPrayerTime = dayTimes.maghrib;
                break;
            case ISHA:
                nextPrayerTime = dayTimes.isha;
                break;
        }

        if (nextPrayerTime == null) return "";

        // Integer division truncates the difference. 2 h 15 min 30 s left gives diffHours 2 and
        // diffMinutes 15.
        long diff = nextPrayerTime.getTime() - now.getTime();
        int diffMinutes = (int)(diff / 1000 / 60 % 60);
        int diffHours = (int)(diff / 1000 / 60 / 60);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, diffHours);
        cal.set(Calendar.MINUTE, diffMinutes);
        // The added minute rounds the seconds up, so the example above shows 02:16, and 30 seconds
        // left shows 00:01.
        cal.add(Calendar.MINUTE, 1);

        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String val = df.format(cal.getTime());

        return val;
    }

    /**
     * One PrayerTimes per day for ten days in a row, starting at startDate. Calendar.add carries
     * over month and year ends, so Jan 30 runs on to Feb 8.
     */
    public List<PrayerTimes> getTenDayTimes(Date startDate) {
        List<PrayerTimes> tenDaysTimes = new ArrayList<PrayerTimes>();
        CalculationParameters params = calculationMethod.getParameters();
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);

        for (int i = 0; i < 10; i++) {
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            DateComponents calDate = new DateComponents(year, month, day);
            tenDaysTimes.add(new PrayerTimes(coordinates, calDate, params));
            // Increment date and repeat
            cal.add(Calendar.DATE, 1);
        }

        return tenDaysTimes;
    }
}
