package app.ui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dormeno.app.ui.PdfStripView;

import app.loader.LoadCallback;

// Modes of TaskRunnable2 that nothing in the program creates (1: icon view + app.loader.LoadCallback,
// only from PrefetchTaskDetached; 3: PDF page bitmap): moved here unchanged;
// this file stays out of the build.
public final class TaskRunnable2Detached implements Runnable {
    public final int mode;
    public final Object target;
    public final Object arg;
    public final Object extra;
    public final int number;

    public TaskRunnable2Detached(KeyEvent.Callback view, Object key, Bitmap bitmap, int number, int mode) {
        this.mode = mode;
        this.target = view;
        this.arg = key;
        this.extra = bitmap;
        this.number = number;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1: {
                ImageView view = (ImageView) target;
                String key = (String) this.arg;
                // The view may have been reused for another key; the image and callback apply only
                // while its tag still equals this key.
                if (T2.i.a(view.getTag(), key)) {
                    view.setImageResource(number);
                    LoadCallback callback = (LoadCallback) this.extra;
                    if (callback != null) {
                        callback.onDone();
                    }
                }
                return;
            }
            case 3: {
                // Keeps a rendered page only if it belongs to the current render pass.
                PdfStripView view = (PdfStripView) target;
                Integer page = (Integer) this.arg;
                // The page leaves the pending set even when no bitmap arrived, so it can be
                // requested again.
                view.pendingPages.remove(page);
                Bitmap bitmap = (Bitmap) this.extra;
                if (bitmap != null) {
                    int generation = view.renderGeneration;
                    // A bitmap from an older pass is recycled, so pageBitmaps only holds pages of
                    // the current generation.
                    if (number != generation) {
                        bitmap.recycle();
                    } else {
                        view.pageBitmaps.put(page, bitmap);
                        view.invalidate();
                    }
                }
                return;
            }
        }
    }
}
