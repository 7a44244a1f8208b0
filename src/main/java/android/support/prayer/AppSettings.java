/*
 * Process-wide settings object backed by the default SharedPreferences. getInstance creates it
 * once, and the constructor applies the XML defaults and then calls load(). Callers read and
 * change the public fields and call save() to write them back. load() and save() must use the same
 * keys, including hijriAjustmentDays and bnimation as spelled. The object also holds the
 * MediaPlayer that stopAdhan() stops and releases.
 */
package android.support.prayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.brisavan.qnetramadan.R;

public final class AppSettings {

    /**
     * Created by the first getInstance call and kept for the life of the process, together with
     * the Context given then.
     */
    private static AppSettings instance;
    public Context context;
    public String city;
    public String country;
    public float latitude, longitude;
    public String adhan;
    public String language;
    public MediaPlayer mediaPlayer;
    /**
     * Six flags indexed by slot; slot 1 is never saved, and load() always sets it to false.
     */
    public boolean[] adhanNotifications={true,false,true,true,true,true};
    public int hijriAdjustmentDays = 0;
    private boolean animationEnabled;
    private boolean basmalaEnabled;

    public android.content.SharedPreferences preferences;

    private AppSettings(Context context) {
        this.context = context;

        try {
            // With readAgain true, the XML defaults are written only for keys that have no value
            // yet. Any failure is swallowed so that construction and load() still run.
            PreferenceManager.setDefaultValues(context, R.xml.preferences_v2, true);
        } catch (Throwable t) {
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        load();
    }

    /**
     * Numbers are written as strings because load() reads them with getString and parses them. For
     * example, latitude 21.5 is stored as "21.5".
     */
    public synchronized void save() {
        android.content.SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putString("hijriAjustmentDays", hijriAdjustmentDays + "");
        prefEditor.putString("latitude", latitude + "");
        prefEditor.putString("longitude", longitude + "");
        prefEditor.putString("lang", language);
        prefEditor.putString("city", city);
        prefEditor.putString("country", country);
        prefEditor.putString("adhan", adhan);
        prefEditor.putBoolean("bnimation", animationEnabled);
        prefEditor.putBoolean("basmala", basmalaEnabled);
        prefEditor.putBoolean("adhanNotifications0", adhanNotifications[0]);
        prefEditor.putBoolean("adhanNotifications2", adhanNotifications[2]);
        prefEditor.putBoolean("adhanNotifications3", adhanNotifications[3]);
        prefEditor.putBoolean("adhanNotifications4", adhanNotifications[4]);
        prefEditor.putBoolean("adhanNotifications5", adhanNotifications[5]);

        // commit() writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        prefEditor.commit();
    }

    /**
     * Each numeric parse has its own try, so a bad stored value such as "abc" for latitude keeps
     * only that field's previous value while the rest still load.
     */
    public void load() {
        try {
            hijriAdjustmentDays = Integer.parseInt(preferences.getString("hijriAjustmentDays", "0"));
        } catch (Throwable t) { t.printStackTrace(); }
        try {
            latitude = Float.parseFloat(preferences.getString("latitude", "0"));
        } catch (Throwable t) { t.printStackTrace(); }
        try {
            longitude = Float.parseFloat(preferences.getString("longitude", "0"));
        } catch (Throwable t) { t.printStackTrace(); }
        language = preferences.getString("lang", "en");
        city = preferences.getString("city", "");
        country = preferences.getString("country", "");
        adhan = preferences.getString("adhan", "adhan1");
        animationEnabled = preferences.getBoolean("bnimation", false);
        basmalaEnabled = preferences.getBoolean("basmala", false);
        // A new array replaces the old one, so a reference to the previous array held elsewhere no
        // longer sees changes.
        adhanNotifications = new boolean[]{preferences.getBoolean("adhanNotifications0", true), false,
                preferences.getBoolean("adhanNotifications2", true),
                preferences.getBoolean("adhanNotifications3", true),
                preferences.getBoolean("adhanNotifications4", true),
                preferences.getBoolean("adhanNotifications5", true)};
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) instance = new AppSettings(context);
        return instance;
    }

    public void stopAdhan() {
        // Any failure is swallowed, including a null mediaPlayer.
        // The stopped player is released, since each adhan preview creates a new one.
        try {mediaPlayer.stop();} catch (Throwable th) {}
        try {mediaPlayer.release();} catch (Throwable th) {}
    }

}
