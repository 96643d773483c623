package app.ui;

import com.dormeno.app.ui.HexViewerActivity;

public final class HexViewerCoroutine extends K2.i implements S2.p_2 {
    public Object scope;
    public final CachedFileReader cache;
    public final byte[] pattern;
    public final HexViewerActivity activity;

    public HexViewerCoroutine(CachedFileReader cachedFileReader, byte[] pattern, HexViewerActivity hexViewerActivity, I2.d_2 continuation) {
        super(2, continuation);
        this.cache = cachedFileReader;
        this.pattern = pattern;
        this.activity = hexViewerActivity;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 scope = (c3.u_2) obj;
        return ((HexViewerCoroutine) i((I2.d_2) obj2, scope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        HexViewerCoroutine hexViewerCoroutine = new HexViewerCoroutine(this.cache, this.pattern, this.activity, continuation);
        // The scope is kept so that m can wrap it in a ScopeResultSupplier for the search.
        hexViewerCoroutine.scope = obj;
        return hexViewerCoroutine;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        ScopeResultSupplier scopeResultSupplier = new ScopeResultSupplier(coroutineScope, 1);
        CachedFileReader cachedFileReader = this.cache;
        byte[] pattern = this.pattern;
        HexViewerActivity hexViewerActivity = this.activity;
        Object result;
        // Because Throwable is caught, every failure, including errors, ends in the empty list
        // instead of propagating.
        try {
            // Passes true, meaning text search, whenever the activity is not in hex input mode.
            result = cachedFileReader.indexOf(pattern, !hexViewerActivity.hexInputMode, scopeResultSupplier);
        } catch (Throwable e) {
            result = T3.d_2.t(e);
        }
        // A failed search yields an empty result
        F2.t_2 emptyList = F2.t_2.X;
        return result instanceof E2.f_2 ? emptyList : result;
    }
}
