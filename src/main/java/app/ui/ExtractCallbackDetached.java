/*
 * A single Function1 whose kind field picks what invoke does with its one argument for the browser
 * fragment it holds. Depending on kind, the argument is a refresh event, a slide fraction, a tree
 * node, a visibility flag, a transfer task or a root XFile, and it is cast accordingly. Most
 * branches hand work to the fragment's view model, its adapter or its host activity and return
 * Unit. The default branch instead returns a display label for a root.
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
import app.dialog.VolumeUtils;
import app.dialog.Website;
import app.files.CloseableUtil;
import app.fs2.XFile;
import app.media.NodeActionFunction;
import app.storage.RootUtils;
import app.util.SiteUtils;
import app.webdav.task.DavTask;
import c3.BuildersKt;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import androidx.lifecycle.LifecycleOwner;

// Cases of ExtractCallback that the program never creates (BrowserFragment makes kinds 0 and 1 only):
// moved here unchanged; this file stays out of the build.
public final class ExtractCallbackDetached extends Lambda implements Function1 {
    /**
     * Selects the branch of invoke. Any value without its own case, such as 0, 1 or 8, falls to
     * the default branch, which expects an XFile.
     */
    public final int kind;
    public final BrowserFragment browser;

    /**
     * The fragment whose view model, binding, adapter and host every branch uses.
     */
    public ExtractCallbackDetached(BrowserFragment browserFragment, int i) {
        // Arity 1 matches Function1, the single argument of invoke.
        super(1);
        this.kind = i;
        this.browser = browserFragment;
    }

    @Override
    public final Object invoke(Object obj) {

        // The argument's type follows kind. A mismatched argument fails with a ClassCastException
        // at the cast.
        switch (kind) {
            case 2: {
                Intrinsics.e("it", (RefreshEvent) obj);
                // Selection is reapplied first in this pane and then in the other pane, so both
                // panes reflect the refresh.
                browser.getViewModel().applySelection();
                BrowserFragment browserFragment = browser;
                PaneHost mediaController = browserFragment.getParentActivity();
                // When there is no host, or no other pane, only this pane is updated.
                if (mediaController != null) {
                    BrowserFragment browserFragment2 = mediaController.otherPane(browserFragment);
                    if (browserFragment2 != null) {
                        browserFragment2.getViewModel().applySelection();
                    }
                }
                return Unit.INSTANCE;
            }

            case 3: {
                float floatValue = ((Number) obj).floatValue();
                // Kind 3 forwards the slide only while the view model is unlocked. Kind 6, below,
                // forwards it unconditionally.
                if (!browser.getViewModel().isLocked()) {
                    PaneHost mediaController2 = browser.getParentActivity();
                    if (mediaController2 != null) {
                        mediaController2.onSlide(floatValue);
                    }
                }
                return Unit.INSTANCE;
            }

            case 4: {
                Intrinsics.e("node", (TreeItem) obj);
                // Kinds 4 and 5 differ only in the boolean passed to onNodeClicked: true here,
                // false in kind 5.
                BrowserFragment.onNodeClicked(browser, (TreeItem) obj, true);
                return Unit.INSTANCE;
            }
            case 5: {
                Intrinsics.e("node", (TreeItem) obj);
                BrowserFragment.onNodeClicked(browser, (TreeItem) obj, false);
                return Unit.INSTANCE;
            }
            case 6: {
                float floatValue = ((Number) obj).floatValue();
                PaneHost mediaController3 = browser.getParentActivity();
                if (mediaController3 != null) {
                    mediaController3.onSlide(floatValue);
                }
                return Unit.INSTANCE;
            }

            case 7: {
                boolean booleanValue = (Boolean) obj;
                PaneListBinding actionListener = browser.binding;
                Intrinsics.b(actionListener);
                // 0 is View.VISIBLE and 8 is View.GONE, so true shows the action button and false
                // removes it from layout.
                int i2 = booleanValue ? 0 : 8;
                ((ImageButton) actionListener.actionButton).setVisibility(i2);
                return Unit.INSTANCE;
            }

            case 9: {
                InfoNode infoNode = (InfoNode) obj;
                Intrinsics.e("node", infoNode);
                BrowserViewModel viewModel = browser.getViewModel();
                // Nodes in selection mode only skip this branch. For others the key is "f:" +
                // scheme + ":" + path, e.g. scheme "sftp" and path "/home" give "f:sftp:/home". A
                // loader starts only when the key has no error state and is not yet bookmarked.
                // Because the key is added before the loader is created, a repeat call for the
                // same file starts no second load. The list is rebuilt either way.
                if (!infoNode.selection) {
                    XFile xFile2 = infoNode.file;
                    Intrinsics.e("file", xFile2);
                    String stringConcat2 = "f:" + xFile2.scheme + ":" + xFile2.path;
                    if (!viewModel.errorStates.containsKey(stringConcat2) && !viewModel.bookmarkedKeys.contains(stringConcat2)) {
                        viewModel.bookmarkedKeys.add(stringConcat2);
                        BuildersKt.p(androidx.lifecycle.U_2.g(viewModel), null, null, new PendingFileLoader(null, viewModel, xFile2, stringConcat2), 3);
                    }
                    viewModel.rebuildList();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                FileNode fileNode4 = (FileNode) obj;
                Intrinsics.e("node", fileNode4);
                browser.getViewModel().toggleNodeSelection(fileNode4.file, 0);
                return Unit.INSTANCE;
            }
            case 11: {
                FileNode fileNode5 = (FileNode) obj;
                Intrinsics.e("node", fileNode5);
                browser.getViewModel().refreshFileState(fileNode5.file);
                return Unit.INSTANCE;
            }
            case 12: {
                ((Boolean) obj).getClass();
                PaneAdapter paneAdapter11 = browser.adapter;
                // Without an adapter, the branch throws instead of clearing.
                if (paneAdapter11 == null) {
                    Intrinsics.h("adapter");
                    throw null;
                }
                // The adapter and fragment selections are cleared before the view model dispatches
                // changes, so observers see the cleared state.
                paneAdapter11.clearSelection();
                browser.clearSelection();
                browser.getViewModel().dispatchChanges();
                return Unit.INSTANCE;
            }
            case 13: {
                // Same steps as kind 2.
                Intrinsics.e("it", (RefreshEvent) obj);
                browser.getViewModel().applySelection();
                BrowserFragment browserFragment5 = browser;
                PaneHost mediaController7 = browserFragment5.getParentActivity();
                if (mediaController7 != null) {
                    BrowserFragment browserFragment6 = mediaController7.otherPane(browserFragment5);
                    if (browserFragment6 != null) {
                        browserFragment6.getViewModel().applySelection();
                    }
                }
                return Unit.INSTANCE;
            }
            case 14: {
                TransferTask transferTask = (TransferTask) obj;
                Intrinsics.e("it", transferTask);
                browser.openItem(transferTask);
                return Unit.INSTANCE;
            }

            // Label for a root: the saved connection's display name when lookupConnection finds
            // one with a non-null name. Otherwise, scheme "file" uses a string resource. Any other
            // scheme uses the root's name unless that name is "/", in which case the scheme itself
            // is used. For example, scheme "smb" with name "share" gives "share", and with name
            // "/" gives "smb".
            default: {
                XFile xFile3 = (XFile) obj;
                Intrinsics.e("root", xFile3);
                BrowserViewModel viewModel6 = browser.getViewModel();
                String scheme = xFile3.scheme;
                SavedConnection connection = viewModel6.lookupConnection(scheme);
                if (connection != null) {
                    String strV2 = connection.getDisplayName();
                    if (strV2 != null) {
                        return strV2;
                    }
                }
                if (scheme.equals("file")) {
                    scheme = browser.getString(2131624392);
                } else {
                    String strV3 = xFile3.getName();
                    String rootName = null;
                    if (!Intrinsics.a(strV3, "/")) {
                        rootName = strV3;
                    }
                    if (rootName != null) {
                        scheme = rootName;
                    }
                }
                Intrinsics.b(scheme);
                return scheme;
            }
        }
    }
}
