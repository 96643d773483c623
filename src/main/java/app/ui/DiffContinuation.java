/*
 * Resumes DiffActivity.loadDiff after a suspension: the resume value is stored in result, and
 * loadDiff is re-entered with this same object, whose labelState tells it where to continue.
 */
package app.ui;

import com.dormeno.app.ui.DiffActivity;

public final class DiffContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final DiffActivity owner;
    public int labelState;

    public DiffContinuation(DiffActivity diffActivity, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = diffActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.labelState |= Integer.MIN_VALUE;
        return DiffActivity.loadDiff(this.owner, false, this);
    }

    public DiffActivity activityRef;
    public EditorTheme state;
    public boolean started;
    public SyntaxLanguage job;
}
