/*
 * Broadcast receiver whose kind decides what it forwards to. Kind 1 moves the work onto the
 * network observer's background executor. Kind 2 turns the broadcast into new audio capabilities
 * for the receiver's current attributes and routed device. Any other kind dismisses a Dismissable
 * target.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

import app.dialog.TaskRunnable;
import app.events.Dismissable;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.common.util.NetworkTypeObserver;

public final class EventReceiver extends BroadcastReceiver {
    public final int kind;
    /**
     * Cast in onReceive to the type its kind expects, so a target that does not match its kind
     * fails with ClassCastException.
     */
    public final Object target;

    public EventReceiver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 1:
                ((NetworkTypeObserver) this.target).backgroundExecutor.execute(new TaskRunnable(this, 28, context));
                return;
            case 2:
                // The sticky broadcast delivered at registration is skipped, so only later changes
                // trigger a capability update.
                if (!isInitialStickyBroadcast()) {
                    AudioCapabilitiesReceiver receiver = (AudioCapabilitiesReceiver) this.target;
                    receiver.onNewAudioCapabilities(AudioCapabilities.getCapabilitiesInternal(context, intent, (AudioAttributes) receiver.audioAttributes, (AudioDeviceInfo) receiver.routedDevice));
                }
                return;
            default:
                ((Dismissable) this.target).dismiss();
                return;
        }
    }
}
