package app.ui;

import com.dormeno.app.MainActivity;

/**
 * Callback of the saved compare session's "sync one side" (ActivityTask kind 2). Kind 2 gets the
 * keys that were synced and reloads both panes, as either may show a synced folder.
 */
public final class GitConfig extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BrowserFragment host;
    public final int kind;

    public GitConfig(BrowserFragment host, int kind) {
        super(1);
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object synced) {
        MainActivity activity = this.host.getParentActivity();
        if (activity != null) {
            activity.refreshAllPanes();
        } else {
            BrowserFragment.setRefreshing(this.host);
        }
        return kotlin.Unit.INSTANCE;
    }
}
