// Stands in for the support library's ContextCompat permission check.
package android.support.prayer;

import android.content.Context;

public final class PermissionHelper {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
