/*
 * Runs one of two deferred SQL actions for a browser entry, chosen by the kind set at
 * construction. Kind 0 opens the fragment's query dialog prefilled with the item's SQL. Any other
 * kind sets that SQL on the view model for the entry straight away.
 */
package app.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DeferredAction extends Lambda implements Function0 {
    public final FileNode entry;
    public final BrowserFragment fragment;
    public final SqliteQueryNode item;
    public final int kind;

    public DeferredAction(BrowserFragment browserFragment, FileNode fileNode, SqliteQueryNode sqliteQueryNode, int i) {
        super(0);
        this.kind = i;
        this.fragment = browserFragment;
        this.entry = fileNode;
        this.item = sqliteQueryNode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String str = this.item.sql;
                BrowserFragment.showQueryDialog(this.fragment, this.entry, str, null, 4);
                break;
            }
            default: {
                // Unlike kind 0, this path shows no dialog, so the SQL is applied without a chance
                // to edit it.
                BrowserViewModel viewModel = this.fragment.getViewModel();
                String str = this.item.sql;
                viewModel.setSqlQuery(this.entry, str);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
