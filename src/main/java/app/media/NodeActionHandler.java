package app.media;

import app.ui.ActionLambda2;
import app.ui.ActionNode;
import app.ui.CompareNode;
import app.ui.FavoriteNode;
import app.ui.IxdetecNode;
import app.ui.PaneHost;
import app.ui.TreeItem;
import app.ui.TransferTask;
import app.ui.WebsiteIntents;
import app.ui.WebsiteNode;

import app.ui.FileNode;
import app.ui.BrowserFragment;
import android.content.Context;
import android.content.Intent;

import com.dormeno.app.ui.CompareActivity;

import app.dialog.BackupConfig;
import app.secure.SecureStore;

/**
 * One callback type serving several panel events. kind is fixed at construction and picks which
 * branch of invoke runs and what type its argument must have. The program creates kind 2 (the
 * tap of a tree row, the pane adapter's onExpand) and kind 6 (the task sheet's finished task,
 * BrowserFragment.attachTaskSheet); the other kinds are in NodeActionHandlerDetached.
 */
public final class NodeActionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final int kind;
   public final BrowserFragment panel;

   public NodeActionHandler(BrowserFragment panel, int kind) {
      super(1);
      this.kind = kind;
      this.panel = panel;
   }

   @Override
   public final Object invoke(Object arg) {
      // Each case first casts arg to its own type, so a kind paired with the wrong argument fails
      // with ClassCastException before any work is done.
      switch (this.kind) {
         case 2: {
            TreeItem node = (TreeItem)arg;
            l2.h_2.e("node", node);
            // Node types are tested in this order. Any type not listed falls through to the
            // generic toggleNode at the end.
            if (node instanceof FileNode) {
               FileNode fileNode = (FileNode)node;
               // Expandable file nodes go to the tree model instead of being opened.
               if (fileNode.expandable) {
                  this.panel.getViewModel().toggleNode(node);
               } else {
                  BrowserFragment.openFile(this.panel, fileNode.file);
               }
            } else if (node instanceof ActionNode) {
               String nodeId = ((ActionNode)node).id;
               // Only ids passing the "add_" check reach the host. With no host attached, the
               // click is dropped.
               if (t2.r_2.D0(nodeId, "add_", false)) {
                  PaneHost host = this.panel.getBrowserHost();
                  if (host != null) {
                     host.addConnection(t2.j_2.Y0(nodeId, "add_"));
                  }
               }
            } else if (node instanceof IxdetecNode) {
               this.panel.getViewModel().onNodeClick((IxdetecNode)node);
            } else if (node instanceof FavoriteNode) {
               FavoriteNode favoriteNode = (FavoriteNode)node;
               BackupConfig favorite = favoriteNode.favorite;
               String password = null;
               // Only ixdetec favorites look up a saved password. Every other type reaches
               // openShortcut with a null password.
               if (l2.h_2.a(favorite.kind, "ixdetec")) {
                  Context context = this.panel.requireContext();
                  String repoPath = favorite.repoPath;
                  l2.h_2.e("repoPath", repoPath);
                  String stored = context.getSharedPreferences("twig_ixdetec_pw", 0).getString(repoPath, null);
                  if (stored != null) {
                     password = SecureStore.INSTANCE.decrypt(context, stored);
                  }
               }

               this.panel.getViewModel().openShortcut(favoriteNode, password, new ActionLambda2(favoriteNode, password, this.panel, 4));
            } else if (node instanceof CompareNode) {
               Context context = this.panel.requireContext();
               String sessionId = ((CompareNode)node).session.getId();
               l2.h_2.e("sessionId", sessionId);
               // The comparison is handed over only as its id, under the "sid" extra.
               context.startActivity(new Intent(context, CompareActivity.class).putExtra("sid", sessionId));
            } else if (node instanceof WebsiteNode) {
               // A saved website opens in its own document, as its home-screen shortcut does.
               Context context = this.panel.requireContext();
               context.startActivity(WebsiteIntents.websiteIntent(context, ((WebsiteNode)node).site.id));
            } else {
               this.panel.getViewModel().toggleNode(node);
            }
            break;
         }
         default: {
            // Every kind outside 0 to 5 expects a TransferTask (the task sheet's finished task).
            TransferTask state = (TransferTask)arg;
            l2.h_2.e("it", state);
            this.panel.onTaskFinished(state);
            break;
         }
      }

      return W1.i.a;
   }
}
