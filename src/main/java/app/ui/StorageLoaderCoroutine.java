/*
 * Suspend lambda that lists the files of an XFile through IxdetecFiles.listFiles using the
 * captured Context. invoke builds a copy bound to the caller's continuation and runs it at once.
 * The body does not suspend and returns the listing directly.
 */
package app.ui;

import android.content.Context;

import kotlin.coroutines.Continuation;
import app.dialog.IxdetecFiles;
import kotlinx.coroutines.CoroutineScope;
import app.fs2.XFile;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import result.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StorageLoaderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final XFile file;

    public StorageLoaderCoroutine(Context context, XFile xFile, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StorageLoaderCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a new instance sharing the captured context and file.
        return new StorageLoaderCoroutine(this.context, this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in on resume is rethrown before any listing starts.
        ResultKt.throwOnFailure(obj);
        return IxdetecFiles.listFiles(this.context, this.file);
    }
}
