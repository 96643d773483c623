/*
 * A suspend lambda with a single suspension point: it calls showFileResult once and completes with
 * Unit. If that call suspends, it resumes in label 1.
 */
package app.ui;

import app.anim.FileStorage;
import app.dialog.EntryItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine block that runs showFileResult (ShowFileResult.kt) for an entry and the text typed in
 * its dialog, for launching in the storage host's lifecycle scope (MultiActionClickListener
 * action 15).
 */
public final class ShowFileResult extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FileStorage fileStorage;
    public final EntryItem entry;
    public final String text;
    public int label;

    public ShowFileResult(FileStorage fileStorage, EntryItem entry, String text, Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        this.fileStorage = fileStorage;
        this.entry = entry;
        this.text = text;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a fresh copy through create, so every run starts its state machine at
        // label 0.
        return ((ShowFileResult) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowFileResult(this.fileStorage, this.entry, this.text, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label moves to 1 before the call, so a resume after suspension lands in case
                // 1 and does not run showFileResult again.
                this.label = 1;
                // A COROUTINE_SUSPENDED result is passed straight up; any other result means the
                // call finished in place, and the block ends.
                if (ShowFileResultKt.showFileResult(this.fileStorage, this.entry, this.text, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // On resume, the call's outcome arrives as result, and a failure is rethrown here.
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Any other label means the state machine was resumed without being started.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
