/*
 * Keeps suspended state for DiffUtils.contentsEqual: two streams, the delivered result and label.
 * When resumed it records the result and calls that function again with itself.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;

public final class StreamReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public InputStream firstStream;
    public InputStream secondStream;
    public Object result;
    public int label;
    public StreamReadContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    // Resumes the suspended stream comparison with the delivered result.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits before calling back in.
        this.label |= Integer.MIN_VALUE;

        return DiffUtils.contentsEqual(null, null, this);
    }
}
