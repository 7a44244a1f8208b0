// Stands in for the support library's FragmentManager (obfuscated name em), over the framework's
// FragmentManager.
package android.support.prayer;

import android.app.FragmentManager;

public class em {
    final FragmentManager manager;

    public em(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public es a() {
        return new es(manager.beginTransaction());
    }

    /** findFragmentByTag */
    public ei a(String tag) {
        return (ei) manager.findFragmentByTag(tag);
    }
}
