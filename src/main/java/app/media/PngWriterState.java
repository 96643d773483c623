/*
 * Mutable state for producing PNG output of a fixed height and width: an in-memory output buffer,
 * three bitmap slots, chunk position markers and a finished flag.
 */
package app.media;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class PngWriterState {
    public final int height;
    public final int width;
    public Bitmap scratchBitmap;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public Bitmap previousBitmap;
    public Bitmap bitmap;
    /**
     * All four chunk markers start at -1, before any chunk has been tracked.
     */
    public int lastChunkStart = -1;
    public int lastChunkEnd = -1;
    public int chunkIndex = -1;
    public int chunkOffset = -1;
    public boolean finished;

    /**
     * The constructor takes height first, then width.
     */
    public PngWriterState(int height, int width) {
        this.height = height;
        this.width = width;
    }
}
