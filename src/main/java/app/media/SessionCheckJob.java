package app.media;

import app.xfile.FileSystem;
import app.xfile.XFile;

/**
 * Coroutine body that asks store whether entry exists.
 */
public final class SessionCheckJob extends c2.i implements k2.p_2 {
    public Object input;
    public final FileSystem store;
    public final XFile entry;

    public SessionCheckJob(FileSystem fileSystem, XFile file, a2.Continuation continuation) {
        super(continuation);
        this.store = fileSystem;
        this.entry = file;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.CoroutineScope coroutineScope = (u2.CoroutineScope) obj;
        return ((SessionCheckJob) h((a2.Continuation) obj2, coroutineScope)).j(W1.Unit.a);
    }

    @Override
    public final a2.Continuation h(a2.Continuation continuation, Object obj) {
        final SessionCheckJob sessionCheckJob = new SessionCheckJob(this.store, this.entry, continuation);
        sessionCheckJob.input = obj;
        return sessionCheckJob;
    }

    @Override
    public final Object j(Object obj) {
        b2.CoroutineSingletons coroutineSingletons = b2.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.CoroutineScope coroutineScope = (u2.CoroutineScope) this.input;
        FileSystem fileSystem = this.store;
        XFile xFile = this.entry;
        Object obj2;
        try {
            obj2 = fileSystem.exists(xFile);
        } catch (Throwable th) {
            obj2 = l3.d_2.E(th);
        }
        Boolean bool = Boolean.FALSE;
        // Any exception from exists becomes FALSE, so callers cannot tell a failed check from a
        // missing file.
        return obj2 instanceof W1.Failure ? bool : obj2;
    }
}
