/*
 * Coroutine body that asks the repository for the next batch of log entries, passing loadLog its
 * path, the number of entries gitActivity already holds, and 100. invoke builds a fresh instance
 * via create, which copies the repository and activity and stores the scope, then runs
 * invokeSuspend once without suspending. A kotlin.Result.Failure result becomes an empty list, so
 * callers cannot tell a failed load from an empty one.
 */
package app.media;

import com.dormeno.app.ui.GitActivity;

import app.ixdetec.IxdetecRepository;

/**
 * Loads entries of the ixdetec log for gitActivity from ixdetecRepository's path.
 */
public final class RepoListLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Set by create; cast in invokeSuspend and otherwise unused.
     */
    public Object scope;

    public final IxdetecRepository ixdetecRepository;

    public final GitActivity gitActivity;

    public RepoListLoader(IxdetecRepository ixdetecRepository, kotlin.coroutines.Continuation continuation, GitActivity gitActivity) {
        super(2, continuation);
        this.ixdetecRepository = ixdetecRepository;
        this.gitActivity = gitActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((RepoListLoader) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        IxdetecRepository ixdetecRepository = this.ixdetecRepository;
        RepoListLoader loader = new RepoListLoader(ixdetecRepository, continuation, this.gitActivity);
        loader.scope = obj;
        return loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        IxdetecRepository ixdetecRepository = this.ixdetecRepository;
        GitActivity gitActivity = this.gitActivity;
        try {
            // Example: with 200 entries held, the call is loadLog(path, 200, 100). The count is
            // read when this runs, so two loads started before either result is appended pass the
            // same count.
            int size = gitActivity.entries.size();
            result = ixdetecRepository.loadLog(ixdetecRepository.getPath(), size, 100);
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        return result instanceof kotlin.Result.Failure ? emptyList : result;
    }
}
