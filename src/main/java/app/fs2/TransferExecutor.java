/*
 * Holds one transfer's state for two jobs: choosing the file system that serves a source file, and
 * recording the result of applying attributes to destinations. tryMoveAsDirectory narrows file
 * lists through the wrapper resolveHandler picks. The archive-wrapper cache and the set of
 * reported URIs start empty and persist for the executor's lifetime, so repeated calls share them.
 */
package app.fs2;

import app.archive.ArchiveFileSystem2;
import app.archive.CachingArchiveFs;
import app.archive.TarFileSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import app.attrs.AttributeDefaults;

/**
 * Execution context of a transfer: resolves file systems for source files and
 * tracks which destination files were written.
 */
public final class TransferExecutor {

    public final TransferListener listener;
    public final CancelSignal cancellation;
    public final TransferPlanner planner;
    public final long limit;
    /**
     * When true, resolveHandler never wraps archive file systems and returns them as resolved.
     */
    public final boolean followLinks;
    public final TransferJournal trackedSet;
    /**
     * When false, recordEntry reports every result as applied and touches neither the journal nor
     * the listener.
     */
    public final boolean overwrite;
    /**
     * Nullable. When set, it serves every source whose scheme is tar-stream, bypassing
     * FileSourceFactory.
     */
    public final TarFileSystem archiveHandler;
    public final HashMap pendingChildren;
    /* Caching archive wrappers, keyed by source scheme */
    public final HashMap handlerCache;
    public final LinkedHashMap pendingRemovals;
    /* URIs already reported to the listener */
    public final HashSet copiedPaths;
    public long transferredBytes;
    public boolean finished;

    public TransferExecutor(TransferListener listener, CancelSignal cancellation, TransferPlanner planner, long limit, boolean followLinks, TransferJournal trackedSet, boolean overwrite, TarFileSystem archiveHandler) {
        this.listener = listener;
        this.cancellation = cancellation;
        this.planner = planner;
        this.limit = limit;
        this.followLinks = followLinks;
        this.trackedSet = trackedSet;
        this.overwrite = overwrite;
        this.archiveHandler = archiveHandler;
        this.pendingChildren = new HashMap();
        this.handlerCache = new HashMap();
        this.pendingRemovals = new LinkedHashMap();
        this.copiedPaths = new HashSet();
    }

    /**
     * Returns files unchanged when the list is empty, the transfer is cancelled, the handler is
     * not a CachingArchiveFs, the checks below fail or narrowing throws. Otherwise it returns the
     * narrowed list.
     */
    public List tryMoveAsDirectory(XFile destination, List files) {
        T2.i.e("files", files);
        T2.i.e("destination", destination);
        if (!files.isEmpty() && !cancellation.isCancelled()) {
            FileSystem fsm = resolveHandler((XFile) F2.j_2.b1(files), destination);
            CachingArchiveFs cachingFs;
            if (fsm instanceof CachingArchiveFs) cachingFs = (CachingArchiveFs) fsm;
            else cachingFs = null;
            if (cachingFs == null) return files;
            /* Only files of one scheme, in one parent directory, with distinct names qualify. */
            ArrayList schemes = new ArrayList(F2.l_2.N0(files, 10));
            Iterator iterator = files.iterator();
            while (iterator.hasNext()) {
                schemes.add(((XFile) iterator.next()).scheme);
            }
            if (F2.j_2.X0(schemes).size() == 1) {
                ArrayList parents = new ArrayList(F2.l_2.N0(files, 10));
                Iterator iterator1 = files.iterator();
                while (iterator1.hasNext()) {
                    parents.add(((XFile) iterator1.next()).getParentPath());
                }
                if (F2.j_2.X0(parents).size() == 1) {
                    ArrayList names = new ArrayList(F2.l_2.N0(files, 10));
                    Iterator iterator2 = files.iterator();
                    while (iterator2.hasNext()) {
                        names.add(((XFile) iterator2.next()).getName());
                    }
                    if (F2.j_2.X0(names).size() == files.size()) {
                        // Any exception from narrowToArchive is swallowed and files stays as
                        // passed in, so a failed narrowing never aborts the transfer here.
                        try {
                            files = cachingFs.narrowToArchive(files);
                        } catch (Exception e) {
                            /* keep the original list */
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Applies attrs to target through AttributeDefaults.apply on dest, then records the outcome in
     * the journal and with the listener according to overwrite.
     */
    public AttributeResult recordEntry(FileSystem dest, XFile target, TransferAttributes attrs) {
        T2.i.e("file", target);
        T2.i.e("attributes", attrs);
        AttributeResult result = AttributeDefaults.apply(dest, target, attrs);
        // Without overwrite, the result is rebuilt with applied set to true, keeping hasTime and
        // time, and nothing is journaled or reported.
        if (!overwrite) return new AttributeResult(true, result.hasTime, result.time);
        TransferJournal tracked = trackedSet;
        if (result.applied) {
            if (tracked != null) {
                // entries is cast to LinkedHashSet, so any other Set type there throws
                // ClassCastException; a null entries set is skipped.
                LinkedHashSet set = (LinkedHashSet) tracked.entries;
                if (set != null) set.remove(target.getUri());
            }
        } else {
            if (tracked != null) {
                LinkedHashSet set = (LinkedHashSet) tracked.entries;
                if (set != null) set.add(target.getUri());
            }
            // HashSet.add returns false for a URI seen before, so onFileStart fires at most once
            // per destination URI over the executor's life, even across repeated failures.
            if (copiedPaths.add(target.getUri())) {
                TransferListener l = listener;
                if (l != null) l.onFileStart(target);
            }
        }
        return result;
    }

    public FileSystem resolveHandler(XFile source, XFile destination) {
        T2.i.e("file", source);
        T2.i.e("destination", destination);
        String sourceScheme = source.scheme;
        TarFileSystem ah = archiveHandler;
        // The constant comes first, so a null source scheme simply does not match.
        if (ah != null && ("tar-stream".equals(sourceScheme))) return ah;
        FileSystem fsm = FileSourceFactory.fileSystemOf(source);
        /* Reads from an archive into another scheme go through one cached wrapper per scheme. */
        if (!followLinks && (!T2.i.a(sourceScheme, destination.scheme)) && fsm instanceof ArchiveFileSystem2) {
            // The cache is keyed by source scheme only. The first ArchiveFileSystem2 met for a
            // scheme is wrapped and reused for later sources of that scheme, even if fileSystemOf
            // returns another instance for them.
            Object cached = handlerCache.get(sourceScheme);
            if (cached == null) {
                cached = new CachingArchiveFs((ArchiveFileSystem2) fsm);
                handlerCache.put(sourceScheme, cached);
            }
            return (FileSystem) cached;
        }
        return fsm;
    }
}
