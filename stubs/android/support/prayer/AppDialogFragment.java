// Stand-in for the embedded Quran reader's dialog fragment, which is not part of this build.
// AppComponent and PagerComponent only name this type.
package android.support.prayer;

public class AppDialogFragment {
}
