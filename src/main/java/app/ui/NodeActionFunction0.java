package app.ui;

import app.dialog.BackupConfig;
import app.fs2.XFile;
import app.ixdetec.IxdetecInfo;

/**
 * Entries of a favorite's long-press menu (ExtractCallback). Kind 0 pins a launcher shortcut to the
 * favorite's listed folder (the tree menu's "add to home screen" entry); kind 1, offered for backup
 * repositories ("ixdetec") only, shows where the repository lies and which snapshot path it opens.
 */
public final class NodeActionFunction0 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final BrowserFragment fragment;
    public final FavoriteNode node;

    public NodeActionFunction0(BrowserFragment fragment, FavoriteNode node, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                XFile dir = (XFile) this.fragment.getViewModel().filesByKey.get(this.node.getKey());
                if (dir != null) {
                    this.fragment.createPinnedShortcut(dir);
                }
                return E2.k_2.a;
            }
            default: {
                BackupConfig favorite = this.node.favorite;
                IxdetecInfo info = IxdetecInfo.of(favorite, this.node.connection);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this.fragment.requireContext());
                builder.setTitle(2131624755);
                builder.setMessage(info.contentDescription());
                builder.setPositiveButton(2131624286, null);
                builder.show();
                return E2.k_2.a;
            }
        }
    }
}
