/*
 * Prepares files for sharing by copying the ones that cannot be shared directly into a "share"
 * folder under the app cache, naming each copy by a hash of the item's identity so later calls can
 * reuse it. A static map counts references to cache files, and map updates, pruning and renames
 * run under a lock on that map so concurrent calls see one consistent in-use set. prepare looks up
 * cached copies, checks free space and copies what is missing with progress and cancellation. It
 * returns the shareable items together with the cache files it retained, which the result's
 * cleanup releases.
 */
package app.dialog;

import android.content.Context;

import app.cache.CancelFlag;
import app.dispatch.ArrayText;
import app.dispatch.CollectionSizes;
import kotlin.collections.EmptyList;
import app.dispatch.IterableOps;
import app.dispatch.Lists;
import app.dispatch.Maps;
import app.files.FileCopyKt;
import app.fs2.XFile;
import app.fs2.FileSourceFactory;
import closing.Closer;
import app.lambdas.CancellationCheck;
import app.progress.ProgressHandler;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.LongRef;
import text.CharsetConstants;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;

public abstract class ShareCacheLoader {
    /**
     * Counts, per cache file, how many retained sets hold it, and gives partial copies a count of
     * 1; its key set is handed to pruning as the files in use.
     */
    public static final HashMap fileRefCounts = new HashMap();

