/*
 * Continuation for the suspending HexViewerAdapter.loadSource: invokeSuspend stores the delivered
 * result, sets the sign bit of label, then re-enters loadSource with itself so execution resumes.
 */
package app.ui;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public HexViewerAdapter L$0;
    public Object result;
    public int label;
    public final HexViewerAdapter this$0;

    public FetchContinuation(HexViewerAdapter hexViewerAdapter, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = hexViewerAdapter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSource(null, 0L, this);
    }
}
