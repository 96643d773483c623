/*
 * Holds the locals of DirectoryDiffJob.compareDirs across suspension points, with label recording
 * which step to resume at. When the coroutine resumes, invokeSuspend stores the incoming result
 * and re-enters compareDirs with this object as its continuation.
 */
package app.ui;

import java.io.Serializable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.fs2.XFile;

public final class ContinuationState3 extends ContinuationImpl {
    public CompareStatus holder;
    public int index;
    public String name;
    public CompareOptions stateHolder;
    public XFile firstDest;
    public Object first;
    public Object pending;
    public Serializable serialized;
    public Object second;
    public XFile secondDest;
    public kotlin.jvm.internal.Ref.IntRef block;
    public Serializable savedValue;
    public Object result;
    public int label;
    public Iterator iterator;
    public XFile thirdDest;
    public XFile fourthDest;
    public XFile fifthDest;

    public ContinuationState3(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this object as being resumed rather than being a fresh call.
        // The remaining label bits keep the resume step.
        this.label |= Integer.MIN_VALUE;
        // The other arguments are null or zero. On this path compareDirs works from the state
        // saved in this object's fields.
        return DirectoryDiffJob.compareDirs(null, null, null, null, null, null, null, null, 0, null, this);
    }
}
