/*
 * Runs one posted action chosen by kind, casting target and payload to the types that kind needs
 * and reading id as a load id, listener flag or request code. The four-argument constructor stores
 * all four values as given, and the three-argument one fixes kind 2 with an activity and its
 * player. Each run does its work and returns; instances share no state.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.media3.common.util.ListenerSet;

import com.dormeno.app.ui.MediaPlayerActivity;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

/**
 * STAYS OUT (not built). Kind 2 of DispatchRunnable2 (drop the buffering timeout of a load, with
 * its shorthand constructor), which nothing of the program creates, and its library kinds, moved
 * here unchanged: kind 5 is media3's ListenerSet dispatch, 6 and 7 ActivityResultRegistry's
 * results, the default profileinstaller's diagnostics.
 */
final class DispatchRunnable2Detached implements Runnable {
    /**
     * Kind 2 compares it with the activity's loadId, kind 5 adds it as an event flag (-1 means
     * none), and the other kinds use it as a request code.
     */
    public final int id;
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * Argument order is not field order: i is id, i2 is kind, obj is target and obj2 is payload.
     */
    public DispatchRunnable2Detached(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.id = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object result;
        int i = 0;
        switch (this.kind) {
            case 2:
                MediaPlayerActivity mediaPlayerActivity2 = (MediaPlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(mediaPlayerActivity2, "this$0");
                ExoPlayer player = (ExoPlayer) this.payload;
                Intrinsics.checkNotNullParameter(player, "$p");
                // Acts only if this load is still current: its id matches loadId and the same
                // player is attached. A newer load or a swapped player makes the runnable a no-op,
                // so a stale post cannot cancel the newer load's timeout.
                if (this.id == mediaPlayerActivity2.loadId && mediaPlayerActivity2.player == player) {
                    mediaPlayerActivity2.handler.removeCallbacks(mediaPlayerActivity2.bufferingTimeoutRunnable);
                    return;
                }
                return;
            case 5:
                // CopyOnWriteArraySet iterates a snapshot, so listeners added or removed during
                // delivery do not disturb this loop; released holders are skipped.
                CopyOnWriteArraySet entries = (CopyOnWriteArraySet) this.target;
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    ListenerSet.ListenerHolder listenerEntry = (ListenerSet.ListenerHolder) it.next();
                    if (!listenerEntry.released) {
                        int i6 = this.id;
                        if (i6 != -1) {
                            listenerEntry.flagsBuilder.add(i6);
                        }
                        listenerEntry.needsIterationFinishedEvent = true;
                        ((ListenerSet.Event) this.payload).invoke(listenerEntry.listener);
                    }
                }
                return;
            case 6:
                ActivityResultRegistry resultRegistry = (ActivityResultRegistry) this.target;
                Intrinsics.checkNotNullParameter(resultRegistry, "this$0");
                // The contract produced its result synchronously. With no callback registered for
                // the request code's key, the value is parked in parsedPendingResults for a later
                // registration. Otherwise the callback fires only if the key could be removed from
                // launchedKeys, so a second delivery for one launch is dropped.
                Serializable serializable = (Serializable) ((ActivityResultContract.SynchronousResult) this.payload).getValue();
                String str = (String) resultRegistry.rcToKey.get(this.id);
                if (str != null) {
                    ActivityResultRegistry.CallbackAndContract callbackHolder = (ActivityResultRegistry.CallbackAndContract) resultRegistry.keyToCallback.get(str);
                    if ((callbackHolder != null ? callbackHolder.getCallback() : null) == null) {
                        resultRegistry.pendingResults.remove(str);
                        resultRegistry.parsedPendingResults.put(str, serializable);
                    } else {
                        ActivityResultCallback activityResultCallback = callbackHolder.getCallback();
                        if (resultRegistry.launchedKeys.remove(str)) {
                            activityResultCallback.onActivityResult(serializable);
                        }
                    }
                }
                return;
            case 7:
                ActivityResultRegistry resultRegistry2 = (ActivityResultRegistry) this.target;
                Intrinsics.checkNotNullParameter(resultRegistry2, "this$0");
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) this.payload;
                Intrinsics.checkNotNullParameter(sendIntentException, "$e");
                // Turns a failed IntentSender launch into result code 0 (RESULT_CANCELED), with
                // the exception in the intent, so the caller's callback sees the failure through
                // the normal result path.
                resultRegistry2.dispatchResult(this.id, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
                return;
            default:
                ((androidx.profileinstaller.DeviceProfileWriter) this.target).mDiagnostics.onResultReceived(this.id, (Serializable) this.payload);
                return;
        }
    }

    public DispatchRunnable2Detached(int i, MediaPlayerActivity mediaPlayerActivity, ExoPlayer player) {
        this.kind = 2;
        this.id = i;
        this.target = mediaPlayerActivity;
        this.payload = player;
    }
}
