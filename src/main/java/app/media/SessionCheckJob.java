/*
 * Coroutine body that asks a file system whether one file exists and returns the answer, with a
 * failed check giving false. invoke creates a fresh job holding the same file system and file and
 * then runs invokeSuspend directly. The body never returns the suspended marker, so the answer
 * comes back from that one call.
 */
package app.media;

import app.fs2.FileSystem;
import app.fs2.XFile;

public final class SessionCheckJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object input;
    public final FileSystem store;
    public final XFile entry;

    public SessionCheckJob(FileSystem fileSystem, XFile file, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.store = fileSystem;
        this.entry = file;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((SessionCheckJob) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        final SessionCheckJob sessionCheckJob = new SessionCheckJob(this.store, this.entry, continuation);
        sessionCheckJob.input = obj;
        return sessionCheckJob;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.input;
        FileSystem fileSystem = this.store;
        XFile xFile = this.entry;
        Object obj2;
        try {
            // Any Throwable from exists is caught here instead of reaching the coroutine's caller.
            obj2 = fileSystem.exists(xFile);
        } catch (Throwable th) {
            obj2 = l3.d_2.E(th);
        }
        Boolean bool = Boolean.FALSE;
        // A Result.Failure becomes false, so a file that cannot be checked counts as missing; any
        // other result is returned unchanged.
        return obj2 instanceof kotlin.Result.Failure ? bool : obj2;
    }
}
