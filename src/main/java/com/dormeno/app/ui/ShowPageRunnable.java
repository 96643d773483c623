package com.dormeno.app.ui;

import app.ui.PreviewBitmap;

/**
 * Hands a cached page to the viewer on a later main-thread turn (moved out of
 * app.net.TaskRunnable kind 6).
 */
public final class ShowPageRunnable implements Runnable {
    public final Object target;
    public final Object payload;

    public ShowPageRunnable(ImageViewerActivity activity, PreviewBitmap page) {
        this.target = activity;
        this.payload = page;
    }

    @Override // java.lang.Runnable
    public final void run() {
                    ImageViewerActivity viewer = (ImageViewerActivity) target;
                    l2.h_2.e("this$0", viewer);
                    PreviewBitmap cached = (PreviewBitmap) payload;
                    l2.h_2.e("$it", cached);
                    viewer.showPage(cached);
    }
}
