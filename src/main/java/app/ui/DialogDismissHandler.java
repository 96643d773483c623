/*
 * One listener class serves several dialogs: kind, fixed at construction, decides how target is
 * cast and what happens on dismiss. Kind 1 finishes a HexCompareActivity, kind 4 reschedules a
 * MediaPlayerActivity's control hiding, and kind 5 sets an AtomicBoolean. Any other kind removes
 * an activity from SecurityDialogs.dialogsByActivity. target must have the type its kind expects,
 * or the cast throws ClassCastException.
 */
package app.ui;

import android.content.DialogInterface;


import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.HexViewerActivity;
import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MediaPlayerActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import T2.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;

// Dismiss listener shared by several dialogs; kind selects what happens to target on dismiss.
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object target;

    public DialogDismissHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 1: {
                int i = HexCompareActivity.INITIAL_STATE;
                ((HexCompareActivity) target).finish();
                return;
            }
            case 4: {
                MediaPlayerActivity.Companion companion = MediaPlayerActivity.Companion;
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) target;
                Intrinsics.e("this$0", mediaPlayerActivity);
                // The controls' auto-hide restarts (the dialog held them shown) only if the
                // activity is neither finishing nor destroyed.
                if (!mediaPlayerActivity.isFinishing() && !mediaPlayerActivity.isDestroyed()) {
                    mediaPlayerActivity.scheduleControlsHide();
                }
                return;
            }
            case 5: {
                AtomicBoolean atomicBoolean = (AtomicBoolean) target;
                Intrinsics.e("$closed", atomicBoolean);
                // Code holding the same AtomicBoolean can read it to learn that the dialog has
                // closed.
                atomicBoolean.set(true);
                return;
            }
            default: {
                AppCompatActivity activity = (AppCompatActivity) target;
                Intrinsics.e("$act", activity);
                // Every kind other than 1, 4 and 5 lands here. Removing the entry on dismiss stops
                // the map from keeping the activity once its dialog is gone.
                SecurityDialogs.dialogsByActivity.remove(activity);
            }
        }
    }
}
