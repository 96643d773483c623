/*
 * Passes each received broadcast to the stored MainActivity, picking the action by the kind fixed
 * at construction: kind 0 stops the activity and any other kind refreshes all panes.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormeno.app.MainActivity;

/** Broadcast receiver that calls back into a {@link MainActivity}; {@code kind} picks the callback. */
public final class ActivityActionReceiver extends BroadcastReceiver {
    public final int kind;
    public final MainActivity activity;

    public ActivityActionReceiver(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MainActivity mainActivity = this.activity;
        // The intent and context are never read, so every broadcast this receiver gets runs the
        // same action.
        switch (this.kind) {
            case 0:
                int i = MainActivity.noFlags;
                mainActivity.stop();
                return;
            default:
                int i2 = MainActivity.noFlags;
                mainActivity.refreshAllPanes();
                return;
        }
    }
}
