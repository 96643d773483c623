/*
 * No-argument callback for a CompareActivity whose action is chosen by kind. Kind 0 reports
 * whether the activity can still take UI work, kind 1 shows the assessment-cancelled toast, and
 * any other value clears the activity's popupHelper.
 */
package app.media;

import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;

import kotlin.jvm.functions.Function0;
import l2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CompareActivityCallback extends Lambda implements Function0 {
    public final int kind;
    public final CompareActivity activity;

    public CompareActivityCallback(CompareActivity compareActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = compareActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CompareActivity compareActivity = this.activity;
        switch (this.kind) {
            case 0:
                // A finishing or destroyed activity gives FALSE, so callers can skip UI work on a
                // screen that is going away.
                return Boolean.valueOf((compareActivity.isFinishing() || compareActivity.isDestroyed()) ? false : true);
            case 1:
                String string = compareActivity.getString(R.string.assessment_cancelled);
                Intrinsics.d("getString(...)", string);
                compareActivity.showToast(string);
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 or 1 lands here, for example 2, and drops the activity's
                // popup reference.
                compareActivity.popupHelper = null;
                return Unit.INSTANCE;
        }
    }
}
