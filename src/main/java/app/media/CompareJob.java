package app.media;

import com.dormeno.app.ui.CompareActivity;

/**
 * Runs the comparison of leftPath and rightPath for activity as a suspendable job.
 */
public final class CompareJob extends c2.i implements k2.p_2 {
    public final CompareActivity activity;
    public final String leftPath;
    public final String rightPath;

    public CompareJob(CompareActivity activity, String leftPath, String rightPath, a2.d_2 completion) {
        super(completion);
        this.activity = activity;
        this.leftPath = leftPath;
        this.rightPath = rightPath;
    }

    @Override
    public final Object g(Object o, Object o1) {
        u2.t_2 scope = (u2.t_2) o;
        // The fresh job from h is the one run, so no state is shared between calls.
        return ((CompareJob) h((a2.d_2) o1, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 completion, Object o) {
        String leftPath = this.leftPath;
        String rightPath = this.rightPath;
        // Copies both paths into a new job bound to completion.
        return new CompareJob(activity, leftPath, rightPath, completion);
    }

    @Override
    public final Object j(Object result) {
        l3.d_2.q0(result);
        CompareActivity activity = this.activity;
        // The comparison runs inline on whatever thread executes this job.
        Object compared = CompareActivity.runComparison(activity, activity.comparator, leftPath, rightPath);
        return new W1.e_2(compared);
    }
}
