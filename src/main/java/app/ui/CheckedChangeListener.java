/*
 * Reacts to a toggle in sort options by reading the options again and binding them anew. Its Ref
 * holders (a flag, an index and a callback slot) are shared with other code built over the same
 * DirectoryView array. Both modes do the same thing. The new checked state given to the handler is
 * not used; the value comes from readSortOptions instead.
 */
package app.ui;

import android.widget.CompoundButton;

import app.dialog.DirectoryView;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final boolean checked;
    public final kotlin.jvm.internal.Ref.ObjectRef callback;
    public final DirectoryView item;
    /**
     * Picks which array slot a change rewrites. It is read when the change happens, so updates
     * made to this Ref elsewhere are seen.
     */
    public final kotlin.jvm.internal.Ref.IntRef index;
    /**
     * Shared flag: while its element is true, toggles are ignored.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef listener;
    public final DirectoryView[] items;
    public final L1.e sink;

    public CheckedChangeListener(kotlin.jvm.internal.Ref.BooleanRef listener, DirectoryView[] directoryViewArr, kotlin.jvm.internal.Ref.IntRef index, boolean z, L1.e sink, DirectoryView directoryView, kotlin.jvm.internal.Ref.ObjectRef callback, int i) {
        this.mode = i;
        this.listener = listener;
        this.items = directoryViewArr;
        this.index = index;
        this.checked = z;
        this.sink = sink;
        this.item = directoryView;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.mode;
        kotlin.jvm.internal.Ref.BooleanRef listener = this.listener;
        DirectoryView[] directoryViewArr = this.items;
        kotlin.jvm.internal.Ref.IntRef index = this.index;
        L1.e sink = this.sink;
        DirectoryView directoryView = this.item;
        kotlin.jvm.internal.Ref.ObjectRef callback = this.callback;
        T2.i.e("<anonymous parameter 0>", compoundButton);
        switch (i) {
            case 0:
                if (!listener.element) {
                    // The fresh options go into the slot before bindSortOptions gets the array, so
                    // binding works from the updated entry.
                    directoryViewArr[index.element] = UiHelpers.readSortOptions(directoryViewArr, index, this.checked, sink);
                    UiHelpers.bindSortOptions(directoryView, sink, listener, index, callback, this.checked, directoryViewArr);
                    break;
                }
                break;
            default:
                if (!listener.element) {
                    directoryViewArr[index.element] = UiHelpers.readSortOptions(directoryViewArr, index, this.checked, sink);
                    UiHelpers.bindSortOptions(directoryView, sink, listener, index, callback, this.checked, directoryViewArr);
                    break;
                }
                break;
        }
    }
}
