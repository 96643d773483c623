/*
 * Runnable that calls back into a TextViewerActivity. Kind 0 runs scheduleParse, and any other
 * kind runs updateWrapWidth. The kind is fixed at construction, so an instance always performs the
 * same action.
 */
package app.media;

import com.dormeno.app.ui.TextViewerActivity;

import T2.Intrinsics;

public final class TextViewerRunnable implements Runnable {
    public final int kind;
    public final TextViewerActivity activity;

    public TextViewerRunnable(TextViewerActivity textViewerActivity, int i) {
        this.kind = i;
        this.activity = textViewerActivity;
    }

    @Override
    public final void run() {
        TextViewerActivity textViewerActivity = this.activity;
        int i = this.kind;
        int i2 = TextViewerActivity.defaultFlag;
        // Only 0 is distinct; every other kind updates the wrap width.
        switch (i) {
            case 0:
                Intrinsics.e("this$0", textViewerActivity);
                textViewerActivity.scheduleParse();
                return;
            default:
                Intrinsics.e("this$0", textViewerActivity);
                textViewerActivity.updateWrapWidth();
                return;
        }
    }
}
