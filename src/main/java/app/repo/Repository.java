/*
 * Reads a repository through a Backend. Blob data is located through a lazily built index, read as
 * a byte range from its pack file through a cached random-access reader, decrypted with the key
 * and inflated when the index records an uncompressed length. Tree blobs are parsed into memoized
 * Node lists, and path lookups walk them from a snapshot's root tree. Whole metadata files go
 * through readFile and decode instead.
 */
package app.repo;

import app.cache.DiskCache;
import app.net.LruCache2;
import app.storage.Backend;
import app.storage.BackendException;
import app.storage.FileRef;
import app.fs2.RandomAccessReader;
import app.util.Timestamps;

import com.dormeno.fs.zstd.NativeZstd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

import t2.j_2;

/**
 * Read-only access to a ixdetec repository: objects are decrypted with the
 * master key and, when they carry a zstd frame, decompressed.
 */
public final class Repository {

    /**
     * Holds no bytes, so every read on it returns -1; BlobStream hands it out when a node has no
     * blob ids left.
     */
    public static final ByteArrayInputStream EMPTY_STREAM = new ByteArrayInputStream(new byte[0]);

    public final Backend backend;
    public final FileRef base;
    public final byte[] key;
    public final NativeZstd zstd;
    public final DiskCache cache;

    // Blob id -> location inside its pack.
    public final Lazy index = LazyKt.lazy(new LazyLoader(this, 0));

    // Parsed tree listings by tree id.
    public final ConcurrentHashMap<String, List<Node>> nodeCache = new ConcurrentHashMap<>();

    public final Lazy snapshots = LazyKt.lazy(new LazyLoader(this, 1));

    // Open pack readers by path; access is synchronized on the cache itself.
    public final LruCache2 packCache = new LruCache2(4, 0.75F, true, 9);

    public Repository(Backend backend, FileRef base, byte[] key, NativeZstd zstd, DiskCache cache) {
        this.backend = backend;
        this.base = base;
        this.key = key;
        this.zstd = zstd;
        this.cache = cache;
    }

    public final byte[] decode(byte[] data) {
        byte[] plain = Crypto.decrypt(key, data);
        if (plain.length == 0 || plain[0] == '{') return plain; // plain JSON: returned as it is
        // Any other plaintext loses its first byte before the magic check. Example: decrypted
        // bytes x, 0x28, 0xb5, 0x2f, 0xfd, ... drop x and are decompressed; bytes x, 'a', 'b' come
        // back as 'a', 'b'.
        plain = Arrays.copyOfRange(plain, 1, plain.length);
        // Only data starting with the zstd frame magic is decompressed.
        if (plain.length >= 4 && plain[0] == 0x28 && plain[1] == (byte) 0xb5 && plain[2] == 0x2f && plain[3] == (byte) 0xfd) {
            plain = zstd.decompress(plain, -1);
        }
        return plain;
    }

