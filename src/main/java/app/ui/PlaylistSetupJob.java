package app.ui;

import android.content.Context;

import com.dormeno.app.ui.PlaylistActivity;

import app.runtime.Intrinsics;
import app.result.ResultKt;
import app.core.Unit;
import app.context.Continuation;
import app.jobs.CoroutineScope;
import app.suspend.SuspendLambda;
import app.functions.Function2;
import app.dialog.PlaylistTrack;

/**
 * Coroutine body that builds a media item for the given track and returns it as the job result.
 */
public final class PlaylistSetupJob extends SuspendLambda implements Function2 {
    public final PlaylistActivity activity;
    public final PlaylistTrack viewModel;

    public PlaylistSetupJob(PlaylistActivity playlistActivity, PlaylistTrack playlistTrach, Continuation continuation) {
        super(2, continuation);
        this.activity = playlistActivity;
        this.viewModel = playlistTrach;
    }

    @Override
    public final Object doWork(Object obj) {
        // Rethrows if the job was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        // The application context is passed, so the item is not built from the activity context
        // itself.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkExpression("getApplicationContext(...)", applicationContext);
        return QueueManager.createMediaItem(applicationContext, this.viewModel);
    }

    @Override
    public final Object invokeWithScope(Object obj, Object obj2) {
        // Builds a fresh copy bound to the continuation and runs it at once with Unit.
        return ((PlaylistSetupJob) create((Continuation) obj2, (CoroutineScope) obj)).doWork(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new PlaylistSetupJob(this.activity, this.viewModel, continuation);
    }
}
