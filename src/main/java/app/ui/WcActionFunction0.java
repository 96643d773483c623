package app.ui;

/**
 * Kind 0 opens the rename dialog with the link's adb and label; every other kind sets the search
 * query with them.
 */
public final class WcActionFunction0 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final BrowserFragment owner;
    public final FileNode item;
    public final LinkNode data;

    public WcActionFunction0(BrowserFragment activityHost, FileNode fileNode, LinkNode linkNode, int i) {
        super(0);
        this.kind = i;
        this.owner = activityHost;
        this.item = fileNode;
        this.data = linkNode;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    LinkNode linkNode = this.data;
                    String adb = linkNode.adb;
                    this.owner.showRenameEntryDialog(this.item, adb, linkNode.label);
                    return E2.k_2.a;
                }
            default:
                {
                    BrowserViewModel viewModel$browser_release = this.owner.getViewModel();
                    LinkNode linkNode = this.data;
                    String adb = linkNode.adb;
                    viewModel$browser_release.setSearchQuery(this.item, adb, linkNode.label);
                    return E2.k_2.a;
                }
        }
    }
}
