/*
 * A two-state coroutine body: its first run moves work onto the IO dispatcher through the nested
 * block. The resumed run, or the same call when that block ends without suspending, then closes
 * the dialog and passes work's value to toast. label records the state, and create copies the four
 * captured values into a fresh instance, so each invoke starts its own copy at label 0.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine of SecurityDialogs.showBusyDialog, launched in the activity's lifecycle scope: runs
 * work on the IO dispatcher while the "please wait" dialog shows, then (on the main thread)
 * dismisses the dialog and hands work's result to toast.
 */
public final class BusyDialogJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function1 toast;
    public final kotlin.jvm.functions.Function0 work;
    public final AlertDialog dialog;
    public final AppCompatActivity activity;
    /**
     * 0 before the first run and 1 once the IO call has started; any other value reaches the
     * default branch, which throws.
     */
    public int label;

    public BusyDialogJob(kotlin.jvm.functions.Function1 toast, kotlin.jvm.functions.Function0 work, AlertDialog dialog, AppCompatActivity activity, Continuation completion) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, completion);
        this.toast = toast;
        this.work = work;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a new instance through create and starts it with Unit, so the captured
        // dialog and callbacks are shared while label always begins at 0.
        return ((BusyDialogJob) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BusyDialogJob(this.toast, this.work, this.dialog, this.activity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before withContext so that a suspended call resumes in case 1
                // instead of starting work again.
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new BusyWorkBlock(this.work, null), this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // On resumption result holds work's value, or a failure thrown here, which skips
                // both dismiss and toast.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // A dialog already gone with its window is not dismissed again.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // toast receives exactly what work returned, handed back through withContext.
        this.toast.invoke(result);
        return Unit.INSTANCE;
    }

    /** The IO part: work's result is the coroutine's result. */
    public static final class BusyWorkBlock extends SuspendLambda implements Function2<Object, Object, Object> {
        public final kotlin.jvm.functions.Function0 work;

        public BusyWorkBlock(kotlin.jvm.functions.Function0 work, Continuation completion) {
            super(2, completion);
            this.work = work;
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((BusyWorkBlock) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new BusyWorkBlock(this.work, completion);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            // An exception from work leaves this block and reaches the outer coroutine, so the
            // dialog stays shown and toast is not called.
            ResultKt.throwOnFailure(result);
            return this.work.invoke();
        }
    }
}
