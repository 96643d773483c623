/*
 * Coroutine body that builds a media item for a playlist track with the activity's application
 * context and returns it as its result. create copies the activity and the track into a fresh
 * instance per run, and invoke runs that instance at once with Unit.
 */
package app.ui;

import android.content.Context;

import com.dormeno.app.ui.PlaylistActivity;

import app.runtime.Intrinsics;
import app.result.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.dialog.PlaylistTrack;

public final class PlaylistSetupJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaylistActivity activity;
    public final PlaylistTrack viewModel;

    public PlaylistSetupJob(PlaylistActivity playlistActivity, PlaylistTrack playlistTrach, Continuation continuation) {
        super(2, continuation);
        this.activity = playlistActivity;
        this.viewModel = playlistTrach;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Passes the application context and not the activity itself. The check that follows
        // throws if it comes back null.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkExpression("getApplicationContext(...)", applicationContext);
        return QueueManager.createMediaItem(applicationContext, this.viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaylistSetupJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlaylistSetupJob(this.activity, this.viewModel, continuation);
    }
}
