/*
 * Suspend lambda that builds a favorite from a FavoriteNode and a name through
 * BrowserViewModel.buildFavorite. invoke creates a fresh copy bound to the given continuation and
 * runs its body at once. The body has no suspension point, so it finishes in one step and returns
 * buildFavorite's result.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import result.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SaveDraftCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowserViewModel viewModel;
    public final FavoriteNode node;
    public final String name;

    public SaveDraftCoroutine(BrowserViewModel browserViewModel, FavoriteNode favoriteNode, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = browserViewModel;
        this.node = favoriteNode;
        this.name = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveDraftCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets its own instance carrying the same captured view model, node and name.
        return new SaveDraftCoroutine(this.viewModel, this.node, this.name, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any work is done.
        ResultKt.throwOnFailure(obj);
        return this.viewModel.buildFavorite(this.node.favorite, this.name);
    }
}
