/*
 * Runs the search at once when the search field of a PDF viewer gets an editor action, and cancels
 * the delayed search that typing had queued. The handler holds a host activity and a kind, and
 * kind 1 is the only one it acts on. For kind 1 it casts the host to PdfViewerActivity and uses
 * that activity's binding and searchRunnable. Any other kind throws.
 */
package app.media;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dormeno.app.ui.PdfViewerBinding;
import com.dormeno.app.ui.PdfViewerActivity;
import l2.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * This picks the branch in onEditorAction. It is fixed at construction, and only 1 is handled.
     */
    public final int kind;
    public final AppCompatActivity activity;

    public EditorActionHandler(AppCompatActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AppCompatActivity activityHost = this.activity;
        switch (this.kind) {
            case 1:
                PdfViewerActivity pdfViewerActivity = (PdfViewerActivity) activityHost;
                PdfViewerBinding binding = pdfViewerActivity.binding;
                if (binding != null) {
                    ((EditText) binding.searchInput).removeCallbacks(pdfViewerActivity.searchRunnable);
                    pdfViewerActivity.runSearch();
                    // Returning true tells the TextView that the action was consumed.
                    return true;
                }
                // If the binding is not set yet, Intrinsics.h is called with "b", and `throw null`
                // then raises a NullPointerException.
                Intrinsics.h("b");
                throw null;
            // Kind 0 and the other kinds (nothing creates them) moved to EditorActionHandlerDetached.
            default:
                throw new IllegalArgumentException("EditorActionHandler kind " + this.kind);
        }
    }
}
