/*
 * Long-click listener whose mode picks the payload type. Mode 0 shows the current image of an
 * image viewer when its order list is not empty, mode 1 runs a task, and any other mode runs a
 * no-argument function. Every branch returns true, so the long click counts as consumed even when
 * nothing was shown.
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.ImageViewerActivity;

import app.runtime.Intrinsics;
import kotlin.jvm.functions.Function0;
import app.dialog.MainActivityTask;
import app.fs2.XFile;

public final class LongClickHandler2 implements View.OnLongClickListener {
    public final int mode;
    public final Object target;

    public LongClickHandler2(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) obj;
                if (!imageViewerActivity.order.isEmpty()) {
                    imageViewerActivity.showCurrent();
                }
                return true;
            case 1:
                ((MainActivityTask) obj).invoke();
                return true;
            default:
                Intrinsics.checkParameter("$action", (Function0) obj);
                ((Function0) obj).invoke();
                return true;
        }
    }
}
