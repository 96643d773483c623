/*
 * Holds the suspended state of DiffActivity.loadDiff between resumptions: its resume label, the
 * resumed result and slots for values kept across suspension points.
 */
package app.media;

import com.dormeno.app.ui.DiffActivity;

public final class DiffContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final DiffActivity activity;
    public HexTheme diffA;
    public CommentSyntax diffB;
    public DiffActivity owner;
    public Object result;
    public int label;
    public boolean done;

    public DiffContinuation(DiffActivity diffActivity, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.activity = diffActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this as a resumption for loadDiff. loadDiff is then
        // re-entered with false as its flag and this continuation.
        this.label |= Integer.MIN_VALUE;
        return DiffActivity.loadDiff(this.activity, false, this);
    }
}
