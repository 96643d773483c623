package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a SqliteInfoView; view is the same view passed to the base ViewHolder.
 */
public final class SqliteInfoHolder extends RecyclerView.ViewHolder {
    public final PaneAdapter paneAdapter;
    public final SqliteInfoView view;

    public SqliteInfoHolder(PaneAdapter paneAdapter, SqliteInfoView view) {
        super(view);
        this.paneAdapter = paneAdapter;
        this.view = view;
    }
}
