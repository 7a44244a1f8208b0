// Stands in for the support library's ResourcesCompat (obfuscated name fu).
package android.support.prayer;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class fu {

    /** getDrawable */
    public static Drawable a(Resources resources, int id, Resources.Theme theme) {
        return resources.getDrawable(id, theme);
    }
}
