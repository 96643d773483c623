/*
 * Zero-argument action bound to a BrowserFragment and a SearchNode, returning Unit. Kind 0 opens
 * the node's root folder in a pane added through the fragment's host listener and then selects
 * that pane. Any other kind shows a dialog summarising the node's path, its matched directory and
 * file counts and its total count.
 */
package app.media;

import app.ui.BrowserFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.fs2.XFile;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DialogLambda extends Lambda implements Function0 {
    public final int kind;
    public final BrowserFragment fragment;
    public final SearchNode request;

    public DialogLambda(BrowserFragment fileBrowserFragment, SearchNode searchNode, int i) {
        super(0);
        this.kind = i;
        this.fragment = fileBrowserFragment;
        this.request = searchNode;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                XFile file = this.request.root;
                BrowserFragment fileBrowserFragment = this.fragment;
                PlayerCallbacks hostListener = fileBrowserFragment.getHostListener();
                // Without a host listener, or when addItem returns null, nothing happens and no
                // pane is selected.
                if (hostListener != null) {
                    BrowserFragment fB = hostListener.addItem(fileBrowserFragment);
                    if (fB != null) {
                        // The new pane leaves selection mode by hiding its treemap and sets
                        // awaitingLockPath before navigateTo runs, so the flag is already set when
                        // navigation starts.
                        if (fB.selectionMode) fB.hideTreemap();
                        fB.awaitingLockPath = true;
                        FileBrowser.navigateTo(fB.getViewModel(), file, null, false, 4);
                        PlayerCallbacks hostListener2 = fileBrowserFragment.getHostListener();
                        if (hostListener2 != null) {
                            hostListener2.selectItem(fB);
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                Object[] args = new Object[4];
                BrowserFragment fileBrowserFragment2 = this.fragment;
                args[0] = fileBrowserFragment2.describePath(this.request.root);
                SearchNode searchNode = this.request;
                Integer matchedFiles = searchNode.matchedFiles;
                Integer totalCount = searchNode.totalCount;
                args[1] = searchNode.matchedDirs;
                args[2] = matchedFiles;
                args[3] = totalCount;
                // The message comes from passing the formatted summary, plus a second resource
                // string only while the node is still scanning, to a helper; when scanning has
                // finished, that second string is never fetched.
                String message = org.bouncycastle.jcajce.provider.asymmetric.a_2.a(fileBrowserFragment2.getString(2131624604, args),
                        searchNode.scanning ? fileBrowserFragment2.getString(2131624603) : "");
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(fileBrowserFragment2.getContext());
                dialogBuilder.setTitle(2131624279);
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton(2131624213, null);
                dialogBuilder.show();
                return Unit.INSTANCE;
        }
    }
}
