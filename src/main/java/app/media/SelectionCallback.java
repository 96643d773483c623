package app.media;

import android.view.ActionMode;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;

/**
 * Callbacks of the PDF viewer, picked by kind. Kind 0 is told how many pages PageRenderTask has
 * measured so far and lays the strip out again on the main thread. Kind 1 is the strip's
 * selection listener: it gets the selected text ("" when the selection is cleared) and starts,
 * moves or ends the floating copy action mode.
 */
public final class SelectionCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final PdfViewerActivity activity;

    public SelectionCallback(int kind, PdfViewerActivity activity) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        PdfStripView strip = this.activity.getBinding().stripView;
        switch (this.kind) {
            case 0:
                // Runs on the renderer's executor: the new page sizes are applied on the main thread.
                strip.post(strip::refreshLayout);
                break;
            default:
                String text = (String) arg;
                ActionMode mode = this.activity.getActionMode();
                if (text == null || text.isEmpty()) {
                    if (mode != null) {
                        mode.finish();
                    }
                } else if (mode == null) {
                    this.activity.setActionMode(strip.startActionMode(new app.ui.ActionModeCallback(this.activity), ActionMode.TYPE_FLOATING));
                } else {
                    // The selection moved: the floating toolbar follows it.
                    mode.invalidateContentRect();
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
