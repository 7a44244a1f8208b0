/*
 * Fragment base that lets the activity follow the sensor in all four orientations whenever the
 * fragment becomes visible, and that gives subclasses a short way to read a string resource.
 */
package android.support.prayer;

import android.app.Fragment;
import android.content.pm.ActivityInfo;

public class SensorOrientationFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            android.app.Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    public final String getStringRes(int resId) {
        return getResources().getString(resId);
    }
}
