/*
 * Pairs one Adhan prayer with its time in a Serializable holder with public mutable fields.
 */
package android.support.prayer;

import com.batoulapps.adhan.Prayer;

import java.io.Serializable;
import java.util.Date;

public final class PrayerEvent implements Serializable {
    public Date time;
    public Prayer prayer;

    public PrayerEvent(Prayer prayer, Date time) {
        this.prayer = prayer;
        this.time = time;
    }
}
