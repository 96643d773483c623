/*
 * Continuation frame for a suspend call of Worker. On resumption it stores the delivered result
 * and flags label as resumed. It then re-enters the worker's execute with itself as the last
 * argument, so execute can continue from label. The spilled fields hold values that must survive
 * the suspension.
 */
package app.data;

import java.util.concurrent.atomic.AtomicReference;

public final class SuspendCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Worker spilledWorker;
    public AtomicReference spilledReference;
    public Object result;
    public final Worker stateMachine;

    public SuspendCallContinuation(Worker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.stateMachine = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stored before re-entry so that execute can read the resumed value from this frame.
        this.result = obj;
        int currentLabel = this.label;
        // The sign bit marks the call as resumed.
        this.label = currentLabel | Integer.MIN_VALUE;
        return this.stateMachine.execute(0L, null, null, this);
    }
}
