/*
 * Dispatches single-argument callbacks from BrowserFragment: the kind fixed at construction
 * selects the branch of invoke. Each supported branch returns Unit.INSTANCE, and an unknown kind
 * throws. Kind 0 takes a SearchEntry and either enters a folder that has children through the
 * fragment's history or opens a file. Kind 1 hands the entry to an OptionsMenuCoroutine started
 * from the view lifecycle owner. Kind 8 takes a TreeItem and, unless the host pane blocks the
 * press or claims it, picks a menu by the node's runtime type and shows it. Each entry in those
 * menus is a small action object holding the fragment and the node, so the chosen work runs only
 * when the user picks that entry.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.anim.FileStorage;
import app.databinding.PaneListBinding;
import app.dialog.BackupConfig;
import app.dialog.FileIntents;
import app.dialog.LambdaDispatcher;
import app.dialog.RemovableVolume;
import app.dialog.SavedConnection;
import app.dialog.ServerConfig;
import app.dialog.Website;
import app.fs2.XFile;
import app.webdav.task.DavTask;
import app.dialog.VolumeUtils;
import app.storage.RootUtils;
import com.dormeno.app.R;
import app.util.SiteUtils;
import c3.BuildersKt;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import androidx.lifecycle.LifecycleOwner;

/**
 * One Function1 class serves many callbacks of BrowserFragment. kind picks the behavior in invoke,
 * Kinds 0 and 1 (the treemap tap and long tap) and 8 (a row's long press: the node menu) are created; the other kinds are in ExtractCallbackDetached.
 */
public final class ExtractCallback extends Lambda implements Function1 {
    /**
     * Selector read on every invoke. Only 0, 1 and 8 have branches. Any other value is accepted by
     * the constructor and fails only on the first invoke, with IllegalArgumentException.
     */
    public final int kind;
    /**
     * Fragment that every branch reads from and acts on: its history, adapter, view model, host,
     * strings and context. The callback keeps this reference for its own lifetime.
     */
    public final BrowserFragment browser;

    /**
     * super(1) sets an arity of one, matching the single argument of Function1.invoke. The int is
     * stored without a range check, so a bad kind surfaces later rather than here.
     */
    public ExtractCallback(BrowserFragment browserFragment, int i) {
        super(1);
        this.kind = i;
        this.browser = browserFragment;
    }

