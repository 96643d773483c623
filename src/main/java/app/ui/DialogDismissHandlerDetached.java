/*
 * Dispatches a dialog dismissal on kind and casts target to the type that kind expects, so the
 * constructor's kind and target must match or the cast fails when the dialog closes. Kinds other
 * than 0, 2, 3 and 6 let the dismissal pass with no effect.
 */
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

/**
 * Kinds of DialogDismissHandler that nothing in this program creates (0: DismissCallback; 2: the
 * hex viewer; 3: the other version's image viewer; 6: DavTask). Moved out of
 * DialogDismissHandler unchanged.
 */
final class DialogDismissHandlerDetached implements DialogInterface.OnDismissListener {

    public final int kind;
    /**
     * Its type depends on kind; a target of the wrong type throws ClassCastException only at
     * dismiss time, not at construction.
     */
    public final Object target;

    public DialogDismissHandlerDetached(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                // Kind 0 is the only one that tolerates a null target: the dismissal is then
                // ignored.
                DismissCallback dismissCallback = (DismissCallback) target;
                if(dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
                return;
            }
            case 2: {
                int mode = HexViewerActivity.defaultMode;
                ((HexViewerActivity) target).finish();
                return;
            }
            case 3: {
                // Unlike kind 0, this branch has no null guard, so it needs a non-null activity as
                // target.
                A.b_2 companion = ImageViewerActivity.Companion;
                ImageViewerActivity imageViewerActivity3 = (ImageViewerActivity) target;
                Intrinsics.e("this$0", imageViewerActivity3);
                imageViewerActivity3.resetHideTimer();
                return;
            }
            // The task's case runs on the thread that delivers the dismiss callback.
            case 6: {
                ((DavTask)target).runCase();
                return;
            }
        }
    }
}
