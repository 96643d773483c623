/*
 * Holds the locals of AppHelpers.copyToStream across suspensions: buffer size, byte counts, mime
 * type, output stream, and source and sink functions. On resumption invokeSuspend stores the
 * result, sets the sign bit of suspendFlags, and calls copyToStream again with zero and null
 * arguments, passing this object as the continuation.
 */
package app.ui;

import java.io.OutputStream;

public final class StreamCopyState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int bufferSize;
    public long bytesRead;
    public long bytesTotal;
    public String mimeType;
    public OutputStream output;
    public Object result;
    public kotlin.jvm.functions.Function1 sink;
    public kotlin.jvm.functions.Function3 source;
    public int suspendFlags;

    public StreamCopyState(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumption of the suspended call.
        this.suspendFlags |= Integer.MIN_VALUE;
        return AppHelpers.copyToStream(0L, null, null, null, null, this);
    }
}
