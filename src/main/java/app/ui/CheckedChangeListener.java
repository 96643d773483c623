package app.ui;

import android.widget.CompoundButton;

import app.dialog.DirectoryView;

/**
 * Both mode values run identical code, so mode does not change behaviour here.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final boolean checked;
    public final T2.p_2 callback;
    public final DirectoryView item;
    public final T2.n_2 index;
    public final T2.l_2 listener;
    public final DirectoryView[] items;
    public final L1.e sink;

    public CheckedChangeListener(T2.l_2 listener, DirectoryView[] directoryViewArr, T2.n_2 index, boolean z, L1.e sink, DirectoryView directoryView, T2.p_2 callback, int i) {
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
        T2.l_2 listener = this.listener;
        DirectoryView[] directoryViewArr = this.items;
        T2.n_2 index = this.index;
        L1.e sink = this.sink;
        DirectoryView directoryView = this.item;
        T2.p_2 callback = this.callback;
        T2.i.e("<anonymous parameter 0>", compoundButton);
        switch (i) {
            case 0:
                // The change is ignored entirely while listener.X is true.
                if (!listener.X) {
                    // The slot at index.X is replaced before rebinding, so bindSortOptions is
                    // given the updated array.
                    directoryViewArr[index.X] = UiHelpers.readSortOptions(directoryViewArr, index, this.checked, sink);
                    UiHelpers.bindSortOptions(directoryView, sink, listener, index, callback, this.checked, directoryViewArr);
                    break;
                }
                break;
            default:
                if (!listener.X) {
                    directoryViewArr[index.X] = UiHelpers.readSortOptions(directoryViewArr, index, this.checked, sink);
                    UiHelpers.bindSortOptions(directoryView, sink, listener, index, callback, this.checked, directoryViewArr);
                    break;
                }
                break;
        }
    }
}