    /**
     * The argument's type depends on kind: a SearchEntry for 0 and 1, a TreeItem for 8. Passing
     * the wrong type fails at the cast inside the branch with ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {

        switch (kind) {
            case 0: {
                // A folder counts as enterable only when children is non-null and holds at least
                // one element. A folder with null or empty children is silently ignored, so the
                // tap does nothing. A non-folder entry always goes to openFile.
                SearchEntry searchEntry2 = (SearchEntry) obj;
                Intrinsics.e("e", searchEntry2);
                if (searchEntry2.isFolder) {
                    Collection list = searchEntry2.children;
                    if (list != null && !list.isEmpty()) {
                        // The entry must be pushed onto history before showSelectedNode runs,
                        // because showSelectedNode is called with no argument. Swapping the two
                        // lines would show the previous node rather than the tapped folder.
                        browser.history.add(searchEntry2);
                        browser.showSelectedNode();
                    }
                } else {
                    BrowserFragment.openFile(browser, searchEntry2.file);
                }
                return Unit.INSTANCE;
            }

            case 1: {
                SearchEntry searchEntry = (SearchEntry) obj;
                Intrinsics.e("e", searchEntry);
                // The fragment and the entry are passed into OptionsMenuCoroutine with a null last
                // argument. That coroutine is given to BuildersKt.p together with a value built
                // from getViewLifecycleOwner through U_2.e. The branch then returns Unit, with no
                // menu shown directly here.
                BuildersKt.p(androidx.lifecycle.U_2.e(browser.getViewLifecycleOwner()), null, null, new OptionsMenuCoroutine(browser, searchEntry, null), 3);
                return Unit.INSTANCE;
            }

            case 8: {
                Intrinsics.e("node", (TreeItem) obj);
                BrowserFragment browserFragment4 = browser;
                PaneHost mediaController4 = browserFragment4.getBrowserHost();
                // While the host is in move mode, the press is ignored entirely. When not and the
                // host has a callback (picker mode), the node goes to isMoveTarget and no menu is
                // shown. A menu is built only when there is no host, or it is not in move mode
                // and has no callback.
                if (mediaController4 == null || !mediaController4.isMoveModeActive()) {
                    // The host is fetched again instead of reusing mediaController4, and each
                    // fetch gets its own null check. With no host, the extra action counts as
                    // null, so the press falls through to building a menu.
                    PaneHost mediaController5 = browserFragment4.getBrowserHost();
                    if ((mediaController5 != null ? mediaController5.getExtraAction() : null) != null) {
                        TreeItem treeItem = (TreeItem) obj;
                        PaneHost mediaController6 = browserFragment4.getBrowserHost();
                        if (mediaController6 != null) {
                            // If this third fetch returns null even though the previous one did
                            // not, the press ends with neither a move target nor a menu.
                            mediaController6.isMoveTarget(treeItem);
                        }
                    } else {
                        TreeItem treeItem2 = (TreeItem) obj;
                        // A query node's menu depends on the file that owns it, so that FileNode
                        // is looked up in the adapter's current list before any entry is built.
                        if (treeItem2 instanceof SqliteQueryNode) {
                            SqliteQueryNode sqliteQueryNode = (SqliteQueryNode) treeItem2;
                            PaneAdapter paneAdapter = browserFragment4.adapter;
                            // A null adapter reaches Intrinsics.h and then throw null, which
                            // raises NullPointerException if h returns. No menu is built without
                            // an adapter. The same guard precedes every adapter read further down.
                            if (paneAdapter == null) {
                                Intrinsics.h("adapter");
                                throw null;
                            }
                            Iterable list2 = paneAdapter.getCurrentList();
                            Intrinsics.d("getCurrentList(...)", list2);
                            // Every FileNode row is first copied into a new list, and then the
                            // copy is scanned. The loop leaves obj2 as the first row whose key and
                            // the node's owner pass Intrinsics.a, or null when the scan runs out.
                            ArrayList arrayList = new ArrayList();
                            for (Object item : list2) {
                                if (item instanceof FileNode) {
                                    arrayList.add(item);
                                }
                            }
                            Iterator it = arrayList.iterator();
                            Object obj2;
                            while (true) {
                                if (!it.hasNext()) {
                                    obj2 = null;
                                    break;
                                } else {
                                    obj2 = it.next();
                                    if (Intrinsics.a(((FileNode) obj2).getKey(), sqliteQueryNode.owner)) {
                                        break;
                                    }
                                }
                            }
                            FileNode fileNode = (FileNode) obj2;
                            // When the current list holds no owning FileNode, the press ends here
                            // with no dialog and no other effect.
                            if (fileNode == null) {
                                return Unit.INSTANCE;
                            }
                            // The two DeferredAction entries always appear, told apart only by
                            // their last argument, 0 or 1. Both carry the owning file and the
                            // query node.
                            ArrayList arrayList2 = new ArrayList();
                            String string7 = browserFragment4.getString(2131625047);
                            Intrinsics.d("getString(...)", string7);
                            DiffUtils.addLabeledItem(arrayList2, string7, 2131165305, 2131034198, new DeferredAction(browserFragment4, fileNode, sqliteQueryNode, 0));
                            String string8 = browserFragment4.getString(2131625051);
                            Intrinsics.d("getString(...)", string8);
                            DiffUtils.addLabeledItem(arrayList2, string8, 2131165374, 2131034198, new DeferredAction(browserFragment4, fileNode, sqliteQueryNode, 1));
                            SqliteTableState sqliteTableState = sqliteQueryNode.state;
                            // The DavTask entry with code 10 needs the node's state, so a query
                            // node without one gets a three-entry menu instead of four.
                            if (sqliteTableState != null) {
                                String string9 = browserFragment4.getString(2131625016);
                                Intrinsics.d("getString(...)", string9);
                                DiffUtils.addLabeledItem(arrayList2, string9, 2131165383, 2131034198, new DavTask(browserFragment4, sqliteQueryNode, sqliteTableState, 10));
                            }
                            // Only the label changes with running: for example, running true picks
                            // the first string resource and false the second. In both cases the
                            // entry runs the same LambdaDispatcher with code 14.
                            int i3 = sqliteQueryNode.running ? 2131624284 : 2131624285;
                            String string10 = browserFragment4.getString(i3);
                            Intrinsics.d("getString(...)", string10);
                            DiffUtils.addLabeledItem(arrayList2, string10, 2131165289, 2131034198, new LambdaDispatcher(browserFragment4, 14, sqliteQueryNode));
                            Context contextN = browserFragment4.requireContext();
                            String string11 = browserFragment4.getString(2131625052);
                            Intrinsics.d("getString(...)", string11);
                            // The title is a fixed string resource rather than anything from the
                            // node. The null fourth argument means no extra callback is passed to
                            // showChoiceDialog.
                            DiffUtils.showChoiceDialog(contextN, string11, arrayList2, null);
                        } else if (treeItem2 instanceof SqliteSearchNode) {
                            SqliteSearchNode sqliteSearchNode = (SqliteSearchNode) treeItem2;
                            PaneAdapter paneAdapter2 = browserFragment4.adapter;
                            if (paneAdapter2 == null) {
                                Intrinsics.h("adapter");
                                throw null;
                            }
                            Iterable list3 = paneAdapter2.getCurrentList();
                            Intrinsics.d("getCurrentList(...)", list3);
                            ArrayList arrayList3 = new ArrayList();
                            for (Object item : list3) {
                                if (item instanceof FileNode) {
                                    arrayList3.add(item);
                                }
                            }
                            Iterator it2 = arrayList3.iterator();
                            Object obj3;
                            while (true) {
                                if (!it2.hasNext()) {
                                    obj3 = null;
                                    break;
                                } else {
                                    obj3 = it2.next();
                                    if (Intrinsics.a(((FileNode) obj3).getKey(), sqliteSearchNode.owner)) {
                                        break;
                                    }
                                }
                            }
                            FileNode fileNode2 = (FileNode) obj3;
                            // With no owning FileNode, the search-node press also ends early with
                            // no dialog.
                            if (fileNode2 == null) {
                                return Unit.INSTANCE;
                            }
                            ArrayList arrayList4 = new ArrayList();
                            String string12 = browserFragment4.getString(2131625076);
                            Intrinsics.d("getString(...)", string12);
                            // This SearchNodeAction entry with code 0 is always first. The code 1
                            // entry is added after the optional table entry, so the menu order is
                            // fixed.
                            DiffUtils.addLabeledItem(arrayList4, string12, 2131165386, 2131034198, new SearchNodeAction(browserFragment4, fileNode2, sqliteSearchNode, 0));
                            String str8 = sqliteSearchNode.table;
                            // A null table skips the lookup below, and the DavTask entry is left
                            // out.
                            if (str8 != null) {
                                PaneAdapter paneAdapter3 = browserFragment4.adapter;
                                if (paneAdapter3 == null) {
                                    Intrinsics.h("adapter");
                                    throw null;
                                }
                                Iterable list4 = paneAdapter3.getCurrentList();
                                Intrinsics.d("getCurrentList(...)", list4);
                                ArrayList arrayList5 = new ArrayList();
                                for (Object item : list4) {
                                    // Only SqliteTableNode rows are considered. A row is chosen
                                    // only when its owner matches the search node's owner and its
                                    // state.table.name equals the table. A table of the same name
                                    // under a different file is therefore never picked.
                                    if (item instanceof SqliteTableNode) {
                                        arrayList5.add(item);
                                    }
                                }
                                Iterator it3 = arrayList5.iterator();
                                Object obj4;
                                while (true) {
                                    if (!it3.hasNext()) {
                                        obj4 = null;
                                        break;
                                    } else {
                                        obj4 = it3.next();
                                        SqliteTableNode sqliteTableNode = (SqliteTableNode) obj4;
                                        if (Intrinsics.a(sqliteTableNode.owner, sqliteSearchNode.owner) && Intrinsics.a(sqliteTableNode.state.table.name, str8)) {
                                            break;
                                        }
                                    }
                                }
                                SqliteTableNode sqliteTableNode2 = (SqliteTableNode) obj4;
                                // DavTask with code 11 receives both the matching table node and
                                // the search node. Without a match, the entry is omitted while the
                                // rest of the menu still shows.
                                if (sqliteTableNode2 != null) {
                                    String string13 = browserFragment4.getString(2131625016);
                                    Intrinsics.d("getString(...)", string13);
                                    DiffUtils.addLabeledItem(arrayList4, string13, 2131165383, 2131034198, new DavTask(browserFragment4, sqliteTableNode2, sqliteSearchNode, 11));
                                }
                            }
                            String string14 = browserFragment4.getString(2131624002);
                            Intrinsics.d("getString(...)", string14);
                            DiffUtils.addLabeledItem(arrayList4, string14, 2131165374, 2131034198, new SearchNodeAction(browserFragment4, fileNode2, sqliteSearchNode, 1));
                            String string15 = browserFragment4.getString(2131624285);
                            Intrinsics.d("getString(...)", string15);
                            // The entry uses LambdaDispatcher code 15 with one fixed label. This
                            // differs from the query node, whose label depends on running.
                            DiffUtils.addLabeledItem(arrayList4, string15, 2131165289, 2131034198, new LambdaDispatcher(browserFragment4, 15, sqliteSearchNode));
                            Context contextN2 = browserFragment4.requireContext();
                            // The title formats the node's matches value into a string resource.
                            // The SearchNode branch near the end uses the same resource.
                            String strL2 = browserFragment4.getString(2131624791, sqliteSearchNode.matches);
                            Intrinsics.d("getString(...)", strL2);
                            DiffUtils.showChoiceDialog(contextN2, strL2, arrayList4, null);
                        } else if (treeItem2 instanceof SqliteTableNode) {
                            ArrayList arrayList6 = new ArrayList();
                            String string16 = browserFragment4.getString(2131625049);
                            Intrinsics.d("getString(...)", string16);
                            DiffUtils.addLabeledItem(arrayList6, string16, 2131165415, 2131034198, new NodeActionFunction(browserFragment4, treeItem2, 1));
                            String string17 = browserFragment4.getString(2131625016);
                            Intrinsics.d("getString(...)", string17);
                            DiffUtils.addLabeledItem(arrayList6, string17, 2131165383, 2131034198, new NodeActionFunction(browserFragment4, treeItem2, 2));
                            String string18 = browserFragment4.getString(2131625076);
                            Intrinsics.d("getString(...)", string18);
                            DiffUtils.addLabeledItem(arrayList6, string18, 2131165386, 2131034198, new NodeActionFunction(browserFragment4, treeItem2, 3));
                            String string19 = browserFragment4.getString(2131624360);
                            Intrinsics.d("getString(...)", string19);
                            DiffUtils.addLabeledItem(arrayList6, string19, 2131165336, 2131034198, new NodeActionFunction(browserFragment4, treeItem2, 4));
                            String string20 = browserFragment4.getString(2131624002);
                            Intrinsics.d("getString(...)", string20);
                            DiffUtils.addLabeledItem(arrayList6, string20, 2131165374, 2131034198, new NodeActionFunction(browserFragment4, treeItem2, 5));
                            DiffUtils.showChoiceDialog(browserFragment4.requireContext(), ((SqliteTableNode) treeItem2).state.table.name, arrayList6, null);
                        } else if (treeItem2 instanceof FileNode) {
                            FileNode fileNode3 = (FileNode) treeItem2;
                            XFile url = fileNode3.file;
                            String str9 = url.scheme;
                            boolean zA = Intrinsics.a(str9, "trash");
                            boolean z = url.isDir;
                            String str10 = url.path;
                            if (zA) {
                                PaneAdapter paneAdapter4 = browserFragment4.adapter;
                                if (paneAdapter4 == null) {
                                    Intrinsics.h("adapter");
                                    throw null;
                                }
                                List list5 = paneAdapter4.selectedFiles();
                                PaneAdapter paneAdapter5 = browserFragment4.adapter;
                                if (paneAdapter5 == null) {
                                    Intrinsics.h("adapter");
                                    throw null;
                                }
                                // The whole selection gets the menu only when the pressed node is
                                // selected and more than one file is selected. For example, a
                                // selected node among 3 selected files goes to showSelectionMenu.
                                // A node that is selected alone, or not selected at all while
                                // others are, gets its own menu.
                                if (!paneAdapter5.isSelected(fileNode3) || list5.size() <= 1) {
                                    Context contextN3 = browserFragment4.requireContext();
                                    LifecycleOwner lifecycleOwner = browserFragment4.getViewLifecycleOwner();
                                    // One FileStorage is built per press from the context, the
                                    // view lifecycle owner and SettingsActionLambda code 5. The
                                    // trash root gives it to two StorageAction entries and to
                                    // setDialog, while other trash paths pass it to MenuBuildJob.
                                    FileStorage apkActions = new FileStorage(contextN3, lifecycleOwner, new SettingsActionLambda(browserFragment4, 5));
                                    ArrayList arrayList7 = new ArrayList();
                                    // The trash root path "/" gets a short list. An
                                    // ActionFunction0 code 17 entry appears only when childFiles
                                    // of the node is non-empty, and an ActionLambda code 11 entry
                                    // always follows. Any other trash path gets the longer list in
                                    // the else branch.
                                    if (Intrinsics.a(str10, "/")) {
                                        PaneAdapter paneAdapter6 = browserFragment4.adapter;
                                        if (paneAdapter6 == null) {
                                            Intrinsics.h("adapter");
                                            throw null;
                                        }
                                        if (!paneAdapter6.childFiles(fileNode3).isEmpty()) {
                                            String string21 = browserFragment4.getString(com.dormeno.app.R.string.title_browser_fragment_4);
                                            Intrinsics.d("getString(...)", string21);
                                            DiffUtils.addLabeledItem(arrayList7, string21, 2131165387, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 17));
                                        }
                                        String string22 = browserFragment4.getString(2131624003);
                                        Intrinsics.d("getString(...)", string22);
                                        DiffUtils.addLabeledItem(arrayList7, string22, 2131165314, 2131034198, new ActionLambda(browserFragment4, url, 11));
                                    } else {
                                        String string23 = browserFragment4.getString(2131624360);
                                        Intrinsics.d("getString(...)", string23);
                                        DiffUtils.addLabeledItem(arrayList7, string23, 2131165336, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 18));
                                        String string24 = browserFragment4.getString(2131624011);
                                        Intrinsics.d("getString(...)", string24);
                                        DiffUtils.addLabeledItem(arrayList7, string24, 2131165387, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 19));
                                        // Entries after codes 18 and 19 need read access. An
                                        // unreadable trash item therefore gets just those two
                                        // entries before the menu is shown.
                                        if (url.canRead) {
                                            // Directories always get this entry, files only when supported.
                                            if (z || PreviewSupport.isPreviewable(url)) {
                                                String string25 = browserFragment4.getString(2131624003);
                                                Intrinsics.d("getString(...)", string25);
                                                DiffUtils.addLabeledItem(arrayList7, string25, 2131165314, 2131034198, new ActionLambda(browserFragment4, url, 12));
                                            }
                                            // Directories get ActionFunction0 code 20 and
                                            // ActionLambda codes 13 and 14. Files get ActionLambda
                                            // codes 15, 6 and 7 instead.
                                            if (z) {
                                                String string26 = browserFragment4.getString(2131624002);
                                                Intrinsics.d("getString(...)", string26);
                                                DiffUtils.addLabeledItem(arrayList7, string26, 2131165374, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 20));
                                                String string27 = browserFragment4.getString(2131625076);
                                                Intrinsics.d("getString(...)", string27);
                                                DiffUtils.addLabeledItem(arrayList7, string27, 2131165386, 2131034198, new ActionLambda(browserFragment4, url, 13));
                                                String string28 = browserFragment4.getString(2131625068);
                                                Intrinsics.d("getString(...)", string28);
                                                DiffUtils.addLabeledItem(arrayList7, string28, 2131165418, 2131034198, new ActionLambda(browserFragment4, url, 14));
                                            } else {
                                                String string29 = browserFragment4.getString(2131624671);
                                                Intrinsics.d("getString(...)", string29);
                                                DiffUtils.addLabeledItem(arrayList7, string29, 2131165365, 2131034198, new ActionLambda(browserFragment4, url, 15));
                                                String string30 = browserFragment4.getString(2131624666);
                                                Intrinsics.d("getString(...)", string30);
                                                DiffUtils.addLabeledItem(arrayList7, string30, 2131165419, 2131034198, new ActionLambda(browserFragment4, url, 6));
                                                String string31 = browserFragment4.getString(2131624014);
                                                Intrinsics.d("getString(...)", string31);
                                                DiffUtils.addLabeledItem(arrayList7, string31, 2131165391, 2131034198, new ActionLambda(browserFragment4, url, 7));
                                            }
                                            // These three ActionLambda entries, codes 8, 9 and 10,
                                            // are added for every readable trash item, whether
                                            // file or directory, after the type-specific ones.
                                            String string32 = browserFragment4.getString(2131623978);
                                            Intrinsics.d("getString(...)", string32);
                                            DiffUtils.addLabeledItem(arrayList7, string32, 2131165288, 2131034198, new ActionLambda(browserFragment4, url, 8));
                                            String string33 = browserFragment4.getString(2131625064);
                                            Intrinsics.d("getString(...)", string33);
                                            DiffUtils.addLabeledItem(arrayList7, string33, 2131165295, 2131034198, new ActionLambda(browserFragment4, url, 9));
                                            String string34 = browserFragment4.getString(2131625063);
                                            Intrinsics.d("getString(...)", string34);
                                            DiffUtils.addLabeledItem(arrayList7, string34, 2131165294, 2131034198, new ActionLambda(browserFragment4, url, 10));
                                        }
                                    }
                                    // The "/" test is repeated to choose how the menu is shown,
                                    // not what it holds. The root list is passed with an empty
                                    // arrayList8 to F2.q_2.P0, and then two StorageAction entries,
                                    // codes 0 and 1, are appended to arrayList8.
                                    if (Intrinsics.a(str10, "/")) {
                                        ArrayList arrayList8 = new ArrayList();
                                        F2.q_2.P0(arrayList8, arrayList7);
                                        String string35 = contextN3.getString(2131624002);
                                        Intrinsics.d("getString(...)", string35);
                                        DiffUtils.addLabeledItem(arrayList8, string35, 2131165374, 2131034198, new StorageAction(apkActions, 0));
                                        String string35b = contextN3.getString(2131625138);
                                        Intrinsics.d("getString(...)", string35b);
                                        DiffUtils.addLabeledItem(arrayList8, string35b, 2131165299, 2131034199, new StorageAction(apkActions, 1));
                                        // The root menu uses a MaterialAlertDialogBuilder with an
                                        // IconArrayAdapter over arrayList8 and an
                                        // ActionListClickListener over the same list. Entry order
                                        // and click positions therefore come from that single
                                        // list.
                                        com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilderX = new com.google.android.material.dialog.MaterialAlertDialogBuilder(contextN3);
                                        alertDialogBuilderX.setTitle(2131625148);
                                        IconArrayAdapter iconArrayAdapter = new IconArrayAdapter(contextN3, 2131427408, 2131231073, arrayList8);
                                        ActionListClickListener actionListClickListener = new ActionListClickListener(4, arrayList8);
                                        alertDialogBuilderX.setAdapter(iconArrayAdapter, actionListClickListener);
                                        // The dialog returned by show is handed to the FileStorage
                                        // through setDialog, so apkActions holds the dialog that
                                        // is currently open.
                                        apkActions.setDialog(alertDialogBuilderX.show());
                                    } else {
                                        // A non-root trash item passes the FileStorage, the file
                                        // and the built list to MenuBuildJob, started through
                                        // BuildersKt.p from the view lifecycle owner. No dialog is
                                        // opened directly on this line.
                                        BuildersKt.p(androidx.lifecycle.U_2.e(lifecycleOwner), null, null, new MenuBuildJob(apkActions, url, arrayList7, null), 3);
                                    }
                                } else {
                                    // Multi-selection in the trash hands the pressed file and the
                                    // full selection list to showSelectionMenu instead of any
                                    // per-item menu.
                                    browserFragment4.showSelectionMenu(url, list5);
                                }
                            } else if (z && b3.r_2.B0(str9, "git", false)) {
                                ArrayList arrayList9 = new ArrayList();
                                String string36 = browserFragment4.getString(2131624002);
                                Intrinsics.d("getString(...)", string36);
                                // The git directory menu has just two ActionFunction0 entries,
                                // codes 6 and 7, and uses the file name as its title.
                                DiffUtils.addLabeledItem(arrayList9, string36, 2131165374, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 6));
                                String string37 = browserFragment4.getString(2131625076);
                                Intrinsics.d("getString(...)", string37);
                                DiffUtils.addLabeledItem(arrayList9, string37, 2131165386, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 7));
                                DiffUtils.showChoiceDialog(browserFragment4.requireContext(), url.getName(), arrayList9, null);
                            } else {
                                String str11 = fileNode3.label;
                                // A non-null label sends the node through buildTreeMenu with
                                // action code 14 and the int 56. The label, not the file name,
                                // becomes the dialog title.
                                if (str11 != null) {
                                    ArrayList arrayListBuildTreeMenu = BrowserFragment.buildTreeMenu(browserFragment4, fileNode3, url, new ActionFunction0(browserFragment4, fileNode3, 14), 56);
                                    RemovableVolume removableVolumeC = VolumeUtils.findVolume(str10);
                                    // VolumeUtils.findVolume is queried with the node's path. A
                                    // LambdaDispatcher code 13 entry carrying the volume's
                                    // initialUri is appended only when a volume is found and its
                                    // initialUri is non-null.
                                    if (removableVolumeC != null) {
                                        Uri uri2 = removableVolumeC.initialUri;
                                        if (uri2 != null) {
                                            String string38 = browserFragment4.getString(2131625187);
                                            Intrinsics.d("getString(...)", string38);
                                            DiffUtils.addLabeledItem(arrayListBuildTreeMenu, string38, 2131165319, 2131034198, new LambdaDispatcher(browserFragment4, 13, uri2));
                                        }
                                    }
                                    DiffUtils.showChoiceDialog(browserFragment4.requireContext(), str11, arrayListBuildTreeMenu, null);
                                } else {
                                    // A special root, as judged by RootUtils, uses buildTreeMenu
                                    // with code 16 and the int 24. It then appends one
                                    // ActionFunction0 code 15 entry and is titled with the file
                                    // name.
                                    if (RootUtils.isSpecialRoot(url)) {
                                        ArrayList arrayListBuildTreeMenu2 = BrowserFragment.buildTreeMenu(browserFragment4, fileNode3, url, new ActionFunction0(browserFragment4, fileNode3, 16), 24);
                                        String string39 = browserFragment4.getString(2131624006);
                                        Intrinsics.d("getString(...)", string39);
                                        DiffUtils.addLabeledItem(arrayListBuildTreeMenu2, string39, 2131165289, 2131034199, new ActionFunction0(browserFragment4, fileNode3, 15));
                                        DiffUtils.showChoiceDialog(browserFragment4.requireContext(), url.getName(), arrayListBuildTreeMenu2, null);
                                    } else {
                                        PaneAdapter paneAdapter7 = browserFragment4.adapter;
                                        if (paneAdapter7 == null) {
                                            Intrinsics.h("adapter");
                                            throw null;
                                        }
                                        List list6 = paneAdapter7.selectedFiles();
                                        PaneAdapter paneAdapter8 = browserFragment4.adapter;
                                        if (paneAdapter8 == null) {
                                            Intrinsics.h("adapter");
                                            throw null;
                                        }
                                        // The same single-versus-multi selection rule as in the
                                        // trash branch applies here, read from a fresh
                                        // selectedFiles call.
                                        if (!paneAdapter8.isSelected(fileNode3) || list6.size() <= 1) {
                                            // The ordinary menu always starts with ActionFunction0
                                            // codes 8 and 9. The optional entries that follow keep
                                            // a fixed relative order.
                                            ArrayList arrayList10 = new ArrayList();
                                            String string40 = browserFragment4.getString(2131624011);
                                            Intrinsics.d("getString(...)", string40);
                                            DiffUtils.addLabeledItem(arrayList10, string40, 2131165387, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 8));
                                            String string41 = browserFragment4.getString(2131624360);
                                            Intrinsics.d("getString(...)", string41);
                                            DiffUtils.addLabeledItem(arrayList10, string41, 2131165336, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 9));
                                            // Code 10 is offered only for expandable nodes.
                                            if (fileNode3.expandable) {
                                                String string42 = browserFragment4.getString(2131624002);
                                                Intrinsics.d("getString(...)", string42);
                                                DiffUtils.addLabeledItem(arrayList10, string42, 2131165374, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 10));
                                            }
                                            // The view model decides from the file and the node
                                            // key whether codes 11 and 12 are offered.
                                            if (browserFragment4.getViewModel().isSupportedFile(url, fileNode3.getKey())) {
                                                String string43 = browserFragment4.getString(2131625049);
                                                Intrinsics.d("getString(...)", string43);
                                                DiffUtils.addLabeledItem(arrayList10, string43, 2131165415, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 11));
                                                String string44 = browserFragment4.getString(2131625076);
                                                Intrinsics.d("getString(...)", string44);
                                                DiffUtils.addLabeledItem(arrayList10, string44, 2131165386, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 12));
                                            }
                                            // The code 13 entry appears only for a non-directory
                                            // file that FileIntents reports as an APK or a split
                                            // APK.
                                            if (!z) {
                                                if (FileIntents.isApk(url) || FileIntents.isSplitApk(url)) {
                                                    String string45 = browserFragment4.getString(2131624664);
                                                    Intrinsics.d("getString(...)", string45);
                                                    DiffUtils.addLabeledItem(arrayList10, string45, 2131165311, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 13));
                                                }
                                            }
                                            // For directories, codes 1 and 2 need
                                            // FileSourceFactory.isWritable. Codes 3 and 4 are
                                            // added for any directory.
                                            if (z) {
                                                if (app.fs2.FileSourceFactory.isWritable(url)) {
                                                    String string46 = browserFragment4.getString(com.dormeno.app.R.string.panel_new_folder);
                                                    Intrinsics.d("getString(...)", string46);
                                                    DiffUtils.addLabeledItem(arrayList10, string46, 2131165362, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 1));
                                                    String string47 = browserFragment4.getString(2131623998);
                                                    Intrinsics.d("getString(...)", string47);
                                                    DiffUtils.addLabeledItem(arrayList10, string47, 2131165313, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 2));
                                                }
                                                String string48 = browserFragment4.getString(2131625068);
                                                Intrinsics.d("getString(...)", string48);
                                                DiffUtils.addLabeledItem(arrayList10, string48, 2131165418, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 3));
                                                String string48b = browserFragment4.getString(2131625076);
                                                Intrinsics.d("getString(...)", string48b);
                                                DiffUtils.addLabeledItem(arrayList10, string48b, 2131165386, 2131034198, new ActionFunction0(browserFragment4, fileNode3, 4));
                                            }
                                            // The result of buildContextMenu, called with three
                                            // false flags, the node and the int 62, is passed with
                                            // arrayList10 to F2.q_2.P0 before the dialog is shown.
                                            F2.q_2.P0(arrayList10, BrowserFragment.buildContextMenu(browserFragment4, url, false, false, false, fileNode3, 62));
                                            // Unlike the other menus, this showChoiceDialog call
                                            // gets a non-null fourth argument: an ActionFunction0
                                            // with code 5 for the same node.
                                            DiffUtils.showChoiceDialog(browserFragment4.requireContext(), url.getName(), arrayList10, new ActionFunction0(browserFragment4, fileNode3, 5));
                                        } else {
                                            browserFragment4.showSelectionMenu(url, list6);
                                        }
                                    }
                                }
                            }
                        } else if (treeItem2 instanceof ServerNode) {
                            ArrayList arrayList11 = new ArrayList();
                            ServerNode serverNode = (ServerNode) treeItem2;
                            // The server key is looked up in the view model's filesByKey to find a
                            // known file for this server.
                            XFile currentDir = (XFile) browserFragment4.getViewModel().filesByKey.get(serverNode.getKey());
                            SavedConnection savedConnection = serverNode.connection;
                            // With a known file, buildTreeMenu with the int 40 fills the top of
                            // the menu. Without one, a NodeActionLambda code 1 entry is added
                            // unless the connection is a media server. A media server with no
                            // known file gets neither.
                            if (currentDir != null) {
                                F2.q_2.P0(arrayList11, BrowserFragment.buildTreeMenu(browserFragment4, serverNode, currentDir, new NodeActionLambda(browserFragment4, serverNode, 0), 40));
                            } else if (!savedConnection.isMediaServer()) {
                                String string49 = browserFragment4.getString(2131623992);
                                Intrinsics.d("getString(...)", string49);
                                DiffUtils.addLabeledItem(arrayList11, string49, 2131165330, 2131034198, new NodeActionLambda(browserFragment4, serverNode, 1));
                            }
                            String string50 = browserFragment4.getString(2131624795);
                            Intrinsics.d("getString(...)", string50);
                            // ItemActionFunction codes 0 and 1 are added for every server node,
                            // whatever its type.
                            DiffUtils.addLabeledItem(arrayList11, string50, 2131165305, 2131034198, new ItemActionFunction(browserFragment4, savedConnection, 0));
                            String string51 = browserFragment4.getString(2131624799);
                            Intrinsics.d("getString(...)", string51);
                            DiffUtils.addLabeledItem(arrayList11, string51, 2131165299, 2131034199, new ItemActionFunction(browserFragment4, savedConnection, 1));
                            // Only "sftp" connections get more entries. Code 2 needs a non-empty
                            // hostKey, while codes 3 and 4 are always added for sftp.
                            if (Intrinsics.a(savedConnection.type, "sftp")) {
                                if (savedConnection.hostKey.length() > 0) {
                                    String string52 = browserFragment4.getString(2131624796);
                                    Intrinsics.d("getString(...)", string52);
                                    DiffUtils.addLabeledItem(arrayList11, string52, 2131165289, 2131034199, new ItemActionFunction(browserFragment4, savedConnection, 2));
                                }
                                String string53 = browserFragment4.getString(2131625102);
                                Intrinsics.d("getString(...)", string53);
                                DiffUtils.addLabeledItem(arrayList11, string53, 2131165415, 2131034198, new ItemActionFunction(browserFragment4, savedConnection, 3));
                                String string54 = browserFragment4.getString(2131624168);
                                Intrinsics.d("getString(...)", string54);
                                DiffUtils.addLabeledItem(arrayList11, string54, 2131165370, 2131034198, new ItemActionFunction(browserFragment4, savedConnection, 4));
                            }
                            // The server menu's title comes from the connection's getDisplayName
                            // rather than from any file.
                            DiffUtils.showChoiceDialog(browserFragment4.requireContext(), savedConnection.getDisplayName(), arrayList11, null);
                        } else if (treeItem2 instanceof FavoriteNode) {
                            ArrayList arrayList12 = new ArrayList();
                            FavoriteNode favoriteNode = (FavoriteNode) treeItem2;
                            // When the favorite's key has a file in filesByKey, buildTreeMenu with
                            // the int 48 and NodeActionFunction0 code 0 begins the list. Otherwise
                            // the list begins with the optional code 1 entry, or with the two
                            // SessionActionTask entries.
                            XFile xFile = (XFile) browserFragment4.getViewModel().filesByKey.get(favoriteNode.getKey());
                            if (xFile != null) {
                                F2.q_2.P0(arrayList12, BrowserFragment.buildTreeMenu(browserFragment4, favoriteNode, xFile, new NodeActionFunction0(browserFragment4, favoriteNode, 0), 48));
                            }
                            BackupConfig backupConfig = favoriteNode.favorite;
                            String str13 = backupConfig.kind;
                            // Only favorites of type "ixdetec" get this extra entry.
                            if (Intrinsics.a(str13, "ixdetec")) {
                                String string55 = browserFragment4.getString(2131624755);
                                Intrinsics.d("getString(...)", string55);
                                DiffUtils.addLabeledItem(arrayList12, string55, 2131165336, 2131034198, new NodeActionFunction0(browserFragment4, favoriteNode, 1));
                            }
                            // strV is worked out from the favorite and its connection before the
                            // entries are built, so it is the value both SessionActionTask entries
                            // receive.
                            String strV = app.locations.LocationLabels.title(backupConfig, favoriteNode.connection);
                            String string56 = browserFragment4.getString(2131624008);
                            Intrinsics.d("getString(...)", string56);
                            DiffUtils.addLabeledItem(arrayList12, string56, 2131165375, 2131034198, new SessionActionTask(browserFragment4, favoriteNode, strV, 0));
                            String string57 = browserFragment4.getString(2131624005);
                            Intrinsics.d("getString(...)", string57);
                            DiffUtils.addLabeledItem(arrayList12, string57, 2131165408, 2131034199, new SessionActionTask(browserFragment4, favoriteNode, strV, 1));
                            Context contextN9 = browserFragment4.requireContext();
                            // The title starts as the connection name. It switches to the file's
                            // name only when the type is not "ixdetec", a file is known for the
                            // key, and its name is non-null and non-empty. The two
                            // SessionActionTask entries above already hold strV, so they keep the
                            // connection name even when the title changes.
                            if (!Intrinsics.a(str13, "ixdetec") && xFile != null) {
                                String fileName2 = xFile.getName();
                                if (fileName2 != null) {
                                    if (fileName2.length() <= 0) {
                                        fileName2 = null;
                                    }
                                    if (fileName2 != null) {
                                        strV = fileName2;
                                    }
                                }
                            }
                            DiffUtils.showChoiceDialog(contextN9, strV, arrayList12, null);
                        } else if (treeItem2 instanceof GroupNode) {
                            // Only the ids "fav" and "websites" produce a menu. Any other group id
                            // ends the press with no dialog. Both menus use the group's label as
                            // their title.
                            GroupNode groupNode = (GroupNode) treeItem2;
                            String str14 = groupNode.id;
                            boolean zEquals = str14.equals("fav");
                            String str15 = groupNode.label;
                            if (zEquals) {
                                ArrayList arrayList13 = new ArrayList();
                                String string58 = browserFragment4.getString(2131624017);
                                Intrinsics.d("getString(...)", string58);
                                // The "fav" group has a single SettingsActionLambda entry, code 6.
                                DiffUtils.addLabeledItem(arrayList13, string58, 2131165403, 2131034198, new SettingsActionLambda(browserFragment4, 6));
                                DiffUtils.showChoiceDialog(browserFragment4.requireContext(), str15, arrayList13, null);
                            } else if (str14.equals("websites")) {
                                ArrayList arrayList14 = new ArrayList();
                                String string59 = browserFragment4.getString(2131624782);
                                Intrinsics.d("getString(...)", string59);
                                // The "websites" group gets SettingsActionLambda codes 7, 8 and 9
                                // in this order.
                                DiffUtils.addLabeledItem(arrayList14, string59, 2131165386, 2131034198, new SettingsActionLambda(browserFragment4, 7));
                                String string60 = browserFragment4.getString(2131625233);
                                Intrinsics.d("getString(...)", string60);
                                DiffUtils.addLabeledItem(arrayList14, string60, 2131165305, 2131034198, new SettingsActionLambda(browserFragment4, 8));
                                String string61 = browserFragment4.getString(com.dormeno.app.R.string.reorder_websites);
                                Intrinsics.d("getString(...)", string61);
                                DiffUtils.addLabeledItem(arrayList14, string61, 2131165403, 2131034198, new SettingsActionLambda(browserFragment4, 9));
                                DiffUtils.showChoiceDialog(browserFragment4.requireContext(), str15, arrayList14, null);
                            }
                        } else if (treeItem2 instanceof WebsiteNode) {
                            String[] strArr = new String[3];
                            Context contextN12 = browserFragment4.requireContext();
                            Website website = ((WebsiteNode) treeItem2).site;
                            Intrinsics.e("site", website);
                            // The three labels are shown with setItems, so the click listener
                            // receives a position from 0 to 2. Reordering this array changes which
                            // action each label triggers inside SiteDialogClickListener.
                            strArr[0] = contextN12.getString(2131625245);
                            strArr[1] = contextN12.getString(2131624001);
                            strArr[2] = contextN12.getString(2131623988);
                            com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilderX2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(contextN12);
                            alertDialogBuilderX2.setTitle(website.name);
                            // SiteDialogClickListener code 0 is built from the context and the
                            // site, and the site's name is the dialog title.
                            alertDialogBuilderX2.setItems((CharSequence[]) strArr, new SiteDialogClickListener(contextN12, website, 0));
                            alertDialogBuilderX2.show();
                        } else if (treeItem2 instanceof CompareNode) {
                            ArrayList arrayList15 = new ArrayList();
                            CompareNode compareNode = (CompareNode) treeItem2;
                            ServerConfig serverConfig = compareNode.session;
                            String string64 = browserFragment4.getString(2131624015);
                            Intrinsics.d("getString(...)", string64);
                            // Compare nodes start with ActionDialogLambda code 0 and end with
                            // codes 1 and 2. The two entries built by the loop sit in between.
                            DiffUtils.addLabeledItem(arrayList15, string64, 2131165292, 2131034198, new ActionDialogLambda(browserFragment4, serverConfig, 0));
                            // The loop adds exactly two entries. For i4 0 the first string
                            // resource is formatted into the shared label resource, and for i4 1
                            // the second one is. ActivityTask gets i4 as its first argument, so
                            // the two entries differ only in that index.
                            for (int i4 = 0; i4 < 2; i4++) {
                                int i5 = i4 == 0 ? 2131624214 : 2131624215;
                                String stringK = browserFragment4.getString(i5);
                                Intrinsics.d("getString(...)", stringK);
                                String stringL = browserFragment4.getString(2131624227, stringK);
                                Intrinsics.d("getString(...)", stringL);
                                DiffUtils.addLabeledItem(arrayList15, stringL, 2131165414, 2131034199, new ActivityTask(i4, 2, browserFragment4, serverConfig));
                            }
                            String string65 = browserFragment4.getString(2131624008);
                            Intrinsics.d("getString(...)", string65);
                            DiffUtils.addLabeledItem(arrayList15, string65, 2131165375, 2131034198, new ActionDialogLambda(browserFragment4, serverConfig, 1));
                            String string66 = browserFragment4.getString(2131624206);
                            Intrinsics.d("getString(...)", string66);
                            DiffUtils.addLabeledItem(arrayList15, string66, 2131165299, 2131034199, new ActionDialogLambda(browserFragment4, serverConfig, 2));
                            DiffUtils.showChoiceDialog(browserFragment4.requireContext(), serverConfig.name, arrayList15, null);
                        } else if (treeItem2 instanceof SearchNode) {
                            SearchNode searchNode = (SearchNode) treeItem2;
                            ArrayList arrayList16 = new ArrayList();
                            String string67 = browserFragment4.getString(2131625154);
                            Intrinsics.d("getString(...)", string67);
                            // A search node always gets ActionTask2 codes 0 and 1 and no optional
                            // entries.
                            DiffUtils.addLabeledItem(arrayList16, string67, 2131165367, 2131034198, new ActionTask2(browserFragment4, searchNode, 0));
                            String string68 = browserFragment4.getString(2131624360);
                            Intrinsics.d("getString(...)", string68);
                            DiffUtils.addLabeledItem(arrayList16, string68, 2131165336, 2131034198, new ActionTask2(browserFragment4, searchNode, 1));
                            Context contextN14 = browserFragment4.requireContext();
                            // The title formats matchedFiles + matchedDirs into the same string
                            // resource that the SQLite search menu uses for its match count.
                            String stringG2 = browserFragment4.getString(2131624791, searchNode.matchedFiles + searchNode.matchedDirs);
                            Intrinsics.d("getString(...)", stringG2);
                            DiffUtils.showChoiceDialog(contextN14, stringG2, arrayList16, null);
                        }
                    }
                }
                // Every kind 8 path ends here with Unit: ignored presses, presses claimed by the
                // host, shown menus, and node types with no branch. The earlier returns taken when
                // an owning file is missing also return Unit.
                return Unit.INSTANCE;
            }
            default:
                // Reached only for kinds other than 0, 1 and 8. The message includes the bad kind,
                // and the throw happens on the call rather than at construction.
                throw new IllegalArgumentException("ExtractCallback kind " + kind);
        }
    }
}
