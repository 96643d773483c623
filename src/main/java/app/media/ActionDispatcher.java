/*
 * Runs one file-browser action on one file, picked by the integer kind fixed at construction, so a
 * single class can back many menu entries as a no-argument function. invoke switches on kind and
 * hands owner and item to the fragment's own methods or to static helpers, or builds an Intent and
 * starts an activity itself. Most branches call requireContext first, so the fragment must be
 * attached when invoke runs. Every branch returns W1.i.a, so callers get nothing back but the side
 * effect.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.core.content.pm.ShortcutInfoCompat;

import app.fs2.XFile;
import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.GitActivity;
import com.dormeno.app.ui.HexViewerActivity;
import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.TerminalActivity;
import com.dormeno.app.ui.TextViewerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import androidx.appcompat.app.AppCompatActivity;

public final class ActionDispatcher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Picks the branch in invoke: 0 to 28 each have a case, and any other value, negatives
     * included, opens the search dialog.
     */
    public final int kind;
    public final BrowserFragment owner;
    public final XFile item;

    /**
     * super(0) gives the lambda an arity of zero, matching Function0.
     */
    public ActionDispatcher(BrowserFragment fileBrowserFragment, XFile xFile, int kind) {
        super(0);
        this.kind = kind;
        this.owner = fileBrowserFragment;
        this.item = xFile;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 9 run the same openWith call, and 7 and 12 the same share call, so two menu
        // entries can map to identical behaviour.
        switch (this.kind) {
            case 0:
                BrowserFragment.openWith(this.owner, this.item);
                return W1.i.a;
            case 1: {
                int defaultFlag = TextViewerActivity.defaultFlag;
                XFile xFile = this.item;
                ColorUtils.openTextViewer(this.owner.requireContext(), xFile, 8);
                return W1.i.a;
            }
            case 2: {
                int defaultFlag = HexViewerActivity.defaultFlag;
                FileUtilsKt.openHexViewer(this.owner.requireContext(), this.item);
                return W1.i.a;
            }
            case 3: {
                int defaultFlag = MediaPlayerActivity.defaultFlag;
                XFile xFile2 = this.item;
                ColorUtils.openMediaPlayer(this.owner.requireContext(), xFile2, true);
                return W1.i.a;
            }
            case 4: {
                // Without a host, or when the host activity is not AppCompatActivity, the properties dialog is
                // silently skipped.
                androidx.fragment.app.FragmentActivity host = this.owner.getActivity();
                Object hostActivity = host;
                AppCompatActivity activity = null;
                if (hostActivity instanceof AppCompatActivity) {
                    activity = (AppCompatActivity) hostActivity;
                }
                if (activity != null) {
                    FileUtilsKt.showPropertiesDialog(activity, this.item);
                }
                return W1.i.a;
            }
            case 5:
                this.owner.launchApp(this.item, false);
                return W1.i.a;
            case 6:
                this.owner.openAppSettings(this.item);
                return W1.i.a;
            case 7:
                BrowserFragment.share(this.owner, this.item);
                return W1.i.a;
            case 8: {
                // Uninstall takes a List, as do the thumbnail, clipboard, paste, compress and
                // delete kinds below, so the item goes through a.a_2.h0 first and its result is
                // passed on.
                List list = a.a_2.h0(this.item);
                this.owner.uninstallApps(list);
                return W1.i.a;
            }
            case 9:
                BrowserFragment.openWith(this.owner, this.item);
                return W1.i.a;
            case 10:
                this.owner.showOpenAsMenu(this.item);
                return W1.i.a;
            case 11: {
                BrowserFragment fileBrowserFragment = this.owner;
                Context context = fileBrowserFragment.requireContext();
                // If u.e_2.J returns false for the context, only A.d_2.v runs with a string
                // resource id and no menu is built.
                if (!u.e_2.J(context)) {
                    A.d_2.v(2131624543, fileBrowserFragment, "getString(...)");
                } else {
                    // Five entries are added, each with a label string, two resource ids and an
                    // OpenFileAction bound to the same fragment and file with sub-kinds 1 to 5;
                    // the dialog title comes from a sixth string.
                    ArrayList arrayList = new ArrayList();
                    String string = fileBrowserFragment.getString(2131624755);
                    l2.h_2.d("getString(...)", string);
                    XFile xFile3 = this.item;
                    FileUtilsKt.addItem(arrayList, string, 2131165370, 2131034190, new OpenFileAction(fileBrowserFragment, xFile3, 1));
                    String string2 = fileBrowserFragment.getString(2131624524);
                    l2.h_2.d("getString(...)", string2);
                    FileUtilsKt.addItem(arrayList, string2, 2131165305, 2131034190, new OpenFileAction(fileBrowserFragment, xFile3, 2));
                    String string3 = fileBrowserFragment.getString(2131624521);
                    l2.h_2.d("getString(...)", string3);
                    FileUtilsKt.addItem(arrayList, string3, 2131165300, 2131034190, new OpenFileAction(fileBrowserFragment, xFile3, 3));
                    String string4 = fileBrowserFragment.getString(2131624525);
                    l2.h_2.d("getString(...)", string4);
                    FileUtilsKt.addItem(arrayList, string4, 2131165308, 2131034190, new OpenFileAction(fileBrowserFragment, xFile3, 4));
                    String string5 = fileBrowserFragment.getString(2131624526);
                    l2.h_2.d("getString(...)", string5);
                    FileUtilsKt.addItem(arrayList, string5, 2131165347, 2131034190, new OpenFileAction(fileBrowserFragment, xFile3, 5));
                    String string6 = fileBrowserFragment.getString(2131624756);
                    l2.h_2.d("getString(...)", string6);
                    FileUtilsKt.showActionDialog(context, string6, arrayList, null);
                }
                return W1.i.a;
            }
            case 12:
                BrowserFragment.share(this.owner, this.item);
                return W1.i.a;
            case 13: {
                BrowserFragment fileBrowserFragment2 = this.owner;
                PlayerCallbacks hostListener = fileBrowserFragment2.getHostListener();
                // Nothing happens if there is no host listener or addItem returns null. Otherwise
                // the returned fragment, not this one, is steered to the item and then selected.
                if (hostListener != null) {
                    BrowserFragment fileBrowserFragment3 = hostListener.addItem(fileBrowserFragment2);
                    if (fileBrowserFragment3 != null) {
                        XFile xFile4 = this.item;
                        l2.h_2.e("target", xFile4);
                        // With selectionMode set, hideTreemap runs before navigation starts.
                        if (fileBrowserFragment3.selectionMode) {
                            fileBrowserFragment3.hideTreemap();
                        }
                        fileBrowserFragment3.awaitingLockPath = true;
                        FileBrowser.navigateTo(fileBrowserFragment3.getViewModel(), xFile4, null, false, 4);
                        // The host listener is fetched again instead of reusing the earlier
                        // reference, and selecting is skipped if it is now null.
                        PlayerCallbacks hostListener2 = fileBrowserFragment2.getHostListener();
                        if (hostListener2 != null) {
                            hostListener2.selectItem(fileBrowserFragment3);
                        }
                    }
                }
                return W1.i.a;
            }
            case 14: {
                List list = a.a_2.h0(this.item);
                BrowserFragment.rebuildThumbnails(this.owner, list);
                return W1.i.a;
            }
            case 15: {
                List list = a.a_2.h0(this.item);
                BrowserFragment.copyToClipboard(this.owner, list);
                return W1.i.a;
            }
            case 16: {
                List list = a.a_2.h0(this.item);
                this.owner.showPasteDialog(list, false);
                return W1.i.a;
            }
            case 17: {
                List list = a.a_2.h0(this.item);
                this.owner.showPasteDialog(list, true);
                return W1.i.a;
            }
            case 18: {
                List list = a.a_2.h0(this.item);
                this.owner.showCompressDialog(list);
                return W1.i.a;
            }
            case 19:
                this.owner.showRenameDialog(this.item);
                return W1.i.a;
            case 20: {
                List list = a.a_2.h0(this.item);
                this.owner.deleteFiles(list);
                return W1.i.a;
            }
            case 21: {
                BrowserFragment fileBrowserFragment4 = this.owner;
                XFile xFile5 = this.item;
                // openingViewer is set on the fragment before the viewer starts. The intent
                // carries mode 1, the item's scheme and its path as root_path, and
                // ImageViewerActivity.pendingItems is set to null just before.
                fileBrowserFragment4.openingViewer = true;
                List cachedImages = ImageViewerActivity.cachedImages;
                Context context2 = fileBrowserFragment4.requireContext();
                l2.h_2.e("dir", xFile5);
                ImageViewerActivity.pendingItems = null;
                Intent intent = new Intent(context2, ImageViewerActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("scheme", xFile5.scheme);
                intent.putExtra("root_path", xFile5.path);
                context2.startActivity(intent);
                return W1.i.a;
            }
            case 22: {
                SimpleDateFormat dateFormat = GitActivity.dateFormat;
                Context context3 = this.owner.requireContext();
                String path = this.item.path;
                l2.h_2.e("path", path);
                // The item's path is the only extra GitActivity receives.
                context3.startActivity(new Intent(context3, GitActivity.class).putExtra("path", path));
                return W1.i.a;
            }
            case 23: {
                Set activeSessions = TerminalActivity.sessions;
                ColorUtils.openPrivilegedTerminal(this.owner.requireContext(), this.item.path, 0);
                return W1.i.a;
            }
            case 24: {
                BrowserFragment fileBrowserFragment5 = this.owner;
                Context context4 = fileBrowserFragment5.requireContext();
                // Same gate as kind 11: when u.e_2.J is false, no shortcut is built.
                if (!u.e_2.J(context4)) {
                    A.d_2.v(2131624543, fileBrowserFragment5, "getString(...)");
                } else {
                    XFile xFile6 = this.item;
                    String path2 = xFile6.path;
                    // A directory is its own top directory and has nothing to select. A file uses
                    // its parent as top directory and its own path as the selection, so for
                    // /sdcard/a.txt topDir is its parent path and selectPath is /sdcard/a.txt.
                    String topDir = xFile6.isDir ? path2 : xFile6.getParentPath();
                    boolean isDir = xFile6.isDir;
                    String selectPath = !isDir ? path2 : null;
                    int defaultFlag = MainActivity.defaultFlag;
                    String scheme = xFile6.scheme;
                    Intent action = u.e_2.V(context4, scheme, topDir, selectPath).setAction("android.intent.action.VIEW");
                    l2.h_2.d("setAction(...)", action);
                    // The id comes from Y2.b_2.f with "shortcut_" and the hash of scheme + ":" +
                    // path, so the same scheme and path always give it the same input.
                    String shortcutId = Y2.b_2.f((scheme + ":" + path2).hashCode(), "shortcut_");
                    // Directories use one fixed icon resource, while files get theirs from
                    // IconLoader.
                    int iconRes = isDir ? 2131165311 : IconLoader.iconResourceFor(xFile6);
                    ShortcutInfoCompat.Builder shortcutBuilder = new ShortcutInfoCompat.Builder(context4, shortcutId);
                    String name = xFile6.getName();
                    // An empty file name falls back to topDir as the label.
                    shortcutBuilder.setShortLabel(name.length() != 0 ? name : topDir);
                    shortcutBuilder.setIcon(FileUtilsKt.loadIconCompat(context4, iconRes));
                    shortcutBuilder.setIntents(new Intent[]{action});
                    u.e_2.T(context4, shortcutBuilder.build());
                }
                return W1.i.a;
            }
            case 25:
                this.owner.getViewModel().toggleSelection(this.item);
                return W1.i.a;
            case 26:
                this.owner.showNewFolderDialog(this.item);
                return W1.i.a;
            case 27:
                BrowserFragment.showNewFileDialog(this.owner, this.item);
                return W1.i.a;
            case 28:
                this.owner.showTreemap(this.item);
                return W1.i.a;
            // Any kind not matched above, including 29 and up, lands here.
            default:
                this.owner.showSearchDialog(this.item);
                return W1.i.a;
        }
    }
}
