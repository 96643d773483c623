package app.ui;

import android.content.DialogInterface;

import app.webdav.task.DavTask;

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
        // kind must match the type of target; a mismatch throws ClassCastException when the dialog
        // is dismissed.
        switch (kind) {
            case 0: {
                DismissCallback dismissCallback = (DismissCallback) target;
                // Only kind 0 accepts a null target.
                if(dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
                return;
            }
            case 1: {
                int i = HexCompareActivity.INITIAL_STATE;
                ((HexCompareActivity) target).finish();
                return;
            }
            case 2: {
                int mode = HexViewerActivity.defaultMode;
                ((HexViewerActivity) target).finish();
                return;
            }
            case 3: {
                A.b_2 companion = ImageViewerActivity.Companion;
                ImageViewerActivity imageViewerActivity3 = (ImageViewerActivity) target;
                Intrinsics.e("this$0", imageViewerActivity3);
                imageViewerActivity3.resetHideTimer();
                return;
            }
            case 4: {
                int mode = MediaPlayerActivity.defaultMode;
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) target;
                Intrinsics.e("this$0", mediaPlayerActivity);
                // Cleared before the check, so the flag drops even when the activity is finishing.
                // Playback resumes only if the activity is neither finishing nor destroyed.
                mediaPlayerActivity.dialogShowing = false;
                if (!mediaPlayerActivity.isFinishing() && !mediaPlayerActivity.isDestroyed()) {
                    mediaPlayerActivity.resumeAfterDialog();
                }
                return;
            }
            case 5: {
                AtomicBoolean atomicBoolean = (AtomicBoolean) target;
                Intrinsics.e("$closed", atomicBoolean);
                // Any thread holding the same flag sees the dismissal.
                atomicBoolean.set(true);
                return;
            }
            case 6: {
                ((DavTask)target).runCase();
                return;
            }
            default: {
                // Any other kind, negative values included, treats target as an activity and
                // removes its entry from dialogsByActivity.
                AppCompatActivity activity = (AppCompatActivity) target;
                Intrinsics.e("$act", activity);
                SecurityDialogs.dialogsByActivity.remove(activity);
            }
        }
    }
}
