package app.ui;

import app.databinding.CompareRowBinding;
import androidx.recyclerview.widget.RecyclerView;

// View holder for one row inflated through CompareRowBinding.
public final class TrackSampleQueue extends RecyclerView.ViewHolder {

    public final CompareRowBinding track;

    public TrackSampleQueue(final CompareRowBinding binding) {
        // The binding's root becomes the holder's item view. track keeps the whole binding.
        super(binding.getRoot());
        this.track = binding;
    }
}
