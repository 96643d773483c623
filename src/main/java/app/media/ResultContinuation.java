package app.media;

import c2.c_2;

public final class ResultContinuation extends c_2 {
    public Object result;
    public int label;

    public ResultContinuation(a2.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumed call, so compareFiles continues from the saved
        // label and result.
        this.label |= Integer.MIN_VALUE;
        return FileUtilsKt.compareFiles(null, null, null, this);
    }
}
