/*
 * Holds the suspended state of CompareActivity.runCompare; when resumed, it calls runCompare again
 * with itself as the continuation.
 */
package app.ui;

import com.dormeno.app.ui.CompareActivity;

public final class CompareContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public CompareActivity savedActivity;

    public final CompareActivity activity;

    public CompareContinuation(CompareActivity compareActivity, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.activity = compareActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is kept in result before runCompare is re-entered.
        this.result = obj;
        // mark the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return CompareActivity.runCompare(this.activity, null, this);
    }
}
