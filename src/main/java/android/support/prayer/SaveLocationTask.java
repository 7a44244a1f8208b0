/*
 * Saves a new latitude, longitude, city and country to AppSettings off the UI thread, reschedules
 * through AdhanScheduler, then shows the city and country in two text views. The task's string
 * parameters must come in that order.
 */
package android.support.prayer;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

public final class SaveLocationTask extends AsyncTask<String, Integer, String[]> {
    private Context context;
    private TextView firstText;
    private TextView secondText;

    public SaveLocationTask(Context context, TextView textView, TextView textView2) {
        this.context = context;
        // The fields are stored crossed over: the city ends up in the first TextView argument and
        // the country in the second.
        this.firstText = textView2;
        this.secondText = textView;
    }

    private String[] saveLocation(String... newLocation) {
        try {
            // Skips saving only when both coordinates are exactly "0". A parse error or fewer than
            // four parameters is swallowed, and the task then returns null.
            if (!newLocation[0].equals("0") || !newLocation[1].equals("0")) {
                AppSettings settings = AppSettings.getInstance(this.context);
                settings.latitude = Float.parseFloat(newLocation[0]);
                settings.longitude = Float.parseFloat(newLocation[1]);
                settings.city = newLocation[2];
                settings.country = newLocation[3];
                settings.save();

                AdhanScheduler.scheduleAll(this.context);
                return new String[] { newLocation[2], newLocation[3] };
            }
        } catch (Throwable ten) {
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String[] result) {
        // A null result, from skipped or failed saving, leaves both text views unchanged.
        if (result != null) {
            this.secondText.setText(result[0]);
            this.firstText.setText(result[1]);
        }
    }

    @Override
    protected final String[] doInBackground(String... params) {
        return this.saveLocation(params);
    }
}
