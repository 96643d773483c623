package app.fs2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * What a transfer has done so far, so that a repeated run resumes instead of starting over (FileCopy,
 * TransferExecutor). Entries are keyed by [keyFor] (source and destination folder); "root:" keys
 * mark top-level items that were finished completely.
 */
public final class TransferJournal {
    /** Key -> the file written for it. */
    public final LinkedHashMap completedFiles = new LinkedHashMap();
    /** Keys of finished files, and "root:" keys of finished top-level items. */
    public final LinkedHashSet completedKeys = new LinkedHashSet();
    /** Key -> the hidden partial file a copy was writing when it stopped. */
    public final LinkedHashMap partialTransfers = new LinkedHashMap();
    /** Key prefixes the user chose to skip. */
    public final LinkedHashSet skippedPrefixes = new LinkedHashSet();
    /** URIs of written files whose attributes could not be applied. */
    public final LinkedHashSet entries = new LinkedHashSet();
    /** The first item that failed, or null. */
    public TransferFailure failure;

    /** The journal key of [source] copied into [destDir]. */
    public static String keyFor(XFile source, XFile destDir) {
        T2.i.e("source", source);
        T2.i.e("destDir", destDir);
        return source.getUri() + "\u0000" + destDir.getUri();
    }

    /** Marks [key] finished; [written] (when not null) is the file that now holds it. */
    public final void record(XFile written, String key) {
        T2.i.e("key", key);
        if (written != null) {
            completedFiles.put(key, written);
        }
        partialTransfers.remove(key);
        completedKeys.add(key);
    }

    /** Whether [source] copied into [destDir] falls under a skipped prefix. */
    public final boolean shouldSkip(XFile source, XFile destDir) {
        String key = keyFor(source, destDir);
        Iterator iterator = skippedPrefixes.iterator();
        while (iterator.hasNext()) {
            if (key.startsWith((String) iterator.next())) {
                return true;
            }
        }
        return false;
    }
}
