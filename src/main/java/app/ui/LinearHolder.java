package app.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import app.binding.Label;

public final class LinearHolder extends RecyclerView.ViewHolder {
    public final Label binding;

    public LinearHolder(Label label) {
        // label.root must be a LinearLayout, or the cast throws.
        super((LinearLayout) label.root);
        this.binding = label;
    }
}
