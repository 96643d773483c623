package app.ui;

/**
 * Which strip actions the active pane allows right now; MainActivity builds one per refresh of the
 * strips (all false when no pane is ready) and enables the buttons from it.
 */
public final class ToolbarState {
    public final boolean canCreate;
    public final boolean hasSelection;
    public final boolean canCompress;
    public final boolean canDelete;
    public final boolean canRename;
    public final boolean canSearch;
    public final boolean canRefresh;
    public final boolean canPaste;
    public final boolean canClearSelection;

    public ToolbarState(boolean canCreate, boolean hasSelection, boolean canCompress, boolean canDelete,
            boolean canRename, boolean canSearch, boolean canRefresh, boolean canPaste, boolean canClearSelection) {
        this.canCreate = canCreate;
        this.hasSelection = hasSelection;
        this.canCompress = canCompress;
        this.canDelete = canDelete;
        this.canRename = canRename;
        this.canSearch = canSearch;
        this.canRefresh = canRefresh;
        this.canPaste = canPaste;
        this.canClearSelection = canClearSelection;
    }
}
