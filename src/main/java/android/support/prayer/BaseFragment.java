/*
 * Fragment base that stores a title and two action bar flags and applies them to the host's action
 * bar on attach and on resume, and hides the bar on stop. When made visible it requests portrait,
 * which replaces the full-sensor request made by SensorOrientationFragment. The home button pops
 * the back stack.
 */
package android.support.prayer;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Adds per-fragment action bar settings. Subclasses call setActionBarConfig before
 * super.onAttach(Context).
 */
public class BaseFragment extends SensorOrientationFragment {

    private String title;
    private boolean showActionBar;
    private boolean showHomeAsUp;

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Pops one entry when there is one. With an empty back stack the press is still
                // consumed by returning true, so no other handler sees it.
                FragmentManager fm = getActivity().getFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the values stored by setActionBarConfig, which is why subclasses set them before
        // calling this.
        applyActionBar(title, showActionBar, showHomeAsUp);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Always hides the bar but keeps the stored flags, so onResume() can show it again.
        applyActionBar(title, false, showHomeAsUp);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyActionBar(title, showActionBar, showHomeAsUp);
    }

    /**
     * Only stores the values. They take effect on the next onAttach(Context) or onResume().
     */
    public final void setActionBarConfig(String t, boolean show, boolean up) {
        title = t;
        showActionBar = show;
        showHomeAsUp = up;
    }

    /**
     * Tries the framework action bar first. If any call there throws, including a cast failure for
     * a host that is not an AppCompatActivity or a null bar, it repeats the steps on the support
     * action bar. If that also throws, the bar is left as it was.
     */
    private void applyActionBar(String title, boolean showActionBar, boolean showHomeAsUp) {
        if (showActionBar) {
            try {
                ((AppCompatActivity) getActivity()).getActionBar().show();
                ((AppCompatActivity) getActivity()).getActionBar().setTitle(title);
                ((AppCompatActivity) getActivity()).getActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
            } catch (Throwable t) {
                // fall back to the support action bar
                try {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
                } catch (Throwable t1) {

                }
            }
        } else {
            // Hiding uses the same fallback order, and failures on both bars are ignored.
            try {
                ((AppCompatActivity) getActivity()).getActionBar().hide();
            } catch (Throwable t) {
                try {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                } catch (Throwable t1) {

                }
            }
        }
    }

}
