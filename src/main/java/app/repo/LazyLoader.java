/*
 * Computes, on first use of a repository's lazy values, either the blob index or the snapshot
 * list. Kind 0 reads every index file under index/, preferring a local disk copy, decodes its JSON
 * and maps each blob id to its pack, offset and lengths. Other kinds read every snapshot file
 * under snapshots/, turn each into a Snapshot and sort the result with IndexedComparator.
 * Repository.loadBlob depends on the first map, and findSnapshot on the second list.
 */
package app.repo;

import app.cache.DiskCache;
import app.sort.IndexedComparator;
import app.storage.FileRef;
import app.util.Timestamps;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

import t2.j_2;
import t2.r_2;

/** Builds the blob index (kind 0) or the sorted snapshot list (any other kind) of a repository. */
public final class LazyLoader extends Lambda implements Function0 {
    /**
     * Repository passes 0 for its index and 1 for its snapshots.
     */
    public final int kind;
    public final Repository repository;

    public LazyLoader(Repository repository, int kind) {
        // Arity 0, matching Function0, since invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        try {
            Repository repo = this.repository;
            switch (this.kind) {
                case 0: {
                    HashMap hashMap = new HashMap();
                    FileRef indexDir = repo.subdir("index");
                    Iterable iterable = repo.backend.list(indexDir);
                    Collection collection = new ArrayList();
                    for (Object next : iterable) {
                        // Subdirectories under index/ are ignored; only plain files are read.
                        if (!((FileRef) next).isDir) {
                            collection.add(next);
                        }
                    }
                    Iterator it = ((ArrayList) collection).iterator();
                    while (it.hasNext()) {
                        FileRef file = (FileRef) it.next();
                        String name = file.name();
                        DiskCache cache = repo.cache;
                        File cached = cache.file(name);
                        byte[] bytes = null;
                        if (cached != null && cached.isFile()) {
                            try {
                                bytes = FilesKt.readBytes(cached);
                            } catch (Throwable ignored) {
                                bytes = null;
                            }
                            if (bytes != null) {
                                // Only a successful read refreshes the copy's modification time.
                                cached.setLastModified(System.currentTimeMillis());
                            }
                        }
                        if (bytes == null) {
                            bytes = repo.readFile(file);
                            try {
                                // The raw, still-encoded bytes are cached under the file's name,
                                // so later runs must decode them again.
                                cache.put(bytes, file.name());
                            } catch (Throwable ignored) {
                                // Storing the local copy is optional.
                            }
                        }
                        // Failures from here on are not caught per file: one index file with bad
                        // JSON or no packs array aborts the whole index build.
                        JSONArray packs = new JSONObject(new String(repo.decode(bytes), Charsets.UTF_8)).getJSONArray("packs");
                        int packCount = packs.length();
                        for (int i = 0; i < packCount; i++) {
                            JSONObject pack = packs.getJSONObject(i);
                            String packId = pack.getString("id");
                            JSONArray blobs = pack.getJSONArray("blobs");
                            int blobCount = blobs.length();
                            for (int j = 0; j < blobCount; j++) {
                                JSONObject blob = blobs.getJSONObject(j);
                                String blobId = blob.getString("id");
                                long offset = blob.getLong("offset");
                                int length = blob.getInt("length");
                                // -1 when absent marks a blob stored without compression; loadBlob
                                // decompresses only when this is 0 or more.
                                int uncompressedLength = blob.optInt("uncompressed_length", -1);
                                // A blob id listed twice keeps the entry read last, from whichever
                                // index file and pack came later in the listing.
                                hashMap.put(blobId, new PackedBlob(length, uncompressedLength, offset, packId));
                            }
                        }
                    }
                    return hashMap;
                }
                default: {
                    FileRef snapshotDir = repo.subdir("snapshots");
                    Iterable iterable2 = repo.backend.list(snapshotDir);
                    Collection collection2 = new ArrayList();
                    for (Object next2 : iterable2) {
                        if (!((FileRef) next2).isDir) {
                            collection2.add(next2);
                        }
                    }
                    Iterable<FileRef> iterable3 = (ArrayList) collection2;
                    Collection collection3 = new ArrayList();
                    for (FileRef file : iterable3) {
                        Snapshot snapshot;
                        try {
                            // Snapshot files bypass the disk cache and are always read from the
                            // backend.
                            JSONObject object = new JSONObject(new String(repo.decode(repo.readFile(file)), Charsets.UTF_8));
                            String time = object.getString("time");
                            JSONArray paths = object.optJSONArray("paths");
                            String id = file.name();
                            String shortId = j_2.n1(8, file.name());
                            String tree = object.getString("tree");
                            String displayTime = r_2.A0(j_2.n1(19, time), 'T', ' ');
                            long timeMillis = Timestamps.parseMillis(time);
                            // A missing hostname becomes an empty string and missing paths an
                            // empty list, so neither value passed to Snapshot is null.
                            String hostname = object.optString("hostname", "");
                            List pathList;
                            if (paths == null) {
                                pathList = CollectionsKt.emptyList();
                            } else {
                                ArrayList list = new ArrayList();
                                for (int i = 0; i < paths.length(); i++) {
                                    list.add(paths.getString(i));
                                }
                                pathList = list;
                            }
                            snapshot = new Snapshot(id, shortId, tree, displayTime, timeMillis, hostname, pathList);
                        } catch (Throwable e) {
                            // Unreadable snapshots are skipped.
                            snapshot = null;
                        }
                        if (snapshot != null) {
                            collection3.add(snapshot);
                        }
                    }
                    // Only snapshots that parsed are sorted; the result is a new list, which
                    // findSnapshot then scans in this order.
                    return CollectionsKt.sortedWith((List) collection3, new IndexedComparator(8));
                }
            }
        } catch (Throwable th) {
            // Any failure, checked or not, reaches the caller of the lazy value as it was thrown,
            // without wrapping.
            throw sneakyThrow(th);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast does nothing at runtime; the throwable leaves unchanged, and
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
