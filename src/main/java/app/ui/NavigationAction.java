/*
 * Carries out one browser menu action on a file or folder. The kind is picked when the object is
 * built, and the action runs later through invoke. Every branch works through the held
 * BrowserFragment. Most call one fragment method, passing either dir or a list made from dir by
 * u.g_2.c0. A few start viewer, Git or terminal activities with the fragment's context, and one
 * moves the host's other pane to dir. Each branch returns Unit, so callers get only side effects.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.dormeno.app.ui.GitActivity;
import com.dormeno.app.ui.HexViewerActivity;
import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.TerminalActivity;
import com.dormeno.app.ui.TextViewerActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Set;

import app.fs2.XFile;
import app.media.MenuPresenterCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.appcompat.app.AppCompatActivity;

public final class NavigationAction extends Lambda implements Function0 {
    /**
     * Kinds 0 to 28 have their own branches; any other value reaches default.
     */
    public final int kind;
    public final BrowserFragment fragment;
    public final XFile dir;

    public NavigationAction(BrowserFragment browserFragment, XFile xFile, int i) {
        super(0);
        this.kind = i;
        this.fragment = browserFragment;
        this.dir = xFile;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AppCompatActivity activity = null;
        switch (this.kind) {
            case 0:
                // Kinds 0 and 9 both only ensure access to dir.
                BrowserFragment.ensureAccess(this.fragment, this.dir);
                return Unit.INSTANCE;
            case 1:
                AppHelpers.openTextViewer(this.fragment.requireContext(), this.dir, 8);
                return Unit.INSTANCE;
            case 2:
                int i2 = HexViewerActivity.defaultMode;
                DiffUtils.openHexViewer(this.fragment.requireContext(), this.dir);
                return Unit.INSTANCE;
            case 3:
                AppHelpers.openMediaPlayer(this.fragment.requireContext(), this.dir, 8);
                return Unit.INSTANCE;
            case 4:
                Object e = this.fragment.getActivity();
                // The info dialog needs an AppCompatActivity host. Any other host, or none, makes this a no-op.
                if (e instanceof AppCompatActivity) {
                    activity = (AppCompatActivity) e;
                }
                if (activity != null) {
                    UiHelpers.showServerInfoDialog(activity, this.dir);
                }
                return Unit.INSTANCE;
            case 5:
                this.fragment.openInstalledApp(this.dir, false);
                return Unit.INSTANCE;
            case 6:
                this.fragment.openAppSettings(this.dir);
                return Unit.INSTANCE;
            case 7:
                BrowserFragment browserFragment2 = this.fragment;
                browserFragment2.getClass();
                // Kinds 7 and 11 make the same call on a list made from dir.
                browserFragment2.runOnItems(u.g_2.c0(this.dir));
                return Unit.INSTANCE;
            case 8:
                List list = u.g_2.c0(this.dir);
                this.fragment.queueItems(list);
                return Unit.INSTANCE;
            case 9:
                BrowserFragment.ensureAccess(this.fragment, this.dir);
                return Unit.INSTANCE;
            case 10:
                this.fragment.showItemMenu(this.dir);
                return Unit.INSTANCE;
            case 11:
                BrowserFragment browserFragment4 = this.fragment;
                browserFragment4.getClass();
                browserFragment4.runOnItems(u.g_2.c0(this.dir));
                return Unit.INSTANCE;
            case 12:
                BrowserFragment browserFragment5 = this.fragment;
                // A missing host or a missing other pane ends the action without effect.
                PaneHost host = browserFragment5.getBrowserHost();
                if (host != null) {
                    BrowserFragment newPane = host.otherPane(browserFragment5);
                    if (newPane != null) {
                        // The other pane navigates first, and only then is the host asked to
                        // switch to it. The host is read again rather than reused.
                        newPane.navigateTo(this.dir, null);
                        PaneHost host2 = browserFragment5.getBrowserHost();
                        if (host2 != null) {
                            host2.onPaneSwitchRequested(newPane);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 13:
                List list13 = u.g_2.c0(this.dir);
                this.fragment.showDestinationConfirmation(list13);
                return Unit.INSTANCE;
            case 14:
                List list14 = u.g_2.c0(this.dir);
                BrowserFragment.updateSelection(this.fragment, list14);
                return Unit.INSTANCE;
            case 15:
                List list15 = u.g_2.c0(this.dir);
                // Kinds 15 and 17 differ only in confirmTransfer's second flag: false here, true
                // there.
                this.fragment.confirmTransfer(list15, false, true, false);
                return Unit.INSTANCE;
            case 16:
                BrowserFragment browserFragment7 = this.fragment;
                XFile xFile = this.dir;
                // dir is passed as both file arguments.
                browserFragment7.startPreviewJob(xFile, xFile, false);
                return Unit.INSTANCE;
            case 17:
                List list17 = u.g_2.c0(this.dir);
                this.fragment.confirmTransfer(list17, true, true, false);
                return Unit.INSTANCE;
            case 18:
                XFile xFile2 = this.dir;
                List list18 = u.g_2.c0(xFile2);
                // The compress options receive both the list and dir itself.
                this.fragment.showCompressOptions(list18, true, false, xFile2);
                return Unit.INSTANCE;
            case 19:
                this.fragment.promptEditLabel(this.dir);
                return Unit.INSTANCE;
            case 20:
                List list20 = u.g_2.c0(this.dir);
                this.fragment.extractSelection(list20, false);
                return Unit.INSTANCE;
            case 21:
                BrowserFragment browserFragment9 = this.fragment;
                XFile xFile3 = this.dir;
                // The fragment flag is set, and the static pendingState is cleared to null, before
                // the intent is sent.
                browserFragment9.openingViewer = true;
                MenuPresenterCallback pendingState = ImageViewerActivity.pendingState;
                Context context = browserFragment9.requireContext();
                Intrinsics.e("dir", xFile3);
                ImageViewerActivity.pendingState = null;
                Intent intent = new Intent(context, ImageViewerActivity.class);
                // The extras carry mode 1 plus dir's scheme and its path as root_path, so the
                // viewer receives plain values rather than the XFile.
                intent.putExtra("mode", 1);
                intent.putExtra("scheme", xFile3.scheme);
                intent.putExtra("root_path", xFile3.path);
                context.startActivity(intent);
                return Unit.INSTANCE;
            case 22:
                SimpleDateFormat simpleDateFormat = GitActivity.dateFormat;
                Context context2 = this.fragment.requireContext();
                String path = this.dir.path;
                Intrinsics.e("path", path);
                // The Git screen receives only the path string; dir's scheme is not passed.
                context2.startActivity(new Intent(context2, GitActivity.class).putExtra("path", path));
                return Unit.INSTANCE;
            case 23:
                Set sessions = TerminalActivity.sessions;
                AppHelpers.openTerminalAs(this.fragment.requireContext(), this.dir.path, 0, 28);
                return Unit.INSTANCE;
            case 24:
                this.fragment.createPinnedShortcut(this.dir);
                return Unit.INSTANCE;
            case 25:
                // dir's selection is toggled through the view model rather than through the
                // fragment.
                this.fragment.getViewModel().toggleNodeSelection(this.dir, 0);
                return Unit.INSTANCE;
            case 26:
                this.fragment.promptNewFolder(this.dir);
                return Unit.INSTANCE;
            case 27:
                this.fragment.promptRename(this.dir);
                return Unit.INSTANCE;
            case 28:
                this.fragment.startScan(this.dir);
                return Unit.INSTANCE;
            default:
                // Any kind without a case of its own, from 29 up, opens the search dialog on dir
                // (the folder menu's search entry).
                this.fragment.showRenameDialog(this.dir);
                return Unit.INSTANCE;
        }
    }
}
