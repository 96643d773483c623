/*
 * Picker screen where the user chooses a file, website or server entry for a launcher shortcut,
 * built on PickerActivity and its browser fragment and binding. Tapping a row stores its key as
 * the selection in the browser view model and rebuilds the list. It then refreshes the confirm
 * button and subtitle, and the button is enabled only when the row whose key equals the state's
 * currentKey passes isSelectable. reloadFiles cancels any previous load job before starting a new
 * one through ShortcutLaunchCoroutine. isPickingDirectory returns false, so this class runs in
 * file mode. Because that method can be overridden, a subclass can switch the titles, hints and
 * selection rules to directories.
 */
package com.dormeno.app.ui;

import com.dormeno.app.ui.LauncherShortcutResult;

import app.dialog.SavedConnection;
import app.dialog.ConnectionRegistry;

import app.ui.ActionClickListener2;
import app.ui.BrowserFragment;
import app.ui.BrowserState;
import app.ui.BrowserViewModel;
import app.ui.CompareNode;
import app.ui.FavoriteNode;
import app.ui.FileNode;
import app.ui.ServerNode;
import app.ui.ShortcutLaunchCoroutine;
import app.ui.TreeItem;
import app.ui.WebsiteNode;

import app.fs2.XFile;

import kotlin.jvm.functions.Function1;

import T2.Intrinsics;

import connections.ConnectionStore;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.Job;
import c3.x_2;

import com.dormeno.app.R;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.Iterator;
import java.util.List;


public class CreateShortcutActivity extends PickerActivity {
    public Job loadJob;
    /**
     * Built with this activity and handed to the picker through getTreeModel.
     */
    public final LauncherShortcutResult treeModel = new LauncherShortcutResult(this);
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final Function1 getTreeModel() {
        return this.treeModel;
    }

    @Override
    public final void reloadFiles() {
        Job jobHandle = this.loadJob;
        if (jobHandle != null) {
            // The earlier load is cancelled before its replacement is started and stored in
            // loadJob.
            jobHandle.cancel(null);
        }
        // The button state is refreshed from the current selection before the new load begins.
        updateConfirmButton();
        Job launchedJob = ShortcutLaunchCoroutine.start(this);
        this.loadJob = launchedJob;
    }

    /**
     * Not final: returning true in a subclass switches onCreate, updateConfirmButton, isSelectable
     * and onItemClick to directory rules.
     */
    public boolean isPickingDirectory() {
        return false;
    }

    /** The launcher shortcut takes the round launcher icon on a round screen. */
    public final boolean useRoundIcon() {
        return getResources().getConfiguration().isScreenRound();
    }

    @Override
    public final boolean acceptFile(XFile file) {
        Intrinsics.checkNotNullParameter("file", file);
        // Every file is listed; whether a row can be confirmed is decided in isSelectable instead.
        return true;
    }

