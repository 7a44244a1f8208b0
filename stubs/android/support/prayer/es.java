// Stands in for the support library's FragmentTransaction (obfuscated name es), over the
// framework's FragmentTransaction.
package android.support.prayer;

import android.app.FragmentTransaction;

public class es {
    final FragmentTransaction transaction;

    es(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace(containerViewId, fragment) */
    public es b(int containerViewId, ei fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** replace(containerViewId, fragment, tag) */
    public es b(int containerViewId, ei fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /** remove */
    public es a(ei fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** addToBackStack(null) */
    public es a() {
        transaction.addToBackStack(null);
        return this;
    }

    /** commit */
    public int c() {
        return transaction.commit();
    }
}
