package base;

import com.dormeno.app.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The block MainActivity.onCreate launches in its lifecycle scope: follows the transfer queue for
 * finished transfers while the activity is started (PaneCoroutinesKt.followFinishedTransfers).
 */
public final class PaneCoroutineStateful implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public PaneCoroutineStateful(MainActivity activity, Continuation completion) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return PaneCoroutinesKt.followFinishedTransfers(this.activity, (Continuation) completion);
    }
}
