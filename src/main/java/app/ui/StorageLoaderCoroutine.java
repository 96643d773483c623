package app.ui;

import android.content.Context;

import app.context.Continuation;
import app.dialog.IxdetecFiles;
import coroutine.CoroutineScope;
import app.fs2.XFile;
import functions.Function2;
import lang.Unit;
import result.ResultKt;
import suspend.SuspendLambda;

/**
 * Suspend lambda that lists the files under file. Its result is the return value of invokeSuspend.
 */
public final class StorageLoaderCoroutine extends SuspendLambda implements Function2 {
    public final Context context;
    public final XFile file;

    public StorageLoaderCoroutine(Context context, XFile xFile, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh copy bound to the given continuation before running, so one
        // instance can be launched more than once.
        return ((StorageLoaderCoroutine) i((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
        return new StorageLoaderCoroutine(this.context, this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure, before any listing is done.
        ResultKt.throwOnFailure(obj);
        return IxdetecFiles.listFiles(this.context, this.file);
    }
}
