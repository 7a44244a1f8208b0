/*
 * Holds one prayer's time together with its ready-made h:mm and AM/PM texts, a string resource id
 * for its name, and flags for whether it is the current or the next prayer.
 */
package android.support.prayer;

import com.batoulapps.adhan.Prayer;
import com.brisavan.qnetramadan.R;

import java.util.Date;

public final class PrayerTimeEntry {
    Date time;
    public int index;
    public String timeText;
    public String dateText;
    private boolean isCurrent;
    public boolean isNext;

    /**
     * Leaves all fields at null, 0 or false.
     */
    public PrayerTimeEntry() {}

    /**
     * prayerName is a string resource id, not a Prayer value.
     */
    public PrayerTimeEntry(Date time, int prayerName, boolean isCurrent, boolean isNext) {
        this.time = time;
        this.timeText = DateFormats.formatEnglishWithPattern(time, "h:mm");
        this.dateText = DateFormats.formatAmPm(time);
        // index stores the name's string resource id, not a position in a list.
        this.index = prayerName;
        this.isCurrent = isCurrent;
        this.isNext = isNext;
    }

    public static int getNameResource(Prayer prayerName) {
        switch (prayerName) {
            case NONE: return R.string.none;
            case FAJR: return R.string.fajr;
            case SUNRISE: return R.string.sunrise;
            case DHUHR: return R.string.dhuhr;
            case ASR: return R.string.asr;
            case MAGHRIB: return R.string.maghrib;
            case ISHA: return R.string.isha;
            // Returns -1 for any Prayer value that is not listed above.
            default: return -1;
        }
    }
}
