// Stands in for the support library's DialogFragment (obfuscated name eh), on the framework's
// DialogFragment through ei.
package android.support.prayer;

import android.app.Dialog;

public class eh extends ei {

    /** show(FragmentManager, tag) */
    public void a(em manager, String tag) {
        show(manager.manager, tag);
    }

    /** show(FragmentTransaction, tag) */
    public int a(es transaction, String tag) {
        return show(transaction.transaction, tag);
    }

    /** dismiss */
    public void d() {
        dismiss();
    }

    /** getDialog */
    public Dialog e() {
        return getDialog();
    }

    /** Full-screen dialog without a title; call before the dialog is created. */
    public void c() {
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    /** Same as c(). */
    public void setupDialog() {
        c();
    }
}
