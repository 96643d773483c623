package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * TransferFragment's receiver of "com.dormeno.app.TRANSFER_FINISHED": a finished transfer may be
 * handed over now (kind 0 of EventReceiver, moved here).
 */
public final class TransferReceiver extends BroadcastReceiver {
    public final Object target;

    public TransferReceiver(TransferFragment fragment) {
        this.target = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
                ((TransferFragment) this.target).showPickerIfReady();
    }
}
