package app.media;

public final class ResolveContinuation extends c2.i implements k2.p_2 {
    public final FavoriteNode $params;
    public final String $path;
    public final BrowserViewModel $this_suspendCoroutineUninterceptedOrReturn;

    /**
     * Coroutine body that opens a connection for the favorite at the given path. The body never
     * suspends, so it finishes in one step.
     */
    public ResolveContinuation(BrowserViewModel browserViewModel, FavoriteNode favoriteNode, String str, a2.d_2 continuation) {
        super(continuation);
        this.$this_suspendCoroutineUninterceptedOrReturn = browserViewModel;
        this.$params = favoriteNode;
        this.$path = str;
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Each start gets a fresh instance carrying the same model, favorite and path, so runs
        // share no state.
        return new ResolveContinuation(this.$this_suspendCoroutineUninterceptedOrReturn, this.$params, this.$path, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((ResolveContinuation) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        return this.$this_suspendCoroutineUninterceptedOrReturn.openConnection(this.$params.favorite, this.$path);
    }
}
