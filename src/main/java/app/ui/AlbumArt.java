package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

/**
 * The album-art steps of AlbumArtLoader: the bitmap already in the thumbnail cache, decoding an
 * embedded or folder picture down to a requested size, and the folder picture next to the track
 * (cover/folder/front/album with one of ThumbnailCache.extensionOrder).
 */
public final class AlbumArt {
    /** Folder pictures larger than this are not read. */
    public static final long MAX_FALLBACK_BYTES = 16L * 1024 * 1024;

    private static final String[] FALLBACK_NAMES = {"cover", "folder", "front", "album"};

    private AlbumArt() {
    }

    /** The track's thumbnail when the panes already decoded it, else null. */
    public static Bitmap getCachedBitmap(XFile file, int maxSize) {
        return ThumbnailCache.bitmapCache.get(ThumbnailCache.thumbnailKey(file));
    }

    /**
     * Decodes the picture of [streams] (each call gives a new stream from the start) so that its
     * longer side is at least maxSize and at most about twice that. Null when it is no image.
     */
    public static Bitmap decodeBitmap(int maxSize, Function0 streams) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = (InputStream) streams.invoke()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            while (maxSize > 0 && longer / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = (InputStream) streams.invoke()) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /** The bytes of the folder picture next to [file], or null when there is none. */
    public static byte[] readFallbackArt(XFile file) {
        try {
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
            XFile parent = fileSystem.getParent(file);
            if (parent == null) {
                return null;
            }
            List<XFile> children = fileSystem.listFiles(parent);
            for (String base : FALLBACK_NAMES) {
                for (Object ext : ThumbnailCache.extensionOrder) {
                    String wanted = base + "." + ext;
                    for (XFile child : children) {
                        if (!child.isDir && child.size <= MAX_FALLBACK_BYTES
                                && child.getName().toLowerCase(Locale.ROOT).equals(wanted)) {
                            try (InputStream in = fileSystem.openInputStream(child)) {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                byte[] buffer = new byte[65536];
                                int n;
                                while ((n = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, n);
                                }
                                return out.toByteArray();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
