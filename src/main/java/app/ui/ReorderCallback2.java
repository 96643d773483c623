/*
 * Lets a RecyclerView reorder a list by vertical drag: onMove moves the item inside the given
 * list, then tells the adapter, which must be a CheckItemAdapter. Swiping is turned off, and both
 * variant values act alike.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class ReorderCallback2 extends ItemTouchHelper.SimpleCallback {
	public final int variant;

	public final ArrayList items;

	public final RecyclerView.Adapter adapter;

	public ReorderCallback2(ArrayList arrayList, RecyclerView.Adapter recyclerAdapter, int variant) {
		// Drag directions are UP and DOWN; the swipe directions are 0, so no swipe is started.
		super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
		this.variant = variant;
		this.items = arrayList;
		this.adapter = recyclerAdapter;
	}

	@Override // ItemTouchHelper.Callback
	public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		switch (this.variant) {
			case 0:
				int from = source.getBindingAdapterPosition();
				int to = target.getBindingAdapterPosition();
				if (from != -1 && to != -1) {
					ArrayList arrayList = this.items;
					// Removes the item, then inserts it at the target index: moving 0 to 2 in [A,
					// B, C] gives [B, C, A]. A position of -1 means the holder has no adapter
					// position, and the move is refused.
					arrayList.add(to, arrayList.remove(from));
					((CheckItemAdapter) this.adapter).notifyItemMoved(from, to);
					return true;
				}
				return false;
			default:
				int fromPos = source.getBindingAdapterPosition();
				int toPos = target.getBindingAdapterPosition();
				if (fromPos != -1 && toPos != -1) {
					ArrayList arrayList2 = this.items;
					arrayList2.add(toPos, arrayList2.remove(fromPos));
					((CheckItemAdapter) this.adapter).notifyItemMoved(fromPos, toPos);
					return true;
				}
				return false;
		}
	}

	@Override // ItemTouchHelper.Callback
	public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
		switch (this.variant) {
			case 0:
				return;
			default:
				return;
		}
	}
}
