// Stand-in for the embedded Quran reader's per-page injection component, which is not part of
// this build. PagerComponent only names it and its Builder.
package android.support.prayer;

public interface ChildComponent {
    interface Builder {
    }
}
