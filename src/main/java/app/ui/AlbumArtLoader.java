/*
 * Loads a Bitmap of a file's album art for a media session, returning it from call so it can run
 * on an executor. It first takes AlbumArt's cached bitmap. Otherwise it reads the embedded picture
 * with MediaMetadataRetriever and decodes it through AlbumArt: readable local files are read from
 * their path, and other files through a random-access source wrapped in CachingMediaDataSource. If
 * there is no picture, reading fails or decoding gives null, it decodes AlbumArt.readFallbackArt
 * instead, and returns null when that is also absent.
 */
package app.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.Callable;

import kotlin.collections.EmptyList;
import app.dialog.FileIntents;
import app.fs2.FileSourceFactory;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import kotlin.Result.Failure;
import result.ResultKt;
import app.common.CloseableUtil;
public final class AlbumArtLoader implements Callable {
    public final XFile file;
    public final int sessionId;

    public AlbumArtLoader(XFile f, int sid) {
        this.file = f;
        this.sessionId = sid;
    }

    @Override
    public final Object call() {
        Bitmap bitmap;
        XFile xFile = this.file;
        int mediaSessionId = this.sessionId;
        Object pictureResult;
        // A cache hit skips all I/O and decoding.
        Bitmap cachedBitmap = AlbumArt.getCachedBitmap(xFile, mediaSessionId);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }
        // Any throwable from either branch lands in the outer catch and becomes a Failure, so a
        // read error leads to the fallback art instead of leaving call.
        try {
            if (FileIntents.isReadableLocalFile(xFile)) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(xFile.path);
                    pictureResult = mmr.getEmbeddedPicture();
                } finally {
                    try {
                        // Release runs whether reading succeeded or not; a throwable from it is
                        // caught here and not propagated.
                        mmr.release();
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
            } else {
                RandomAccessSource raSrc = FileSourceFactory.fileSystemOf(xFile).openRandomAccess(xFile);
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        // Files that are not readable local files are streamed through the
                        // random-access source, and xFile.size tells the retriever the total
                        // length.
                        mmr.setDataSource(new CachingMediaDataSource(raSrc, xFile.size, EmptyList.INSTANCE));
                        pictureResult = mmr.getEmbeddedPicture();
                    } finally {
                        try {
                            mmr.release();
                        } catch (Throwable th) {
                            ResultKt.createFailure(th);
                        }
                    }
                } catch (Throwable th) {
                    // On failure the source is closed together with the throwable, which is then
                    // rethrown to the outer catch; the close after this block covers the success
                    // path.
                    CloseableUtil.closeWith(raSrc, th);
                    throw th;
                }
                CloseableUtil.closeWith(raSrc, null);
            }
        } catch (Throwable th) {
            pictureResult = ResultKt.createFailure(th);
        }
        // pictureResult is the byte array, null when the file has no embedded picture, or a
        // Failure; both of the latter cases become null here.
        byte[] embedded = (byte[]) (pictureResult instanceof Failure ? null : pictureResult);
        if (embedded != null && (bitmap = AlbumArt.decodeBitmap(mediaSessionId, new ByteStreamSupplier(embedded, 0))) != null) {
            return bitmap;
        }
        byte[] readFallbackArt = AlbumArt.readFallbackArt(xFile);
        return readFallbackArt != null ? AlbumArt.decodeBitmap(mediaSessionId, new ByteStreamSupplier(readFallbackArt, 1)) : null;
    }
}
