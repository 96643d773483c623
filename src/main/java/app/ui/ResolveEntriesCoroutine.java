package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.fs2.XFile;

/**
 * Loads a node for every (path, file, items) triple and returns the results in input order. An
 * empty input gives an empty list.
 */
public final class ResolveEntriesCoroutine extends K2.i implements S2.p_2 {

    public Object result;
    public final ArrayList entries;
    public final BrowserState resolver;

    public ResolveEntriesCoroutine(ArrayList arrayList, BrowserState t, I2.d_2 continuation) {
        super(2, continuation);
        this.entries = arrayList;
        this.resolver = t;
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        final c3.u_2 coroutineScope = (c3.u_2) scope;
        // Each call builds a fresh instance that holds the scope, then runs its body once.
        return ((ResolveEntriesCoroutine) i((I2.d_2) continuation, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object scope) {
        ResolveEntriesCoroutine coroutine2 = new ResolveEntriesCoroutine(this.entries, this.resolver, continuation);
        coroutine2.result = scope;
        return coroutine2;
    }

    @Override
    public final Object m(Object state) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(state);
        c3.u_2 coroutineScope = (c3.u_2) this.result;
        BrowserState resolver = this.resolver;
        ArrayList arrayList = new ArrayList();
        // Every element must be an E2.i. Anything else fails this cast, which is outside the try.
        for (E2.i entry : (ArrayList<E2.i>) this.entries) {
            String path = (String) entry.X;
            XFile file = (XFile) entry.Y;
            List items = (List) entry.Z;
            Object failure;
            try {
                // The result keeps the path and items but puts the loaded node where the file was:
                // (path, items, node).
                failure = new E2.i(path, items, resolver.loadNode(file, path));
            } catch (Throwable th) {
                failure = T3.d_2.t(th);
            }
            // A throwing load leaves T3.d_2.t's result here. An E2.f_2 value becomes null and is
            // skipped, so one bad entry does not stop the rest.
            if (failure instanceof E2.f_2) {
                failure = null;
            }
            E2.i resolved = (E2.i) failure;
            if (resolved != null) {
                arrayList.add(resolved);
            }
        }
        return arrayList;
    }
}
