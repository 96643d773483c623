package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the rename preview list (FileListAdapter): the row, the file's current name and
 * the new name at the same position.
 */
public final class RenamePreviewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextView nameView;
    public final TextView labelView;

    public RenamePreviewHolder(View container, TextView nameView, TextView labelView) {
        super(container);
        this.container = container;
        this.nameView = nameView;
        this.labelView = labelView;
    }
}
