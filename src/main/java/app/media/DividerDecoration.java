/*
 * Paints thin divider lines over a RecyclerView whose adapter is a PaneAdapter. A line is drawn
 * under each visible row whose own adapter position and the next position are both selectable. The
 * paint colour, thickness and side inset are computed once from the Context.
 */
package app.media;
import app.ui.PaneAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.compat2.AppHelpers;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
  public final Paint dividerPaint;

  public final float dividerHeight;

  public final float inset;

  public DividerDecoration(Context context) {
    Paint paint = new Paint();
    paint.setColor(t.b_2.a(context, 2131034168));
    paint.setAlpha(190);
    this.dividerPaint = paint;
    // Thickness is the larger of half a density unit and 1.0. For example, density 1.5 gives 0.75,
    // so 1.0 is used, while density 3 gives 1.5.
    this.dividerHeight = AppHelpers.maxFloat(context.getResources().getDisplayMetrics().density * 0.5f, 1.0f);
    // The inset is 6 density units (18 px at density 3) and is applied on both sides.
    this.inset = context.getResources().getDisplayMetrics().density * 6.0f;
  }

  // Draws a divider below each selectable row that is followed by another selectable row.
  @Override
  public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State rVar) {
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    PaneAdapter panelAdapter = null;
    if (adapter instanceof PaneAdapter) {
      panelAdapter = (PaneAdapter) adapter;
    }
    // Any other adapter gets no dividers.
    if (panelAdapter == null) return;
    int childCount = recyclerView.getChildCount();
    for (int i2 = 0; i2 < childCount;) {
      View childAt = recyclerView.getChildAt(i2);
      RecyclerView.ViewHolder holderL = recyclerView.getChildViewHolder(childAt);
      // Rows with no holder or no adapter position use -1 and are skipped.
      int iB = holderL != null ? holderL.getAbsoluteAdapterPosition() : -1;
      if (iB != -1 && panelAdapter.isSelectableAt(iB)) {
        // The next position is checked directly, so the last selectable row before a
        // non-selectable one gets no line under it.
        if (panelAdapter.isSelectableAt(iB + 1)) {
          float bottom = childAt.getBottom();
          // The line starts at the child's bottom edge and spans from inset to width minus inset.
          canvas.drawRect(this.inset, bottom, recyclerView.getWidth() - this.inset, bottom + this.dividerHeight, this.dividerPaint);
        }
        i2++;
      } else {
        ++i2;
      }
    }
  }
}