    /**
     * Returns the row whose key equals currentKey, or null when there is no fragment, no state, or
     * no matching row.
     */
    public final TreeItem findSelectedNode() {
        StateFlow stateHolder;
        Object obj;
        BrowserFragment browserFragment = getBrowserFragment();
        if (browserFragment == null || (stateHolder = browserFragment.getViewModel().getStateHolder()) == null || (obj = stateHolder.getValue()) == null) {
            return null;
        }
        BrowserState browserState = (BrowserState) obj;
        Iterator it = browserState.rows.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            } else {
                obj = it.next();
                if (Intrinsics.areEqual(((TreeItem) obj).getKey(), browserState.currentKey)) {
                    break;
                }
            }
        }
        return (TreeItem) obj;
    }

    /**
     * A FileNode carries its file directly. Server and favourite rows are looked up by key in the
     * view model's filesByKey. Any other row, or a missing fragment, yields null.
     */
    public final XFile resolveFile(TreeItem treeItem) {
        if (treeItem instanceof FileNode) {
            return ((FileNode) treeItem).file;
        }
        if (treeItem instanceof ServerNode) {
            BrowserFragment browserFragment = getBrowserFragment();
            if (browserFragment != null) {
                BrowserViewModel viewModel = browserFragment.getViewModel();
                return (XFile) viewModel.filesByKey.get(((ServerNode) treeItem).getKey());
            }
        } else if (treeItem instanceof FavoriteNode) {
            BrowserFragment browserFragment2 = getBrowserFragment();
            if (browserFragment2 != null) {
                BrowserViewModel viewModel2 = browserFragment2.getViewModel();
                return (XFile) viewModel2.filesByKey.get(((FavoriteNode) treeItem).getKey());
            }
        }
        return null;
    }

    public final boolean isSelectable(TreeItem treeItem) {
        // In file mode a website row can be confirmed without any file behind it.
        if (!isPickingDirectory() && (treeItem instanceof WebsiteNode)) {
            return true;
        }
        XFile file = resolveFile(treeItem);
        // Directory mode accepts a local directory (scheme "file"), a server row of type "sftp",
        // or a directory whose scheme maps to an sftp connection.
        if (isPickingDirectory()) {
            if (Intrinsics.areEqual(file != null ? file.scheme : null, "file") && file.isDir) {
                return true;
            }
            if (treeItem instanceof ServerNode) {
                return Intrinsics.areEqual(((ServerNode) treeItem).connection.type, "sftp");
            }
            if (file != null && file.isDir) {
                BrowserFragment browserFragment = getBrowserFragment();
                SavedConnection connection = browserFragment != null ? browserFragment.getViewModel().lookupConnection(file.scheme) : null;
                if (Intrinsics.areEqual(connection != null ? connection.type : null, "sftp")) {
                    return true;
                }
            }
            return false;
        }
        // File mode accepts any "file" or "saf" file. Any other scheme must equal the key of one
        // of the saved connections.
        if (file != null) {
            String scheme = file.scheme;
            if (Intrinsics.areEqual(scheme, "file") || Intrinsics.areEqual(scheme, "saf")) {
                return true;
            }
            // The saved connections are loaded again on every call, which happens each time the
            // confirm button is refreshed.
            List<SavedConnection> connections = ConnectionStore.load(this);
            if (!connections.isEmpty()) {
                Iterator<SavedConnection> it = connections.iterator();
                while (it.hasNext()) {
                    SavedConnection commandRequest = it.next();
                    if (Intrinsics.areEqual(ConnectionRegistry.connectionKey(commandRequest), scheme)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Enables the confirm button only for a selectable row and dims it to 0.35 alpha when
     * disabled. The subtitle is set to the website name, the server URL, the file name, or a hint,
     * in that order of preference.
     */
    public final void updateConfirmButton() {
        TreeItem selectedNode = findSelectedNode();
        ((TextView) getBinding().confirmButton).setEnabled(selectedNode != null && isSelectable(selectedNode));
        ((TextView) getBinding().confirmButton).setAlpha(((TextView) getBinding().confirmButton).isEnabled() ? 1.0f : 0.35f);
        PickerBinding binding = getBinding();
        String str;
        if (selectedNode instanceof WebsiteNode) {
            str = ((WebsiteNode) selectedNode).site.name;
        } else if (selectedNode instanceof ServerNode) {
            str = ((ServerNode) selectedNode).connection.getDisplayUrl();
        } else if (selectedNode != null && resolveFile(selectedNode) != null) {
            XFile file = resolveFile(selectedNode);
            str = file != null ? file.getName() : null;
        } else {
            str = getString(isPickingDirectory() ? R.string.pick_directory_to_add_as_shortcut : R.string.pick_file_to_add_as_shortcut);
        }
        ((TextView) binding.subtitle).setText(str);
    }

    @Override
    public final boolean onItemClick(TreeItem treeItem) {
        Intrinsics.checkNotNullParameter("node", treeItem);
        BrowserFragment browserFragment = getBrowserFragment();
        if (browserFragment != null) {
            BrowserViewModel viewModel = browserFragment.getViewModel();
            // The selected key goes into the view model before updateConfirmButton reads the state
            // that findSelectedNode searches.
            viewModel.setSelectedKey(treeItem.getKey());
            viewModel.rebuildList();
        }
        updateConfirmButton();
        // A file returns true only when it is not a directory and is not an expandable entry in
        // file mode; website and compare rows return true; all other rows return false.
        if (treeItem instanceof FileNode) {
            FileNode fileNode = (FileNode) treeItem;
            return !(fileNode.file.isDir || (fileNode.expandable && !isPickingDirectory()));
        }
        return treeItem instanceof WebsiteNode || treeItem instanceof CompareNode;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The launching intent is replaced with a bare one for this class before super.onCreate,
        // so anything the superclass reads from getIntent comes from this fresh intent.
        setIntent(new Intent(this, getClass()));
        super.onCreate(bundle);
        ((Toolbar) getBinding().toolbar).setTitle(isPickingDirectory() ? R.string.title_add_shortcut_dir : R.string.title_add_shortcut_file);
        ((TextView) getBinding().subtitle).setText(isPickingDirectory() ? R.string.pick_directory_to_add_as_shortcut : R.string.pick_file_to_add_as_shortcut);
        ((TextView) getBinding().confirmButton).setVisibility(0);
        ((TextView) getBinding().confirmButton).setEnabled(false);
        ((TextView) getBinding().confirmButton).setAlpha(0.35f);
        ((TextView) getBinding().confirmButton).setOnClickListener(new ActionClickListener2(0, this));
    }
}
