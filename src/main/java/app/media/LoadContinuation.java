package app.media;

import app.coroutines.Completion;
import app.coroutines.impl.SuspendBlock;
import app.coroutines.intrinsics.SuspendState;
import app.functions.TwoArgFunction;
import app.result.UnitValue;
import app.scope.TaskScope;
import app.util.ErrorLogger;
import app.xfile.FileSystem;
import app.xfile.XFile;

/**
 * Suspend block that runs store.createFile(file, key) and returns its result.
 */
public final class LoadContinuation extends SuspendBlock implements TwoArgFunction {
    public final XFile file;
    public final String key;
    public final FileSystem store;

    public LoadContinuation(FileSystem fileSystem, XFile xFile, String str, Completion continuation) {
        super(continuation);
        this.store = fileSystem;
        this.file = xFile;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke receives the scope first and the completion second, while create takes them in
        // the reverse order.
        return ((LoadContinuation) create((Completion) obj2, (TaskScope) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Completion create(Completion continuation, Object obj) {
        // Each call gets a new instance that carries the same captured file system, file and key.
        return new LoadContinuation(this.store, this.file, this.key, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // A failed resume value stops the block here, before the file system is touched.
        ErrorLogger.throwOnFailure(obj);
        FileSystem fileSystem = this.store;
        XFile xFile = this.file;
        String str = this.key;
        return fileSystem.createFile(xFile, str);
    }
}
