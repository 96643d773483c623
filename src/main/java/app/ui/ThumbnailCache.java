package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thumbnail cache of the panes: bitmaps in memory by thumbnail key, the failure and in-flight
 * bookkeeping of the loader tasks, the disk cache folder, and the MP4 box reading that finds the
 * part of a video holding a key frame.
 *
 * Not written here (no file holds them, their formats are not plain from the callers): the
 * decoders and loaders (loadThumbnail, loadBitmap, loadAlbumArt, extractThumbnail, decodeBitmap,
 * decodeAvi, decodeM2ts, decodeFrame, decodeRemote, readFallbackArt,
 * getCachedBitmap, isSupported, load, prefetch).
 */
public final class ThumbnailCache {
    public static final ThumbnailCache INSTANCE = new ThumbnailCache();

    /** The same object as {@link #INSTANCE}. */
    public static final ThumbnailCache instance = INSTANCE;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs thumbnail work off the main thread, two at a time. */
    public static final ExecutorService WORKER = Executors.newFixedThreadPool(2);

    /** Thumbnails by thumbnail key, sized in KiB, an eighth of the heap. */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getByteCount() / 1024);
        }
    };

    /** The same cache as {@link #bitmapCache}. */
    public static final LruCache<String, Bitmap> memoryCache = bitmapCache;

    /** The same cache as {@link #bitmapCache}. */
    public static final LruCache<String, Bitmap> CACHE = bitmapCache;

    /** Small bitmaps (list icons, album art in rows), at most 200. */
    public static final LruCache<String, Bitmap> smallBitmapCache = new LruCache<>(200);

    /** Height to width ratios of shown thumbnails by key, so a row keeps its height on rebind. */
    public static final LruCache<String, Float> aspectRatios = new LruCache<>(500);

    /** Time (System.currentTimeMillis) of the last failed load by key. */
    public static final Map<String, Long> failed = Collections.synchronizedMap(new HashMap<>());

    /** The same map as {@link #failed}. */
    public static final Map<String, Long> failedPaths = failed;

    /** Failed loads in a row by key; two make the key blacklisted. */
    public static final Map<String, Integer> failureCounts = Collections.synchronizedMap(new HashMap<>());

    /** Keys whose load is running. */
    public static final Set<String> inFlight = Collections.synchronizedSet(new LinkedHashSet<>());

    /** The same set as {@link #inFlight}. */
    public static final Set<String> pendingPaths = inFlight;

    /** Image views waiting for the running load of a key. */
    public static final Map<String, List<ImageView>> waiters = Collections.synchronizedMap(new HashMap<>());

    /** Keys shown right now; replaced (not cleared) under the INSTANCE lock. */
    public static Set<String> activePaths = new LinkedHashSet<>();

    /** Lock objects by key, so one file is decoded once at a time. */
    public static final HashMap<String, Object> lockMap = new HashMap<>();

    /** Cover image extensions in order of preference, for picking a folder's art. */
    public static final List<String> extensionOrder = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");

    /** elapsedRealtime of the last trim of the disk cache. */
    public static volatile long lastTrimTime;

    private ThumbnailCache() {
    }

    /** Folder of the thumbnails on disk (cache/thumbs), made when missing. */
    public static File thumbnailDir(Context context) {
        File dir = new File(context.getCacheDir(), "thumbs");
        dir.mkdirs();
        return dir;
    }

    /** Same as {@link #thumbnailDir(Context)}. */
    public static File cacheDirectory(Context context) {
        return thumbnailDir(context);
    }

    /** Key of a location: scheme and path. */
    public static String keyOf(XFile file) {
        return file.scheme + ":" + file.path;
    }

    /** Key of a file's thumbnail: its location, size and time, so a changed file gets a new one. */
    public static String thumbnailKey(XFile file) {
        return keyOf(file) + "|" + file.size + "|" + file.lastModified;
    }

    /** Whether a thumbnail of the file is in memory. */
    public static boolean hasThumbnail(XFile file) {
        return bitmapCache.get(thumbnailKey(file)) != null;
    }

    /** Same as {@link #hasThumbnail(XFile)}. */
    public static boolean contains(XFile file) {
        return hasThumbnail(file);
    }

    /** Forgets every thumbnail and failure of the file (any size and time). */
    public static void invalidate(Context context, XFile file) {
        String prefix = keyOf(file) + "|";
        for (String key : bitmapCache.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                bitmapCache.remove(key);
            }
        }
        synchronized (failed) {
            failed.keySet().removeIf(key -> key.startsWith(prefix));
        }
        synchronized (failureCounts) {
            failureCounts.keySet().removeIf(key -> key.startsWith(prefix));
        }
    }

    /** Forgets the thumbnails of files (XFile) of a closed session. */
    public static void evict(List files) {
        if (files == null) {
            return;
        }
        for (Object file : files) {
            invalidate(null, (XFile) file);
        }
    }

    /** Shows a loaded thumbnail in a view that still waits for key. */
    public static void applyTo(ImageView imageView, Bitmap bitmap, String key) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Shows the thumbnail of a picture file in view (PlaylistAdapter: a track's cover file): from
     * memory at once, else decoded on WORKER (longer side about maxSize, 256 for 0) and set on the
     * main thread while the view still shows that file. force skips the copy in memory.
     */
    public final void load(ImageView view, XFile file, int maxSize, boolean force) {
        final String key = thumbnailKey(file);
        view.setTag(key);
        Bitmap cached = force ? null : bitmapCache.get(key);
        if (cached != null) {
            applyTo(view, cached, key);
            return;
        }
        final int size = maxSize > 0 ? maxSize : 256;
        WORKER.execute(() -> {
            Bitmap bitmap = AlbumArt.decodeBitmap(size,
                    (kotlin.jvm.functions.Function0) () -> app.fs2.FileSourceFactory.fileSystemOf(file).openInputStream(file));
            if (bitmap == null) {
                return;
            }
            bitmapCache.put(key, bitmap);
            mainHandler.post(() -> {
                if (key.equals(view.getTag())) {
                    applyTo(view, bitmap, key);
                }
            });
        });
    }

    // ---- MP4 boxes ----

    /** Big-endian unsigned 32-bit value at pos. */
    public static long readUInt32(byte[] data, int pos) {
        return ((data[pos] & 255L) << 24) | ((data[pos + 1] & 255L) << 16) | ((data[pos + 2] & 255L) << 8) | (data[pos + 3] & 255L);
    }

    /**
     * The boxes lying one after another in data[start, end): each has a 32-bit size and a 4-letter
     * type; size 1 means a 64-bit size follows, size 0 that the box runs to end. A box whose size
     * is below its header or reaches past end stops the list.
     */
    public static ArrayList parseBoxes(byte[] data, int start, int end) {
        ArrayList boxes = new ArrayList();
        int pos = start;
        while (pos + 8 <= end) {
            long size = readUInt32(data, pos);
            String type = new String(data, pos + 4, 4, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1) {
                if (pos + 16 > end) {
                    break;
                }
                size = (readUInt32(data, pos + 8) << 32) | readUInt32(data, pos + 12);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                break;
            }
            int boxEnd = (int) (pos + size);
            boxes.add(new MBox(pos, boxEnd, type, pos + header));
            pos = boxEnd;
        }
        return boxes;
    }

    /** Whether a trak box is a video track: its mdia/hdlr handler type is "vide". */
    public static boolean isVideoTrack(byte[] data, MBox trak) {
        for (Object mdia : parseBoxes(data, trak.bodyStart, trak.end)) {
            if (!((MBox) mdia).type.equals("mdia")) {
                continue;
            }
            for (Object hdlr : parseBoxes(data, ((MBox) mdia).bodyStart, ((MBox) mdia).end)) {
                MBox box = (MBox) hdlr;
                // version and flags (4), pre_defined (4), then the handler type.
                if (box.type.equals("hdlr") && box.bodyStart + 12 <= box.end) {
                    return new String(data, box.bodyStart + 8, 4, StandardCharsets.ISO_8859_1).equals("vide");
                }
            }
        }
        return false;
    }

    /**
     * File offset of a 1-based sample: stsc gives the chunk holding it, stco (or co64) the
     * chunk's offset, stsz the sizes of the samples before it in that chunk (none without stsz).
     * Null when the sample lies past the tables.
     */
    public static Long sampleOffset(byte[] data, MBox stsc, MBox stco, MBox co64, MBox stsz, long sample) {
        int entries = (int) readUInt32(data, stsc.bodyStart + 4);
        int base = stsc.bodyStart + 8;
        long firstSample = 1;
        long chunk = -1;
        long firstSampleOfChunk = -1;
        for (int e = 0; e < entries; e++) {
            long firstChunk = readUInt32(data, base + e * 12);
            long perChunk = readUInt32(data, base + e * 12 + 4);
            long nextFirstChunk = e + 1 < entries ? readUInt32(data, base + (e + 1) * 12) : Long.MAX_VALUE;
            if (perChunk == 0) {
                continue;
            }
            long chunks = nextFirstChunk - firstChunk;
            long samples = nextFirstChunk == Long.MAX_VALUE ? Long.MAX_VALUE : chunks * perChunk;
            if (sample - firstSample < samples) {
                long index = (sample - firstSample) / perChunk;
                chunk = firstChunk + index;
                firstSampleOfChunk = firstSample + index * perChunk;
                break;
            }
            firstSample += samples;
        }
        if (chunk < 1) {
            return null;
        }
        long offset;
        if (stco != null) {
            int count = (int) readUInt32(data, stco.bodyStart + 4);
            if (chunk > count) {
                return null;
            }
            offset = readUInt32(data, stco.bodyStart + 8 + (int) (chunk - 1) * 4);
        } else {
            int count = (int) readUInt32(data, co64.bodyStart + 4);
            if (chunk > count) {
                return null;
            }
            int pos = co64.bodyStart + 8 + (int) (chunk - 1) * 8;
            offset = (readUInt32(data, pos) << 32) | readUInt32(data, pos + 4);
        }
        if (stsz != null) {
            long fixedSize = readUInt32(data, stsz.bodyStart + 4);
            if (fixedSize != 0) {
                offset += (sample - firstSampleOfChunk) * fixedSize;
            } else {
                int table = stsz.bodyStart + 12;
                for (long s = firstSampleOfChunk; s < sample; s++) {
                    offset += readUInt32(data, table + (int) (s - 1) * 4);
                }
            }
        }
        return offset;
    }

    /** Reads up to length bytes at start; fewer when the source ends first. */
    public static byte[] readRange(RandomAccessSource source, long start, long length) {
        int wanted = (int) Math.max(0L, Math.min(length, Integer.MAX_VALUE - 8));
        byte[] buffer = new byte[wanted];
        int filled = 0;
        while (filled < wanted) {
            int n = source.readAt(start + filled, buffer, filled, wanted - filled);
            if (n <= 0) {
                break;
            }
            filled += n;
        }
        return filled == wanted ? buffer : Arrays.copyOf(buffer, filled);
    }
}
