/*
 * Dialog fragment base that asks the host activity for portrait whenever the fragment is reported
 * visible to the user; the method is final, so subclasses keep this rule.
 */
package android.support.prayer;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.ActivityInfo;

public class BaseDialogFragment extends DialogFragment {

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
}
