/*
 * Draws a rectangular outline over the list row whose key equals the adapter's lastTag, stretched
 * down over its child rows. onDrawOver finds that row in the adapter's current list, extends the
 * range, and clips the result to the rows on screen. An end that is off screen is pushed past the
 * view edge, so only the sides of the outline show. The paint and rect are built once and reused
 * on every draw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public final Paint linePaint;
    public final RectF rect;

    public StickyHeaderDecoration(Context context) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. Stroke width and color come from the context's
        // resources.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDimension(2131099746));
        paint.setColor(t.b_2.a(context, 2131034137));
        this.linePaint = paint;
        // Reusing one RectF avoids creating an object on each frame.
        this.rect = new RectF();
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        PaneAdapter paneAdapter;
        T2.i.e("c", canvas);
        T2.i.e("state", state);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof PaneAdapter) {
            paneAdapter = (PaneAdapter) adapter;
        } else {
            paneAdapter = null;
        }
        // No outline is drawn for another adapter type, when there are no child views, or when
        // lastTag is null.
        if (paneAdapter != null && recyclerView.getChildCount() != 0) {
            String selectedKey = paneAdapter.lastTag;
            if (!(selectedKey == null)) {
                List items = paneAdapter.c.f;
                T2.i.d("getCurrentList(...)", items);
                Iterator it = (Iterator) items.iterator();
                int start = 0;
                // This is a linear search where the first matching key wins; start ends at -1 if
                // no row matches.
                while (true) {
                    if (!it.hasNext()) {
                        start = -1;
                        break;
                    } else if (T2.i.a(((TreeItem) it.next()).getKey(), selectedKey)) {
                        break;
                    } else {
                        start++;
                    }
                }
                if (start >= 0) {
                    int depth = ((TreeItem) items.get(start)).getDepth();
                    int end = start;
                    int index = end + 1;
                    // Extend the outline over the direct children of the selected item
                    while (true) {
                        // The scan stops at the first row at or above the selected depth, which
                        // ends the selected row's subtree.
                        if ((index < items.size() ? 1 : 0) == 0 || ((TreeItem) items.get(index)).getDepth() <= depth) {
                            break;
                        }
                        TreeItem treeItem = (TreeItem) items.get(index);
                        // Example: the selected row is at index 3, depth 1, and rows 4 to 7 have
                        // depths 2, 3, 2, 1. Row 4 sets end to 4. Row 5 counts only if it is an
                        // InfoNode right after end. Row 6 sets end to 6, and row 7 stops the scan.
                        if (treeItem.getDepth() == depth + 1 || ((treeItem instanceof InfoNode) && treeItem.getDepth() == depth + 2 && index == end + 1)) {
                            end = index;
                        }
                        index++;
                    }
                    RecyclerView.ViewHolder firstHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
                    int firstVisible = firstHolder != null ? firstHolder.getAbsoluteAdapterPosition() : -1;
                    RecyclerView.ViewHolder lastHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                    int lastVisible = lastHolder != null ? lastHolder.getAbsoluteAdapterPosition() : -1;
                    // A position of -1 means a holder has no adapter position. Nothing is drawn
                    // then, or when the range lies wholly above or below the visible rows.
                    if (firstVisible == -1 || lastVisible == -1 || end < firstVisible || start > lastVisible) {
                        return;
                    }
                    Paint paint = this.linePaint;
                    float stroke = paint.getStrokeWidth();
                    RecyclerView.ViewHolder topHolder;
                    View topView;
                    float top;
                    if (start >= firstVisible && (topHolder = recyclerView.findViewHolderForAdapterPosition(start)) != null && (topView = topHolder.itemView) != null) {
                        top = topView.getTop();
                    } else {
                        // When the start row is not laid out, the top edge goes one stroke above
                        // the view. Example: with stroke 4 the top is -4, and after the
                        // half-stroke inset the line spans -4 to 0, so it is hidden.
                        top = -stroke;
                    }
                    // Likewise, the bottom defaults to one stroke below the view, so an off-screen
                    // end leaves no bottom line.
                    float bottom = recyclerView.getHeight() + stroke;
                    if (end <= lastVisible) {
                        RecyclerView.ViewHolder bottomHolder = recyclerView.findViewHolderForAdapterPosition(end);
                        if (!(bottomHolder == null || bottomHolder.itemView == null)) {
                            bottom = bottomHolder.itemView.getBottom();
                        }
                    }
                    // A stroke is centered on the rect's edges, so insetting by half its width
                    // keeps the whole line inside. Example: with stroke 4 the rect runs from x 2
                    // to width minus 2.
                    float stroke2 = paint.getStrokeWidth() / 2;
                    this.rect.set(stroke2, top + stroke2, recyclerView.getWidth() - stroke2, bottom - stroke2);
                    canvas.drawRect(this.rect, paint);
                }
            }
        }
    }
}
