package android.support.prayer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavan.qnetramadan.R;
import com.brisavan.qnetramdan.utils.GPSTracker;

import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * This fragment manages the view and fragments displaying prayer times and other essential data.
 */
public final class PrayerTimesFragment extends BaseFragment
{
    /**
     * The handler gets one message a second from the thread started in onStart() and calls refresh
     * on each one.
     */
    private Handler handler = new RefreshHandler(this);

    /**
     * The thread started in onStart(). Its loop runs while it is this thread; onStop() clears it.
     */
    private volatile Thread refreshThread;

    private PrayerListAdapter adapter;

    private TextView dayOfMonthView, dayOfWeekView, monthView, yearView,
            hijriDayView, hijriMonthView, hijriYearView, timeTillView, cityView, countryView;


    private AppSettings settings;
    private PrayerSchedule calculator;

    private ImageView settingsButton, keepInTouchButton;

    /**
     * The flag is static, so the GPS settings prompt is shown at most once per process, across all
     * fragment instances.
     */
    private static boolean gpsPromptShown = false;

    /**
     * Creates a new PrayerTimesFragment
     * @return new PrayerTimesFragment
     */
    public static PrayerTimesFragment newInstance()
    {
        return new PrayerTimesFragment();
    }

    /**
     * This method is called when the fragment is first created
     * @param savedInstanceState a Bundle object that contains the activity's previous state, null if not existing
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.settings = AppSettings.getInstance(getActivity());

        AppSettings settings = this.settings;

        // DateFormats.instance is a shared singleton created once from the first settings seen.
        // Later settings changes do not rebuild it.
        if (DateFormats.instance == null)
            DateFormats.instance = new DateFormats(settings);
    }

    /**
     * Called once when the activity's window decor view is created
     * @param savedInstanceState a Bundle object that contains the activity's previous state, null if not existing
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * Called when the fragment is attached to its context
     * @param context the activity's context
     */
    @Override
    public final void onAttach(Context context)
    {
        // The title is set before super.onAttach(context). getResources() must already work at
        // this point.
        super.setActionBarConfig(getResources().getString(R.string.prayer_times), false, false);
        super.onAttach(context);
    }

