/*
 * Runs LoadDiffPreviewKt.loadDiffPreview as a one-step suspending lambda, handing it every
 * captured field and itself as the continuation. The `label` field is the state machine: the first
 * pass starts the call, and a resume after suspension only checks the result. `create` copies the
 * captured fields into a fresh instance, so each `invoke` starts at state 0.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import app.dialog.ServerConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine of the saved compare session's "sync one side" (ActivityTask kind 2), launched in the
 * pane's view scope behind the progress dialog: runs LoadDiffPreviewKt.loadDiffPreview (compare
 * both sides, then the copy dialog for side variant).
 */
public final class AddDiffPreview extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlertDialog dialog;
    public final Context context;
    public final int variant;
    public final LifecycleCoroutineScope scope;
    public final ServerConfig session;
    public final SessionUpdater onOptions;
    public final TextView progressLabel;
    public final GitConfig onSynced;
    /**
     * Resume point of the state machine: 0 before the call is started, 1 once loadDiffPreview has
     * been entered; any other value is rejected in invokeSuspend.
     */
    public int label;

    public AddDiffPreview(AlertDialog dialog, Context context, int variant, LifecycleCoroutineScope scope, ServerConfig session, SessionUpdater onOptions, TextView progressLabel, GitConfig onSynced, Continuation completion) {
        super(2, completion);
        this.dialog = dialog;
        this.context = context;
        this.variant = variant;
        this.scope = scope;
        this.session = session;
        this.onOptions = onOptions;
        this.progressLabel = progressLabel;
        this.onSynced = onSynced;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        // Each invocation runs on a new instance from create, so its label starts at 0; Unit
        // stands in as the initial result.
        return ((AddDiffPreview) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument (the coroutine scope) is not kept; only the captured fields and the
        // new completion are passed on.
        return new AddDiffPreview(this.dialog, this.context, this.variant, this.scope, this.session, this.onOptions, this.progressLabel, this.onSynced, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that, if loadDiffPreview suspends and later resumes this
                // continuation, case 1 runs instead of starting the work again.
                this.label = 1;
                // The suspended marker is passed up so the caller suspends too; any other return
                // means the call finished at once and Unit is returned.
                if (LoadDiffPreviewKt.loadDiffPreview(this.dialog, this.context, this.variant, this.scope, this.session, this.onOptions, this.progressLabel, this.onSynced, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
