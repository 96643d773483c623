/*
 * Draws an accent-coloured outline over the rows of a PaneAdapter list. The outline surrounds the
 * node whose key equals the adapter's pendingKey, down to that node's last direct child. Each
 * frame, it finds the node by a linear scan of the differ's list and finds the end row by a depth
 * walk. It compares that span with the adapter positions of the first and last attached children,
 * then clamps edges that are off-screen. The same Paint and RectF are reused on every draw.
 */
package app.media;
import app.ui.PaneAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import l2.Intrinsics;
import t.b_2;

import java.util.Iterator;
import java.util.List;

public final class HighlightDecoration extends RecyclerView.ItemDecoration {
    /**
     * Paint flag 1 is ANTI_ALIAS_FLAG. The stroke is 1.5 dp, so at density 2 it is 3 px wide.
     */
    public final Paint paint;
    /**
     * This rectangle is reset on every draw, so no new one is allocated while drawing.
     */
    public final RectF rect;

    public HighlightDecoration(Context context) {
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * context.getResources().getDisplayMetrics().density);
        paint.setColor(b_2.a(context, R.color.colorAccent));
        this.paint = paint;
        this.rect = new RectF();
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State recyclerState) {
        PaneAdapter adapter;
        Intrinsics.e("c", canvas);
        Intrinsics.e("state", recyclerState);
        RecyclerView.Adapter adapter2 = recyclerView.getAdapter();
        // With any other adapter type, or no adapter, the method draws nothing.
        if (adapter2 instanceof PaneAdapter) {
            adapter = (PaneAdapter) adapter2;
        } else {
            adapter = null;
        }
        // When there are no attached children, there is no holder from which to read the visible
        // range, so nothing is drawn.
        if (adapter != null && recyclerView.getChildCount() != 0) {
            String str = adapter.pendingKey;
            if (str != null) {
                List list = adapter.differ.f;
                Intrinsics.d("getCurrentList(...)", list);
                // This finds the first node whose key equals pendingKey. If keys repeat, the
                // earliest one wins. If none matches, i becomes -1.
                Iterator it = list.iterator();
                int i = 0;
                while (true) {
                    if (it.hasNext()) {
                        if (Intrinsics.a(((TreeNode) it.next()).getKey(), str)) {
                            break;
                        }
                        i++;
                    } else {
                        i = -1;
                        break;
                    }
                }
                if (i >= 0) {
                    // Last direct child of the node; the frame spans from the node down to it
                    int depth = ((TreeNode) list.get(i)).getDepth();
                    int i2 = i;
                    // The loop walks the contiguous run of deeper rows after i and keeps the last
                    // row exactly one level deeper. For example, depths [1,2,3,2,3,1] with i=0
                    // give i2=3, so row 4 (a grandchild) is left outside the frame. A node with no
                    // children keeps i2=i and frames only itself.
                    for (int i3 = i + 1; i3 < list.size() && ((TreeNode) list.get(i3)).getDepth() > depth; i3++) {
                        if (((TreeNode) list.get(i3)).getDepth() == depth + 1) {
                            i2 = i3;
                        }
                    }
                    int b;
                    // The absolute adapter positions of the first and last attached children bound
                    // the visible range. Either can be -1, and then nothing is drawn.
                    RecyclerView.ViewHolder firstHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
                    if (firstHolder != null) {
                        b = firstHolder.getAbsoluteAdapterPosition();
                    } else {
                        b = -1;
                    }
                    int lastVisible;
                    RecyclerView.ViewHolder lastHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                    if (lastHolder != null) {
                        lastVisible = lastHolder.getAbsoluteAdapterPosition();
                    } else {
                        lastVisible = -1;
                    }
                    // The outline is drawn only when the span [i, i2] overlaps the visible span
                    // [b, lastVisible].
                    if (b != -1 && lastVisible != -1 && i2 >= b && i <= lastVisible) {
                        Paint paint = this.paint;
                        float strokeWidth = paint.getStrokeWidth();
                        RecyclerView.ViewHolder topHolder;
                        View topView;
                        float top;
                        if (i >= b && (topHolder = recyclerView.findViewHolderForAdapterPosition(i)) != null && (topView = topHolder.itemView) != null) {
                            top = (float) topView.getTop();
                        } else {
                            // When the node's row is above the screen, or its holder is not found,
                            // top is -strokeWidth. With a 3 px stroke the rectangle edge sits at
                            // -1.5, so the line covers -3..0 and is hidden, and the frame looks
                            // open at the top.
                            top = -strokeWidth;
                        }
                        float bottom;
                        if (i2 <= lastVisible) {
                            RecyclerView.ViewHolder bottomHolder = recyclerView.findViewHolderForAdapterPosition(i2);
                            View bottomView;
                            if (bottomHolder != null && (bottomView = bottomHolder.itemView) != null) {
                                bottom = (float) bottomView.getBottom();
                            } else {
                                bottom = recyclerView.getHeight() + strokeWidth;
                            }
                        } else {
                            // Likewise, when the end row is below the screen, the bottom edge is
                            // pushed one stroke past the view height so no bottom line shows.
                            bottom = recyclerView.getHeight() + strokeWidth;
                        }
                        // Android centres a stroke on the rectangle edge. Insetting by half the
                        // stroke keeps the left and right lines fully inside the view's width.
                        float half = paint.getStrokeWidth() / 2;
                        this.rect.set(half, top + half, recyclerView.getWidth() - half, bottom - half);
                        canvas.drawRect(this.rect, paint);
                    }
                }
            }
        }
    }
}
