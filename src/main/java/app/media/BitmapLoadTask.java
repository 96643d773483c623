/*
 * Loads a bitmap for an XFile at a requested size and returns it from a Callable, or null if
 * nothing can be decoded. A cached bitmap is returned first. Otherwise the embedded picture is
 * read with MediaMetadataRetriever, by path for local files and through a random-access source
 * wrapped in CachedMediaSource for others. That picture is decoded with AlbumArt.decodeSampled.
 * When there is no picture, or it will not decode, fallback art bytes from
 * AlbumArt.readFallbackArt are decoded instead.
 */
package app.media;
import app.ui.AlbumArt;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.dialogs.FileActions;
import app.fs2.FileSourceFactory;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import java.util.Set;
import java.util.concurrent.Callable;

public final class BitmapLoadTask implements Callable {
    public final XFile entry;
    public final int size;

    public BitmapLoadTask(XFile xFile, int i) {
        this.entry = xFile;
        this.size = i;
    }

    @Override
    public final Object call() {
        XFile entry = this.entry;
        AlbumArt albumArt = AlbumArt.INSTANCE;
        int size = this.size;
        // A non-null cached bitmap skips all loading and is returned unchanged at the end.
        Bitmap bitmapOpt = AlbumArt.loadCached(entry, size);
        if (bitmapOpt == null) {
            bitmapOpt = null;
            Object pictureResult;
            try {
                Set localSchemes = FileActions.localSchemes;
                // Local entries can be opened by path. Any other entry has to be read through a
                // random-access source from its file system.
                if (FileActions.isLocalFile(entry)) {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(entry.path);
                        pictureResult = mmr.getEmbeddedPicture();
                    } finally {
                        try {
                            // Release runs in finally, so the retriever is freed even when
                            // setDataSource or getEmbeddedPicture throws. A throwable from release
                            // itself is caught here, so it does not replace the picture result.
                            mmr.release();
                        } catch (Throwable th) {
                            l3.d_2.E(th);
                        }
                    }
                } else {
                    RandomAccessSource source = FileSourceFactory.fileSystemOf(entry).openRandomAccess(entry);
                    byte[] data;
                    try {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            // The entry's size is given as the total length of the wrapped source.
                            mmr.setDataSource(new CachedMediaSource(source, entry.size, kotlin.collections.EmptyList.INSTANCE));
                            data = mmr.getEmbeddedPicture();
                        } finally {
                            try {
                                mmr.release();
                            } catch (Throwable th2) {
                                l3.d_2.E(th2);
                            }
                        }
                    } catch (Throwable th3) {
                        g6.g_2.l(source, th3);
                        // The throwable is rethrown, so the outer catch still turns it into a
                        // failure result.
                        throw th3;
                    }
                    g6.g_2.l(source, null);
                    pictureResult = data;
                }
            } catch (Throwable th4) {
                // Any failure in this block becomes a kotlin.Result.Failure, which below counts as no picture
                // bytes.
                pictureResult = l3.d_2.E(th4);
            }
            // A failure becomes null, and getEmbeddedPicture can also yield null when the media
            // has no picture. Both cases skip straight to the fallback art.
            byte[] bytesNz = (byte[]) (pictureResult instanceof kotlin.Result.Failure ? null : pictureResult);
            if (bytesNz != null) {
                // A null decode does not end the task; it falls through to the fallback art below.
                Bitmap embedded = AlbumArt.decodeSampled(new ByteStreamProvider(bytesNz, 0), size);
                if (embedded != null) {
                    return embedded;
                }
            }
            byte[] fallbackBytes = AlbumArt.readFallbackArt(entry);
            if (fallbackBytes != null) {
                // Whatever this decode returns, null included, is the task's result.
                bitmapOpt = AlbumArt.decodeSampled(new ByteStreamProvider(fallbackBytes, 1), size);
            }
        }
        return bitmapOpt;
    }
}