    /**
     * This called automatically at the point that the fragment should inflate its view hierarchy from the view XML file
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment
     * @param container          This is the parent view that the fragment's UI should be attached to
     * @param savedInstanceState This is the fragment being reconstructed from a previous saved state if it is non-null
     * @return a view for the fragment UI
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.prayer_times_fragment, container, false);
        return view;
    }

    /**
     * Sets up the views of the fragment, looks up the location and schedules the adhans.
     * @param view the view of the fragment
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        ListView list = (ListView) view.findViewById(R.id.prayerTimesList);
        Typeface arabicFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CoconNextArabic-Light.ttf");
        dayOfMonthView = (TextView) view.findViewById(R.id.dayOfMonth);
        dayOfWeekView = (TextView) view.findViewById(R.id.dayOfWeek);
        monthView = (TextView) view.findViewById(R.id.month);
        yearView = (TextView) view.findViewById(R.id.year);
        hijriDayView = (TextView) view.findViewById(R.id.hijriDayOfMonth);
        hijriMonthView = (TextView) view.findViewById(R.id.hijriMonth);
        hijriYearView = (TextView) view.findViewById(R.id.hijriYear);
        timeTillView = (TextView) view.findViewById(R.id.timeTillNextPrayer);
        timeTillView.setTypeface(arabicFont);
        cityView = (TextView) view.findViewById(R.id.city);
        settingsButton = (ImageView) view.findViewById(R.id.settings_btn);
        keepInTouchButton = (ImageView) view.findViewById(R.id.keepintouch_btn);

        settingsButton.setOnClickListener(new View.OnClickListener()
        {
            /**
             * When the settings button is clicked we launch the SettingsDialog fragment
             * @param view associated with the settings button
             */
            @Override
            public final void onClick(View view)
            {
                SettingsDialog settings = new SettingsDialog();
                settings.show(getChildFragmentManager().beginTransaction(), SettingsDialog.TAG);
            }
        });

        keepInTouchButton.setOnClickListener(new View.OnClickListener() {
            /**
             * When the keep in touch button is clicked we launch the Keep in Touch pop up fragment
             * @param view the view of the keep in touch button
             */
            @Override
            public final void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                Fragment prev =
                        fm.findFragmentByTag("fragment_edit_name");
                if (prev != null)
                {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(prev).commit();
                }

                // Create and show the dialog.
                KeepInTouchFragment newFragment = new KeepInTouchFragment();
                newFragment.show(fm, "fragment_edit_name");
            }
        });
        countryView = (TextView) view.findViewById(R.id.country);
        countryView.setTypeface(arabicFont);
        cityView = (TextView) view.findViewById(R.id.city);
        cityView.setTypeface(arabicFont);

        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar"))
        {
            cityView.setTypeface(arabicFont);
            countryView.setTypeface(arabicFont);
        }
        adapter = new PrayerListAdapter(getActivity());
        list.setAdapter(adapter);

        calculator = new PrayerSchedule(this.settings.latitude, this.settings.longitude);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The runnable runs on the UI thread: the network check, the GPS tracker and its settings
        // alert. The geocoder lookup, which blocks on the network, runs on a thread of its own.
        getActivity().runOnUiThread(new Runnable()
        {
            /**
             * This method is being called from the prayer times fragment to find the GPS location of the user
             */
            @Override
            public void run()
            {

                /* Check for internet connection */
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // The location is resolved only with an active network, because the geocoder needs
                // one. Without a network, the stored coordinates stay in use.
                boolean isInternetConnected = networkInfo != null && networkInfo.isConnected();
                if (isInternetConnected)
                {
                    GPSTracker gps = new GPSTracker(getActivity());
                    if (gps.canGetLocation)
                    {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    double latitude = gps.getLatitude();
                                    double longitude = gps.getLongitude();

                                    boolean isCountryAvail;

                                    Geocoder geocoder = new Geocoder(getActivity(), new Locale(AppSettings.getInstance(getActivity()).language.toLowerCase()));
                                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                    // If the geocoder returns an empty list, get(0) throws and the
                                    // catch below swallows it. The location is accepted only when
                                    // both the country and the locality are known.
                                    isCountryAvail = addresses.get(0).getCountryName() != null
                                            && addresses.get(0).getLocality() != null;

                                    if (isCountryAvail)
                                    {
                                        // The new coordinates drive the on-screen calculator from
                                        // the next refresh. refresh reads it on the UI thread, so it
                                        // is replaced there. Alarms use the stored settings, which
                                        // SaveLocationTask updates.
                                        getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                calculator = new PrayerSchedule(latitude, longitude);
                                            }
                                        });
                                        String country = addresses.get(0).getCountryName();
                                        String city = addresses.get(0).getLocality();

                                        SaveLocationTask saveLocationTask = new SaveLocationTask(getActivity(), cityView, countryView);
                                        saveLocationTask.execute(new String[]{Double.toString(latitude), Double.toString(longitude), city, country});
                                    }
                                }
                                catch (Throwable ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    else if (!gpsPromptShown)
                    {
                        gps.showSettingsAlert();
                        gpsPromptShown = true;
                    }
                }
            }
        });

        // Scheduling starts with the settings as they are now, which may be before
        // SaveLocationTask has stored the new location.
        new ScheduleTask().execute(getActivity());
    }

    /**
     * Starts a background thread that requests a refresh every second
     */
    @Override
    public final void onStart()
    {
        super.onStart();
        // Each call to onStart() starts another thread, and onStop() ends it when the fragment
        // stops, so one refresh per second runs while the fragment is started.
        Thread thread = new Thread(new Runnable()
        {
            public final void run() {
                while (refreshThread == Thread.currentThread())
                {
                    try
                    {
                        // Sleeps 1000 ms between messages, so the countdown updates about once per
                        // second.
                        Thread.sleep(1000); //1000 ms
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    }
                    catch (Exception ex)
                    {
                        Log.v("Error", ex.toString());
                    }
                }
            }
        });
        refreshThread = thread;
        thread.start();
    }

    /**
     * Ends the refresh thread started in onStart()
     */
    @Override
    public final void onStop()
    {
        super.onStop();
        Thread thread = refreshThread;
        refreshThread = null;
        thread.interrupt();
    }

    /**
     * refreshes the data and UI representing the current upcoming prayer
     */
    public final void refresh()
    {
        // Recomputes today's times. The adapter then shares the calculator's entries list rather
        // than a copy.
        calculator.calculate();
        adapter.prayers = calculator.entries;

        adapter.notifyDataSetChanged();

        updateDates();

        // The countdown text is written when a next prayer exists. Otherwise it is cleared, so no
        // suffix is added below.
        if (calculator.dayTimes.timeForPrayer(calculator.nextPrayer) != null)
            timeTillView.setText(DateFormats.toWesternDigits(calculator.countdown));
        else
            timeTillView.setText("");

        StringBuilder message = new StringBuilder();
        Formatter formatter = new Formatter(message);

        // The countdown text is used as the format string, so a % in it would be read as a format
        // specifier. The prayer name fills the format argument in the tillNextPrayer text.
        if (timeTillView.getText() != null && timeTillView.getText().length() > 0)
            timeTillView.setText(
                    formatter.format(timeTillView.getText() + "  " + getString(R.string.tillNextPrayer), getString(PrayerTimeEntry.getNameResource(calculator.nextPrayer))).toString()
            );
        updateDates();
        cityView.setText(settings.city);
    }

    /**
     * Updates the text views associated with the dates displayed on the application
     */
    private void updateDates()
    {
        Date date = calculator.date;
        Locale locale = new Locale(AppSettings.getInstance(getActivity()).language.toLowerCase());
        String[] dates = new String[]{
                DateFormats.formatWithPattern(date, "EEEE", locale),
                DateFormats.toWesternDigits(DateFormats.formatWithPattern(date, "dd", locale)),
                DateFormats.formatWithPattern(date, "MMMM", locale),
                DateFormats.toWesternDigits(DateFormats.formatWithPattern(date, "yyyy", locale))};


        // Get hijri date
        DateFormats dateFormat = DateFormats.instance;
        // The Hijri date is computed from the Gregorian date, shifted by the configured
        // hijriAdjustmentDays. The result is read as day, month and year in that order.
        String[] dateParts = HijriConverter.toHijri(DateFormats.toCalendar(calculator.date), dateFormat.preferences.hijriAdjustmentDays);

        dayOfWeekView.setText(dates[ 0 ]);
        dayOfMonthView.setText(dates[ 1 ]);
        monthView.setText(dates[ 2 ]);
        yearView.setText(dates[ 3 ]);

        hijriDayView.setText(dateParts[ 0 ]);
        hijriMonthView.setText(dateParts[ 1 ]);
        hijriYearView.setText(dateParts[ 2 ]);
    }

    /**
     * Called when the Fragment is visible to the user and actively running.
     *
     * Refreshes the prayer times fields and adapters
     * @see PrayerTimesFragment#refresh()
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        // Refreshes right away on resume instead of waiting for the next tick from the timer
        // thread.
        refresh();
    }
}
