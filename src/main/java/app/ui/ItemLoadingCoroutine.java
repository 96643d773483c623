package app.ui;

import java.util.List;

import app.archive.ArchiveFormat;
import com.dormeno.app.archive.ArchiveTasks;
import app.fs2.FileCopy;

/**
 * Loads items off the caller. Without a loader the sources are run through FileCopy. With one,
 * ArchiveTasks runs them with that loader.
 */
public final class ItemLoadingCoroutine extends K2.i implements S2.p_2 {
    public Object scope;
    public final ArchiveFormat loader;
    public final ShareTargetChecker source;

    public ItemLoadingCoroutine(ArchiveFormat loader, ShareTargetChecker source, I2.d_2 continuation) {
        super(2, continuation);
        this.loader = loader;
        this.source = source;
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        c3.u_2 coroutineScope = (c3.u_2) scope;
        return ((ItemLoadingCoroutine)this.i((I2.d_2)continuation, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object scope) {
        // Each invocation gets a fresh instance holding its own scope.
        ItemLoadingCoroutine instance = new ItemLoadingCoroutine(this.loader, this.source, continuation);
        instance.scope = scope;
        return instance;
    }

    @Override
    public final Object m(Object result) {
        T3.d_2.u0(result);
        c3.u_2 scope = (c3.u_2)this.scope;
        I2.i token = Y_3;
        T2.i.b(token);
        ArchiveFormat loaderParam = this.loader;
        ShareTargetChecker sourceParam = this.source;
        Object outcome;
        try {
            if (loaderParam == null) {
                List sources = sourceParam.sources;
                // Cancel checks use mode 0 for the copy path and 1 for the archive path, both
                // sharing the same token.
                CancelCheck check = new CancelCheck(0, token);
                T2.i.e("items", sources);
                outcome = FileCopy.execute(sources, false, check);
            } else {
                outcome = ArchiveTasks.execute(sourceParam.sources, loaderParam, new CancelCheck(1, token));
            }
        } catch (Throwable t) {
            outcome = T3.d_2.t(t);
        }
        // Any thrown error becomes a failure value, which is returned as null.
        return outcome instanceof E2.f_2 ? null : outcome;
    }
}
