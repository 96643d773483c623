/*
 * Acts on one argument from the browser pane, chosen by kind. Kind 0 drills into or opens a
 * playlist entry. Kind 1 hands an entry to BuildMenuCoroutine. Kind 2 unlocks or opens a
 * repository row. Kind 3 builds the action sheet for whatever node type it gets. Kind 4 starts
 * loading a file's info. Kind 5 forwards a playback speed. Every case works on the BrowserFragment
 * it holds, and invoke returns W1.i.a whatever the kind.
 */
package app.media;

import app.ui.ThumbnailCache;
import app.ui.TreeItem;
import app.ui.PaneAdapter;

import app.ui.BrowserViewModel;

import app.ui.FileNode;
import app.ui.BrowserFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.dialog.SavedConnection;
import app.dialogs.CompareSession;
import app.dialogs.ConnectionInfo;
import app.dialogs.DialogClickHandler;
import app.dialogs.FileActions;
import app.dialogs.LocationList;
import app.dialog.RemovableVolume;
import app.dialog.SafFileSystem;
import app.nodes.NodeStateHelper;
import app.secure.SecureStore;
import app.special.SpecialNodeHelper;
import app.twig.TwigUtil;
import app.fs2.XFile;

// Cases of NodeActionHandler that the program never creates (BrowserFragment makes kinds 2 and 6 only):
// moved here unchanged; this file stays out of the build.
public final class NodeActionHandlerDetached extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   /**
    * Picks the case in invoke; a kind outside 0 to 5 does nothing and still returns the same
    * value.
    */
   public final int kind;
   /**
    * The fragment every case acts on; cases that call requireContext need it attached, or
    * requireContext throws.
    */
   public final BrowserFragment panel;

   public NodeActionHandlerDetached(BrowserFragment panel, int kind) {
      // The 1 gives the Kotlin Lambda base an arity of one, matching Function1.
      super(1);
      this.kind = kind;
      this.panel = panel;
   }

   @Override
   public final Object invoke(Object arg) {
      switch (this.kind) {
         case 0: {
            PlaylistItem entry = (PlaylistItem)arg;
            l2.h_2.e("e", entry);
            // An added entry with a non-empty item list is pushed onto treemapStack and the top
            // refreshed; an added entry with no items does nothing, and any other entry is opened
            // by its file.
            if (entry.added) {
               Collection items = entry.items;
               if (items != null && !items.isEmpty()) {
                  BrowserFragment fragment = this.panel;
                  fragment.treemapStack.add(entry);
                  fragment.refreshTreemapTop();
               }
               break;
            }

            BrowserFragment.openItem(this.panel, entry.file);
            break;
         }
         case 1: {
            PlaylistItem entry = (PlaylistItem)arg;
            l2.h_2.e("e", entry);
            BrowserFragment fragment = this.panel;
            // getViewLifecycleOwner throws when the fragment has no view, so this kind is only
            // valid while the pane is shown.
            u2.w_2.k(androidx.lifecycle.O_2.e(fragment.getViewLifecycleOwner()), null, new BuildMenuCoroutine(fragment, entry, null), 3);
            break;
         }
         case 2: {
            // Case 2's branch for the other version's repository row (IxdetecTreeNode); the
            // program's row (IxdetecNode) opens through the view model's onNodeClick.
            TreeItem node = (TreeItem)arg;
            // Any other TreeItem does nothing here, as does a row that is still connecting; an
            // unlocked row goes straight to the view model's onSnapshotClick.
            if (node instanceof IxdetecTreeNode) {
               IxdetecTreeNode ixdetecNode = (IxdetecTreeNode)node;
               if (!ixdetecNode.connecting) {
                  if (ixdetecNode.unlocked) {
                     this.panel.getViewModel().onSnapshotClick(ixdetecNode);
                  } else {
                     String password = null;
                     Context context = this.panel.requireContext();
                     String repoPath = ixdetecNode.repoDir.repoPath;
                     l2.h_2.e("repoPath", repoPath);
                     // Saved passwords are kept encrypted in the "twig_ixdetec_pw" preferences,
                     // keyed by repository path. The favorite branch below reads the same store.
                     String stored = context.getSharedPreferences("twig_ixdetec_pw", 0).getString(repoPath, null);
                     if (stored != null) {
                        password = SecureStore.instance.decrypt(context, stored);
                     }

                     // A missing stored entry, or a decrypt result of null, both lead to the
                     // prompt instead of an unlock.
                     if (password != null) {
                        this.panel.unlockRepository(ixdetecNode, password, false);
                     } else {
                        // No saved password: ask for it, with an option to remember it
                        TextView passwordField = new EditText(context);
                        passwordField.setHint(this.panel.getString(2131624582));
                        passwordField.setInputType(129);
                        TextView rememberBox = new CheckBox(context);
                        rememberBox.setText(this.panel.getString(2131624584));
                        LinearLayout layout = new LinearLayout(context);
                        layout.setOrientation(1);
                        // The padding scales 20 by screen density, e.g. 40 px at the sides and 20
                        // px on top at density 2.0; the bottom gets none.
                        int padding = (int)(20.0F * layout.getResources().getDisplayMetrics().density);
                        layout.setPadding(padding, padding / 2, padding, 0);
                        layout.addView(passwordField);
                        layout.addView(rememberBox);
                        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                        builder.setTitle(2131624583);
                        builder.setView(layout);
                        builder.setNegativeButton(2131624211, null);
                        // The positive button gets a DialogClickHandler holding the field,
                        // fragment, node and checkbox; the negative button has no listener and
                        // just closes the dialog.
                        builder.setPositiveButton(2131624213, new DialogClickHandler(passwordField, this.panel, ixdetecNode, rememberBox, 2));
                        builder.show();
                     }
                  }
               }
            }
            break;
         }
         case 3: {
            TreeItem target = (TreeItem)arg;
            l2.h_2.e("node", target);
            BrowserFragment fragment = this.panel;
            String title;
            // Each branch fills a fresh item list and ends in one showActionSheet call; the node
            // type decides the items and the sheet title.
            if (target instanceof FileNode) {
               FileNode fileNode = (FileNode)target;
               XFile file = fileNode.file;
               // A directory whose scheme passes the t2.r_2.D0 check against "git" gets only these
               // two items, with no tree actions.
               if (file.isDir && t2.r_2.D0(file.scheme, "git", false)) {
                  ArrayList actions = new ArrayList();
                  title = fragment.getString(2131624001);
                  l2.h_2.d("getString(...)", title);
                  FileUtilsKt.addItem(actions, title, 2131165354, 2131034190, new NodeActionHandler2(fragment, fileNode, 2));
                  title = fragment.getString(2131624788);
                  l2.h_2.d("getString(...)", title);
                  FileUtilsKt.addItem(actions, title, 2131165363, 2131034190, new NodeActionHandler2(fragment, fileNode, 3));
                  FileUtilsKt.showActionSheet(fragment.requireContext(), fileNode.file.getName(), actions, null);
               } else {
                  String label = fileNode.label;
                  // A node with a label gets the tree actions, plus one item carrying the matching
                  // volume's initial URI when there is one.
                  if (label != null) {
                     ArrayList actions = BrowserFragment.buildTreeActions(fragment, fileNode, fileNode.file, new NodeActionHandler2(fragment, fileNode, 11), 56);
                     List locations = LocationList.locations;
                     String path = fileNode.file.path;
                     l2.h_2.e("path", path);
                     Iterable volumes = LocationList.locations;
                     Iterable source;
                     // A null locations list is searched as empty, so no volume is found and the
                     // extra item is skipped.
                     if (volumes == null) {
                        source = kotlin.collections.EmptyList.INSTANCE;
                     } else {
                        source = volumes;
                     }

                     Iterator iterator = source.iterator();
                     RemovableVolume volume;

                     while(true) {
                        if (!iterator.hasNext()) {
                           volume = null;
                           break;
                        }

                        volume = (RemovableVolume)iterator.next();
                        // The first volume whose path equals the node's path wins; volume stays
                        // null when none matches or the list is empty.
                        if (volume.path.equals(path)) {
                           break;
                        }
                     }

                     if (volume != null) {
                        Uri initialUri = volume.initialUri;
                        if (initialUri != null) {
                           title = fragment.getString(2131624869);
                           l2.h_2.d("getString(...)", title);
                           FileUtilsKt.addItem(actions, title, 2131165311, 2131034190, new CompositeActionFunction(fragment, 6, initialUri));
                        }
                     }

                     FileUtilsKt.showActionSheet(fragment.requireContext(), label, actions, null);
                  } else {
                     HashMap safCache = SafFileSystem.cache;
                     if (SpecialNodeHelper.isSpecial(fileNode.file)) {
                        // A special file gets the tree actions and one extra item, titled by the
                        // file's name.
                        ArrayList actions = BrowserFragment.buildTreeActions(fragment, fileNode, fileNode.file, new NodeActionHandler2(fragment, fileNode, 13), 24);
                        title = fragment.getString(2131624005);
                        l2.h_2.d("getString(...)", title);
                        FileUtilsKt.addItem(actions, title, 2131165288, 2131034191, new NodeActionHandler2(fragment, fileNode, 12));
                        FileUtilsKt.showActionSheet(fragment.requireContext(), fileNode.file.getName(), actions, null);
                     } else {
                        PaneAdapter adapter = fragment.adapter;
                        // A null adapter ends the call with an exception instead of a sheet; it is
                        // read twice and checked each time.
                        if (adapter == null) {
                           l2.h_2.h("adapter");
                           throw null;
                        }

                        ArrayList selected = adapter.getSelectedItems();
                        adapter = fragment.adapter;
                        if (adapter == null) {
                           l2.h_2.h("adapter");
                           throw null;
                        }

                        // The multi-selection sheet needs the pressed node itself to be selected
                        // and more than one item selected; pressing an unselected node, or the
                        // only selected one, gives the single-node sheet below.
                        if (adapter.selectedKeys.contains(fileNode.getKey()) && selected.size() > 1) {
                           ArrayList actions = new ArrayList();
                           if (!selected.isEmpty()) {
                              // The first selected item that is a directory or passes
                              // ThumbnailCache.isAlbumArt adds one item and ends the loop, so at
                              // most one such item is added; plain files that all fail the check
                              // add none.
                              for (XFile item : (ArrayList<XFile>) selected) {
                                 if (!item.isDir) {
                                    ThumbnailCache albumArt = ThumbnailCache.INSTANCE;
                                    if (!ThumbnailCache.isAlbumArt(item)) {
                                       continue;
                                    }
                                 }

                                 title = fragment.getString(2131624002);
                                 l2.h_2.d("getString(...)", title);
                                 FileUtilsKt.addItem(actions, title, 2131165306, 2131034190, new SelectionMenuAction(fragment, selected, 0));
                                 break;
                              }
                           }

                           title = fragment.getString(2131623977);
                           l2.h_2.d("getString(...)", title);
                           FileUtilsKt.addItem(actions, title, 2131165287, 2131034190, new SelectionMenuAction(fragment, selected, 1));
                           // allSucceeded and allLocked start true and are cleared by the first
                           // item that fails the check; with more than one item selected, the
                           // isEmpty guards never skip the loops.
                           boolean allSucceeded = true;
                           if (!selected.isEmpty()) {
                              Iterator iterator = selected.iterator();

                              while(iterator.hasNext()) {
                                 XFile item = (XFile)iterator.next();
                                 if (!TwigUtil.isSucceeded(item)) {
                                    allSucceeded = false;
                                    break;
                                 }
                              }
                           }

                           title = fragment.getString(2131624779);
                           l2.h_2.d("getString(...)", title);
                           FileUtilsKt.addItem(actions, title, 2131165293, 2131034190, new SelectionMenuAction(fragment, selected, 2));
                           boolean allLocked = true;
                           if (!selected.isEmpty()) {
                              Iterator iterator = selected.iterator();

                              while(iterator.hasNext()) {
                                 XFile item = (XFile)iterator.next();
                                 if (!NodeStateHelper.isLocked(item)) {
                                    allLocked = false;
                                    break;
                                 }
                              }
                           }

                           // Shown only when every selected item passes isLocked; e.g. three files
                           // with one not locked leave it out.
                           if (allLocked) {
                              title = fragment.getString(2131624784);
                              l2.h_2.d("getString(...)", title);
                              FileUtilsKt.addItem(actions, title, 2131165343, 2131034190, new SelectionMenuAction(fragment, selected, 3));
                           }

                           title = fragment.getString(2131624778);
                           l2.h_2.d("getString(...)", title);
                           FileUtilsKt.addItem(actions, title, 2131165292, 2131034190, new SelectionMenuAction(fragment, selected, 4));
                           // Uses the allSucceeded result worked out above; the item added in
                           // between does not change it.
                           if (allSucceeded) {
                              title = fragment.getString(2131624780);
                              l2.h_2.d("getString(...)", title);
                              FileUtilsKt.addItem(actions, title, 2131165294, 2131034191, new SelectionMenuAction(fragment, selected, 5));
                           }

                           Context context = fragment.requireContext();
                           // The sheet title has the selection count formatted in, e.g. 3 for
                           // three items.
                           title = fragment.getString(2131624829, selected.size());
                           l2.h_2.d("getString(...)", title);
                           FileUtilsKt.showActionSheet(context, title, actions, new SelectionMenuAction(fragment, selected, 6));
                        } else {
                           ArrayList actions = new ArrayList();
                           title = fragment.getString(2131624009);
                           l2.h_2.d("getString(...)", title);
                           FileUtilsKt.addItem(actions, title, 2131165364, 2131034190, new NodeActionHandler2(fragment, fileNode, 4));
                           title = fragment.getString(2131624279);
                           l2.h_2.d("getString(...)", title);
                           FileUtilsKt.addItem(actions, title, 2131165320, 2131034190, new NodeActionHandler2(fragment, fileNode, 5));
                           // Only expandable nodes get this item; below, only a non-directory that
                           // FileActions reports as an APK or split APK gets the next one.
                           if (fileNode.expandable) {
                              title = fragment.getString(2131624001);
                              l2.h_2.d("getString(...)", title);
                              FileUtilsKt.addItem(actions, title, 2131165354, 2131034190, new NodeActionHandler2(fragment, fileNode, 6));
                           }

                           XFile single = fileNode.file;
                           if (!single.isDir) {
                              Set types = FileActions.types;
                              if (FileActions.isApk(single) || FileActions.isSplitApk(single)) {
                                 title = fragment.getString(2131624520);
                                 l2.h_2.d("getString(...)", title);
                                 FileUtilsKt.addItem(actions, title, 2131165303, 2131034190, new NodeActionHandler2(fragment, fileNode, 7));
                              }
                           }

                           XFile folder = fileNode.file;
                           // Files skip this block; a directory always gets the last two items and
                           // two more before them when isSucceededFlagged passes.
                           if (folder.isDir) {
                              if (TwigUtil.isSucceededFlagged(folder)) {
                                 title = fragment.getString(2131623996);
                                 l2.h_2.d("getString(...)", title);
                                 FileUtilsKt.addItem(actions, title, 2131165345, 2131034190, new NodeActionHandler2(fragment, fileNode, 8));
                                 title = fragment.getString(2131623997);
                                 l2.h_2.d("getString(...)", title);
                                 FileUtilsKt.addItem(actions, title, 2131165305, 2131034190, new NodeActionHandler2(fragment, fileNode, 9));
                              }

                              title = fragment.getString(2131624782);
                              l2.h_2.d("getString(...)", title);
                              FileUtilsKt.addItem(actions, title, 2131165383, 2131034190, new NodeActionHandler2(fragment, fileNode, 10));
                              title = fragment.getString(2131624788);
                              l2.h_2.d("getString(...)", title);
                              FileUtilsKt.addItem(actions, title, 2131165363, 2131034190, new NodeActionHandler2(fragment, fileNode, 0));
                           }

                           X1.p_2.S0(BrowserFragment.buildItemActions(fragment, fileNode.file, false, false, false, 62), actions);
                           FileUtilsKt.showActionSheet(fragment.requireContext(), fileNode.file.getName(), actions, new NodeActionHandler2(fragment, fileNode, 1));
                        }
                     }
                  }
               }
            } else if (target instanceof ServerNode) {
               ServerNode serverNode = (ServerNode)target;
               SavedConnection conn = serverNode.conn;
               ArrayList actions = new ArrayList();
               XFile cached = (XFile)fragment.getViewModel().childLists.get(serverNode.getKey());
               // A listing cached in childLists under the node's key brings the tree actions;
               // without one, a connection that is not ready gets a single item instead, and a
               // ready one gets neither.
               if (cached != null) {
                  X1.p_2.S0(BrowserFragment.buildTreeActions(fragment, serverNode, cached, new ServerNodeAction(fragment, serverNode, 0), 40), actions);
               } else if (!conn.isReady()) {
                  title = fragment.getString(2131623991);
                  l2.h_2.d("getString(...)", title);
                  FileUtilsKt.addItem(actions, title, 2131165314, 2131034190, new ServerNodeAction(fragment, serverNode, 1));
               }

               title = fragment.getString(2131624605);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.addItem(actions, title, 2131165297, 2131034190, new ServerConnectionAction(fragment, conn, 0));
               title = fragment.getString(2131624609);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.addItem(actions, title, 2131165294, 2131034191, new ServerConnectionAction(fragment, conn, 1));
               // Only sftp connections get more items: the first needs a non-empty keyFile, while
               // the other two are added for every sftp connection.
               if (l2.h_2.a(conn.protocol, "sftp")) {
                  if (conn.keyFile.length() > 0) {
                     title = fragment.getString(2131624606);
                     l2.h_2.d("getString(...)", title);
                     FileUtilsKt.addItem(actions, title, 2131165288, 2131034191, new ServerConnectionAction(fragment, conn, 2));
                  }

                  title = fragment.getString(2131624814);
                  l2.h_2.d("getString(...)", title);
                  FileUtilsKt.addItem(actions, title, 2131165382, 2131034190, new ServerConnectionAction(fragment, conn, 3));
                  title = fragment.getString(2131624106);
                  l2.h_2.d("getString(...)", title);
                  FileUtilsKt.addItem(actions, title, 2131165351, 2131034190, new ServerConnectionAction(fragment, conn, 4));
               }

               FileUtilsKt.showActionSheet(fragment.requireContext(), conn.getTitle(), actions, null);
            } else if (target instanceof FavoriteNode) {
               FavoriteNode favoriteNode = (FavoriteNode)target;
               ArrayList actions = new ArrayList();
               XFile cached = (XFile)fragment.getViewModel().childLists.get(favoriteNode.getKey());
               if (cached != null) {
                  X1.p_2.S0(BrowserFragment.buildTreeActions(fragment, favoriteNode, cached, new CompositeActionFunction(fragment, 4, favoriteNode), 48), actions);
               }

               // label starts from l3.l_2.B and is replaced only by a non-null, non-empty cached
               // name; e.g. a cached name of "" keeps the computed label.
               String label = l3.l_2.B(favoriteNode.favorite, favoriteNode.connection);
               title = fragment.getString(2131624007);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.addItem(actions, title, 2131165355, 2131034190, new RemoveFileAction(fragment, favoriteNode, label, 0));
               title = fragment.getString(2131624004);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.addItem(actions, title, 2131165377, 2131034191, new RemoveFileAction(fragment, favoriteNode, label, 1));
               Context context = fragment.requireContext();
               // Prefer the cached listing's non-empty name as the sheet title
               if (cached != null) {
                  String name = cached.getName();
                  if (name != null) {
                     if (name.length() == 0) {
                        name = null;
                     }

                     if (name != null) {
                        label = name;
                     }
                  }
               }

               FileUtilsKt.showActionSheet(context, label, actions, null);
            } else if (target instanceof CompareNode) {
               CompareSession session = ((CompareNode)target).session;
               ArrayList actions = new ArrayList();
               title = fragment.getString(2131624013);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.addItem(actions, title, 2131165290, 2131034190, new DiffDialogTask(fragment, session, 0));

               // One item per side, 0 then 1, each with that side's name in its title and a
               // PageRenderTask told which side.
               for(int side = 0; side < 2; ++side) {
                  String sideName;
                  if (side == 0) {
                     sideName = fragment.getString(2131624151);
                  } else {
                     sideName = fragment.getString(2131624152);
                  }

                  Object[] formatArgs = new Object[]{sideName};
                  l2.h_2.d("getString(...)", formatArgs[0]);
                  title = fragment.getString(2131624164, formatArgs);
                  l2.h_2.d("getString(...)", title);
                  FileUtilsKt.addItem(actions, title, 2131165381, 2131034191, new PageRenderTask(fragment, session, side, 1));
               }

               title = fragment.getString(2131624007);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.addItem(actions, title, 2131165355, 2131034190, new DiffDialogTask(fragment, session, 1));
               title = fragment.getString(2131624143);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.addItem(actions, title, 2131165294, 2131034191, new DiffDialogTask(fragment, session, 2));
               FileUtilsKt.showActionSheet(fragment.requireContext(), session.label, actions, null);
            } else if (target instanceof SearchNode) {
               Object[] formatArgs = new Object[1];
               SearchNode searchNode = (SearchNode)target;
               ArrayList actions = new ArrayList();
               title = fragment.getString(2131624841);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.addItem(actions, title, 2131165349, 2131034190, new DialogLambda(fragment, searchNode, 0));
               title = fragment.getString(2131624279);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.addItem(actions, title, 2131165320, 2131034190, new DialogLambda(fragment, searchNode, 1));
               Context context = fragment.requireContext();
               // The title counts files and folders together, e.g. 4 files and 2 folders give 6.
               formatArgs[0] = searchNode.fileCount + searchNode.folderCount;
               title = fragment.getString(2131624602, formatArgs);
               l2.h_2.d("getString(...)", title);
               FileUtilsKt.showActionSheet(context, title, actions, null);
            }
            break;
         }
         case 4: {
            InfoNode infoNode = (InfoNode)arg;
            l2.h_2.e("node", infoNode);
            BrowserViewModel model = this.panel.getViewModel();
            XFile file = infoNode.file;
            // The key reads "f:" + scheme + ":" + path, e.g. scheme file and path /a.txt give
            // "f:file:/a.txt"; infoResults, flaggedKeys and PendingLoad all use this one key.
            StringBuilder keyBuilder = new StringBuilder("f:");
            keyBuilder.append(file.scheme);
            keyBuilder.append(':');
            keyBuilder.append(file.path);
            String key = keyBuilder.toString();
            // Start loading only if neither loaded nor already in flight
            if (!model.infoResults.containsKey(key)) {
               HashSet pending = model.flaggedKeys;
               if (!pending.contains(key)) {
                  // The key is marked before the load starts, so a second invoke for the same file
                  // while it runs launches nothing.
                  pending.add(key);
                  u2.w_2.k(androidx.lifecycle.O_2.g(model), null, new PendingLoad(model, file, null, key), 3);
               }
            }

            // refreshState runs even when no load was started.
            model.refreshState();
            break;
         }
         case 5: {
            float speed = ((Number)arg).floatValue();
            PlayerCallbacks host = this.panel.getHostListener();
            // With no host listener, the speed is dropped.
            if (host != null) {
               host.setSpeed(speed);
            }
            break;
         }
      }

      // Kinds with no case also reach here and get the same value.
      return W1.i.a;
   }
}
