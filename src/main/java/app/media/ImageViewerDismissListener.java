/*
 * A dialog dismiss listener that restarts the image viewer's timer for hiding its controls by
 * calling scheduleHideControls. Both values of selector take branches that do the same thing.
 */
package app.media;

import android.content.DialogInterface;

import com.dormeno.app.ui.ImageViewerActivity;

import java.util.List;

import lang.Intrinsics;

public final class ImageViewerDismissListener implements DialogInterface.OnDismissListener {
    public final int selector;
    public final ImageViewerActivity viewer;

    public ImageViewerDismissListener(ImageViewerActivity imageViewerActivity, int i) {
        this.selector = i;
        this.viewer = imageViewerActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.selector) {
            case 0:
                List list = ImageViewerActivity.pendingItems;
                ImageViewerActivity imageViewerActivity = this.viewer;
                // A null viewer is detected here, when the dialog is dismissed, not when the
                // listener is built.
                Intrinsics.checkNotNullParameter("this$0", imageViewerActivity);
                imageViewerActivity.scheduleHideControls();
                return;
            default:
                List list2 = ImageViewerActivity.pendingItems;
                ImageViewerActivity imageViewerActivity2 = this.viewer;
                Intrinsics.checkNotNullParameter("this$0", imageViewerActivity2);
                imageViewerActivity2.scheduleHideControls();
                return;
        }
    }
}
