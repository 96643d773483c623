/*
 * Continuation frame for DiffUtils.compareFiles. On resumption it stores the result, sets the sign
 * bit of label, and re-enters compareFiles with null arguments and this frame.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InvokeSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return DiffUtils.compareFiles(null, null, null, this);
    }

    public InvokeSuspendContinuation(Continuation frame) {
        super(frame);
    }
}
