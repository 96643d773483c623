package app.media;

import java.util.ArrayList;

public final class CoroutineContinuation extends c2.c_2 {
    public ArrayList pendingItems;
    public ArrayList pendingNames;
    public ArrayList pendingPaths;
    public Object result;
    public int label;

    public CoroutineContinuation(a2.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // This sets the top bit of label. processEntries is re-entered with null arguments and
        // this object, so its state must come from these fields.
        this.label |= Integer.MIN_VALUE;
        return FileUtilsKt.processEntries(null, null, null, 0, null, null, this);
    }
}
