/*
 * Runs one TransferTask on the service's worker thread, from resume cleanup to the posted result.
 * It resolves the target folder and builds source/target pairs, leaves out pairs the journal
 * records as done, and measures or reuses the totals. It then hands the work to the operation
 * matching the route's type. The TransferTask is the shared state: its journal (buffer), failure,
 * config and counters are read and written here, and handleTransfer and tryRestoreSession read
 * them later. Any throwable becomes a failure outcome, and a PrefetchTask is posted to the main
 * handler at the end in every case.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.actions.DispatchingLambda;
import app.archive.TarFileSystem;
import app.dialog.LambdaDispatcher;
import app.dialog.RootFileSystem;
import app.fs2.FileCopy;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.PartialTransfer;
import app.fs2.TransferFailure;
import app.fs2.TransferJournal;
import app.fs2.XFile;
import com.dormeno.app.ui.TransferService;
import com.dormeno.core.FsException;

/**
 * Runs one transfer task on TransferService's worker thread and posts the outcome back to the main
 * thread (PrefetchTask kind 8). Moved out of app.dialog.TaskRunnable (kind 22).
 */
public final class TransferWorker implements Runnable {
    /**
     * The TransferService that started the task; runTransfer casts it back and uses it as the
     * Context for strings and operations.
     */
    public final Object owner;
    /**
     * The TransferTask being run; all progress, totals and the outcome are written back into it.
     */
    public final Object payload;

    /**
     * Only stores the pair; nothing runs until the service's thread calls run.
     */
    public TransferWorker(TransferService service, TransferTask task) {
        this.owner = service;
        this.payload = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        runTransfer();
    }

