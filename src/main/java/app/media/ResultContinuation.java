/*
 * The continuation for the suspending DiffUtils.compareFiles. It stores the resumed value and
 * calls compareFiles again with itself.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui.DiffUtils;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public ResultContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows the Kotlin state-machine convention. It marks this
        // call as a resumption rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return DiffUtils.compareFiles(null, null, null, this);
    }
}
