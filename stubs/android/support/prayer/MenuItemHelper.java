// Stands in for the support library's MenuItemCompat.
package android.support.prayer;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemHelper {

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }
}
