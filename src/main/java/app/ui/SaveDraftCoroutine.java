package app.ui;

import app.context.Continuation;
import coroutine.CoroutineScope;
import functions.Function2;
import lang.Unit;
import result.ResultKt;
import suspend.SuspendLambda;

/**
 * Suspend lambda that builds a favorite from node.item under the given name.
 */
public final class SaveDraftCoroutine extends SuspendLambda implements Function2 {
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
        // A fresh copy per invoke keeps each run's continuation separate.
        return ((SaveDraftCoroutine) i((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
        return new SaveDraftCoroutine(this.viewModel, this.node, this.name, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in on resume is rethrown before the view model is touched.
        ResultKt.throwOnFailure(obj);
        return this.viewModel.buildFavorite(this.node.item, this.name);
    }
}
