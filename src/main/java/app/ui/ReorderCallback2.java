package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ReorderCallback2 extends d1.B_2 {
	public final int variant;

	public final ArrayList items;

	public final d1.M_2 adapter;

	public ReorderCallback2(ArrayList arrayList, d1.M_2 recyclerAdapter, int variant) {
		super();
		this.variant = variant;
		this.items = arrayList;
		this.adapter = recyclerAdapter;
	}

	@Override // d1.B_2
	public final boolean i(RecyclerView recyclerView, d1.l0_2 source, d1.l0_2 target) {
		switch (this.variant) {
			case 0:
				int from = source.c();
				int to = target.c();
				// A -1 position refuses the move and leaves the list untouched.
				if (from != -1 && to != -1) {
					ArrayList arrayList = this.items;
					// Removing then inserting at the target index moves one item; e.g. [a,b,c,d]
					// moved from 1 to 3 becomes [a,c,d,b].
					arrayList.add(to, arrayList.remove(from));
					((CheckItemAdapter) this.adapter).a.b(from, to);
					return true;
				}
				return false;
			default:
				int fromPos = source.c();
				int toPos = target.c();
				if (fromPos != -1 && toPos != -1) {
					ArrayList arrayList2 = this.items;
					arrayList2.add(toPos, arrayList2.remove(fromPos));
					((CheckItemAdapter) this.adapter).a.b(fromPos, toPos);
					return true;
				}
				return false;
		}
	}

	@Override // d1.B_2
	public final void j(d1.l0_2 holder) {
		switch (this.variant) {
			case 0:
				return;
			default:
				return;
		}
	}
}
