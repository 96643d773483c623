/*
 * Looks up a path through the "file" scheme source from FileSourceFactory as a coroutine body that
 * never suspends. It returns the lookup result, or null when the lookup throws. invoke builds a
 * copy bound to the new continuation and returns its result directly.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.fs2.FileSourceFactory;
import kotlin.jvm.functions.Function2;
import app.results.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FileReadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final String $path;

    public FileReadCoroutine(String str, Continuation continuation) {
        super(2, continuation);
        this.$path = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((FileReadCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FileReadCoroutine fileReadCoroutine = new FileReadCoroutine(this.$path, continuation);
        fileReadCoroutine.L$0 = obj;
        return fileReadCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object a;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        String str = this.$path;
        // Any Throwable from forScheme or lookup becomes a failure value that is then mapped to
        // null, so a thrown error and a null lookup result look the same to the caller.
        try {
            a = FileSourceFactory.forScheme("file").lookup(str);
        } catch (Throwable th) {
            a = ResultKt.createFailure(th);
        }
        if (a instanceof Failure) {
            return null;
        }
        return a;
    }
}
