/*
 * Holds the state of TimedCloser.runWithTimeout while it is suspended: closer, pendingRef and
 * result survive between resumptions, and label records where execution picks up again.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of TimedCloser.runWithTimeout; keeps its state while it is suspended.
public final class TimedCloserContinuation extends ContinuationImpl {

    public TimedCloser closer;
    public AtomicReference pendingRef;
    public Object result;
    public int label;

    public final TimedCloser owner;

    public TimedCloserContinuation(final TimedCloser owner, final ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label marks this call as a resumption of the same frame rather
        // than a fresh call to runWithTimeout.
        this.label |= 0x80000000;
        return owner.runWithTimeout(0L, null, null, this);
    }
}
