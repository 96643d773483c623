/*
 * Saved state for a suspended run of FileUtilsKt.processEntries, holding three pending lists and
 * the resume value between suspensions.
 */
package app.media;

import java.util.ArrayList;

public final class CoroutineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ArrayList pendingItems;
    public ArrayList pendingNames;
    public ArrayList pendingPaths;
    public Object result;
    public int label;

    public CoroutineContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks this call as a resumption; processEntries is then re-entered
        // with null and zero arguments plus this continuation.
        this.label |= Integer.MIN_VALUE;
        return FileUtilsKt.processEntries(null, null, null, 0, null, null, this);
    }
}
