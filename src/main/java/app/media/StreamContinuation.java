package app.media;

import c2.c_2;

import java.io.InputStream;

public final class StreamContinuation extends c_2 {
    public InputStream bufferStream;
    public InputStream inputStream;
    public Object result;
    public int label;

    public StreamContinuation(a2.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so contentsEqual continues at label using the saved
        // streams instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return FileUtilsKt.contentsEqual(null, null, this);
    }
}
