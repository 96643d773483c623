package app.media;

import archive.ArchiveFileSystem;
import app.coroutines.Completion;
import app.coroutines.impl.SuspendBlock;
import app.coroutines.intrinsics.SuspendState;
import app.functions.TwoArgFunction;
import app.result.Pair2;
import app.result.UnitValue;
import app.scope.TaskScope;
import app.util.ErrorLogger;
import app.xfile.XFile;

/**
 * Suspend block that resolves file inside its archive and records name for it. Returns FALSE
 * without recording when the archive does not accept the name.
 */
public final class RenameContinuation extends SuspendBlock implements TwoArgFunction {
    public final XFile file;
    public final String name;
    public final BrowserViewModel transfer;

    public RenameContinuation(BrowserViewModel u, XFile xFile, Completion continuation, String str) {
        super(continuation);
        this.transfer = u;
        this.file = xFile;
        this.name = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RenameContinuation) create((Completion) obj2, (TaskScope) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Completion create(Completion continuation, Object obj) {
        return new RenameContinuation(this.transfer, this.file, continuation, this.name);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        // first is the archive's file system, and second is the file within that archive.
        Pair2 materializeArchive = this.transfer.materializeArchive(this.file, null);
        ArchiveFileSystem archiveFileSystem = (ArchiveFileSystem) materializeArchive.first;
        XFile xFile2 = (XFile) materializeArchive.second;
        // The archive is updated before the name check runs, so accepts works on the state this
        // call has just loaded.
        archiveFileSystem.updateArchive(xFile2);
        String str = this.name;
        String str2 = xFile2.path;
        if (!archiveFileSystem.accepts(str2, str)) {
            return Boolean.FALSE;
        }
        // The name is recorded only after accepts returned true for this path.
        archiveFileSystem.putResolvedName(str2, str);
        return Boolean.TRUE;
    }
}
