/*
 * Runs as a coroutine body that calls openConnection on a captured BrowserViewModel, passing the
 * captured FavoriteNode's favorite and a path, and returns that call's result as the coroutine's
 * result. create copies the three captured values into a fresh instance tied to a new
 * continuation. invoke chains create and invokeSuspend so that one call runs the body, which
 * itself makes no suspending call.
 */
package app.media;

import app.ui.BrowserViewModel;

public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FavoriteNode $params;
    public final String $path;
    public final BrowserViewModel $this_suspendCoroutineUninterceptedOrReturn;

    public ResolveContinuation(BrowserViewModel browserViewModel, FavoriteNode favoriteNode, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$this_suspendCoroutineUninterceptedOrReturn = browserViewModel;
        this.$params = favoriteNode;
        this.$path = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Keeps the constructor's argument order: view model, then node, then path.
        return new ResolveContinuation(this.$this_suspendCoroutineUninterceptedOrReturn, this.$params, this.$path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ResolveContinuation) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        // Only the node's favorite field is passed on, not the node itself.
        return this.$this_suspendCoroutineUninterceptedOrReturn.openConnection(this.$params.favorite, this.$path);
    }
}
