package app.media;

import app.dialogs.ConnectionInfo;
import app.dialogs.DialogClickListener;
import app.twig.actions.ActionLambda;

import com.dormeno.app.R;

/**
 * Kind 0 opens the path editor for the node's connection. Any other kind asks for confirmation
 * before removing the path.
 */
public final class RemoveFileAction extends l2.i implements k2.a_2 {
    public final int kind;
    public final FileBrowserFragment fragment;
    public final FavoriteNode node;
    public final String path;

    public RemoveFileAction(FileBrowserFragment fragment, FavoriteNode node, String path, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
        this.node = node;
        this.path = path;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                ConnectionInfo connectionInfo = this.node.favorite;
                FileBrowserFragment fileBrowserFragment = this.fragment;
                ActionLambda actionLambda = new ActionLambda(fileBrowserFragment, 8, connectionInfo);
                fileBrowserFragment.showPathEditor(this.path, actionLambda);
                return W1.i.a;
            }
            default: {
                ConnectionInfo connectionInfo = this.node.favorite;
                S.t_2 fragment = this.fragment;
                A.k_2 dialogBuilder = new A.k_2(fragment.x());
                String message = fragment.h(R.string.confirm_remove_file, this.path);
                ((h.d_2) dialogBuilder.Z).f = message;
                // Cancel has no listener, so only OK reaches the removal handler with the node's
                // connection.
                dialogBuilder.x(R.string.cancel, null);
                dialogBuilder.z(R.string.ok, new DialogClickListener(fragment, 9, connectionInfo));
                dialogBuilder.C();
                return W1.i.a;
            }
        }
    }
}
