package android.support.prayer;

import android.os.Handler;
import android.os.Message;

/**
 * This class refreshes the prayer times display whenever it receives a message.
 */

public final class RefreshHandler extends Handler
{
    /**
     * This is a strong reference to the fragment, which stays valid for as long as messages keep
     * arriving.
     */
    private PrayerTimesFragment fragment;

    public RefreshHandler(PrayerTimesFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Refreshes the fragment, ignoring any failure.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        // Every failure is swallowed, because the timer thread may send messages before the views
        // and adapter are ready or after the fragment has gone.
        try
        {
            fragment.refresh();
        }
        catch (Throwable ex)
        {

        }
    }
}
