/*
 * Continuation object for a suspending RangeByteCache.readValue call. Its fields are slots for
 * that call's saved values and a mutex, and resuming it stores the result, sets the top bit of
 * suspendFlags and calls readValue again with itself.
 */
package app.ui;

public final class ContinuationState2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public long timestamp;
    public Object result;
    public RangeByteCache owner;
    public kotlinx.coroutines.sync.Mutex scope;
    public int savedIndex;
    public int savedCount;
    public int suspendFlags;
    public final RangeByteCache parent;

    public ContinuationState2(RangeByteCache rangeByteCache, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.parent = rangeByteCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.parent.readValue(0, this);
    }
}
