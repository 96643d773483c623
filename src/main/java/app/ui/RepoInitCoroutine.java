/*
 * Opens a path inside a snapshot from within a coroutine. It loads the listing for a file, builds
 * a BackupConfig from a HistoryEntry's repository fields, resolves it to a path, and walks the
 * entry's path segments from a root XFile. invoke follows the SuspendLambda pattern: create copies
 * the captured fields into a fresh instance bound to the given continuation, and invokeSuspend
 * then runs the body once.
 */
package app.ui;

import app.dialog.BackupConfig;
import app.dialog.HistoryEntry;
import app.fs2.XFile;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

/**
 * Loads a directory listing and resolves a path inside a ixdetec snapshot, then returns both as a
 * pair. It never suspends.
 */
public final class RepoInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowserViewModel repository;

    public final XFile file;
    public final HistoryEntry config;

    public final String dirPath;

    public final String snapshot;

    public RepoInitCoroutine(BrowserViewModel browserViewModel, XFile xFile, HistoryEntry historyEntry, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.repository = browserViewModel;
        this.file = xFile;
        this.config = historyEntry;
        this.dirPath = str;
        this.snapshot = str2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        // Unit is the start value that invokeSuspend receives, which throwOnFailure lets through.
        RepoInitCoroutine coroutine = (RepoInitCoroutine) create(scope, (Continuation) p2);
        Unit u = Unit.INSTANCE;
        return coroutine.invokeSuspend(u);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BrowserViewModel browserViewModel = repository;
        XFile xFile = file;
        HistoryEntry historyEntry = config;
        String snapshotId = dirPath;
        String str2 = snapshot;
        return new RepoInitCoroutine(browserViewModel, xFile, historyEntry, snapshotId, str2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine is resumed with one. Otherwise the body runs
        // straight through.
        ResultKt.throwOnFailure(obj);
        XFile xFile = file;
        BrowserViewModel browserViewModel = repository;
        // The loaded listing becomes the first element of the returned pair.
        ListingUpdate n = BrowserViewModel.loadListing(browserViewModel, xFile, false);
        HistoryEntry historyEntry = config;
        String str = historyEntry.repoConnLabel;
        String str2 = historyEntry.repoPath;
        // Built from the history entry's path, repository path, connection label and snapshot
        // label. The trailing int is passed as it stands.
        BackupConfig externalConfig = new BackupConfig("", "ixdetec", historyEntry.path, null, null, str2, str, historyEntry.snapshotLabel, 152);
        String snapshotId = dirPath;
        // Only the second element of the returned pair is used, as the ixdetec path for the new
        // root.
        String ixdetecPath = (String) browserViewModel.resolveIxdetecEntry(externalConfig, snapshotId).getSecond();
        // This root XFile, built from the resolved path and "/", is where the segment walk starts.
        XFile root = new XFile(ixdetecPath, "/", true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
        char[] cArr = {'/'};
        String str3 = config.path;
        // Trailing slashes are trimmed, the path is split on '/', and empty segments are dropped,
        // so leading or doubled slashes add no steps. For example, "/a//b/" becomes "/a//b",
        // splits to ["", a, "", b] and is kept as [a, b].
        Iterable segments = StringsKt.split(StringsKt.trimEnd(str3, cArr), new char[]{'/'}, false, 0);
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : segments) {
            if (((String) obj2).length() > 0) {
                arrayList.add(obj2);
            }
        }
        // resolvePath receives the snapshot, the root and the segments, and its result is the
        // pair's second element.
        return new Pair(n, browserViewModel.resolvePath(snapshot, root, arrayList, true));
    }
}
