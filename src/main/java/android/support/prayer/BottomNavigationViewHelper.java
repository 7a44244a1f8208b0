package android.support.prayer;

import android.support.design.widget.BottomNavigationView;

/**
 * Bottom navigation helper.
 */
public final class BottomNavigationViewHelper {

    /**
     * Turns the view's shifting off, so every item shows its label and not only the checked one.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setShiftingMode(false);
    }
}
