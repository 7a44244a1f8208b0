/*
 * Hosts the app's bottom navigation and the fragment frame. onCreate applies the saved language
 * first, then inflates the layout, wires the navigation items and shows PrayerTimesFragment. It
 * also hides whichever action bar exists. Both the home menu item and up navigation act as back,
 * which pops the fragment back stack.
 */
package com.brisavan.qnetramdan.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.prayer.AppSettings;
import android.support.prayer.BaseFragment;
import android.support.prayer.DuaaDialogFragment;
import android.support.prayer.ImsakiyahFragment;
import android.support.prayer.PrayerTimesFragment;
import android.support.prayer.QiblaFragment;
import android.support.prayer.BottomNavigationViewHelper;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;

import com.brisavan.qnetramadan.R;
import com.quran.labs.androidquran.QuranApplication;
import com.quran.labs.androidquran.QuranDataActivity;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale comes from AppSettings' language, lowercased, and must be set before setContentView so the
        // layout inflates in that language. Any failure leaves the current locale.
        try {
            ((QuranApplication) getApplication()).setLocale(
                    this, new Locale (AppSettings.getInstance(this).language.toLowerCase()));
        } catch (Throwable throwable) {
        }

        setContentView(R.layout.main_activity);


        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // The helper gets the view only after setContentView, because findViewById needs the
        // inflated layout.
        BottomNavigationViewHelper.disableShiftMode(navigation);

        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public final boolean onNavigationItemSelected(MenuItem item) {
                        BaseFragment selectedFragment = null;
                        // Items 1 to 3 swap the fragment. Item 4 opens QuranDataActivity with
                        // request code 10, and item 5 shows DuaaDialogFragment. Both return early, so no swap
                        // happens.
                        switch (item.getItemId()) {
                            case R.id.action_item1:
                                selectedFragment = PrayerTimesFragment.newInstance();
                                break;
                            case R.id.action_item2:
                                selectedFragment = QiblaFragment.newInstance();
                                break;
                            case R.id.action_item3:
                                selectedFragment = ImsakiyahFragment.newInstance();
                                break;
                            case R.id.action_item4:
                                Intent intent = new Intent(MainActivity.this, QuranDataActivity.class);
                                startActivityForResult(intent, 10);
                                return true;

                            case R.id.action_item5:
                                (new DuaaDialogFragment()).show(MainActivity.this.getFragmentManager().beginTransaction(), DuaaDialogFragment.TAG);
                                return true;
                        }

                        // Block touches while the fragment is being replaced
                        MainActivity.this.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // Each swap is added to the back stack, so back returns to the previously
                        // selected fragment rather than leaving the activity.
                        FragmentTransaction ft = MainActivity.this.getFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_layout, selectedFragment, "2131886318");
                        ft.addToBackStack(null);
                        ft.commit();

                        MainActivity.this.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        return true;
                    }
                });

        // This runs on every onCreate, recreation included, and shows PrayerTimesFragment first.
        FragmentTransaction holder = getFragmentManager().beginTransaction();
        // This initial fragment is not added to the back stack. Back from it therefore leaves the
        // activity instead of showing an empty frame.
        holder.replace(R.id.frame_layout, PrayerTimesFragment.newInstance());
        holder.commit();

        // With an AppCompat theme, either action bar call may throw. Each hide has its own try, so
        // a failure in one does not stop the other.
        try {
            this.getActionBar().hide();
        } catch (Throwable e) {

        }

        try {
            this.getSupportActionBar().hide();
        } catch (Throwable e) {
        }

    }

    /**
     * The home item goes back the same way the up button does, so both undo the last fragment swap
     * before finishing the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
