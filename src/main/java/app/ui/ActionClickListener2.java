/*
 * Routes a click to one of several screen actions, chosen by the integer kind given at
 * construction, and applies it to the target object passed with it, cast to the type that kind
 * expects. Kind 0 turns the node selected in a shortcut picker into a directory-edit dialog, a
 * website shortcut, a pinned folder shortcut or a file shortcut menu. The other kinds finish an
 * activity, cancel a dialog, stop playback, click a checkbox, pass the view to a callback, or
 * close a picker panel. Each kind must be paired with a target of the matching type, or the cast
 * throws.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.binding.MenuOrderRowBinding;
import app.dialog.ConnectionRegistry;
import app.dialog.SavedConnection;
import app.dialog.ThemeActivity;
import app.dialog.Website;
import app.fs2.XFile;
import app.ui.PlaylistDrawer;

import com.dormeno.app.ui.CreateShortcutActivity;
import com.dormeno.app.ui.ImageCompareActivity;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.SettingsActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0, 1, 2, 4, 10, 11 and 12 reaches the
     * default branch, which casts target to WebPickerController.
     */
    public final int kind;
    /**
     * Receiver of the action; its runtime type must match the cast in the branch for kind,
     * otherwise onClick throws ClassCastException.
     */
    public final Object target;

    public ActionClickListener2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        String str = null;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                int i = CreateShortcutActivity.DEFAULT_INDEX;
                CreateShortcutActivity createShortcutActivity = (CreateShortcutActivity) obj;
                TreeItem t = createShortcutActivity.findSelectedNode();
                if (t != null) {
                    // A selected node that the activity does not accept as selectable is treated
                    // like no selection, so the click does nothing.
                    if (!createShortcutActivity.isSelectable(t)) {
                        t = null;
                    }
                    if (t != null) {
                        BrowserFragment host = createShortcutActivity.getHost();
                        if (host != null) {
                            boolean pickingDirectory = createShortcutActivity.isPickingDirectory();
                            // A FileNode carries its file directly, while server and favorite
                            // nodes are looked up by their key in the view model's filesByKey map;
                            // any other node type, or a missing map entry, gives null.
                            XFile file = t instanceof FileNode ? ((FileNode) t).file : t instanceof ServerNode ? (XFile) host.getViewModel().filesByKey.get(((ServerNode) t).getKey()) : t instanceof FavoriteNode ? (XFile) host.getViewModel().filesByKey.get(((FavoriteNode) t).getKey()) : null;
                            if (pickingDirectory) {
                                // Only a non-null directory with scheme "file" skips this block; a
                                // null file yields a null scheme and so always enters it.
                                if (!Intrinsics.areEqual(file != null ? file.scheme : null, "file") || !file.isDir) {
                                    // A server node supplies its own connection; otherwise the
                                    // connection is looked up from the file's scheme, and with no
                                    // file there is none.
                                    SavedConnection conn = t instanceof ServerNode ? ((ServerNode) t).connection : file != null ? host.getViewModel().lookupConnection(file.scheme) : null;
                                    // Only an "sftp" connection opens the edit dialog; any other
                                    // type, or no connection, makes the click a no-op.
                                    if (conn != null && Intrinsics.areEqual(conn.type, "sftp")) {
                                        String str2 = null;
                                        if (file != null) {
                                            XFile xFile = null;
                                            // The remote path is resolved only for a directory;
                                            // for a plain file, or no file, it falls back to the
                                            // empty string below.
                                            if (file.isDir) {
                                                xFile = file;
                                            }
                                            if (xFile != null) {
                                                ConcurrentHashMap concurrentHashMap = ConnectionRegistry.connections;
                                                str2 = ConnectionRegistry.resolveRemotePath(xFile.scheme, xFile.path);
                                            }
                                        }
                                        String remotePath = str2 == null ? "" : str2;
                                        String str3 = file != null ? file.scheme : str;
                                        // The dialog title is a string resource formatted with the
                                        // connection's display URL.
                                        String string = host.getString(2131624171, conn.getDisplayUrl());
                                        Intrinsics.d("getString(...)", string);
                                        host.showEditDialog(conn, str3, remotePath, string, "ssh");
                                        return;
                                    }
                                    return;
                                }
                                // Reached only for a local directory, so file is non-null here;
                                // the dialog gets no connection, scheme "file" and the local path.
                                String string2 = host.getString(2131625094);
                                Intrinsics.d("getString(...)", string2);
                                String str4 = file.path;
                                host.showEditDialog(null, "file", str4, string2, "local");
                                return;
                            } else if (t instanceof WebsiteNode) {
                                Context context = host.requireContext();
                                WebsiteNode websiteNode = (WebsiteNode) t;
                                Handler handler = WebsiteIcons.mainHandler;
                                Website siteEntry = websiteNode.site;
                                host.dispatchResult(AppHelpers.createSiteShortcut(context, siteEntry, WebsiteIcons.getCachedBitmap(siteEntry)));
                                return;
                            } else if (file != null) {
                                if (file.isDir) {
                                    host.createPinnedShortcut(file);
                                } else {
                                    host.showShortcutMenu(file);
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                int i2 = ImageCompareActivity.DEFAULT_STATE;
                ((ImageCompareActivity) obj).finish();
                return;
            case 2:
                Dialog dialog = (Dialog) obj;
                Intrinsics.e("$dialog", dialog);
                dialog.cancel();
                return;
            case 4:
                PlaylistDrawer playlistExportPanel = (PlaylistDrawer) obj;
                Intrinsics.e("this$0", playlistExportPanel);
                CopyOnWriteArraySet copyOnWriteArraySet = PlaybackReset.listeners;
                PlaybackReset.stopPlayback((ThemeActivity) playlistExportPanel.context);
                return;
            case 10:
                // Clicking the row forwards to its checkbox, so the whole row toggles it.
                MenuOrderRowBinding row = (MenuOrderRowBinding) obj;
                Intrinsics.e("$row", row);
                ((CheckBox) row.check).performClick();
                return;
            case 11:
                Set set = TerminalActivity.sessions;
                Function1 function1 = (Function1) obj;
                Intrinsics.e("$tmp0", function1);
                // Hands the clicked view to the wrapped callback.
                function1.invoke(view);
                return;
            case 12:
                Set set2 = TerminalActivity.sessions;
                TerminalActivity terminalActivity = (TerminalActivity) obj;
                Intrinsics.e("this$0", terminalActivity);
                terminalActivity.finish();
                return;
            default:
                WebPickerController inspectorPanel = (WebPickerController) obj;
                Intrinsics.e("this$0", inspectorPanel);
                View view2 = inspectorPanel.layout;
                // Visibility 0 is View.VISIBLE: only an open panel is closed, and a click while it
                // is hidden is ignored.
                if (view2.getVisibility() == 0) {
                    // The keyboard is hidden and picking stopped before the panel is set to
                    // View.GONE (8); focus then returns to the web view.
                    inspectorPanel.hideKeyboard();
                    inspectorPanel.stopPicking();
                    view2.setVisibility(8);
                    inspectorPanel.webView.requestFocus();
                    return;
                }
                return;
        }
    }
}
