package app.ui;

import binding.ListRowBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the playlist drawer (EntryAdapter mode 1): keeps the playlist row binding. The
 * binding's root is the holder's view.
 */
public final class SessionSnapshotHolder extends RecyclerView.ViewHolder {

    public final ListRowBinding binding;

    public SessionSnapshotHolder(ListRowBinding listRowBinding) {
        super(listRowBinding.getRoot());
        this.binding = listRowBinding;
    }
}
