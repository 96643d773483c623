/*
 * Holds the suspended state of HexViewer.openSource between resumptions: pane and label keep saved
 * progress, and result receives the value delivered on resume.
 */
package app.media;

/** Continuation for {@link HexViewer#openSource}. */
public final class OpenSourceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public HexViewer pane;
    public Object result;
    public int label;
    public final HexViewer owner;

    public OpenSourceContinuation(HexViewer hexPane, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = hexPane;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells openSource it is being resumed with this object, so
        // it continues from the saved label instead of starting afresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.openSource(null, 0L, this);
    }
}
