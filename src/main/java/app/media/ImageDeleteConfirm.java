/*
 * On the positive button, finds the file's position in the viewer's items and, only if it is
 * found, hands deleteImage the activity, file and that index through u2.w_2.k.
 */
package app.media;

import android.content.DialogInterface;

import app.fs2.XFile;
import com.dormeno.app.ui.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Positive button of the image viewer's delete confirmation: deletes file (deleteImage in
 * ImageDeleteTask.kt) if it is still in the viewer's list. Was case 6 of the other version's
 * app.dialogs.DialogClickListener.
 */
public final class ImageDeleteConfirm implements DialogInterface.OnClickListener {
    public final ImageViewerActivity activity;
    public final XFile file;

    public ImageDeleteConfirm(ImageViewerActivity activity, XFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i3) {
        int i4 = 0;
        List pendingItems = ImageViewerActivity.pendingItems;
        ImageViewerActivity imageViewerActivity = this.activity;
        l2.h_2.e("this$0", imageViewerActivity);
        XFile xFile = this.file;
        int itemIndex = -1;
        // Files match on both path and scheme, so the same path under another scheme counts as a
        // different file; the first match wins and -1 means not listed.
        for (XFile item : (ArrayList<XFile>) imageViewerActivity.items) {
            if (l2.h_2.a(item.path, xFile.path) && l2.h_2.a(item.scheme, xFile.scheme)) {
                itemIndex = i4;
                break;
            }
            i4++;
        }
        // A file no longer in the list is left alone and the click does nothing.
        if (itemIndex >= 0) {
            final int index = itemIndex;
            u2.w_2.k(androidx.lifecycle.O_2.e(imageViewerActivity), null, (kotlin.jvm.functions.Function2) (scope, continuation) -> ImageDeleteTaskKt.deleteImage((kotlinx.coroutines.CoroutineScope) scope, imageViewerActivity, xFile, index, (kotlin.coroutines.Continuation) continuation), 3);
            return;
        }
        return;
    }
}
