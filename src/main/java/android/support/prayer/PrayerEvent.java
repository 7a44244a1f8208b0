package android.support.prayer;

import java.io.Serializable;
import java.util.Date;

/**
 * Pairs a prayer with its time and is serializable, so it can be passed between components.
 */
public final class PrayerEvent implements Serializable {
    public Date time;
    public PrayerName prayer;

    public PrayerEvent(PrayerName prayer, Date time) {
        this.prayer = prayer;
        this.time = time;
    }
}
