package android.support.prayer;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Adds per-fragment action bar settings. Subclasses call setActionBarConfig before
 * super.a(Context).
 */
public class BaseFragment extends SensorOrientationFragment {

    private String title;
    private boolean showActionBar;
    private boolean showHomeAsUp;

    @Override
    public final void b(boolean isVisibleToUser) {
        // super sets full-sensor first and this overrides it, so portrait is the final request.
        super.b(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public final boolean a(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // The up button pops the platform FragmentManager back stack. It returns true even
                // when the stack is empty, so the event is always consumed.
                FragmentManager fm = getActivity().getFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }

                return true;

            default:
                return super.a(item);
        }
    }

    @Override
    public void a(Context context) {
        super.a(context);
        applyActionBar(title, showActionBar, showHomeAsUp);
    }

    @Override
    public void D() {
        super.D();
        // Always hides the bar but keeps the stored flags, so B() can show it again.
        applyActionBar(title, false, showHomeAsUp);
    }

    @Override
    public void B() {
        super.B();
        applyActionBar(title, showActionBar, showHomeAsUp);
    }

    /**
     * Only stores the values. They take effect on the next a(Context) or B().
     */
    public final void setActionBarConfig(String t, boolean show, boolean up) {
        title = t;
        showActionBar = show;
        showHomeAsUp = up;
    }

    private void applyActionBar(String title, boolean showActionBar, boolean showHomeAsUp) {
        if (showActionBar) {
            // Any failure here, including a failed cast or a null bar, falls back to the support
            // action bar. Failures there are ignored.
            try {
                ((AppCompatActivity) getActivity()).getActionBar().show();
                ((AppCompatActivity) getActivity()).getActionBar().setTitle(title);
                ((AppCompatActivity) getActivity()).getActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
            } catch (Throwable t) {
                // fall back to the support action bar
                try {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().c();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().a(title);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().a(showHomeAsUp);
                } catch (Throwable t1) {

                }
            }
        } else {
            try {
                ((AppCompatActivity) getActivity()).getActionBar().hide();
            } catch (Throwable t) {
                try {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().d();
                } catch (Throwable t1) {

                }
            }
        }
    }

}
