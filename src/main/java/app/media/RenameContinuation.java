/*
 * Coroutine body that records a new name for a file inside an archive. It gets the archive file
 * system and inner file from materializeArchive, refreshes the archive for that file, and stores
 * name for its path only if the file system accepts it. It returns TRUE or FALSE and never
 * suspends.
 */
package app.media;

import app.ui.BrowserViewModel;

import archive.ArchiveFileSystem;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import errors.ErrorLogger;
import app.fs2.XFile;

public final class RenameContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final XFile file;
    public final String name;
    public final BrowserViewModel transfer;

    /**
     * Here the continuation comes before the name, unlike the field order; create passes them in
     * this same order.
     */
    public RenameContinuation(BrowserViewModel u, XFile xFile, Continuation continuation, String str) {
        super(2, continuation);
        this.transfer = u;
        this.file = xFile;
        this.name = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RenameContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenameContinuation(this.transfer, this.file, continuation, this.name);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        Pair materializeArchive = this.transfer.materializeArchive(this.file, null);
        // The first element is cast to ArchiveFileSystem, so any other type fails here with
        // ClassCastException.
        ArchiveFileSystem archiveFileSystem = (ArchiveFileSystem) materializeArchive.getFirst();
        XFile xFile2 = (XFile) materializeArchive.getSecond();
        // The archive is refreshed before the accepts check, so the check runs against current
        // contents.
        archiveFileSystem.updateArchive(xFile2);
        String str = this.name;
        String str2 = xFile2.path;
        if (!archiveFileSystem.accepts(str2, str)) {
            // A rejected name returns FALSE and leaves nothing stored.
            return Boolean.FALSE;
        }
        archiveFileSystem.putResolvedName(str2, str);
        return Boolean.TRUE;
    }
}