    /**
     * Counts the file once per set, so a second call with the same set only refreshes the
     * modification time. Two calls with one set leave the count at 1, and a call with another set
     * raises it to 2. Both callers hold the lock on fileRefCounts.
     */
    public static final void retain(LinkedHashSet linkedHashSet, File file) {
        if (linkedHashSet.add(file)) {
            HashMap map = fileRefCounts;
            Integer num = (Integer) map.get(file);
            map.put(file, Integer.valueOf((num == null ? Integer.valueOf(0) : num).intValue() + 1));
        }
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * Turns a set cancel flag into a CancellationException, which the cleanup in prepare handles
     * like any other failure.
     */
    public static final void throwIfCancelled(CancelFlag cancelFlag) {
        if (((Boolean) cancelFlag.get()).booleanValue()) {
            throw new CancellationException();
        }
    }

    /**
     * Returns null for items of zero or unknown size, so they are never found in the cache.
     * Otherwise each field is written as its length, a colon and its text, so "ab"+"c" and
     * "a"+"bc" give different inputs; the name "a.txt" becomes "5:a.txt". The SHA-256 digest
     * becomes 64 lowercase hex characters, which serve as the file name.
     */
    public static String cacheKey(XFile fileItem) throws IOException, NoSuchAlgorithmException {
        if (fileItem.size <= 0 || fileItem.size <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String name = fileItem.getName();
        String sizeText = String.valueOf(fileItem.size);
        String totalSizeText = String.valueOf(fileItem.size);
        for (String str : (List<String>) Lists.listOf(fileItem.kind, fileItem.path, name, sizeText, totalSizeText)) {
            sb.append(str.length());
            sb.append(':');
            sb.append(str);
        }
        String string = sb.toString();
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = string.getBytes(CharsetConstants.DEFAULT);
        byte[] digest = messageDigest.digest(bytes);
        return ArrayText.joinToString(digest, "", SwitchLambda.HEX_DIGEST_FORMAT);
    }

    /**
     * Copies the items into the share cache directory, reusing cached copies, and
     * returns the items to share together with the cache files they hold.
     */
    public static ShareResult prepare(Context context, List list, CancelFlag cancelFlag, ProgressHandler progressHandler) {
        try {
            File shareDir = new File(context.getCacheDir(), "share");
            LinkedHashSet retained = new LinkedHashSet();
            HashSet partialFiles = new HashSet();
            boolean completed = false;
            ShareResult shareResult;
            try {
                throwIfCancelled(cancelFlag);
                // Creating the folder and pruning it happen under the lock, so pruning sees the
                // files that other calls have counted as in use at that moment.
                synchronized (fileRefCounts) {
                    if (!shareDir.isDirectory() && !shareDir.mkdirs()) {
                        throw new IOException(context.getString(2131624942));
                    }
                    Set inUse = fileRefCounts.keySet();
                    CacheDirs.prune(shareDir, null, inUse, 2);
                }
                // Only items that can't be shared directly need a cache copy, and duplicates are
                // dropped so each one is looked up and counted once.
                ArrayList copyable = new ArrayList();
                for (Object item : list) {
                    if (!ShareRules.canShareDirectly((XFile) item)) {
                        copyable.add(item);
                    }
                }
                Iterable uniqueItems = IterableOps.distinct(copyable);
                LinkedHashMap cachedFiles;
                synchronized (fileRefCounts) {
                    int capacity = Maps.capacityFor(CollectionSizes.sizeOrDefault(uniqueItems, 10));
                    Map found = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                    for (Object item : uniqueItems) {
                        XFile fileItem = (XFile) item;
                        String key = cacheKey(fileItem);
                        File cached = null;
                        if (key != null) {
                            File candidate = new File(shareDir, key);
                            // A cached file counts only if its length equals the item's size; a
                            // file of any other length is treated as missing and copied again.
                            if (candidate.isFile() && candidate.length() == fileItem.size) {
                                retain(retained, candidate);
                                cached = candidate;
                            }
                        }
                        found.put(item, cached);
                    }
                    cachedFiles = Maps.toMutableMap(found);
                }
                ArrayList missing = new ArrayList();
                for (Object item : uniqueItems) {
                    if (cachedFiles.get((XFile) item) == null) {
                        missing.add(item);
                    }
                }
                // The total stays 0 as soon as one missing item has no known size.
                long totalBytes = 0L;
                boolean sizesKnown = true;
                for (Object item : missing) {
                    if (((XFile) item).size <= 0L) {
                        sizesKnown = false;
                        break;
                    }
                }
                if (sizesKnown) {
                    for (Object item : missing) {
                        totalBytes += ((XFile) item).size;
                    }
                }
                // Missing sizes of 100 and 200 are compared as 300 against usable space; if one
                // size is 0 the total stays 0 and this check always passes.
                if (totalBytes > shareDir.getUsableSpace()) {
                    throw new IOException(context.getString(2131624944));
                }
                LongRef copiedBytes = new LongRef();
                IntRef copiedCount = new IntRef();
                ArrayList results = new ArrayList(CollectionSizes.sizeOrDefault(list, 10));
                // Walks the original list so the results keep its order and its duplicates; an
                // item copied earlier in this loop is found in cachedFiles the second time it
                // appears.
                for (XFile item : (List<XFile>) list) {
                    throwIfCancelled(cancelFlag);
                    XFile shared = item;
                    if (!ShareRules.canShareDirectly(item)) {
                        File cached = (File) cachedFiles.get(item);
                        if (cached == null) {
                            // copiedCount numbers the current copy for progress, e.g. the second
                            // of three missing items reports 2 of 3 before any of its bytes are
                            // read.
                            copiedCount.element++;
                            LongRef itemBytes = new LongRef();
                            progressHandler.invoke(new ShareProgress(item.getName(), copiedCount.element, missing.size(), copiedBytes.element, totalBytes, itemBytes.element, item.size));
                            File partial;
                            synchronized (fileRefCounts) {
                                // The copy goes to a uniquely named partial file that is counted
                                // as in use, so it is part of the in-use set handed to pruning
                                // while it grows.
                                partial = new File(shareDir, ".partial-" + UUID.randomUUID());
                                fileRefCounts.put(partial, 1);
                                partialFiles.add(partial);
                            }
                            InputStream input = FileSourceFactory.fileSystemOf(item).openInputStream(item);
                            try {
                                FileOutputStream output = new FileOutputStream(partial);
                                try {
                                    // A false return from copyStream is treated as cancellation;
                                    // ProgressUpdater receives itemBytes, whose final value is
                                    // checked against the expected size below.
                                    if (!FileCopyKt.copyStream(input, output, new CancellationCheck(1, cancelFlag), new ProgressUpdater(itemBytes, copiedBytes, progressHandler, item, copiedCount, missing, totalBytes))) {
                                        throw new CancellationException();
                                    }
                                } catch (Throwable e) {
                                    // The stream is closed on both paths, and on failure the
                                    // original throwable is rethrown after closing.
                                    Closer.closeFinally(output, e);
                                    throw e;
                                }
                                Closer.closeFinally(output, null);
                            } catch (Throwable e) {
                                Closer.closeFinally(input, e);
                                throw e;
                            }
                            Closer.closeFinally(input, null);
                            long expectedSize = item.size;
                            // A byte-count mismatch is an error only when the size is known; an
                            // item of size 0 accepts whatever was read.
                            if (expectedSize > 0L && itemBytes.element != expectedSize) {
                                throw new IOException(context.getString(2131624943));
                            }
                            throwIfCancelled(cancelFlag);
                            File target;
                            synchronized (fileRefCounts) {
                                // An item with no key gets a random name, so its copy cannot be
                                // found by a later lookup and is reused only within this call.
                                String key = cacheKey(item);
                                if (key == null) {
                                    key = UUID.randomUUID().toString();
                                }
                                target = new File(shareDir, key);
                                // If another call already stored a file of the same length under
                                // this key, that file is used and the partial deleted; otherwise
                                // the partial is renamed into place.
                                if (target.isFile() && target.length() == itemBytes.element) {
                                    partial.delete();
                                } else if (!partial.renameTo(target)) {
                                    throw new IOException(context.getString(2131624942));
                                }
                                // The partial's count and cleanup entries are dropped, and the
                                // target is counted for this result instead.
                                fileRefCounts.remove(partial);
                                partialFiles.remove(partial);
                                retain(retained, target);
                            }
                            cachedFiles.put(item, target);
                            shared = toCachedItem(item, target);
                        } else {
                            shared = toCachedItem(item, cached);
                        }
                    }
                    results.add(shared);
                }
                throwIfCancelled(cancelFlag);
                // From here the retained files belong to the returned result; before this, a
                // failure releases them through cleanup on a result that has no items.
                completed = true;
                // The last flag is true only when every item that needed a copy was already
                // cached.
                shareResult = new ShareResult(results, retained, missing.isEmpty());
            } catch (Throwable e) {
                // On any failure, including cancellation, the partial files still listed are
                // deleted and uncounted before the exception is rethrown.
                synchronized (fileRefCounts) {
                    for (File leftover : (HashSet<File>) partialFiles) {
                        leftover.delete();
                        fileRefCounts.remove(leftover);
                    }
                }
                if (!completed) {
                    new ShareResult(EmptyList.INSTANCE, retained, false).cleanup();
                }
                throw e;
            }
            // After success the set is normally empty; this pass removes any entries that remain.
            synchronized (fileRefCounts) {
                for (File leftover : (HashSet<File>) partialFiles) {
                    leftover.delete();
                    fileRefCounts.remove(leftover);
                }
            }
            return shareResult;
        } catch (Throwable thrown) {
            // Checked exceptions from file and digest calls pass through sneakyThrow unchanged,
            // although prepare declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Describes the cache copy as a plain file item with the copy's path and on-disk length, but
     * it keeps the source item's name.
     */
    public static final XFile toCachedItem(XFile fileItem, File file) {
        String absolutePath = file.getAbsolutePath();
        long length = file.length();
        String name = fileItem.getName();
        return new XFile("file", absolutePath, false, length, 0L, false, false, name, false, null, null, 1904);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
