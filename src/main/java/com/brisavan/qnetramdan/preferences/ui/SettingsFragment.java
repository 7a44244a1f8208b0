/*
 * Shows the app's settings from preferences_v2, with three entries removed from the screen.
 * Between onResume and onPause it listens for preference changes, and both ends stop any adhan
 * preview that is playing. Each change reloads AppSettings from the shared preferences and
 * refreshes that entry's summary. It then acts on the key: it previews the chosen adhan sound,
 * restarts MainActivity in the new language, or sets the prayer calculation method.
 */
package com.brisavan.qnetramdan.preferences.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.prayer.AppSettings;
import android.support.prayer.CalculationMethod;
import android.support.prayer.PrayerSchedule;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavan.qnetramadan.R;
import com.brisavan.qnetramdan.ui.MainActivity;
import com.quran.labs.androidquran.QuranApplication;

/**
 * Preference screen that pushes every changed value into AppSettings and reacts to the "adhan", "lang" and
 * "method" keys.
 */
public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {


    /**
     * These fields are private, and only onResume writes them, storing back the values it just
     * read. So they keep their defaults (false, false and null), and onResume takes the hide
     * branch.
     */
    private boolean actionBarShown;
    private boolean homeUpEnabled;
    private String actionBarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_v2);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        view.setBackgroundColor(getActivity().getColor(R.color.gray_200));


        PreferenceScreen prefs = this.getPreferenceScreen();

        // Each removal has its own try, so a missing key or any other throwable is ignored and the
        // remaining removals still run.
        String keyP = "location";
        Preference p = this.getPreferenceManager().findPreference(keyP);
        try {
            prefs.removePreference(p);
        } catch (Throwable throwable) {
        }
        keyP = "basmala";
        p = this.getPreferenceManager().findPreference(keyP);
        try {
            prefs.removePreference(p);
        } catch (Throwable throwable) {
        }
        keyP = "animation";
        p = this.getPreferenceManager().findPreference(keyP);
        try {
            prefs.removePreference(p);
        } catch (Throwable throwable) {
        }

        // This overrides the gray set earlier, so the view ends up with a white background.
        view.setBackgroundColor(getActivity().getColor(R.color.white));


        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Stopping here and in onPause keeps a sound preview started from this screen from playing
        // on after the user leaves it.
        AppSettings.getInstance(getActivity()).stopAdhan();

        // The listener is registered only while the fragment is resumed, so changes made while it
        // is paused trigger none of the handlers below.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        final boolean actionBarShown = this.actionBarShown;
        final boolean homeUpEnabled = this.homeUpEnabled;

        final String actionBarTitle = this.actionBarTitle;

        this.actionBarTitle = actionBarTitle;
        this.actionBarShown = actionBarShown;
        this.homeUpEnabled = homeUpEnabled;

        if (actionBarShown) {

            // The framework action bar is tried first. On any throwable the same steps are
            // repeated through getSupportActionBar(). If both fail, the error is ignored.
            try {
                ((AppCompatActivity) getActivity()).getActionBar().show();
                ((AppCompatActivity) getActivity()).getActionBar().setTitle(actionBarTitle);
                ((AppCompatActivity) getActivity()).getActionBar().setDisplayHomeAsUpEnabled(homeUpEnabled);

            } catch (Throwable throwable) {
                try {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(actionBarTitle);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(homeUpEnabled);

                } catch (Throwable t) {

                }
            }
        } else {

            try {
                ((AppCompatActivity) getActivity()).getActionBar().hide();

            } catch (Throwable throwable) {
                try {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

                } catch (Throwable t) {

                }
            }
        }

    }


    @Override
    public void onPause() {
        // The listener is unregistered before the adhan is stopped, so nothing can start a new
        // preview during the pause.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);


        AppSettings.getInstance(getActivity()).stopAdhan();


        super.onPause();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference connectionPref;

        AppSettings as = AppSettings.getInstance(getActivity());
        Log.i("sharedPreferences:fajr:", "" + sharedPreferences.getBoolean("adhanNotifications0", false));
        // as.preferences must hold the new preferences before as.load() runs.
        as.preferences = sharedPreferences;
        as.load();

        // This stops any earlier preview before the key-specific handling below may start a new
        // one.
        AppSettings.getInstance(getActivity()).stopAdhan();


        try {
            // A ListPreference shows its readable entry rather than the stored value. For a
            // boolean preference, getString throws ClassCastException, which the catch swallows,
            // so its summary stays unchanged.
            connectionPref = findPreference(key);
            if (connectionPref instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) connectionPref;
                connectionPref.setSummary(listPreference.getEntry());
            } else {
                connectionPref.setSummary(sharedPreferences.getString(key, ""));
            }
        } catch (Throwable e) {
        }

        if (key.equals("adhan")) {
            AppSettings settings = AppSettings.getInstance(getActivity());
            String sound = sharedPreferences.getString(key, "");
            // Play the selected adhan sound from the raw resources
            try {
                // The "adhan" value is a raw resource name. An unknown name gives id 0, so the
                // preview fails inside the try and nothing plays. Each change stores a new player
                // in settings.mediaPlayer; stopAdhan above has released the previous one.
                int soundId = settings.context.getResources().getIdentifier(sound, "raw", settings.context.getPackageName());
                settings.mediaPlayer = MediaPlayer.create(settings.context, soundId);
                settings.mediaPlayer.start();
            } catch (Throwable e) {
            }

        } else if (key.equals("lang")) {
            // This applies only when the fragment is hosted by MainActivity. The activity is
            // finished and started again with its own intent so its whole UI is rebuilt in the new
            // locale.
            final Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity maanActivity = (MainActivity) activity;

                ((QuranApplication) maanActivity.getApplication()).applyLocale(maanActivity);
                Intent intent = maanActivity.getIntent();
                maanActivity.finish();

                maanActivity.startActivity(intent);
            }

        }else if(key.equals("method")){

            // Stored values match the CalculationMethod constant names. An empty, missing or unknown value falls
            // back to KUWAIT.
            switch (sharedPreferences.getString(key, "")) {

                case "GULF":
                    PrayerSchedule.setCalculationMethod(CalculationMethod.GULF);
                    break;
                case "KUWAIT":
                    PrayerSchedule.setCalculationMethod(CalculationMethod.KUWAIT);
                    break;
                case "KARACHI":
                    PrayerSchedule.setCalculationMethod(CalculationMethod.KARACHI);
                    break;
                case "EGYPTIAN":
                    PrayerSchedule.setCalculationMethod(CalculationMethod.EGYPTIAN);
                    break;
                case "UMM_AL_QURA":
                    PrayerSchedule.setCalculationMethod(CalculationMethod.UMM_AL_QURA);
                    break;
                case "MUSLIM_WORLD_LEAGUE":
                    PrayerSchedule.setCalculationMethod(CalculationMethod.MUSLIM_WORLD_LEAGUE);
                    break;
                case "NORTH_AMERICA":
                    PrayerSchedule.setCalculationMethod(CalculationMethod.NORTH_AMERICA);
                    break;
                case "FRANCE":
                    PrayerSchedule.setCalculationMethod(CalculationMethod.FRANCE);
                    break;
                default:
                    PrayerSchedule.setCalculationMethod(CalculationMethod.KUWAIT);
                    break;
            }

        }

    }

}
