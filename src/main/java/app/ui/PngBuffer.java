/*
 * Holder for a fixed width and height, a dirty flag, three Bitmap slots, a reusable byte stream,
 * and last and previous coordinates that start at -1.
 */
package app.ui;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class PngBuffer {
    public final int width;
    public final int height;
    public boolean dirty;
    public Bitmap bitmapA; public Bitmap bitmapB; public Bitmap bitmapC;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public int lastX = -1, lastY = -1;
    public int prevX = -1, prevY = -1;

    public PngBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
