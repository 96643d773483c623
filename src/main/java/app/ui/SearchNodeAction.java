/*
 * A no-argument function object that passes a stored search node's query and table, together with
 * a file node, to its browser fragment. The kind fixed at construction picks which fragment method
 * gets them.
 */
package app.ui;

/**
 * Kind 0 opens the database search dialog with the search's text and table; every other kind runs
 * the search again with them.
 */
public final class SearchNodeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final BrowserFragment owner;
    public final FileNode item;
    public final SqliteSearchNode data;

    public SearchNodeAction(BrowserFragment activityHost, FileNode fileNode, SqliteSearchNode linkNode, int i) {
        // Arity 0 matches the Function0 interface this lambda implements.
        super(0);
        this.kind = i;
        this.owner = activityHost;
        this.item = fileNode;
        this.data = linkNode;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 is singled out, so any other value, negative ones included, takes the
        // default branch.
        switch (this.kind) {
            case 0:
                {
                    SqliteSearchNode linkNode = this.data;
                    String adb = linkNode.query;
                    this.owner.showRenameEntryDialog(this.item, adb, linkNode.table);
                    // Both branches return the same E2.k_2.a value, so a caller can't tell the
                    // kinds apart by the result.
                    return E2.k_2.a;
                }
            default:
                {
                    BrowserViewModel viewModel$browser_release = this.owner.getViewModel();
                    SqliteSearchNode linkNode = this.data;
                    String adb = linkNode.query;
                    viewModel$browser_release.setSearchQuery(this.item, adb, linkNode.table);
                    return E2.k_2.a;
                }
        }
    }
}
