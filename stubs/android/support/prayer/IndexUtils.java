// Stand-in for the embedded Quran reader's index helper.
package android.support.prayer;

public final class IndexUtils {

    /** Number of indexes from start to end, both included. */
    public static int rangeSize(int start, int end) {
        return end - start + 1;
    }
}
