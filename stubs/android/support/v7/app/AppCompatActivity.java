// Stands in for the support library's AppCompatActivity, on the framework's Activity and its
// action bar and fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.support.prayer.em;

public class AppCompatActivity extends Activity {

    /** getSupportActionBar */
    public ActionBar g() {
        return getSupportActionBar();
    }

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    /** getSupportFragmentManager */
    public em e() {
        return new em(getFragmentManager());
    }

    /** The framework's up navigation goes through here, so subclasses can override it. */
    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }
}
