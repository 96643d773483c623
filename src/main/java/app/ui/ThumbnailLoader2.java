/*
 * Produces a video thumbnail Bitmap for one file when called. avi and m2ts files go to dedicated
 * ThumbnailCache decoders. A readable local file has a frame read through MediaMetadataRetriever,
 * using the duration it reports. Any other file goes to decodeRemote. An Exception from any of
 * these is logged and yields null, and a non-null bitmap is marked opaque.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import app.dialog.FileIntents;
import app.fs2.XFile;

import java.util.Set;
import java.util.concurrent.Callable;

public final class ThumbnailLoader2 implements Callable {
    public final Context context;
    public final XFile file;

    public ThumbnailLoader2(Context context, XFile xFile) {
        this.context = context;
        this.file = xFile;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Bitmap bitmap;
        Context context = this.context;
        XFile xFile = this.file;
        ThumbnailCache thumbnailCache = ThumbnailCache.INSTANCE;
        try {
            // The extension is compared exactly with equals, so "AVI" or "M2TS" fall through to
            // the other branches.
            if (xFile.getExtension().equals("avi")) {
                bitmap = ThumbnailCache.decodeAvi(context, xFile);
            } else if (xFile.getExtension().equals("m2ts")) {
                bitmap = ThumbnailCache.decodeM2ts(context, xFile);
            } else {
                Set set = FileIntents.TEXT_EXTENSIONS;
                // setDataSource is given a file path, so the retriever is used only for files that
                // isReadableLocalFile accepts.
                if (FileIntents.isReadableLocalFile(xFile)) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(xFile.path);
                        bitmap = ThumbnailCache.decodeFrame(retriever, xFile, ThumbnailCache.readDuration(retriever), LambdaFunctions.longConsumerUnit);
                    } finally {
                        // release runs even when decoding throws; a failure in release is caught
                        // so it does not replace the bitmap or the decode exception.
                        try {
                            retriever.release();
                        } catch (Throwable e) {
                            T3.d_2.t(e);
                        }
                    }
                } else {
                    bitmap = ThumbnailCache.decodeRemote(xFile);
                }
            }
        } catch (Exception e) {
            Log.w("twig", "thumbs: video decode failed " + xFile.getName() + ": " + e);
            bitmap = null;
        }
        if (bitmap != null) {
            // Declaring the bitmap opaque is skipped when no bitmap was produced.
            bitmap.setHasAlpha(false);
        }
        return bitmap;
    }
}
