// Stands in for the support library's ActionBar, over the framework's action bar of the activity.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** show */
    public void c() {
        bar.show();
    }

    /** hide */
    public void d() {
        bar.hide();
    }

    /** setTitle */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setHomeAsUpIndicator */
    public void a(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }
}
