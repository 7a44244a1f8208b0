package android.support.prayer;

import android.content.Context;
import android.os.AsyncTask;

/**
 * This task operates the schedule all action of the adhan scheduler
 */
public final class ScheduleTask extends AsyncTask<Context, Integer, Long>
{

    /**
     * Runs scheduling off the UI thread. The result is always null.
     */
    @Override
    protected final Long doInBackground(Context... contexts)
    {
        return schedule(contexts);
    }

    /**
     * Schedules the adhans with the first given context.
     * @param contexts the contexts passed to the task
     * @return always null
     */
    private static Long schedule(Context... contexts)
    {
        // Every Throwable is caught, so a scheduling failure only prints a stack trace and never
        // crashes the task. Only the first context is used, and an empty array also ends up in the
        // catch.
        try
        {
            AdhanScheduler.scheduleAll(contexts[ 0 ]);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }

        return null;
    }
}
