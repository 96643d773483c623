/*
 * Reacts to a two-way radio choice. It first stores the current selection at the old index of
 * items through BrowserFragKt.readSelection. It then sets state to 1 for bt_view_ext and 0 for any
 * other button, and lets BrowserFragKt.applySelection show the entry for the new index. The Ref
 * holders are shared with the code that built the listener, so the index change is seen there too.
 */
package app.ui;

import android.widget.RadioGroup;

import com.dormeno.app.R;

import app.binding.Filter;
import app.dialog.DirectoryView;

public final class ThemeChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final kotlin.jvm.internal.Ref.BooleanRef adapterRef;
    public final kotlin.jvm.internal.Ref.ObjectRef callback;
    public final boolean forceReload;
    public final DirectoryView holder;
    public final Filter store;
    public final DirectoryView[] items;
    public final kotlin.jvm.internal.Ref.IntRef state;

    public ThemeChoiceListener(DirectoryView directoryView, Filter filter, kotlin.jvm.internal.Ref.BooleanRef adapterRef, kotlin.jvm.internal.Ref.IntRef state, kotlin.jvm.internal.Ref.ObjectRef callback, boolean z, DirectoryView[] items) {
        this.items = items;
        this.state = state;
        this.forceReload = z;
        this.store = filter;
        this.adapterRef = adapterRef;
        this.holder = directoryView;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        T2.i.e("<anonymous parameter 0>", radioGroup);
        int i2 = this.state.element;
        boolean z = this.forceReload;
        // The read must happen before state changes, or the old choice's selection would be saved
        // into the new index.
        this.items[i2] = BrowserFragKt.readSelection(this.items, this.state, z, this.store);
        this.state.element = i == R.id.bt_view_ext ? 1 : 0;
        BrowserFragKt.applySelection(this.holder, this.store, this.adapterRef, this.state, this.callback, z, this.items);
    }
}
