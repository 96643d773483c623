package app.ui;

import java.io.IOException;
import java.io.InputStream;

public final class StreamReadContinuation extends K2.c_2 {
    public InputStream firstStream;
    public InputStream secondStream;
    public Object result;
    public int label;
    public StreamReadContinuation(I2.d_2 continuation) {
        super(continuation);
    }

    // Resumes the suspended stream comparison with the delivered result.
    @Override
    public final Object m(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        return DiffUtils.contentsEqual(null, null, this);
    }
}
