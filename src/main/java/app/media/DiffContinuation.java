package app.media;

import com.dormeno.app.ui.DiffActivity;

/**
 * Continuation state for DiffActivity.loadDiff. Its fields hold values across resumption.
 */
public final class DiffContinuation extends c2.c_2 {
    public final DiffActivity activity;
    public HexTheme diffA;
    public CommentSyntax diffB;
    public DiffActivity owner;
    public Object result;
    public int label;
    public boolean done;

    public DiffContinuation(DiffActivity diffActivity, c2.c_2 continuation) {
        super(continuation);
        this.activity = diffActivity;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label, so loadDiff resumes with this continuation instead
        // of starting a new one.
        this.label |= Integer.MIN_VALUE;
        return DiffActivity.loadDiff(this.activity, false, this);
    }
}
