// Stands in for the support library's ContextCompat (obfuscated name fj).
package android.support.prayer;

import android.content.Context;

public final class fj {

    /** getColor */
    public static int c(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
