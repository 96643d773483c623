package app.ui;

import app.context.Continuation;
import app.core.Failure;
import app.core.Unit;
import app.coroutines.CoroutineSingletons;
import app.fs2.FileSourceFactory;
import app.functions.Function2;
import app.results.ResultKt;
import app.scope.CoroutineScope;
import app.suspend.SuspendLambda;

/**
 * Loads a path through the "file" source and returns the loaded value, or null on any failure.
 */
public final class FileReadCoroutine extends SuspendLambda implements Function2 {
    public Object L$0;
    public final String $path;

    public FileReadCoroutine(String str, Continuation continuation) {
        super(2, continuation);
        this.$path = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((FileReadCoroutine) create((Continuation) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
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
        try {
            a = FileSourceFactory.forScheme("file").load(str);
        } catch (Throwable th) {
            a = ResultKt.createFailure(th);
        }
        // Errors are not passed on, so callers cannot tell a failed load from a null result.
        if (a instanceof Failure) {
            return null;
        }
        return a;
    }
}