    /** Tree listings by id, memoized. */
    public final List<Node> listNodes(String treeId) {
        try {
            // Lookup before parsing is not atomic, so two threads may both parse the same tree;
            // putIfAbsent below makes them all return the first list stored.
            List<Node> cached = nodeCache.get(treeId);
            if (cached != null) return cached;
            List<Node> parsed = new ArrayList<>();
            JSONArray nodes = new JSONObject(new String(loadBlob(treeId), Charsets.UTF_8)).getJSONArray("nodes");
            int count = nodes.length();
            int i = 0;
            while (i < count) {
                JSONObject child = nodes.getJSONObject(i);
                JSONArray contentIds = child.optJSONArray("content");
                String name = child.getString("name");
                boolean isDir = child.getString("type").equals("dir");
                long size = child.optLong("size", 0L);
                long mtime = Timestamps.parseMillis(child.optString("mtime", ""));
                // A JSON null or an absent subtree both give null, which resolvePath treats as a
                // dead end.
                String subtree = child.isNull("subtree") ? null : child.optString("subtree", null);
                List content;
                if (contentIds == null) {
                    content = CollectionsKt.emptyList();
                } else {
                    ArrayList ids = new ArrayList();
                    for (int j = 0; j < contentIds.length(); j++) {
                        ids.add(contentIds.getString(j));
                    }
                    content = ids;
                }
                parsed.add(new Node(name, isDir, size, mtime, subtree, content));
                ++i;
            }
            List<Node> previous = nodeCache.putIfAbsent(treeId, parsed);
            return previous != null ? previous : parsed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final byte[] loadBlob(String id) {
        // The first call builds the whole index, so it can fail with any error from reading index
        // files.
        PackedBlob ptr = (PackedBlob) ((Map) index.getValue()).get(id);
        if (ptr == null) throw new BackendException("ixdetec: index is missing blob " + id, null);
        if (ptr.length < 0 || ptr.offset < 0) throw new BackendException("ixdetec: invalid index entry for blob " + id, null);
        // Reads just this blob's bytes from its pack, then decrypts and, if
        // compressed, inflates them.
        String path = base.path + "/data/" + j_2.n1(2, ptr.packId) + "/" + ptr.packId;
        FileRef packMeta = new FileRef(base.scheme, path, false, 0L, 0L, false, false, null, 248);
        long off = ptr.offset;
        int len = ptr.length;
        byte[] blobBytes;
        // Reader lookup, creation and every read of this blob happen under one lock, so within
        // loadBlob a cached reader is never used by two threads at once.
        synchronized (packCache) {
            Object reader = packCache.get(path);
            if (reader == null) {
                reader = backend.openRandomAccess(packMeta);
                packCache.put(path, reader);
            }
            RandomAccessReader pack = (RandomAccessReader) reader;
            // The buffer grows with the bytes actually read from the pack.
            byte[] chunk = new byte[Math.min(len, 1048576)];
            ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
            int read;
            for (int pos = 0; pos < len; pos += read) {
                read = pack.readAt(off + pos, chunk, 0, Math.min(chunk.length, len - pos));
                // A read of zero or less before len bytes arrive stops with an error instead of
                // looping forever.
                if (read <= 0) throw new BackendException("ixdetec: short read from pack", null);
                out.write(chunk, 0, read);
            }
            blobBytes = out.toByteArray();
        }
        // Decryption and decompression run outside the lock, so other threads can read packs
        // meanwhile.
        byte[] dec = Crypto.decrypt(key, blobBytes);
        // Unlike decode, no first byte is stripped and no magic is checked; the index alone
        // decides.
        return ptr.uncompressedLength >= 0 ? zstd.decompress(dec, ptr.uncompressedLength) : dec;
    }

    public final byte[] readFile(FileRef file) throws IOException {
        try (InputStream stream = backend.openStream(file)) {
            byte[] buffer = new byte[1048576];
            // Initial capacity follows the listed size, kept between 1 byte and 64 MiB.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) RangesKt.coerceIn(file.size, 1L, 67108864L));
            while (true) {
                int read = stream.read(buffer, 0, 1048576);
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    public final Node findNode(Snapshot snap, List<String> parts) {
        if (parts.isEmpty()) return null;
        String dirId = resolvePath(snap, X1.i.Y0(parts));
        if (dirId == null) return null;
        Object target = X1.i.f1(parts);
        // Matches by name only, so the result may be a file or a directory; the first node with
        // that name wins.
        for (Node node : listNodes(dirId)) {
            if (node.name.equals(target)) return node;
        }
        return null;
    }

    public final String resolvePath(Snapshot snap, List<String> dirParts) {
        // With no directory parts, the root tree id itself is returned; home, docs goes from the
        // root to home's subtree, then returns docs's subtree.
        String tree = snap.tree;
        for (String comp : dirParts) {
            Node dir = null;
            for (Node node : listNodes(tree)) {
                if (node.name.equals(comp) && node.isDir) {
                    dir = node;
                    break;
                }
            }
            if (dir == null) return null;
            tree = dir.subtree;
            if (tree == null) return null;
        }
        return tree;
    }

    public final Snapshot findSnapshot(String shortId) {
        if (shortId.equals("latest")) return (Snapshot) X1.i.a1((List) snapshots.getValue());
        // Linear scan in sorted order; the first snapshot with that short id wins, and no match
        // gives null.
        for (Object item : (List) snapshots.getValue()) {
            Snapshot snapshot = (Snapshot) item;
            if (snapshot.shortId.equals(shortId)) return snapshot;
        }
        return null;
    }

    public final FileRef subdir(String name) {
        return new FileRef(base.scheme, base.path + "/" + name, true, 0L, 0L, false, false, null, 248);
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
