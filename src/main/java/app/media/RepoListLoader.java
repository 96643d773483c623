package app.media;

import com.dormeno.app.ui.GitActivity;

import app.vcs.IxdetecRepository;

/**
 * Loads entries of the ixdetec log for gitActivity from ixdetecRepository's path.
 */
public final class RepoListLoader extends c2.i implements k2.p_2 {

    public Object scope;

    public final IxdetecRepository ixdetecRepository;

    public final GitActivity gitActivity;

    public RepoListLoader(IxdetecRepository ixdetecRepository, a2.d_2 continuation, GitActivity gitActivity) {
        super(continuation);
        this.ixdetecRepository = ixdetecRepository;
        this.gitActivity = gitActivity;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((RepoListLoader) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        IxdetecRepository ixdetecRepository = this.ixdetecRepository;
        RepoListLoader loader = new RepoListLoader(ixdetecRepository, continuation, this.gitActivity);
        loader.scope = obj;
        return loader;
    }

    @Override
    public final Object j(Object obj) {
        Object result;
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 scope = (u2.t_2) this.scope;
        IxdetecRepository ixdetecRepository = this.ixdetecRepository;
        GitActivity gitActivity = this.gitActivity;
        try {
            int size = gitActivity.entries.size();
            // Passes the number of entries already held and 100. With 200 entries held, the call
            // is loadLog(path, 200, 100).
            result = ixdetecRepository.loadLog(ixdetecRepository.getPath(), size, 100);
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        X1.r_2 emptyList = X1.r_2.X;
        // A failure returns emptyList, which callers cannot tell apart from an empty log.
        return result instanceof W1.d_2 ? emptyList : result;
    }
}
