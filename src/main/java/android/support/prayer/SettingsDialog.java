package android.support.prayer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavan.qnetramadan.R;

/**
 * Settings dialog whose toolbar back arrow dismisses it.
 */
public final class SettingsDialog extends BaseDialogFragment {

    public static String TAG = "SettingsDialog";
    private Toolbar toolbar;
    private View settingsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view inflated before is detached from its previous parent before being replaced.
        if (settingsView != null) {
            ViewGroup parent = (ViewGroup) settingsView.getParent();
            if (parent != null)
                parent.removeView(settingsView);
        }
        // If inflation fails, the exception is only logged and settingsView keeps its earlier
        // value, which may be null.
        try {
            settingsView = inflater.inflate(R.layout.preferences_dialog, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) settingsView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        return settingsView;
    }

    /**
     * The layout's fragment is added to the activity's fragment manager. It is removed with this
     * view, so that the next opening can inflate the layout again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fragments = getActivity().getFragmentManager();
        Fragment settings = fragments.findFragmentById(R.id.settings_fragment);
        if (settings != null)
            fragments.beginTransaction().remove(settings).commitAllowingStateLoss();
    }


}
