package app.media;

/**
 * Runs the captured block when resumed; the block's value or thrown error is what this coroutine
 * returns.
 */
public final class SelectionTextContinuation extends c2.i implements k2.p_2 {
    public Object L$0;
    public final l2.i $block;

    public SelectionTextContinuation(k2.a_2 block, a2.d_2 continuation) {
        super(continuation);
        this.$block = (l2.i) block;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((SelectionTextContinuation) h((a2.d_2) obj2, (u2.t_2) obj)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Each call builds a fresh instance, so L$0 from one run is never shared with another.
        SelectionTextContinuation selectionTextContinuation = new SelectionTextContinuation((k2.a_2) this.$block, continuation);
        selectionTextContinuation.L$0 = obj;
        return selectionTextContinuation;
    }

    @Override
    public final Object j(Object obj) {
        l3.d_2.q0(obj);
        // Runs the block and wraps its value or failure in a result
        Object value;
        try {
            value = ((k2.a_2) this.$block).a();
        } catch (Throwable th) {
            value = l3.d_2.E(th);
        }
        return new W1.e_2(value);
    }
}
