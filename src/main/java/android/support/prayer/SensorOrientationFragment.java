package android.support.prayer;

import android.content.pm.ActivityInfo;

public class SensorOrientationFragment extends ei {

    @Override
    public void b(boolean isVisibleToUser) {
        super.b(isVisibleToUser);
        // On becoming visible, any sensor-chosen orientation is allowed. Subclasses that call
        // super first can then lock it.
        if (isVisibleToUser) {
            android.app.Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    public final String getStringRes(int resId) {
        return o().getString(resId);
    }
}
