/*
 * Mutable holder for a bitmap with a position and a sample size. Each constructor sets either the
 * bitmap or the position, and the byte flag is ignored.
 */
package android.support.prayer;

import android.graphics.Bitmap;

public final class BitmapHolder {
    public Bitmap bitmap;
    public int position;
    public int sampleSize;

    public BitmapHolder(int position) {
        this.position = position;
    }

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public BitmapHolder(Bitmap bitmap, byte flag) {
        this.bitmap = bitmap;
    }
}
