/*
 * Broadcast receiver that, depending on kind, forwards the broadcast to MainActivity, hands work
 * to an executor, refreshes audio capabilities, or closes a managed resource. Each receiver's
 * target must match the type its kind casts to.
 */
package app.dialogs;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

import app.executor.ExecutorHolder;
import app.net.TaskRunnable;
import app.recycler.ManagedResource;

import com.dormeno.app.MainActivity;

/* Broadcast receiver whose behaviour is selected by kind. */
public final class ReceiverDispatcher extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ReceiverDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                int i = MainActivity.STABLE_FLAGS;
                ((MainActivity) obj).handleBroadcast();
                return;
            case 1:
                ((ExecutorHolder) obj).executor.execute(new TaskRunnable(this, 23, context));
                return;
            case 2:
                // The sticky intent delivered at registration is ignored, so only later broadcasts
                // change the capabilities.
                if (isInitialStickyBroadcast()) {
                    break;
                } else {
                    AudioCapabilitiesReceiver audioRouteHandler = (AudioCapabilitiesReceiver) obj;
                    // The new capabilities are derived from the intent together with the
                    // receiver's current audio attributes and routed device.
                    audioRouteHandler.onNewAudioCapabilities(AudioCapabilities.getCapabilitiesInternal(context, intent, (AudioAttributes) audioRouteHandler.audioAttributes, (AudioDeviceInfo) audioRouteHandler.routedDevice));
                }
                break;
            default:
                ((ManagedResource) obj).close();
        }
    }
}
