/*
 * Holds the saved locals and step label of a suspended ResumeManager.resume call. When resumed,
 * invokeSuspend stores the incoming result, sets the label's top bit and then calls resume again
 * with this state.
 */
package app.ui;

// Continuation state of ResumeManager.resume
public final class ResumeState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int I$0;
    public int I$1;
    public ResumeManager L$0;
    public kotlinx.coroutines.sync.Mutex L$1;
    public long J$0;
    public Object result;
    public int label;
    public final ResumeManager owner;

    public ResumeState(ResumeManager manager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(0, this);
    }
}
