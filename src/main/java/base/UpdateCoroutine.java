package base;

import com.dormeno.app.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The block MainActivity.onResume launches in its lifecycle scope (Main.immediate, so it runs
 * within onResume after the panes resumed): brings the move target, the clipboard bar and the
 * strip buttons up to date with what changed while the activity was in the background.
 */
public final class UpdateCoroutine implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public UpdateCoroutine(MainActivity activity, Continuation completion) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        if (!this.activity.isFinishing() && this.activity.binding != null) {
            this.activity.onSelectionChanged();
        }
        return Unit.INSTANCE;
    }
}