    // Runs a whole transfer session and posts the outcome back to the main thread.
    private final void runTransfer() {
        // The service itself is the Context passed to every operation below.
        Context context = (TransferService) this.owner;
        TransferTask session = (TransferTask) this.payload;
        T2.i.e("$session", session);
        // Captured now so the PrefetchTask posted at the end gets the same queue instance.
        TransferQueue manager = TransferQueue.INSTANCE;
        // Handed untouched to the PrefetchTask posted after the run.
        DispatchingLambda onFinished = new DispatchingLambda(13, context);
        LambdaDispatcher dispatcher = new LambdaDispatcher(context, 28, session);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Attached to the session before any operation starts, so work below can reach it through
        // the session.
        session.connection = dispatcher;
        // One byte counter for the whole session, passed to every operation (wrapped per group for
        // pair copies).
        ByteCounter counter = new ByteCounter(session);
        Object outcome;
        try {
            // A resumed transfer drops the leftover partial file of the interrupted pair.
            TransferFailure resumePoint = session.failure;
            // Set only when the task was created to skip a failed item; a plain retry leaves it
            // null and keeps the partial copy for resuming.
            if (resumePoint != null) {
                TransferJournal ledger = session.buffer;
                // The same key form the journal uses for finished pairs, built from the failed
                // item's source and target folder.
                String key = TransferJournal.keyFor(resumePoint.source, resumePoint.directory);
                ((LinkedHashSet) ledger.completedKeys).add(key);
                // Removing the entry means the journal no longer offers that partial copy for
                // resuming.
                PartialTransfer partial = (PartialTransfer) ((LinkedHashMap) session.buffer.partialTransfers).remove(key);
                // Only a recorded partial file is deleted; a deletion error is caught and the
                // transfer goes on.
                if (partial != null) {
                    try {
                        Map registry = FileSourceFactory.registry;
                        FileSourceFactory.fileSystemOf(partial.file).delete(partial.file);
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                }
            }

            // Resolves the target folder, creating the requested subfolder when needed.
            XFile targetDir;
            TransferRoute current = session.route;
            // Only a FileTransferOperation has a target folder; for every other route targetDir
            // stays null.
            FileTransferOperation copyOperation = current instanceof FileTransferOperation ? (FileTransferOperation) current : null;
            if (copyOperation == null) {
                targetDir = null;
            } else {
                String folderName = copyOperation.newName;
                // Without a requested subfolder name, or once cancelled, the destination itself is
                // the target.
                if (folderName == null || session.cancelled.get()) {
                    targetDir = copyOperation.dest;
                } else {
                    boolean validName = false;
                    // Empty, "." and ".." are rejected, as is any name with '/', '\\' or a control
                    // character; "a/b" stops at '/', while "..." passes.
                    if (folderName.length() > 0 && !folderName.equals(".") && !folderName.equals("..")) {
                        validName = true;
                        for (int i = 0; i < folderName.length(); i++) {
                            char ch = folderName.charAt(i);
                            if (ch == '/' || ch == '\\' || Character.isISOControl(ch)) {
                                validName = false;
                                break;
                            }
                        }
                    }
                    if (!validName) {
                        // Thrown inside the try, so the bad name becomes the session's failure
                        // outcome rather than a crash.
                        String message = context.getString(2131624087, folderName);
                        T2.i.d("getString(...)", message);
                        throw new IllegalArgumentException(message);
                    }
                    Map registry = FileSourceFactory.registry;
                    FileSystem fileSystem = FileSourceFactory.fileSystemOf(copyOperation.dest);
                    // Linear search of the destination's children for an exact name match;
                    // existing ends as null when the list runs out.
                    Iterator children = fileSystem.listFiles(copyOperation.dest).iterator();
                    Object existing;
                    do {
                        if (!children.hasNext()) {
                            existing = null;
                            break;
                        }
                        existing = children.next();
                    } while (!T2.i.a(((XFile) existing).getName(), folderName));
                    targetDir = (XFile) existing;
                    // A file already holding the folder's name cannot serve as the target.
                    if (targetDir != null && !targetDir.isDir) {
                        String message = context.getString(2131624323, folderName);
                        T2.i.d("getString(...)", message);
                        throw new FsException(message, null, 2, null);
                    }
                    // An existing folder of that name is reused, so running the task again does
                    // not fail on it.
                    if (targetDir == null) {
                        targetDir = fileSystem.createDirectory(copyOperation.dest, folderName);
                    }
                }
            }

            TransferRoute operation = session.route;
            FileTransferOperation copy = operation instanceof FileTransferOperation ? (FileTransferOperation) operation : null;
            XFile archiveSource = copy != null ? copy.sourceDir : null;
            List pairs;
            // Every entry of a FileTransferOperation is paired with the one target folder; a
            // PairCopyOperation brings its own pairs.
            if (operation instanceof FileTransferOperation) {
                Iterable items = operation.getEntries();
                ArrayList mapped = new ArrayList<>(F2.l_2.N0(items, 10));
                pairs = mapped;
                for (XFile item : (Iterable<XFile>) items) {
                    // Checked per entry, so an empty entry list with no target folder passes
                    // without error.
                    if (targetDir == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    mapped.add(new kotlin.Pair(item, targetDir));
                }
            } else if (operation instanceof PairCopyOperation) {
                pairs = ((PairCopyOperation) operation).pairs;
            } else {
                pairs = kotlin.collections.EmptyList.INSTANCE;
            }

            // Sources whose root pair is already recorded in the ledger are left out.
            List sources;
            // Without pairs (routes that are not copies) all route entries count as sources and
            // the journal is not consulted.
            if (pairs.isEmpty()) {
                sources = session.route.getEntries();
            } else {
                ArrayList remaining = new ArrayList<>();
                for (Object pairObject : pairs) {
                    kotlin.Pair pair = (kotlin.Pair) pairObject;
                    XFile source = (XFile) pair.getFirst();
                    XFile target = (XFile) pair.getSecond();
                    TransferJournal ledger = session.buffer;
                    // A pair counts as done only under its "root:"-prefixed key in the journal.
                    if (!((LinkedHashSet) ledger.completedKeys).contains("root:" + TransferJournal.keyFor(source, target))) {
                        remaining.add(pairObject);
                    }
                }
                ArrayList remainingSources = new ArrayList<>(F2.l_2.N0(remaining, 10));
                for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) remaining) {
                    remainingSources.add((XFile) pair.getFirst());
                }
                sources = remainingSources;
            }

            DirStat totals;
            // Archive extraction gets zero totals and is never measured.
            if (archiveSource != null) {
                totals = new DirStat(0, 0, 0L);
            } else {
                // A config carried over from an earlier run (tryRestoreSession passes it on) skips
                // measuring.
                totals = session.config;
                if (totals == null) {
                    TransferRoute shallow = session.route;
                    // A shallow route is only counted: files and folders among its direct entries,
                    // with zero bytes.
                    if (!session.isShallow()) {
                        shallow = null;
                    }
                    if (shallow != null) {
                        int fileCount = 0;
                        for (Object item : shallow.getEntries()) {
                            // A count that wraps past Integer.MAX_VALUE turns negative and ends
                            // the run through the throw, caught below.
                            if (!((XFile) item).isDir && ++fileCount < 0) {
                                F2.k_2.L0();
                                throw null;
                            }
                        }
                        int folderCount = 0;
                        for (Object item : shallow.getEntries()) {
                            if (((XFile) item).isDir && ++folderCount < 0) {
                                F2.k_2.L0();
                                throw null;
                            }
                        }
                        totals = new DirStat(fileCount, folderCount, 0L);
                    } else {
                        totals = null;
                    }
                    if (totals == null) {
                        Object measured;
                        try {
                            TransferRoute measuredOperation = session.route;
                            // Exports are measured as archive content honouring includeEmpty;
                            // everything else by FileCopy.planSize over the remaining sources.
                            if (measuredOperation instanceof ExportRequest) {
                                measured = TransferOperations.measureArchive(sources, ((ExportRequest) measuredOperation).includeEmpty, new CallbackAdapter(session, 0));
                            } else {
                                T2.i.e("items", sources);
                                app.fs2.TransferResultSummary summary = FileCopy.planSize(sources, false, new CallbackAdapter(session, 0));
                                measured = new DirStat(summary.files, summary.directories, summary.totalBytes);
                            }
                        } catch (Throwable th) {
                            measured = T3.d_2.t(th);
                        }
                        // An kotlin.Result.Failure or null measurement falls back to zero counts and zero bytes,
                        // so the transfer still runs without known sizes.
                        totals = (DirStat) (measured instanceof kotlin.Result.Failure ? null : measured);
                        if (totals == null) {
                            totals = new DirStat(0, 0, 0L);
                        }
                    }
                }
            }
            // Totals are kept for a rerun only when no archive is involved; the file and folder
            // counts go out in a progress post before any work starts.
            session.config = archiveSource == null ? totals : null;
            session.status = totals.fileCount;
            session.priority = totals.dirCount;
            TransferQueue.postProgress(session);

            TransferRoute op = session.route;
            if (op instanceof NamedItemList) {
                // Send: the items are made readable for another app (remote ones copied to the cache).
                List items = op.getEntries();
                // The send operation's result is kept in session.state.
                session.state = TransferOperations.send(context, session, items, counter, totals.totalBytes);
            } else if (op instanceof TargetUrlList) {
                TransferOperations.trash(context, session, (TargetUrlList) op, counter);
            } else if (op instanceof TargetFileList) {
                // The restore store is the one of the file system registered under "trash".
                TransferOperations.restore(context, session, (TargetFileList) op, counter);
            } else if (op instanceof NavDestinationHolder) {
                // The destination holder's parent and destination are passed on;
                // StateValueProvider kind 1 gives the downloader access to the session.
                WebsiteDownloader.download(((NavDestinationHolder) op).parent, context, ((NavDestinationHolder) op).destination, counter, new StateValueProvider(session, 1));
            } else if (op instanceof FileTransferOperation) {
                // Null when the copy does not start from an archive.
                String archiveScheme = archiveSource != null ? app.archive.ArchiveFormats.getFormat(archiveSource) : null;
                // The ".tar" test binds only to the ArchiveFileSystem4 case: zip and 7z always
                // take this branch, while a compressed file whose inner name is "x.tar" falls
                // through to the streamed branch.
                if ("zip".equals(archiveScheme) || "7z".equals(archiveScheme) || FileSourceFactory.registry.get(archiveScheme) instanceof app.archive.ArchiveFileSystem4
                        && !app.archive.ArchiveFileSystem4.innerFileName(archiveSource.path).toLowerCase(java.util.Locale.ROOT).endsWith(".tar")) {
                    // Zip and 7z archives are read through their file system (random access, the
                    // password of the archive's prompt): the mounted root's entries are copied. So is a
                    // compressed single file (single.txt.gz: its one entry, single.txt); a compressed tar is streamed below.
                    app.archive.ArchiveFileSystem2 archiveFs = (app.archive.ArchiveFileSystem2) FileSourceFactory.forScheme(archiveScheme);
                    // Mounting yields the archive's root; its children are copied without
                    // overwrite or keeping originals.
                    XFile root = archiveFs.mount(archiveSource);
                    if (targetDir == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    FileCopy.copyAll(archiveFs.listFiles(root), targetDir, false, counter, new CallbackAdapter(session, 3),
                            new CallbackAdapter(session, 6), totals.totalBytes, session.buffer, null, ((FileTransferOperation) op).targetPaths, false, 256);
                } else if (archiveSource != null) {
                    // Extraction of a whole (tar) archive, read as a stream entry by entry.
                    TarFileSystem source = TarFileSystem.open(archiveSource, new CallbackAdapter(session, 1));
                    if (targetDir == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    FileCopy.runCopyJob(source, targetDir, counter, new CallbackAdapter(session, 2), new CallbackAdapter(session, 6),
                            session.buffer, ((FileTransferOperation) op).keepOriginal);
                } else {
                    // A plain copy or move, taking overwrite and keepOriginal from the operation.
                    List items = op.getEntries();
                    if (targetDir == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    FileCopy.copyAll(items, targetDir, ((FileTransferOperation) op).overwrite, counter, new CallbackAdapter(session, 3),
                            new CallbackAdapter(session, 6), totals.totalBytes, session.buffer, null,
                            ((FileTransferOperation) op).targetPaths, ((FileTransferOperation) op).keepOriginal, 256);
                }
            } else if (op instanceof PairCopyOperation) {
                PairCopyOperation pairOperation = (PairCopyOperation) op;
                // Renames are planned once and stored on the operation, so a retry with the same
                // route reuses them.
                if (pairOperation.resolveNames && pairOperation.renames == null) {
                    pairOperation.renames = RenamePlanner.plan(pairOperation.pairs, new StateValueProvider(session, 0));
                }
                // doneBytes adds up finished groups, while groupBytes counts the running group;
                // GroupProgress combines both with the totals.
                kotlin.jvm.internal.Ref.LongRef doneBytes = new kotlin.jvm.internal.Ref.LongRef();
                kotlin.jvm.internal.Ref.LongRef groupBytes = new kotlin.jvm.internal.Ref.LongRef();
                GroupProgress groupCounter = new GroupProgress(counter, groupBytes, doneBytes, totals);
                // Pairs are copied grouped by their target folder.
                LinkedHashMap byTarget = new LinkedHashMap<>();
                for (Object item : (Iterable) pairOperation.pairs) {
                    XFile target = (XFile) ((kotlin.Pair) item).getSecond();
                    Object group = byTarget.get(target);
                    if (group == null) {
                        ArrayList newGroup = new ArrayList<>();
                        byTarget.put(target, newGroup);
                        group = newGroup;
                    }
                    ((List) group).add((XFile) ((kotlin.Pair) item).getFirst());
                }
                for (Map.Entry entry : (Set<Map.Entry>) byTarget.entrySet()) {
                    XFile target = (XFile) entry.getKey();
                    List group = (List) entry.getValue();
                    // Cancellation is checked only between groups; a group already running is left
                    // to FileCopy.
                    if (session.cancelled.get()) {
                        break;
                    }
                    // Reset for each group and folded into doneBytes after the group finishes.
                    groupBytes.element = 0L;
                    CallbackAdapter onItem = new CallbackAdapter(session, 4);
                    CallbackAdapter onError = new CallbackAdapter(session, 6);
                    long totalBytes = totals.totalBytes;
                    TransferJournal ledger = session.buffer;
                    Map renames = pairOperation.renames;
                    if (renames == null) {
                        renames = kotlin.collections.MapsKt.emptyMap();
                    }
                    // Pair copies never overwrite and use the planned renames (or none).
                    FileCopy.copyAll(group, target, false, groupCounter, onItem, onError, totalBytes, ledger, renames, null, false, 512);
                    doneBytes.element += groupBytes.element;
                }
            } else if (op instanceof ExportRequest) {
                TransferOperations.archive(context, session, (ExportRequest) op, counter, totals.totalBytes);
            }
            // Reached only when no step threw.
            outcome = unit;
        } catch (Throwable th) {
            // Every throwable, including the name and folder checks above, ends here as the
            // outcome.
            outcome = T3.d_2.t(th);
        }
        // Any outcome other than an kotlin.Result.Failure is replaced by the single unit value, so a successful
        // run always reports the same result object.
        if (!(outcome instanceof kotlin.Result.Failure)) {
            outcome = unit;
        }
        // The journal's failure becomes the session's, which handleTransfer shows and
        // tryRestoreSession can carry on as the item to skip.
        session.failure = session.buffer.failure;
        // handleTransfer later reads the error back from details.
        session.details = new E2.g_2(outcome);
        // TransferQueue.complete runs when the session was cancelled or the outcome is not an
        // E2.f_2. A non-cancelled kotlin.Result.Failure outcome skips it, but the deferred task below is still
        // posted in every case.
        if (session.cancelled.get() || !(outcome instanceof kotlin.Result.Failure)) {
            TransferQueue.complete(session);
        }
        // The main-thread follow-up is posted whatever the outcome or cancellation.
        TransferQueue.mainHandler.post(new PrefetchTask(session, manager, context, onFinished));
    }
}
