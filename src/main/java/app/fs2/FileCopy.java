package app.fs2;

import app.actions.ArrayUtils;
import app.actions.CollectionUtils;
import app.actions.CollectionUtils2;
import app.actions.EmptyArgs;
import kotlin.collections.EmptyList;
import app.actions.ListUtils;
import app.anim.CueBundleAdapter;
import app.archive.ArchiveFileSystem2;
import app.archive.CachingArchiveFs;
import app.archive.TarFileSystem;
import app.attrs.AttributeDefaults;
import app.common.CloseableUtil;
import kotlin.jvm.functions.Function1;
import app.results.ResultKt;
import kotlin.jvm.internal.Ref.IntRef;
import app.runtime.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import app.text.StringUtils;
import app.text.TextUtils2;
import app.util.HashUtils;
import kotlin.Result.Failure;
import kotlin.Pair;
import app.ui.CallbackAdapter;
import app.ui.HexCompareProgressFunction;
import app.ui.PrefetchTask;
import app.ui.listeners.CallbackHandler;
import app.util.SiteUtils;

import com.dormeno.core.FsException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class FileCopy {

    /** Follows [parentOf] from [file] while the parents stay on the same source. */
    public static List ancestors(XFile file, Function1 parentOf) {
        Intrinsics.checkNotNullParameter("file", file);
        HashSet seen = new HashSet();
        ArrayList types = new ArrayList();
        XFile cursor = file;

        while (cursor != null && seen.add(cursor.getUri())) {
            types.add(cursor);
            XFile parent = (XFile) parentOf.invoke(cursor);
            if (parent == null || !Intrinsics.areEqual(parent.scheme, file.scheme)) {
                parent = null;
            }
            cursor = parent;
        }

        return kotlin.collections.CollectionsKt.reversed(types);
    }

    /** Children of [dir] keyed by name, cached in the executor for the whole transfer. */
    public static Map childrenByName(TransferExecutor executor, FileSystem fs, XFile dir) {
        HashMap cache = executor.pendingChildren;
        String key = dir.getUri();
        Object cached = cache.get(key);
        if (cached == null) {
            Iterable children = fs.listFiles(dir);
            int capacity = 16;
            int expected = CollectionUtils2.collectionSizeOrDefault(children, 10);
            int mapSize = CollectionUtils.mapCapacity(expected);
            if (mapSize >= 16) {
                capacity = mapSize;
            }
            Map index = new LinkedHashMap(capacity);

            for (Object child : children) {
                Object o = child;
                index.put(((XFile) o).getName(), o);
            }

            // Kept mutable: a folder created while copying is added to it.
            cached = index;
            cache.put(key, cached);
        }

        return (Map) cached;
    }

    public static boolean copyEntry(
            XFile source,
            XFile destDir,
            TransferExecutor executor,
            TransferFailure failure
    ) {
        try {
            CancelSignal cancellation = executor.cancellation;
            if (cancellation.isCancelled() || executor.finished) {
                return false;
            }

            TransferListener listener = executor.listener;
            if (!isValidName(source.getName())) {
                if (listener != null) {
                    listener.onFileSkipped(source);
                }

                return false;
            }

            FileSystem handler = executor.resolveHandler(source, destDir);
            FileSystem destFs = FileSourceFactory.fileSystemOf(destDir);
            Map existing = childrenByName(executor, destFs, destDir);
            XFile currentDest = (XFile) existing.get(failure.targetName);
            long modified = source.lastModified;
            boolean useOverwrite = executor.overwrite;
            TransferAttributes attrs;
            if (useOverwrite) {
                attrs = AttributeDefaults.read(handler, source, false).adaptTo(destFs);
            } else {
                Long date = modified > 0L ? modified : null;
                attrs = new TransferAttributes(null, null, null, date, null);
            }

            TransferPlanner planner = executor.planner;
            boolean followLinks = executor.followLinks;
            TransferJournal state = executor.trackedSet;

            if (source.isSymbolicLink) {
                FileOperations destOps = destFs instanceof FileOperations ? (FileOperations) destFs : null;
                if (destOps == null) {
                    throw new FsException("Destination cannot create symbolic links", null, 2, null);
                }

                MetadataProvider meta = handler instanceof MetadataProvider ? (MetadataProvider) handler : null;
                String readLink;
                if (meta == null || (readLink = meta.readLink(source)) == null) {
                    readLink = source.linkTarget;
                    if (readLink == null) {
                        throw new FsException(
                                HashUtils.concat("Cannot read symbolic link: ", source.getName()),
                                null,
                                2,
                                null
                        );
                    }
                }

                String destName = failure.targetName;
                XFile conflict = (XFile) existing.get(destName);
                if (conflict != null) {
                    TransferAction action = planner.planTransfer(source, conflict);
                    if (action == null) {
                        executor.finished = true;
                        return false;
                    }

                    switch (action) {
                        case REPLACE:
                            if (conflict.isDir && !conflict.isSymbolicLink) {
                                throw new FsException(
                                        HashUtils.concat("A folder named ", destName, " is in the way"),
                                        null,
                                        2,
                                        null
                                );
                            }
                            break;
                        case SKIP:
                            reportSkipped(source, executor);
                            return false;
                        case RENAME:
                            Set names = existing.keySet();
                            destName = uniqueName(source.getName(), names);
                            break;
                        default:
                            break;
                    }
                }

                Intrinsics.checkNotNullParameter("<set-?>", destName);
                failure.targetName = destName;
                if (listener != null) {
                    listener.onFileStart(source);
                }

                XFile tempLink = destOps.resolveChild(
                        destDir,
                        "." + UUID.randomUUID() + ".twigpart",
                        readLink
                );

                XFile cc;
                try {
                    boolean cancelled = cancellation.isCancelled();
                    if (cancelled) {
                        destFs.delete(tempLink);
                        return false;
                    }

                    XFile stale = (XFile) existing.get(destName);
                    if (stale != null) {
                        destFs.delete(stale);
                    }

                    cc = destFs.rename(tempLink, destName);
                } catch (Throwable cause) {
                    throw new RenameFailedException(tempLink.getName(), destName, cause);
                }

                XFile xFileCopy = XFile.copy(
                        cc,
                        null,
                        null,
                        false,
                        0L,
                        0L,
                        false,
                        false,
                        null,
                        true,
                        readLink,
                        null,
                        7411
                );

                existing.put(destName, xFileCopy);
                AttributeResult applied = executor.recordEntry(destFs, xFileCopy, attrs);
                if (state != null) {
                    state.record(xFileCopy, TransferJournal.keyFor(source, destDir));
                }

                if (listener != null) {
                    listener.onFinished(false);
                }

                return !followLinks || applied.applied;
            }

            if (source.isDir) {
                if (currentDest != null && currentDest.isSymbolicLink) {
                    throw new FsException(
                            HashUtils.concat("Destination directory is a symbolic link: ", currentDest.getName()),
                            null,
                            2,
                            null
                    );
                }

                if (currentDest == null || !currentDest.isDir) {
                    currentDest = destFs.createDirectory(destDir, failure.targetName);
                    existing.put(currentDest.getName(), currentDest);
                }

                String resolvedName = currentDest.getName();
                Intrinsics.checkNotNullParameter("<set-?>", resolvedName);
                failure.targetName = resolvedName;
                boolean recorded = true;

                for (XFile child : (List<XFile>) executor.tryMoveAsDirectory(currentDest, handler.listFiles(source))) {
                    if (!copyItem(child, currentDest, executor, child.getName())) {
                        recorded = false;
                    }

                    boolean cancelledNow = cancellation.isCancelled();
                    if (cancelledNow || executor.finished) {
                        return false;
                    }
                }

                if (recorded) {
                    if (executor.archiveHandler != null) {
                        executor.pendingRemovals.put(currentDest.getUri(), new Pair(currentDest, attrs));
                    } else {
                        String sourceName = source.getName();
                        if (!Intrinsics.areEqual(sourceName, ".") &&
                                !Intrinsics.areEqual(source.getName(), "/")) {
                            AttributeResult applied = executor.recordEntry(destFs, currentDest, attrs);
                            if (followLinks && !applied.applied) {
                                recorded = false;
                            }
                        }
                    }
                }

                if (listener != null) {
                    listener.onFinished(true);
                }

                return recorded;
            }

            String resumeKey = state != null
                    ? TransferJournal.keyFor(source, destDir)
                    : null;

            XFile sizeValidFile;
            if (state != null) {
                LinkedHashMap completedSources = state.completedFiles;
                if (completedSources != null) {
                    sizeValidFile = (XFile) completedSources.get(resumeKey);
                } else {
                    sizeValidFile = null;
                }
            } else {
                sizeValidFile = null;
            }

            XFile completeTarget = null;
            if (sizeValidFile != null) {
                XFile checkedTarget = (XFile) existing.get(sizeValidFile.getName());
                if (checkedTarget == null || !Intrinsics.areEqual(checkedTarget.path, sizeValidFile.path)) {
                    checkedTarget = null;
                }
                completeTarget = checkedTarget;
            }

            long completeSize = source.size;
            long sessionTotal = executor.limit;
            // A file finished in an earlier run is kept when its size and time still match.
            if (resumeKey != null &&
                    completeSize > 0L &&
                    modified > 0L &&
                    state.completedKeys.contains(resumeKey) &&
                    sizeValidFile != null &&
                    completeTarget != null &&
                    !completeTarget.isDir &&
                    (completeSize <= 0L || completeTarget.size == completeSize)) {
                long recordedTime = sizeValidFile.lastModified;
                if (recordedTime <= 0L || completeTarget.lastModified == recordedTime) {
                    long total = executor.transferredBytes =
                            CloseableUtil.nonNegative(completeSize, 0L) + executor.transferredBytes;
                    if (listener != null) {
                        listener.onBytes(total, sessionTotal);
                    }

                    AttributeResult applied = executor.recordEntry(destFs, completeTarget, attrs);
                    if (listener != null) {
                        listener.onFinished(false);
                    }

                    return !followLinks || applied.applied;
                }
            }

            if (resumeKey != null) {
                state.completedKeys.remove(resumeKey);
            }

            String partialTarget;
            PartialTransfer partial;
            if (state != null) {
                LinkedHashMap partialTransfers = state.partialTransfers;
                if (partialTransfers != null) {
                    partial = (PartialTransfer) partialTransfers.get(resumeKey);
                } else {
                    partial = null;
                }
            } else {
                partial = null;
            }

            if (partial != null) {
                partialTarget = partial.name;
            } else if (sizeValidFile != null) {
                partialTarget = sizeValidFile.getName();
            } else {
                partialTarget = failure.targetName;
            }

            Intrinsics.checkNotNullParameter("<set-?>", partialTarget);
            failure.targetName = partialTarget;
            XFile conflict = (XFile) existing.get(partialTarget);
            XFile previousTarget = partial != null ? partial.replacing : null;
            boolean resumeSameStatus = previousTarget != null &&
                    conflict != null &&
                    Intrinsics.areEqual(previousTarget.path, conflict.path) &&
                    previousTarget.size == conflict.size &&
                    previousTarget.lastModified == conflict.lastModified &&
                    previousTarget.isDir == conflict.isDir;

            if (conflict != null && !resumeSameStatus) {
                TransferAction action = planner.planTransfer(source, conflict);
                if (action == null) {
                    executor.finished = true;
                    return false;
                }

                switch (action) {
                    case SKIP:
                        long skippedTotal = executor.transferredBytes += completeSize;
                        if (listener != null) {
                            listener.onBytes(skippedTotal, sessionTotal);
                        }

                        if (listener != null) {
                            listener.onFinished(false);
                        }

                        return false;
                    case RENAME:
                        Set names = existing.keySet();
                        partialTarget = uniqueName(source.getName(), names);
                        break;
                    default:
                        break;
                }
            }

            Intrinsics.checkNotNullParameter("<set-?>", partialTarget);
            failure.targetName = partialTarget;
            if (listener != null) {
                listener.onFileStart(source);
            }

            XFile writerSameStatus = (XFile) existing.get(partialTarget);
            if (useOverwrite &&
                    writerSameStatus != null &&
                    !writerSameStatus.isSymbolicLink) {
                Long groupId = attrs.gid;
                Long userId = attrs.uid;
                Integer mode = attrs.mode;
                if (mode == null || userId == null || groupId == null) {
                    TransferAttributes current =
                            AttributeDefaults.read(destFs, writerSameStatus, true);
                    Integer attrSameStatus = mode == null ? current.mode : mode;
                    Long attrWriterSize = userId == null ? current.uid : userId;
                    Long attrTargetSize = groupId == null ? current.gid : groupId;
                    String restoreSameStatus =
                            userId == null && groupId == null ? current.ownershipDomain : attrs.ownershipDomain;
                    attrs = new TransferAttributes(
                            attrSameStatus,
                            attrWriterSize,
                            attrTargetSize,
                            attrs.modified,
                            restoreSameStatus
                    );
                }
            }

            if (writerSameStatus != null && writerSameStatus.isDir && !writerSameStatus.isSymbolicLink) {
                throw new FsException(
                        HashUtils.concat("A folder named ", source.getName(), " is in the way"),
                        null,
                        2,
                        null
                );
            }

            XFile targetFile;
            try {
                if (state != null &&
                        resumeKey != null &&
                        destFs instanceof FileBackend &&
                        ((FileBackend) destFs).exists(destDir) &&
                        completeSize > 0L &&
                        modified > 0L) {
                    // Resumable copy through a hidden partial file kept across runs.
                    FileBackend writer = (FileBackend) destFs;
                    LinkedHashMap partialTransfers = state.partialTransfers;
                    PartialTransfer pending = (PartialTransfer) partialTransfers.get(resumeKey);
                    if (pending == null) {
                        XFile tempFile =
                                destFs.resolveChild(destDir, "." + UUID.randomUUID() + ".twigpart");
                        pending = new PartialTransfer(tempFile, writerSameStatus, partialTarget);
                        partialTransfers.put(resumeKey, pending);
                    } else if (!pending.name.equals(partialTarget) ||
                            !Intrinsics.areEqual(pending.replacing, writerSameStatus)) {
                        XFile oldTemp = pending.file;
                        Intrinsics.checkNotNullParameter("file", oldTemp);
                        pending = new PartialTransfer(oldTemp, writerSameStatus, partialTarget);
                        partialTransfers.put(resumeKey, pending);
                    }

                    List children =
                            writer.listChildren(destDir, kotlin.collections.SetsKt.setOf(pending.file.getName()));
                    XFile partialFile = null;
                    for (Object child : children) {
                        if (Intrinsics.areEqual(((XFile) child).path, pending.file.path)) {
                            partialFile = (XFile) child;
                            break;
                        }
                    }

                    long resumed = partialFile != null ? partialFile.size : 0L;
                    if (resumed < 0L || resumed > completeSize) {
                        throw new FsException(
                                "Invalid partial size for " + source.getName(),
                                null,
                                2,
                                null
                        );
                    }

                    executor.transferredBytes += resumed;
                    if (listener != null) {
                        listener.onProgress(resumed, completeSize);
                    }

                    if (listener != null) {
                        listener.onBytes(executor.transferredBytes, sessionTotal);
                    }

                    RandomAccessSource raf = handler.openRandomAccess(source);

                    try {
                        LongRef lf = new LongRef();
                        lf.element = resumed;
                        RandomAccessInputStream reader = new RandomAccessInputStream(raf, lf);
                        OutputStream output;
                        if (resumed > 0L) {
                            output = writer.openOutputStream(pending.file);
                        } else {
                            output = destFs.openOutputStream(pending.file, false);
                        }

                        try {
                            long written = copyWithProgress(reader, output, executor, source.size, resumed);
                            if (written < 0L) {
                                throw new CopyAborted();
                            }

                            if (written != completeSize) {
                                throw new FsException(
                                        "Short copy of " +
                                                source.getName() +
                                                ": " +
                                                written +
                                                "" +
                                                completeSize +
                                                " bytes",
                                        null,
                                        2,
                                        null
                                );
                            }
                        } catch (Throwable error) {
                            CloseableUtil.closeFinally(output, error);
                            throw error;
                        }

                        CloseableUtil.closeFinally(output, null);
                    } catch (Throwable error) {
                        CloseableUtil.closeFinally(raf, error);
                        throw error;
                    }

                    CloseableUtil.closeFinally(raf, null);

                    List parent =
                            writer.listChildren(destDir, kotlin.collections.SetsKt.setOf(
                                    new String[]{pending.file.getName(), partialTarget}
                            ));
                    XFile pf = null;
                    for (Object child : parent) {
                        if (Intrinsics.areEqual(((XFile) child).path, pending.file.path)) {
                            pf = (XFile) child;
                            break;
                        }
                    }

                    if (pf == null || pf.isDir || pf.size != completeSize) {
                        throw new FsException(
                                "Incomplete destination for " + source.getName(),
                                null,
                                2,
                                null
                        );
                    }

                    XFile oldTarget = null;
                    for (Object child : parent) {
                        if (Intrinsics.areEqual(((XFile) child).getName(), partialTarget)) {
                            oldTarget = (XFile) child;
                            break;
                        }
                    }

                    if (oldTarget != null && oldTarget.isDir && !oldTarget.isSymbolicLink) {
                        throw new FsException(
                                "A folder named " +
                                        partialTarget +
                                        " is in the way",
                                null,
                                2,
                                null
                        );
                    }

                    if (oldTarget != null) {
                        destFs.delete(oldTarget);
                    }

                    targetFile = destFs.rename(pending.file, partialTarget);
                    partialTransfers.remove(resumeKey);
                } else {
                    InputStream input = handler.openInputStream(source);

                    try {
                        SourceWriter write = new SourceWriter(source, input, executor);
                        targetFile = writeAtomically(
                                destFs,
                                destDir,
                                partialTarget,
                                writerSameStatus,
                                write,
                                16
                        );
                    } catch (Throwable error) {
                        CloseableUtil.closeFinally(input, error);
                        throw error;
                    }

                    CloseableUtil.closeFinally(input, null);
                }
            } catch (CopyAborted aborted) {
                return false;
            }

            existing.put(targetFile.getName(), targetFile);
            AttributeResult applied = executor.recordEntry(destFs, targetFile, attrs);
            if (state != null) {
                Intrinsics.checkNotNull(resumeKey);
                long appliedTransfer;
                if (applied.hasTime) {
                    Long timeHint = applied.time;
                    if (timeHint != null) {
                        appliedTransfer = timeHint;
                    } else {
                        appliedTransfer = modified;
                    }
                } else {
                    appliedTransfer = 0L;
                }

                state.record(
                        XFile.copy(
                                targetFile,
                                null,
                                null,
                                false,
                                source.size,
                                appliedTransfer,
                                false,
                                false,
                                null,
                                false,
                                null,
                                null,
                                8167
                        ),
                        resumeKey
                );
            }

            if (listener != null) {
                listener.onFinished(false);
            }

            return !followLinks || applied.applied;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    public static boolean copyItem(
            XFile source,
            XFile destDir,
            TransferExecutor executor,
            String destName
    ) {
        TransferJournal state = executor.trackedSet;
        if (state != null && state.shouldSkip(source, destDir)) {
            reportSkipped(source, executor);
            return false;
        }

        String key;
        if (state != null) {
            key = TransferJournal.keyFor(source, destDir);
        } else {
            key = null;
        }

        PartialTransfer partial;
        if (state != null) {
            LinkedHashMap tracked = state.partialTransfers;
            if (tracked != null) {
                partial = (PartialTransfer) tracked.get(key);
            } else {
                partial = null;
            }
        } else {
            partial = null;
        }

        if (partial != null) {
            destName = partial.name;
        } else if (state != null) {
            LinkedHashMap completed = state.completedFiles;
            if (completed != null) {
                XFile completedTarget = (XFile) completed.get(key);
                if (completedTarget != null) {
                    destName = completedTarget.getName();
                }
            }
        }

        TransferFailure failure = new TransferFailure(source, destDir, destName);

        try {
            return copyEntry(source, destDir, executor, failure);
        } catch (Throwable error) {
            if (state != null && state.failure == null) {
                state.failure = failure;
            }

            throw error;
        }
    }

    public static String uniqueName(String name, Set names) {
        int dotIndex = StringUtils.indexOf(name, '.', 0, 6);
        String base = name;
        if (dotIndex > 0) {
            String prefix = name.substring(0, dotIndex);
            Intrinsics.checkNotNullExpressionValue("substring(...)", prefix);
            base = prefix;
        }

        String ext;
        if (dotIndex > 0) {
            ext = name.substring(dotIndex);
            Intrinsics.checkNotNullExpressionValue("substring(...)", ext);
        } else {
            ext = "";
        }

        int index = 1;

        while (true) {
            String candidate = base + " (" + index + ")" + ext;
            if (!names.contains(candidate)) {
                return base + " (" + index + ")" + ext;
            }

            ++index;
        }
    }

    public static boolean isValidName(String name) {
        Intrinsics.checkNotNullParameter("name", name);
        boolean valid;

        if (name.equals("/") || (name.length() > 0 && !name.equals("..") && !StringUtils.contains(name, '/') && !StringUtils.contains(name, '\u0000'))) {
            valid = true;
        } else {
            valid = false;
        }

        return valid;
    }

    public static boolean isValidPath(String path) {
        Intrinsics.checkNotNullParameter("path", path);
        if (path.length() <= 0) {
            return false;
        } else {
            List segments = StringUtils.split(path, new char[]{'/'}, 6);
            boolean valid;
            if (!segments.isEmpty()) {
                Iterator segmentIterator = segments.iterator();

                while (segmentIterator.hasNext()) {
                    String it = (String) segmentIterator.next();
                    if (!isValidSegment(it)) {
                        valid = false;
                        return valid;
                    }
                }
            }

            valid = true;
            return valid;
        }
    }

    public static boolean isValidSegment(String name) {
        Intrinsics.checkNotNullParameter("name", name);
        boolean valid;

        check:
        {
            if (name.length() > 0 && !name.equals(".") && !name.equals("..")) {
                int index = 0;
                int length = name.length();

                while (true) {
                    if (index >= length) {
                        valid = true;
                        break check;
                    }

                    char ch = name.charAt(index);
                    if (ch == '/' || ch == '\\' || Character.isISOControl(ch)) {
                        break;
                    }

                    ++index;
                }
            }

            valid = false;
        }

        return valid;
    }

    /** Drops duplicates and, when directories are selected, items lying below one of them. */
    public static ArrayList pruneNested(List files, Function1 parentOf) {
        HashSet seen = new HashSet();
        ArrayList unique = new ArrayList();
        Iterator fileIterator = files.iterator();

        while (fileIterator.hasNext()) {
            Object file = fileIterator.next();
            if (seen.add(((XFile) file).getUri())) {
                unique.add(file);
            }
        }

        ArrayList dirs = new ArrayList();
        Iterator uniqueIterator = unique.iterator();

        while (true) {
            Object candidate;
            Object dir;
            do {
                if (!uniqueIterator.hasNext()) {
                    HashSet dirKeys = new HashSet();
                    Iterator dirIterator = dirs.iterator();

                    while (dirIterator.hasNext()) {
                        XFile selectedDir = (XFile) dirIterator.next();
                        dirKeys.add(selectedDir.getUri());
                    }

                    if (unique.size() < 2 || dirKeys.isEmpty()) {
                        return unique;
                    }

                    ArrayList kept = new ArrayList();

                    items:
                    for (Object file : unique) {
                        List parents = kotlin.collections.CollectionsKt.dropLast(ancestors((XFile) file, parentOf), 1);
                        if (!parents.isEmpty()) {
                            Iterator parentIterator = parents.iterator();

                            while (parentIterator.hasNext()) {
                                XFile parent = (XFile) parentIterator.next();
                                if (dirKeys.contains(parent.getUri())) {
                                    continue items;
                                }
                            }
                        }

                        kept.add(file);
                    }

                    return kept;
                }

                candidate = uniqueIterator.next();
            } while (!((XFile) candidate).isDir);

            dir = candidate;
            dirs.add(dir);
        }
    }

    public static LinkedHashMap buildTargetPaths(List items, Function1 parentOf, Function1 sourceLabel) {
        Intrinsics.checkNotNullParameter("items", items);
        Intrinsics.checkNotNullParameter("sourceLabel", sourceLabel);
        int defaultCapacity = 16;

        // Pre-compute parent chains.
        int expected = CollectionUtils2.collectionSizeOrDefault(items, 10);
        int size = CollectionUtils.mapCapacity(expected);
        Map chains = new LinkedHashMap(size >= defaultCapacity ? size : defaultCapacity);
        Iterator chainIterator = items.iterator();

        while (chainIterator.hasNext()) {
            Object item = chainIterator.next();
            chains.put(item, ancestors((XFile) item, parentOf));
        }

        // Resolve source containers.
        ArrayList roots = new ArrayList(CollectionUtils2.collectionSizeOrDefault(items, 10));
        Iterator rootIterator = items.iterator();

        while (rootIterator.hasNext()) {
            XFile item = (XFile) rootIterator.next();
            XFile resolved = item;
            if (!item.isDir) {
                List ancestors = ListUtils.toMutableList((List) CollectionUtils.getValue(chains, item));
                XFile root = (XFile) ListUtils.firstOrNull(ancestors);
                if (root != null) {
                    resolved = root;
                }
            }

            roots.add(resolved);
        }

        // Drop duplicates.
        HashSet seenKeys = new HashSet();
        ArrayList unique = new ArrayList();
        Iterator uniqueIterator = roots.iterator();

        while (uniqueIterator.hasNext()) {
            Object item = uniqueIterator.next();
            if (seenKeys.add(((XFile) item).getUri())) {
                unique.add(item);
            }
        }

        // Drop roots nested in other selected directories.
        ArrayList finalRoots = pruneNested(unique, parentOf);

        // Name roots.
        HashSet usedNames = new HashSet();
        HashMap rootNames = new HashMap();

        Iterator namingIterator = finalRoots.iterator();

        while (namingIterator.hasNext()) {
            XFile root = (XFile) namingIterator.next();
            String base;
            if (root.isDir && isValidSegment(root.getName())) {
                base = root.getName();
            } else {
                base = (String) sourceLabel.invoke(root);
            }

            ArrayList buffer = new ArrayList(base.length());
            for (int i = 0; i < base.length(); i++) {
                char ch = base.charAt(i);
                if (ch == '/' || ch == '\\' || Character.isISOControl(ch)) {
                    ch = '_';
                }
                buffer.add(ch);
            }

            String sanitized = ListUtils.joinToString(buffer, "", null, null, null, 62);
            sanitized = StringUtils.trim(sanitized).toString();

            String resolvedName = null;
            if (isValidSegment(sanitized)) {
                resolvedName = sanitized;
            }

            if (resolvedName == null) {
                resolvedName = "source";
            }

            int counter = 2;
            String candidate = resolvedName;

            while (true) {
                String normalized = HashUtils.lowerCase(Locale.ROOT, "ROOT", candidate, Locale.ROOT, "toLowerCase(...)");
                if (usedNames.add(normalized)) {
                    break;
                }

                candidate = resolvedName + " (" + counter + ")";
                counter++;
            }

            rootNames.put(root.getUri(), candidate);
        }

        // Plan output paths.
        LinkedHashMap targets = new LinkedHashMap();

        // Pre-compute keyed roots.
        int capacity = CollectionUtils.mapCapacity(CollectionUtils2.collectionSizeOrDefault(
                finalRoots, 10));

        LinkedHashMap rootsByKey = new LinkedHashMap(capacity >= defaultCapacity
                ? capacity
                : defaultCapacity);

        Iterator keyedIterator = finalRoots.iterator();
        while (keyedIterator.hasNext()) {
            Object root = keyedIterator.next();
            rootsByKey.put(((XFile) root).getUri(), root);
        }

        Iterator itemIterator = items.iterator();

        while (itemIterator.hasNext()) {
            XFile item = (XFile) itemIterator.next();
            List chain = (List) CollectionUtils.getValue(chains, item);
            Iterator chainLookup = chain.iterator();
            XFile owner = null;

            while (chainLookup.hasNext()) {
                XFile ancestor = (XFile) chainLookup.next();
                owner = (XFile) rootsByKey.get(ancestor.getUri());

                if (owner != null) {
                    break;
                }
            }

            if (owner == null) {
                String message = "No element of the collection was transformed to a non-null value.";
                throw new NoSuchElementException(message);
            }

            int ownerIndex = -1;
            Iterator indexIterator = chain.iterator();

            for (int i = 0; indexIterator.hasNext(); i++) {
                if (Intrinsics.areEqual(((XFile) indexIterator.next()).getUri(), owner.getUri())) {
                    ownerIndex = i;
                    break;
                }
            }

            List labels;
            if (Intrinsics.areEqual(owner.path, "/") && finalRoots.size() == 1 && !Intrinsics.areEqual(owner.getUri(), item.getUri())) {
                labels = EmptyList.INSTANCE;
            } else {
                String ownerName = (String) CollectionUtils.getValue(rootNames, owner.getUri());
                labels = CloseableUtil.singletonList(ownerName);
            }

            List tails;

            if (owner.isDir) {
                Iterable tail = ListUtils.drop(ownerIndex + 1, chain);
                ArrayList kept = new ArrayList(CollectionUtils2.collectionSizeOrDefault(tail, 10));

                Iterator tailIterator = tail.iterator();
                while (tailIterator.hasNext()) {
                    XFile part = (XFile) tailIterator.next();
                    kept.add(part.getName());
                }

                tails = kept;
            } else {
                tails = CloseableUtil.singletonList(item.getName());
            }

            ArrayList segments = ListUtils.plus(labels, tails);
            boolean valid = false;

            if (!segments.isEmpty()) {
                valid = true;
                Iterator validationIterator = segments.iterator();

                while (validationIterator.hasNext()) {
                    String segment = (String) validationIterator.next();
                    if (!isValidSegment(segment)) {
                        valid = false;
                        break;
                    }
                }
            }

            if (!valid) {
                throw new IllegalArgumentException(HashUtils.concat("Invalid source path: ", item.getName()).toString());
            }

            targets.put(item.getUri(), ListUtils.joinToString(segments, "/", null, null, null, 62));
        }

        Collection outputs = targets.values();
        Intrinsics.checkNotNullExpressionValue("<get-values>(...)", outputs);

        if (ListUtils.toSet(outputs).size() != targets.size()) {
            throw new IllegalArgumentException("Selected sources have duplicate output paths");
        }

        return targets;
    }

    public static boolean copyStreamPipelined(
            InputStream input,
            OutputStream output,
            CancelSignal cancellation,
            Function1 progress
    ) {
        try {
            Intrinsics.checkNotNullParameter("input", input);
            Intrinsics.checkNotNullParameter("output", output);

            ArrayBlockingQueue freeBuffers = new ArrayBlockingQueue(3);

            int i = 0;
            while (i < 3) {
                freeBuffers.put(new byte[1048576]);
                i++;
            }

            ArrayBlockingQueue filled = new ArrayBlockingQueue(4);
            AtomicReference error = new AtomicReference();

            // A background thread fills buffers while this thread writes them out.
            Thread reader = new Thread(
                    new PrefetchTask(9, error, freeBuffers, input, filled),
                    "twig-copy-read"
            );

            reader.setDaemon(true);
            reader.start();

            try {
                while (!cancellation.isCancelled()) {
                    Pair item = (Pair) filled.poll(500L, TimeUnit.MILLISECONDS);
                    if (item == null) {
                        continue;
                    }

                    byte[] chunk = (byte[]) item.getFirst();
                    int read = ((Number) item.getSecond()).intValue();
                    if (read >= 0) {
                        output.write(chunk, 0, read);
                        freeBuffers.put(chunk);
                        progress.invoke(read);
                        continue;
                    }

                    Throwable failure = (Throwable) error.get();
                    if (failure != null) {
                        RuntimeException typed = failure instanceof RuntimeException
                                ? (RuntimeException) failure
                                : null;

                        if (typed == null) {
                            String message = "Read failed: " + failure.getMessage();
                            throw new FsException(message, failure);
                        }

                        throw typed;
                    }

                    return true;
                }

                return false;
            } finally {
                reader.interrupt();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static TransferResultSummary planSize(
            List items,
            boolean followLinks,
            CancelSignal cancellation
    ) {
        Intrinsics.checkNotNullParameter("items", items);

        LongRef total = new LongRef();
        IntRef files = new IntRef();
        IntRef dirs = new IntRef();
        HashMap cache = new HashMap();

        try {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                XFile item = (XFile) iterator.next();
                measureItem(followLinks, files, dirs, cache, total, cancellation, item);
            }
        } finally {
            Iterator caches = cache.values().iterator();
            while (caches.hasNext()) {
                CachingArchiveFs backend = (CachingArchiveFs) caches.next();
                try {
                    backend.close();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
            }
        }

        if (cancellation.isCancelled()) {
            throw new CancellationException("Size planning cancelled");
        }

        return new TransferResultSummary(files.element, dirs.element, total.element);
    }

    public static void measureItem(
            boolean followLinks,
            IntRef files,
            IntRef dirs,
            HashMap cache,
            LongRef total,
            CancelSignal cancellation,
            XFile item
    ) {
        if (cancellation.isCancelled()) {
            throw new CancellationException("Size planning cancelled");
        }

        if (!followLinks && item.isSymbolicLink) {
            files.element++;
            return;
        }

        if (item.isDir) {
            dirs.element++;
            FileSystem raw = FileSourceFactory.fileSystemOf(item);
            FileSystem handler = raw;

            if (raw instanceof ArchiveFileSystem2) {
                String source = item.scheme;
                Object existing = cache.get(source);
                if (existing == null) {
                    ArchiveFileSystem2 backend = (ArchiveFileSystem2) raw;
                    existing = new CachingArchiveFs(backend);
                    cache.put(source, existing);
                }
                handler = (FileSystem) existing;
            }

            Iterable children = handler.listFiles(item);
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                XFile child = (XFile) iterator.next();
                measureItem(followLinks, files, dirs, cache, total, cancellation, child);
            }
            return;
        }

        files.element++;
        total.element += item.size;
    }

    public static long copyWithProgress(
            InputStream input,
            OutputStream output,
            TransferExecutor executor,
            long size,
            long offset
    ) {
        try {
            LongRef writer = new LongRef();
            writer.element = offset;
            HexCompareProgressFunction onProgress = new HexCompareProgressFunction(
                    writer,
                    executor,
                    size,
                    2
            );

            // Small files are copied inline, everything else through the read-ahead pipeline.
            boolean fastPath = 0L <= size && size < 65537L;
            if (fastPath) {
                int bufferSize = (int) CloseableUtil.clamp(size, 8192L, 65536L);
                byte[] buffer = new byte[bufferSize];
                CancelSignal cancellation = executor.cancellation;
                boolean complete = false;

                while (true) {
                    boolean shouldStop = cancellation.isCancelled() || executor.finished;
                    if (shouldStop) {
                        break;
                    }

                    int read;
                    try {
                        read = input.read(buffer);
                    } catch (Throwable error) {
                        RuntimeException typed = error instanceof RuntimeException
                                ? (RuntimeException) error
                                : null;

                        if (typed == null) {
                            String message = HashUtils.concat("Read failed: ", error.getMessage());
                            throw new FsException(message, error);
                        }

                        throw typed;
                    }

                    if (read < 0) {
                        complete = true;
                        break;
                    }

                    output.write(buffer, 0, read);
                    onProgress.invoke(read);
                }

                if (complete) {
                    return writer.element;
                }

                return -1L;
            }

            CancelSignal cancellation = new CallbackHandler(13, executor);
            boolean pipelineComplete = copyStreamPipelined(input, output, cancellation, onProgress);
            if (pipelineComplete) {
                return writer.element;
            }

            return -1L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes a file through [writer]. An existing file is replaced through a temporary
     * sibling unless the file system writes in place.
     */
    public static XFile writeAtomically(
            FileSystem fs,
            XFile parent,
            String name,
            XFile existing,
            Function1 writer,
            int flags
    ) {
        try {
            boolean preserve = (flags & 32) != 0;
            Intrinsics.checkNotNullParameter("parent", parent);
            Intrinsics.checkNotNullParameter("name", name);

            if (existing == null) {
                XFile target = fs.resolveChild(parent, name);

                Intrinsics.checkNotNullParameter("target", target);
                Throwable failure;
                try {
                    OutputStream output = fs.openOutputStream(target, false);

                    try {
                        writer.invoke(output);
                    } catch (Throwable error) {
                        CloseableUtil.closeFinally(output, error);
                        throw error;
                    }

                    CloseableUtil.closeFinally(output, null);
                    return target;
                } catch (Throwable error) {
                    failure = error;
                }

                try {
                    fs.delete(target);
                } catch (Throwable cleanupError) {
                    ResultKt.createFailure(cleanupError);
                }

                throw failure;
            }

            if (fs.canWriteDirectly()) {
                OutputStream output = fs.openOutputStream(existing, false);

                try {
                    writer.invoke(output);
                } catch (Throwable error) {
                    CloseableUtil.closeFinally(output, error);
                    throw error;
                }

                CloseableUtil.closeFinally(output, null);
                return existing;
            }

            TransferAttributes savedAttrs;
            if (preserve && !existing.isSymbolicLink) {
                savedAttrs = TransferAttributes.copy$default(AttributeDefaults.read(fs, existing, true), 23);
            } else {
                savedAttrs = null;
            }

            String tempName = name.concat(".twigpart");
            Object tempPair;

            try {
                XFile temp = fs.resolveChild(parent, tempName);
                OutputStream output = fs.openOutputStream(temp, false);
                tempPair = new Pair(temp, output);
            } catch (Throwable error) {
                tempPair = ResultKt.createFailure(error);
            }

            Pair opened = tempPair instanceof Failure ? null : (Pair) tempPair;
            if (opened == null) {
                OutputStream output = fs.openOutputStream(existing, false);

                try {
                    writer.invoke(output);
                } catch (Throwable error) {
                    CloseableUtil.closeFinally(output, error);
                    throw error;
                }

                CloseableUtil.closeFinally(output, null);
                return existing;
            }

            XFile tempTarget = (XFile) opened.getFirst();
            OutputStream tempOutput = (OutputStream) opened.getSecond();
            Throwable failure = null;

            try {
                try {
                    writer.invoke(tempOutput);
                } catch (Throwable error) {
                    CloseableUtil.closeFinally(tempOutput, error);
                    throw error;
                }

                CloseableUtil.closeFinally(tempOutput, null);
            } catch (Throwable error) {
                failure = error;
            }

            if (failure != null) {
                try {
                    fs.delete(tempTarget);
                } catch (Throwable cleanupError) {
                    ResultKt.createFailure(cleanupError);
                }

                throw failure;
            }

            try {
                fs.delete(existing);
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }

            try {
                XFile renamed = fs.rename(tempTarget, name);

                if (savedAttrs != null) {
                    AttributeDefaults.apply(fs, renamed, savedAttrs);
                }

                return renamed;
            } catch (Throwable error) {
                throw new RenameFailedException(tempTarget.getName(), name, error);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void reportSkipped(XFile source, TransferExecutor executor) {
        long newTransferred = executor.transferredBytes;
        boolean isSymlink = source.isSymbolicLink;

        long byteCount = !isSymlink
                ? CloseableUtil.nonNegative(source.size, 0L)
                : 0L;

        newTransferred += byteCount;
        executor.transferredBytes = newTransferred;

        TransferListener listener = executor.listener;
        if (listener != null) {
            listener.onBytes(newTransferred, executor.limit);
        }

        if (listener != null) {
            listener.onFinished(source.isDir && !source.isSymbolicLink);
        }
    }

    public static void copyAll(
            List items,
            XFile dest,
            boolean overwrite,
            TransferListener onTransfer,
            CancelSignal onCancel,
            TransferPlanner onConflict,
            long maxBytes,
            TransferJournal trackedSet,
            Map destNames,
            Map targetPaths,
            boolean followLinks,
            int defaultParameter
    ) {
        try {
            TransferListener listener = (defaultParameter & 8) != 0 ? null : onTransfer;

            CancelSignal cancellation = (defaultParameter & 16) != 0
                    ? new CueBundleAdapter(10)
                    : onCancel;

            long limit = (defaultParameter & 64) != 0 ? -1L : maxBytes;

            TransferJournal state = (defaultParameter & 128) != 0
                    ? null
                    : trackedSet;

            Map names = (defaultParameter & 256) != 0
                    ? kotlin.collections.MapsKt.emptyMap()
                    : destNames;

            Map paths = (defaultParameter & 512) != 0
                    ? kotlin.collections.MapsKt.emptyMap()
                    : targetPaths;

            boolean useFollowLinks = (defaultParameter & 1024) != 0
                    ? true
                    : followLinks;

            Intrinsics.checkNotNullParameter("items", items);
            Intrinsics.checkNotNullParameter("destDir", dest);
            Intrinsics.checkNotNullParameter("targetPaths", paths);

            if (state != null) {
                state.failure = null;
            }

            ArrayList filteredItems = new ArrayList();

            for (Object item : items) {
                XFile file = (XFile) item;

                if (state != null) {
                    LinkedHashSet roots = state.completedKeys;
                    if (roots != null) {
                        String rootKey = TransferJournal.keyFor(file, dest);
                        String finished = "root:".concat(rootKey);
                        if (roots.contains(finished)) {
                            continue;
                        }
                    }
                }

                filteredItems.add(item);
            }

            long total = limit < 0L
                    ? planSize(filteredItems, false, new CueBundleAdapter(10)).totalBytes
                    : limit;

            TransferExecutor executor = new TransferExecutor(
                    listener,
                    cancellation,
                    onConflict,
                    total,
                    overwrite,
                    state,
                    useFollowLinks,
                    null
            );

            Map handlerCache = executor.handlerCache;

            Collection customNames = names.values();
            if (customNames != null && !customNames.isEmpty()) {
                Iterator nameIterator = customNames.iterator();
                while (nameIterator.hasNext()) {
                    String name = (String) nameIterator.next();
                    if (!isValidName(name)) {
                        throw new IllegalArgumentException("Invalid destination name");
                    }
                }
            }

            Collection customPaths = paths.values();
            if (customPaths != null && !customPaths.isEmpty()) {
                Iterator pathIterator = customPaths.iterator();
                while (pathIterator.hasNext()) {
                    String path = (String) pathIterator.next();
                    if (!isValidPath(path)) {
                        throw new IllegalArgumentException("Invalid destination path");
                    }
                }
            }

            FileSystem destHandler = FileSourceFactory.fileSystemOf(dest);

            try {
                boolean uniqueNames = names.isEmpty();
                if (uniqueNames && paths.isEmpty() && filteredItems.size() == items.size()) {
                    boolean skipped = false;

                    ArrayList activeSkipped = filteredItems;
                    if (!activeSkipped.isEmpty()) {
                        Iterator activeIterator = activeSkipped.iterator();
                        while (activeIterator.hasNext()) {
                            XFile file = (XFile) activeIterator.next();
                            if (state != null && state.shouldSkip(file, dest)) {
                                skipped = true;
                                break;
                            }
                        }
                    }

                    if (!skipped) {
                        List files = items;
                        items = executor.tryMoveAsDirectory(dest, files);
                    }
                }

                Iterator itemIterator = items.iterator();

                while (itemIterator.hasNext()) {
                    XFile file = (XFile) itemIterator.next();
                    if (cancellation.isCancelled() || executor.finished) {
                        break;
                    }

                    if (!isValidName(file.getName())) {
                        if (listener != null) {
                            listener.onFileSkipped(file);
                        }
                        continue;
                    }

                    if (state != null) {
                        LinkedHashSet roots = state.completedKeys;

                        if (roots != null) {
                            String rootKey = TransferJournal.keyFor(file, dest);
                            String finished = "root:" + rootKey;

                            if (roots.contains(finished)) {
                                continue;
                            }
                        }
                    }

                    if (state != null && state.shouldSkip(file, dest)) {
                        reportSkipped(file, executor);
                        continue;
                    }

                    XFile currentDest = dest;

                    try {
                        List parts;
                        String customPath = (String) paths.get(file.getUri());

                        if (customPath != null) {
                            parts = StringUtils.split(customPath, new char[]{'/'}, 6);
                        } else {
                            String name = (String) names.get(file.getUri());
                            if (name == null) {
                                name = file.getName();
                            }

                            parts = CloseableUtil.singletonList(name);
                        }

                        Iterator partIterator = kotlin.collections.CollectionsKt.dropLast(parts, 1).iterator();

                        while (partIterator.hasNext()) {
                            String part = (String) partIterator.next();
                            if (cancellation.isCancelled()) {
                                return;
                            }

                            Map existing = childrenByName(executor, destHandler, currentDest);
                            XFile existingChild = (XFile) existing.get(part);

                            if (existingChild != null && (!existingChild.isDir || existingChild.isSymbolicLink)) {
                                throw new FsException(
                                        "Destination is not a directory: " + part,
                                        null,
                                        2,
                                        null
                                );
                            }

                            if (existingChild == null) {
                                existingChild = destHandler.createDirectory(currentDest, part);
                                existing.put(part, existingChild);
                            }

                            currentDest = existingChild;
                        }

                        if (file.isDir) {
                            boolean sameScheme =
                                    Intrinsics.areEqual(file.scheme, currentDest.scheme) &&
                                            TextUtils2.startsWith(file.path, "/", false);

                            if (sameScheme) {
                                String sourcePrefix = StringUtils.trimEnd(file.path, '/');
                                String trimmedDest = StringUtils.trimEnd(currentDest.path, '/');

                                boolean exactMatch = Intrinsics.areEqual(trimmedDest, sourcePrefix);
                                boolean nestedMatch = TextUtils2.startsWith(
                                        currentDest.path,
                                        sourcePrefix + "/",
                                        false
                                );

                                if (exactMatch || nestedMatch) {
                                    throw new FsException(
                                            "Cannot copy a directory into itself: " + file.getName(),
                                            null,
                                            2,
                                            null
                                    );
                                }
                            }
                        }

                        String targetName = (String) ListUtils.last(parts);
                        Map existing = childrenByName(executor, destHandler, currentDest);
                        XFile existingTarget = (XFile) existing.get(targetName);

                        String sameChildKey = existingTarget != null
                                ? existingTarget.getUri()
                                : null;

                        if (Intrinsics.areEqual(sameChildKey, file.getUri())) {
                            throw new FsException(
                                    "Source and destination are the same: " + file.getName(),
                                    null,
                                    2,
                                    null
                            );
                        }

                        boolean sameSource =
                                Intrinsics.areEqual(file.scheme, currentDest.scheme);

                        if (overwrite && sameSource &&
                                existingTarget == null &&
                                destHandler.moveFile(file, currentDest, targetName)) {

                            executor.pendingChildren.remove(currentDest.getUri());

                            if (state != null) {
                                state.record(
                                        null,
                                        "root:" +
                                                TransferJournal.keyFor(file, dest)
                                );
                            }

                            if (listener != null) {
                                boolean isDirectory = file.isDir && !file.isSymbolicLink;
                                listener.onFinished(isDirectory);
                            }

                            continue;
                        }

                        XFile sourceFile = file;

                        if (state != null) {
                            String sourceKey =
                                    TransferJournal.keyFor(file, currentDest);

                            LinkedHashMap partialTransfers = state.partialTransfers;
                            LinkedHashMap completedSources = state.completedFiles;

                            boolean hasResumableState =
                                    partialTransfers.containsKey(sourceKey) ||
                                            completedSources.containsKey(sourceKey);

                            if (hasResumableState && !file.isDir) {
                                FileSystem sourceHandler =
                                        FileSourceFactory.fileSystemOf(file);

                                XFile reopened =
                                        sourceHandler.lookup(file.path);

                                if (reopened == null) {
                                    throw new FsException(
                                            "Source unavailable: " + file.getName(),
                                            null,
                                            2,
                                            null
                                    );
                                }

                                sourceFile = reopened;
                            }
                        }

                        boolean copiedItem =
                                copyItem(
                                        sourceFile,
                                        currentDest,
                                        executor,
                                        targetName
                                );

                        if (overwrite && copiedItem) {
                            FileSourceFactory.fileSystemOf(file).delete(file);
                        }

                        if (copiedItem && state != null) {
                            state.record(
                                    null,
                                    "root:" +
                                            TransferJournal.keyFor(file, dest)
                            );
                        }
                    } catch (Throwable error) {
                        boolean shouldSaveError = false;

                        if (state != null && state.failure == null) {
                            shouldSaveError = true;
                        }

                        if (shouldSaveError) {
                            String sourceKey =
                                    TransferJournal.keyFor(file, dest);

                            PartialTransfer partial =
                                    (PartialTransfer) state.partialTransfers.get(sourceKey);

                            String failedDestName;

                            if (partial == null) {
                                XFile completed =
                                        (XFile) state.completedFiles.get(sourceKey);

                                failedDestName =
                                        completed != null
                                                ? completed.getName()
                                                : file.getName();
                            } else {
                                failedDestName = partial.name;
                            }

                            state.failure = new TransferFailure(
                                    file,
                                    dest,
                                    failedDestName
                            );
                        }

                        throw error;
                    }
                }
            } finally {
                Iterator cacheIterator = handlerCache.values().iterator();

                while (cacheIterator.hasNext()) {
                    CachingArchiveFs handler =
                            (CachingArchiveFs) cacheIterator.next();

                    try {
                        handler.close();
                    } catch (Throwable ignored) {
                        ResultKt.createFailure(ignored);
                    }
                }
            }

            if (listener != null) {
                listener.onComplete();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void runCopyJob(
            TarFileSystem archive,
            XFile root,
            TransferListener listener,
            CallbackAdapter cancellation,
            CallbackAdapter onConflict,
            TransferJournal trackedSet,
            boolean followLinks
    ) {
        try {
            Throwable closeCause = null;

            try {
                if (trackedSet != null) {
                    trackedSet.failure = null;
                }

                TransferExecutor executor = new TransferExecutor(
                        listener,
                        cancellation,
                        onConflict,
                        0L,
                        false,
                        trackedSet,
                        followLinks,
                        archive
                );

                FileSystem destFs = FileSourceFactory.fileSystemOf(root);

                while (!cancellation.isCancelled() && !executor.finished) {
                    FileComponents entry = archive.nextEntry();
                    if (entry == null) {
                        break;
                    }

                    XFile sourceFile = entry.file;
                    ArrayList entryParts = entry.components;
                    if (trackedSet != null) {
                        LinkedHashSet prefixes = trackedSet.skippedPrefixes;
                        boolean skippedPrefix = false;
                        if (prefixes == null || !prefixes.isEmpty()) {
                            Iterator prefixIterator = prefixes.iterator();

                            while (prefixIterator.hasNext()) {
                                String prefix = (String) prefixIterator.next();
                                if (TextUtils2.startsWith(sourceFile.getUri() + "", prefix, false)) {
                                    skippedPrefix = true;
                                    break;
                                }
                            }
                        }

                        if (skippedPrefix) {
                            reportSkipped(sourceFile, executor);
                            continue;
                        }
                    }

                    boolean validParts = false;
                    if (!entryParts.isEmpty()) {
                        validParts = true;
                        Iterator partCheck = entryParts.iterator();

                        while (partCheck.hasNext()) {
                            String part = (String) partCheck.next();
                            if (!isValidName(part) || part.equals(".")) {
                                validParts = false;
                                break;
                            }
                        }
                    }

                    if (!validParts) {
                        listener.onFileSkipped(sourceFile);
                        continue;
                    }

                    XFile currentDest = root;

                    try {
                        for (Object partObject : kotlin.collections.CollectionsKt.dropLast(entryParts, 1)) {
                            String entryPart = (String) partObject;
                            if (cancellation.isCancelled()) {
                                return;
                            }

                            Map existing = childrenByName(executor, destFs, currentDest);
                            XFile existingChild = (XFile) existing.get(entryPart);
                            if (existingChild != null && (!existingChild.isDir || existingChild.isSymbolicLink)) {
                                throw new FsException(
                                        "Destination is not a directory: " + entryPart,
                                        null,
                                        2,
                                        null
                                );
                            }

                            if (existingChild == null) {
                                existingChild = destFs.createDirectory(currentDest, entryPart);
                                existing.put(entryPart, existingChild);
                            }

                            currentDest = existingChild;
                        }

                        String finishMarker = trackedSet != null
                                ? "root:" + TransferJournal.keyFor(sourceFile, currentDest)
                                : null;

                        boolean skipEntry = false;
                        if (finishMarker != null && !sourceFile.isDir && trackedSet != null) {
                            LinkedHashSet completedRoots = trackedSet.completedKeys;
                            if (completedRoots != null && completedRoots.contains(finishMarker)) {
                                skipEntry = true;
                            }
                        }

                        if (!skipEntry && trackedSet != null && trackedSet.shouldSkip(sourceFile, currentDest)) {
                            skipEntry = true;
                        }

                        if (skipEntry) {
                            reportSkipped(sourceFile, executor);
                            continue;
                        }

                        boolean copiedEntry = copyItem(
                                sourceFile,
                                currentDest,
                                executor,
                                (String) ListUtils.last(entryParts)
                        );

                        if (copiedEntry && finishMarker != null && trackedSet != null) {
                            trackedSet.record(null, finishMarker);
                        }
                    } catch (Throwable error) {
                        if (trackedSet != null && trackedSet.failure == null) {
                            trackedSet.failure = new TransferFailure(
                                    sourceFile,
                                    currentDest,
                                    (String) ListUtils.last(entryParts)
                            );
                        }

                        throw error;
                    }
                }

                // Directory attributes are applied last, in the order given by DepthComparator.
                if (!cancellation.isCancelled() && !executor.finished) {
                    Collection pending = executor.pendingRemovals.values();
                    Intrinsics.checkNotNullExpressionValue("<get-values>(...)", pending);
                    Iterator pendingIterator = ListUtils.sortedWith(pending, new DepthComparator()).iterator();

                    while (pendingIterator.hasNext()) {
                        Pair removal = (Pair) pendingIterator.next();
                        executor.recordEntry(
                                destFs,
                                (XFile) removal.getFirst(),
                                (TransferAttributes) removal.getSecond()
                        );
                    }
                }
            } catch (Throwable error) {
                closeCause = error;
                throw error;
            } finally {
                CloseableUtil.closeFinally(archive, closeCause);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows [thrown] unchanged, checked exceptions included. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
