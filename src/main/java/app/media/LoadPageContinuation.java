/*
 * Saved state for resuming PagedFileReader.loadPage. Its fields keep the reader, mutex, counters,
 * offset and last result across a suspension.
 */
package app.media;

public final class LoadPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PagedFileReader stateMachine;
    public kotlinx.coroutines.sync.Mutex sink;
    public int index;
    public int count;
    public long offset;
    public Object result;
    public int labelBits;
    public final PagedFileReader owner;

    public LoadPageContinuation(PagedFileReader pagedFileReader, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = pagedFileReader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of labelBits marks the call below as a resume, so loadPage carries
        // on with this object instead of starting over.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.loadPage(0, this);
    }
}
