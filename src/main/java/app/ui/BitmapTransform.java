/*
 * Immutable holder that pairs a bitmap with an origin point and a scale factor. The constructor
 * rejects a null bitmap through the parameter check, and the getters only return the stored
 * fields.
 */
package app.ui;

import android.graphics.Bitmap;

import app.runtime.Intrinsics;

public final class BitmapTransform {
    public final Bitmap bitmap;
    public final float originX;
    public final float originY;
    public final float scale;

    public BitmapTransform(Bitmap bitmap, float f, float f2, float f3) {
        Intrinsics.checkParameter("bmp", bitmap);
        this.bitmap = bitmap;
        this.originX = f;
        this.originY = f2;
        this.scale = f3;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final float getOriginX() {
        return this.originX;
    }

    public final float getOriginY() {
        return this.originY;
    }

    public final float getScale() {
        return this.scale;
    }
}
