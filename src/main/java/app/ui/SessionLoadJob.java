package app.ui;

import java.util.HashMap;
import java.util.List;

import app.suspend.SuspendLambda;
import app.functions.Function2;
import app.jobs.CoroutineScope;
import app.context.Continuation;
import app.fs2.XFile;
import app.core.Pair2;
import app.core.Unit;
import app.runtime.Intrinsics;
import app.result.ResultKt;

/**
 * Loads each named file into results. A failing entry is skipped and gets no key, and the
 * remaining entries still load.
 */
public final class SessionLoadJob extends SuspendLambda implements Function2 {
    public Object scope;
    public final List entries;
    public final HashMap results;
    public final BrowserState terminal;

    public SessionLoadJob(List list, HashMap map, BrowserState browserState, Continuation continuation) {
        super(2, continuation);
        this.entries = list;
        this.results = map;
        this.terminal = browserState;
    }

    @Override
    public final Object doWork(Object obj) {
        ResultKt.throwOnFailure(obj);
        for (Pair2 pair2 : (List<Pair2>) this.entries) {
            String str = (String) pair2.first;
            XFile xFile = (XFile) pair2.second;
            HashMap map = this.results;
            BrowserState browserState = this.terminal;
            try {
                // A null file throws here and is caught like any other load failure.
                Intrinsics.checkNotNull(xFile);
                // Duplicate names overwrite: the last successful load for a name wins.
                map.put(str, browserState.loadNode(xFile, null));
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeWithScope(Object obj, Object obj2) {
        SessionLoadJob sessionLoadJob = (SessionLoadJob) create((Continuation) obj2, (CoroutineScope) obj);
        Unit unit = Unit.INSTANCE;
        sessionLoadJob.doWork(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        SessionLoadJob sessionLoadJob = new SessionLoadJob(this.entries, this.results, this.terminal, continuation);
        // The scope passed to create is kept on the new copy.
        sessionLoadJob.scope = obj;
        return sessionLoadJob;
    }
}
