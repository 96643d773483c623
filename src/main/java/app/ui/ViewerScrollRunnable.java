package app.ui;

import android.text.Layout;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TextViewerBinding;
import com.dormeno.app.ui.CodeEditText;
import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.TextViewerActivity;

/**
 * UI-thread tasks of the viewers (moved out of the R8-merged UiTaskRunnable, whose other kinds are
 * media3 internals): kind 0 applies a PDF page change when its token is still the latest, kind 1 (moved on to PlaylistScrollRunnable)
 * scrolls the playlist to a row, kind 2 scrolls the text editor to a character offset.
 */
public final class ViewerScrollRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public ViewerScrollRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                int token = this.value;
                PdfViewerActivity pdfViewerActivity = (PdfViewerActivity) this.target;
                T2.i.e("this$0", pdfViewerActivity);
                // Only the most recently posted token applies. Older tasks do nothing.
                if (token == pdfViewerActivity.pendingToken) {
                    pdfViewerActivity.pending = false;
                    pdfViewerActivity.applyPending();
                }
                return;
            }
            case 2: {
                TextViewerActivity textViewerActivity = (TextViewerActivity) this.target;
                T2.i.e("this$0", textViewerActivity);
                TextViewerBinding binding = textViewerActivity.binding;
                if (binding == null) {
                    T2.i.h("b");
                    throw null;
                }
                // Before the editor is laid out there is no Layout, and nothing scrolls.
                Layout layout = ((CodeEditText) binding.editor).getLayout();
                if (layout != null) {
                    int offset = this.value;
                    int lineTop = layout.getLineTop(layout.getLineForOffset(offset));
                    TextViewerBinding scrollBinding = textViewerActivity.binding;
                    if (scrollBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    // The target line goes a third of the way down, clamped at 0. For example,
                    // line top 200 in a 900 px view gives 200 - 300 = -100, so 0.
                    int top = lineTop - (((CodeScrollView) scrollBinding.scrollView).getHeight() / 3);
                    TextViewerBinding verticalBinding = textViewerActivity.binding;
                    if (verticalBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ((CodeScrollView) verticalBinding.scrollView).smoothScrollTo(0, Math.max(0, top));
                    int primaryHorizontal = (int) layout.getPrimaryHorizontal(offset);
                    TextViewerBinding widthBinding = textViewerActivity.binding;
                    if (widthBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    // The same third-based offset is applied horizontally to the character's x
                    // position.
                    int left = primaryHorizontal - (((HorizontalScrollView) widthBinding.horizontalScroll).getWidth() / 3);
                    TextViewerBinding horizontalBinding = textViewerActivity.binding;
                    if (horizontalBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ((HorizontalScrollView) horizontalBinding.horizontalScroll).smoothScrollTo(Math.max(0, left), 0);
                }
                return;
            }
        }
    }

    /**
     * Fixes kind 0, so value is compared against pendingToken.
     */
    public ViewerScrollRunnable(int value, PdfViewerActivity activity) {
        this.kind = 0;
        this.value = value;
        this.target = activity;
    }
}
