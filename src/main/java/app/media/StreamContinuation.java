/*
 * The continuation for the suspending DiffUtils.contentsEqual. It keeps the two input streams
 * alive across suspension, along with the resumed value and the state label.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.InputStream;

import app.ui.DiffUtils;

public final class StreamContinuation extends ContinuationImpl {
    public InputStream bufferStream;
    public InputStream inputStream;
    public Object result;
    public int label;

    public StreamContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Passes null arguments. On resumption, the state held in this continuation stands in for
        // them, following the same sign-bit convention on label.
        this.label |= Integer.MIN_VALUE;
        return DiffUtils.contentsEqual(null, null, this);
    }
}
