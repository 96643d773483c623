/*
 * Coroutine body that asks a FileSystem whether an XFile exists and returns that answer, using
 * Boolean.FALSE when the check throws. create copies the repository and file into a new instance
 * and stores the coroutine scope in scope, which invokeSuspend reads back. invoke chains create
 * and invokeSuspend.
 */
package app.ui;

import app.fs2.FileSystem;
import app.fs2.XFile;

public final class LoadResultCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create to the scope passed in; it stays null on an instance built only through the
     * constructor.
     */
    public Object scope;

    public final FileSystem repository;

    public final XFile file;

    public LoadResultCoroutine(FileSystem repository, XFile xFile,
            kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((LoadResultCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        LoadResultCoroutine zipPreviewActivity_load_result_coroutine_ = new LoadResultCoroutine(this.repository, this.file, continuation);
        zipPreviewActivity_load_result_coroutine_.scope = obj;
        return zipPreviewActivity_load_result_coroutine_;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        FileSystem repository = this.repository;
        XFile xFile = this.file;
        Object result;
        // Anything thrown by accepts is caught here and never propagates. A result of type kotlin.Result.Failure
        // is reported as false.
        try {
            result = repository.exists(xFile);
        } catch (Throwable throwable) {
            result = T3.d_2.t(throwable);
        }
        Boolean fallback = Boolean.FALSE;
        // Any other result, normally the Boolean from exists, is returned unchanged. A thrown
        // error and a file that does not exist therefore both reach the caller as false.
        return result instanceof kotlin.Result.Failure ? fallback : result;
    }
}
