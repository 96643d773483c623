/*
 * Pairs a bitmap with an x offset, a y offset and a scale in final fields; it has no behaviour of
 * its own.
 */
package app.media;

import android.graphics.Bitmap;

public final class PositionedBitmap {
    public final Bitmap bitmap;
    public final float offsetX;
    public final float offsetY;
    public final float scale;

    public PositionedBitmap(Bitmap bitmap, float offsetX, float offsetY, float scale) {
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }
}
