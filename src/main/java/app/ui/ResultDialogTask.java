/*
 * A Kotlin suspend lambda whose state machine calls resultDialogTask once with the seven captured
 * values and then completes with Unit. invoke makes a fresh copy through create, bound to the
 * caller's continuation, and runs it with Unit as the first result. label selects the step: 0
 * starts the call, and 1 handles the resume after it suspended.
 */
package app.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.fs2.XFile;
import app.sqlite.ShareSettings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine block that runs resultDialogTask (ResultDialogTask.kt): starts the web share with the
 * given settings off the main thread, then confirms it on host (a toast, or the server info
 * dialog for item) or shows the failure. Launched from the main menu's share long click.
 */
public final class ResultDialogTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final ShareSettings settings;
    public final String name;
    public final boolean showToast;
    public final AppCompatActivity host;
    public final XFile item;
    /**
     * State of invokeSuspend: 0 before the first run, 1 once resultDialogTask has been started;
     * any other value makes it throw.
     */
    public int label;

    public ResultDialogTask(Context context, ShareSettings settings, String name, boolean showToast, AppCompatActivity host, XFile item, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.settings = settings;
        this.name = name;
        this.showToast = showToast;
        this.host = host;
        this.item = item;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke runs a new instance whose label starts at 0, so this object's own state is
        // never advanced.
        return ((ResultDialogTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResultDialogTask(this.context, this.settings, this.name, this.showToast, this.host, this.item, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that, if the call suspends, the later resume lands in
                // case 1 instead of starting the share a second time.
                this.label = 1;
                if (ResultDialogTaskKt.resultDialogTask(this.context, this.settings, this.name, this.showToast, this.host, this.item, this) == suspended) {
                    // Returning the marker tells the caller the block suspended; the outcome comes
                    // back through another invokeSuspend call.
                    return suspended;
                }
                break;
            case 1:
                // On resume, a failure from resultDialogTask is rethrown here; a success falls
                // through to the Unit result.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
