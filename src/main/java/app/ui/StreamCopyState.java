package app.ui;

import java.io.OutputStream;

/**
 * Holds the locals of AppHelpers.copyToStream while it is suspended.
 */
public final class StreamCopyState extends K2.c_2 {
    public int bufferSize;
    public long bytesRead;
    public long bytesTotal;
    public String mimeType;
    public OutputStream output;
    public Object result;
    public S2.l_2 sink;
    public S2.q_2 source;
    public int suspendFlags;

    public StreamCopyState(I2.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // Sign bit marks a resumption of the suspended call.
        this.suspendFlags |= Integer.MIN_VALUE;
        // The arguments are placeholders; the resumed call reads its values back from this state.
        return AppHelpers.copyToStream(0L, null, null, null, null, this);
    }
}
