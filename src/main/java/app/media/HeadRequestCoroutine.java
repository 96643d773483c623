package app.media;

public final class HeadRequestCoroutine extends c2.i implements k2.p_2 {
    public final V1.l_2 client;
    public Object scope;

    public HeadRequestCoroutine(V1.l_2 client, a2.d_2 completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object g(Object p1, Object p2) {
        u2.t_2 scope = (u2.t_2) p1;
        a2.d_2 completion = (a2.d_2) p2;
        return ((HeadRequestCoroutine) h(completion, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 completion, Object scope) {
        HeadRequestCoroutine coroutine = new HeadRequestCoroutine(client, completion);
        // The scope is stored on the new instance because j reads it from the field.
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object j(Object result) {
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);

        u2.t_2 scope = (u2.t_2) this.scope;
        V1.l_2 requestClient = client;

        Object head;
        // Catching Throwable keeps a failed request from escaping j.
        try {
            head = V1.l_2.s(requestClient.A("HEAD"));
        } catch (Throwable e) {
            head = l3.d_2.E(e);
        }

        Object fallback = (Object) "?";
        // A W1.d_2 result, whether returned by the request or built from a caught throwable, is
        // replaced by "?".
        if (head instanceof W1.d_2) head = fallback;

        return head;
    }
}
