/*
 * Posts a deferred call back into a TextViewerActivity, where kind picks which of the activity's
 * two update steps runs.
 */
package app.ui;

import com.dormeno.app.ui.TextViewerActivity;

public final class ActivityCallbackRunnable implements Runnable {
    public final int kind;
    public final TextViewerActivity owner;

    public ActivityCallbackRunnable(TextViewerActivity textViewerActivity, int i) {
        this.kind = i;
        this.owner = textViewerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextViewerActivity activity = this.owner;
        // Kind 0 reloads the content. Every other value, not only 1, recomputes the wrap width.
        switch (this.kind) {
            case 0: {
                int i = TextViewerActivity.INITIAL_MODE;
                activity.refreshContent();
                return;
            }
            default: {
                int i = TextViewerActivity.INITIAL_MODE;
                activity.updateWrapWidth();
                return;
            }
        }
    }
}
