/*
 * Coroutine body that lists the children of each file in a list of name and file pairs and stores
 * every listing in a shared map under its name. Pairs are handled in list order. A failure for one
 * pair, including a null file, is swallowed, so the rest still load and that name gets no new
 * value. create copies the inputs into a fresh instance and records the scope, and invoke runs it
 * at once and returns Unit.
 */
package app.ui;

import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import app.fs2.XFile;
import kotlin.Pair;
import kotlin.Unit;
import app.runtime.Intrinsics;
import app.result.ResultKt;

public final class SessionLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final List entries;
    public final HashMap results;
    public final app.media.FileBrowser terminal;

    public SessionLoadJob(List list, HashMap map, app.media.FileBrowser browserState, Continuation continuation) {
        super(2, continuation);
        this.entries = list;
        this.results = map;
        this.terminal = browserState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        for (Pair pair2 : (List<Pair>) this.entries) {
            String str = (String) pair2.getFirst();
            XFile xFile = (XFile) pair2.getSecond();
            HashMap map = this.results;
            app.media.FileBrowser browserState = this.terminal;
            try {
                // A null file throws here, so the catch below skips that pair.
                Intrinsics.checkNotNull(xFile);
                // A repeated name overwrites the earlier listing, so the last pair with that name
                // wins.
                map.put(str, browserState.listChildren(xFile, null));
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SessionLoadJob sessionLoadJob = (SessionLoadJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sessionLoadJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SessionLoadJob sessionLoadJob = new SessionLoadJob(this.entries, this.results, this.terminal, continuation);
        sessionLoadJob.scope = obj;
        return sessionLoadJob;
    }
}
