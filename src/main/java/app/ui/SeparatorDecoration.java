/*
 * Draws thin separator lines on top of a RecyclerView whose adapter is a PaneAdapter, one under
 * each visible row whose next row is also selectable. Paint, line height and inset are fixed at
 * construction from the context's resources and display density.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SeparatorDecoration extends RecyclerView.ItemDecoration {
    public final float inset;
    public final float lineHeight;
    public final Paint paint;

    public SeparatorDecoration(Context context) {
        Paint paint = new Paint();
        paint.setColor(t.b_2.a(context, 2131034168));
        // Alpha 190 of 255 leaves the line partly see-through.
        paint.setAlpha(190);
        this.paint = paint;
        this.lineHeight = u.g_2.x(0.5f * context.getResources().getDisplayMetrics().density, 1.0f);
        // Example: at density 2.0 the inset is 12 pixels from each side.
        this.inset = 6.0f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        PaneAdapter fileAdapter;
        T2.i.e("c", canvas);
        T2.i.e("state", state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof PaneAdapter) {
            fileAdapter = (PaneAdapter) adapter;
        } else {
            fileAdapter = null;
        }
        if (fileAdapter == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            // A missing holder or a position of -1 (RecyclerView.NO_POSITION) skips the row.
            int adapterPosition = holder != null ? holder.getAbsoluteAdapterPosition() : -1;
            // Draw a line only between two consecutive selectable rows.
            if (adapterPosition != -1 && fileAdapter.isSelectableAt(adapterPosition) && fileAdapter.isSelectableAt(adapterPosition + 1)) {
                float bottom = child.getBottom();
                float width = parent.getWidth();
                float f = this.inset;
                // The rectangle starts at the row's bottom edge and spans the width minus the
                // inset on both sides; at width 1080 and inset 12 it runs from 12 to 1068.
                canvas.drawRect(f, bottom, width - f, bottom + this.lineHeight, this.paint);
            }
        }
    }
}
