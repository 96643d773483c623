package app.ui;

import com.dormeno.app.ui.DiffActivity;

public final class DiffContinuation extends K2.c_2 {
    public Object result;
    public final DiffActivity owner;
    public int labelState;

    public DiffContinuation(DiffActivity diffActivity, K2.c_2 completion) {
        super(completion);
        this.owner = diffActivity;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.labelState |= Integer.MIN_VALUE;
        // loadDiff is re-entered with this object as its continuation. The fields below carry its
        // state between suspensions.
        return DiffActivity.loadDiff(this.owner, false, this);
    }

    public DiffActivity activityRef;
    public EditorTheme state;
    public boolean started;
    public SyntaxLanguage job;
}
