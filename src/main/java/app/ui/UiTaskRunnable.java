package app.ui;

import android.os.Looper;
import android.text.Layout;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.databinding.TextViewerBinding;
import com.dormeno.app.dialog.MultiActionRunnable;
import androidx.media3.common.util.HandlerWrapper;

/**
 * One Runnable for several posted tasks. kind decides what target is and what value means.
 */
public final class UiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public UiTaskRunnable(int value, int kind, Object target) {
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
            case 1: {
                PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
                TextViewerBinding binding = playlistActivity.binding;
                if (binding == null) {
                    T2.i.h("b");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) binding.recyclerView).getLayoutManager();
                // Layout managers other than LinearLayoutManager are skipped.
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearLayoutManager != null) {
                    TextViewerBinding currentBinding = playlistActivity.binding;
                    if (currentBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    // One third of the list height, e.g. 300 for a 900 px list.
                    int offset = ((RecyclerView) currentBinding.recyclerView).getHeight() / 3;
                    linearLayoutManager.scrollToPositionWithOffset(this.value, offset);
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
            case 3:
                ((Y.g_2) this.target).b.onAudioFocusChange(this.value);
                return;
            case 4: {
                e0.K_2 player = (e0.K_2) this.target;
                player.X_3[this.value].a.getTrackType();
                f0.e collector = player.P1;
                collector.M(collector.L(), 1033, new f0.c_2(15));
                return;
            }
            default: {
                g0.p_2 owner = (g0.p_2) this.target;
                owner.getClass();
                String tag = a0.G_2.a;
                a0.c_2 listeners = ((e0.x_2) owner.b).X.E;
                int index = this.value;
                e0.t_2 event = new e0.t_2(index, 2);
                listeners.getClass();
                u.g_2.t(Looper.myLooper() == ((HandlerWrapper) listeners.c).a.getLooper());
                listeners.a++;
                listeners.t(new MultiActionRunnable(listeners, 26, event));
                Integer previous = (Integer) listeners.e;
                listeners.z(index);
                return;
            }
        }
    }

    /**
     * Fixes kind 0, so value is compared against pendingToken.
     */
    public UiTaskRunnable(int value, PdfViewerActivity activity) {
        this.kind = 0;
        this.value = value;
        this.target = activity;
    }

    /**
     * Fixes kind 4, and value indexes X_3.
     */
    public UiTaskRunnable(e0.K_2 player, int value, boolean flag) {
        this.kind = 4;
        this.target = player;
        this.value = value;
    }
}
