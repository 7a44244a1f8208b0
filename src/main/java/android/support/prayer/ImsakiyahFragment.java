/*
 * Shows the imsak and iftar times, the Gregorian and Hijri dates and the fasting length for today
 * at the saved location, and recomputes them for any day picked on the calendar. One
 * PrayerSchedule built from the AppSettings coordinates is shared by the view setup and the
 * calendar listener. Each calculate call replaces the schedule's day, and the text views are then
 * read from it.
 */
package android.support.prayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import com.brisavan.qnetramadan.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ImsakiyahFragment extends BaseFragment {
    public static ImsakiyahFragment newInstance() {
        return new ImsakiyahFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.setActionBarConfig(getResources().getString(R.string.imsakiyah), false, false);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.imsakiyah_fragment, container, false);
        final TextView imsaakTime = (TextView) returnView.findViewById(R.id.imsaak_time);
        final TextView iftaarTime = (TextView) returnView.findViewById(R.id.iftaar_time);
        final TextView hijriDate = (TextView) returnView.findViewById(R.id.hijriDate);
        final TextView gregorianDate = (TextView) returnView.findViewById(R.id.gregorianDate);
        final TextView fastingHours = (TextView) returnView.findViewById(R.id.fastingHours);
        final PrayerSchedule schedule = new PrayerSchedule(AppSettings.getInstance(getActivity()).latitude,
                AppSettings.getInstance(getActivity()).longitude);
        // Computes for the present moment. The calculate(today) call below repeats this for the
        // same day, so these first two texts are overwritten.
        schedule.calculate();

        imsaakTime.setText(schedule.getImsakTime());
        iftaarTime.setText(schedule.getIftarTime());

        CalendarView calendarView = (CalendarView) returnView.findViewById(R.id.calendarView);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // Midnight of the picked day; seconds and milliseconds stay from the present
                // moment. The month is already zero-based, as Calendar expects, so it passes
                // through unchanged.
                cal.set(year, month, dayOfMonth, 0, 0);
                schedule.calculate(cal.getTime());

                imsaakTime.setText(schedule.getImsakTime());
                iftaarTime.setText(schedule.getIftarTime());
                // The saved language code is lowercased to build the Locale for the Gregorian
                // date.
                gregorianDate.setText(DateFormats.formatLocalized(schedule.date, new Locale(AppSettings.getInstance(getActivity()).language.toLowerCase())));
                hijriDate.setText(DateFormats.instance.formatDate(schedule.date));
                fastingHours.setText(schedule.getFastingHours());
            }
        });
        Date today = new Date();
        schedule.calculate(today);

        imsaakTime.setText(schedule.getImsakTime());
        iftaarTime.setText(schedule.getIftarTime());
        gregorianDate.setText(DateFormats.formatLocalized(schedule.date, new Locale(AppSettings.getInstance(getActivity()).language.toLowerCase())));
        hijriDate.setText(DateFormats.instance.formatDate(schedule.date));
        fastingHours.setText(schedule.getFastingHours());

        // Alpha 200 out of 255 leaves the screen background partly transparent.
        returnView.findViewById(R.id.imsakiyahScreen).getBackground().setAlpha(200);
        // Locks this screen to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return returnView;
    }
}
