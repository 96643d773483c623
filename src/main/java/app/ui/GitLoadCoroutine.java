/*
 * Coroutine body that fetches the next batch of commits for a GitActivity. It asks the
 * repository's log for entries from the head commit, passing how many commits the activity already
 * holds and 100. Any exception becomes a failure value through T3.d_2.t, and a
 * kotlin.Result.Failure ends up as an empty list, so callers get no error from this step.
 */
package app.ui;

import app.git.Repository;
import com.dormeno.app.ui.GitActivity;

public final class GitLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final Repository gitRepo;
    public final GitActivity activity;

    public GitLoadCoroutine(kotlin.coroutines.Continuation continuation, Repository repo, GitActivity gitActivity) {
        super(2, continuation);
        this.gitRepo = repo;
        this.activity = gitActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((GitLoadCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The copy keeps the same repository and activity; only the continuation and the scope are
        // new.
        GitLoadCoroutine coroutine = new GitLoadCoroutine(continuation, this.gitRepo, this.activity);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Repository repo = this.gitRepo;
        GitActivity activity = this.activity;
        Object result;
        try {
            // The commit count is read when the body runs, so each call continues from whatever
            // the list holds at that moment.
            int size = activity.commits.size();
            result = repo.log(repo.headId(), size, 100);
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        // An kotlin.Result.Failure result is returned as F2.t_2.X instead.
        return result instanceof kotlin.Result.Failure ? kotlin.collections.EmptyList.INSTANCE : result;
    }
}
