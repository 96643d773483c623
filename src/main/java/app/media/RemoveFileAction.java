/*
 * Zero-argument action on a favorite's path in BrowserFragment. Kind 0 opens the path editor with
 * an ActionLambda built on the fragment, the number 8 and the favorite's connection. Other kinds
 * show a confirmation dialog whose OK button runs a DialogClickListener built on the fragment, the
 * number 9 and the same connection.
 */
package app.media;

import app.ui.BrowserFragment;
import app.dialogs.ConnectionInfo;
import app.dialogs.DialogClickListener;
import app.twig.actions.ActionLambda;

import com.dormeno.app.R;
import androidx.fragment.app.Fragment;

public final class RemoveFileAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final BrowserFragment fragment;
    public final FavoriteNode node;
    public final String path;

    public RemoveFileAction(BrowserFragment fragment, FavoriteNode node, String path, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
        this.node = node;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The connection is read from the node when the action runs, not when it was
                // created.
                ConnectionInfo connectionInfo = this.node.favorite;
                BrowserFragment fileBrowserFragment = this.fragment;
                ActionLambda actionLambda = new ActionLambda(fileBrowserFragment, 8, connectionInfo);
                fileBrowserFragment.showPathEditor(this.path, actionLambda);
                return W1.i.a;
            }
            default: {
                ConnectionInfo connectionInfo = this.node.favorite;
                Fragment fragment = this.fragment;
                // The fragment must be attached, since its context feeds the dialog builder.
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.getContext());
                // The path is formatted into the confirm_remove_file message.
                String message = fragment.getString(R.string.confirm_remove_file, this.path);
                dialogBuilder.setMessage(message);
                // Cancel has no listener and only dismisses; nothing is removed unless OK is
                // pressed.
                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.setPositiveButton(R.string.ok, new DialogClickListener(fragment, 9, connectionInfo));
                dialogBuilder.show();
                return W1.i.a;
            }
        }
    }
}
