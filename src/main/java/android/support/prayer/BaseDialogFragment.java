package android.support.prayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class BaseDialogFragment extends eh {

    @Override
    public final void b(boolean isVisibleToUser) {
        super.b(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
