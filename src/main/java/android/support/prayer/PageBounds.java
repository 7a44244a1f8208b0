/*
 * Holds an index, flags and a rectangle built from integer edges. copyBounds returns a new RectF,
 * so changing the copy leaves bounds untouched.
 */
package android.support.prayer;

import android.graphics.RectF;

public final class PageBounds {
    public RectF bounds;

    private int flags;
    public int index;

    public PageBounds(int index, int flags, int left, int top, int right, int bottom) {
        this.index = index;
        this.flags = flags;
        bounds = new RectF(left, top, right, bottom);
    }

    public RectF copyBounds() {
        return new RectF(bounds);
    }
}
