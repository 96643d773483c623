package app.ui;

import com.dormeno.app.ui.GitActivity;

/**
 * Coroutine that asks repo.w for more commits for GitActivity, passing the number already loaded
 * and 100.
 */
public final class GitLoadCoroutine extends K2.i implements S2.p_2 {
    public Object scope;
    public final X1.l_2 gitRepo;
    public final GitActivity activity;

    public GitLoadCoroutine(I2.d_2 continuation, X1.l_2 repo, GitActivity gitActivity) {
        super(2, continuation);
        this.gitRepo = repo;
        this.activity = gitActivity;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((GitLoadCoroutine) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        GitLoadCoroutine coroutine = new GitLoadCoroutine(continuation, this.gitRepo, this.activity);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        X1.l_2 repo = this.gitRepo;
        GitActivity activity = this.activity;
        Object result;
        try {
            // The count is read when the body runs, so it reflects the commits loaded so far.
            int size = activity.commits.size();
            result = repo.w(repo.n(), size, 100);
        } catch (Throwable th) {
            // Any throwable is caught here and turned into the result.
            result = T3.d_2.t(th);
        }
        // An E2.f_2 result is returned as F2.t_2.X instead.
        return result instanceof E2.f_2 ? F2.t_2.X : result;
    }
}
