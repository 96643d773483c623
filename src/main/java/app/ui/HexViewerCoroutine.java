/*
 * Coroutine that searches a cached file for a byte pattern and returns what indexOf returns. If
 * the search throws, it returns an empty list instead. create stores the coroutine scope, and
 * invokeSuspend wraps it in a ScopeResultSupplier that it passes to indexOf. The activity's hex
 * input mode is read once when the body runs, and its negation becomes indexOf's second argument.
 */
package app.ui;

import com.dormeno.app.ui.HexViewerActivity;

public final class HexViewerCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final CachedFileReader cache;
    public final byte[] pattern;
    public final HexViewerActivity activity;

    public HexViewerCoroutine(CachedFileReader cachedFileReader, byte[] pattern, HexViewerActivity hexViewerActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.cache = cachedFileReader;
        this.pattern = pattern;
        this.activity = hexViewerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((HexViewerCoroutine) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        HexViewerCoroutine hexViewerCoroutine = new HexViewerCoroutine(this.cache, this.pattern, this.activity, continuation);
        // invokeSuspend casts scope to a CoroutineScope, so it must be set here. invoke always
        // goes through create, so it is.
        hexViewerCoroutine.scope = obj;
        return hexViewerCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ScopeResultSupplier scopeResultSupplier = new ScopeResultSupplier(coroutineScope, 1);
        CachedFileReader cachedFileReader = this.cache;
        byte[] pattern = this.pattern;
        HexViewerActivity hexViewerActivity = this.activity;
        Object result;
        try {
            result = cachedFileReader.indexOf(pattern, !hexViewerActivity.getHexInputMode(), scopeResultSupplier);
        } catch (Throwable e) {
            // Any throwable from indexOf is turned into a value here rather than leaving the
            // coroutine.
            result = T3.d_2.t(e);
        }
        // A failed search yields an empty result
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        // Any result that is not a kotlin.Result.Failure is returned unchanged.
        return result instanceof kotlin.Result.Failure ? emptyList : result;
    }
}
