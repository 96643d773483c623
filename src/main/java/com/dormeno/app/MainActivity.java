/*
 * Runs the main screen: two BrowserFragment panes tagged pane0 and pane1, three action strips, a
 * toolbar, a clipboard bar and a move bar, and routes work between the panes. activePane, saved as
 * active_pane in twig_prefs, picks the pane that strip actions, intents and back presses act on.
 * The pane whose ContentViewModel is active is the move source; while one exists, touches on it
 * are swallowed, most strip buttons are disabled and back cancels the move. Reveal, mount, locate
 * and transfer requests from intents are kept in pending fields and applied to the active pane by
 * applyPendingActions; share requests are posted on their own. Connection forms for each server
 * type are filled from a SavedConnection, and saveConnection writes the result through
 * ConnectionStore.
 */
package com.dormeno.app;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.content.pm.ShortcutInfoCompat;

import java.util.List;
import F2.h_2;
import F2.k_2;
import F2.q_2;
import kotlin.collections.EmptyList;

import app.dialog.ActionClickListener;
import app.dialog.ActionClickListener2;
import app.dialog.ActivityDelayedTask;
import app.dialog.ActivityActionReceiver;
import app.dialog.BackAction;
import app.dialog.ActivityFileLambda;
import app.dialog.MultiActionClickListener;
import app.dialog.MainActivityTask;
import app.dialog.DialogActionListener;
import app.dialog.DialogClickListener;
import app.dialog.Formatter;
import app.dialog.LifecycleStartedCoroutineKt;
import app.dialog.MainClickListener;
import app.dialog.MainMenuLongClickListener;
import app.dialog.MenuItem2;
import app.dialog.MenuItemRegistry;
import app.dialog.MusicControlListener;
import app.dialog.NavItem;
import base.PaneCoroutineStateful;
import base.PaneCoroutineTarget;
import base.PlayerStateHolder;
import app.dialog.PlaylistTrack;
import app.dialog.PrefToggleListener;
import app.dialog.ResultHandler;
import app.dialog.SavedConnection;
import app.dialog.ConnectionRegistry;
import app.dialog.StorageAccess;
import app.dialog.StorageLocations;
import app.dialog.ThemeActivity;
import app.dialog.TouchForwarder;
import base.UpdateCoroutine;

import bindings.Holder;
import bindings.MainBinding;
import bindings.StripBinding;

import flags.FeatureFlags;

import app.sqlite.ShareController;

import app.ui.ActionClickListener3;
import app.ui.AppHelpers;
import app.ui.BrowserFragment;
import app.ui.BrowserState;
import app.ui.BrowserViewModel;
import app.ui.CheckItemAdapter;
import app.ui.CompareNode;
import app.ui.ContentViewModel;
import app.ui.DiffUtils;
import app.ui.FileSelection;
import app.ui.FullscreenLayout;
import app.ui.CompressOptions;
import app.ui.ProbeHeader;
import app.ui.TransferTask;
import app.ui.PaneHost;
import app.ui.PlayerState;
import app.ui.QueueManager;
import app.ui.ReorderCallback2;
import browser.ScanCoroutine;
import app.ui.SecurityDialogs;
import app.ui.ShareTargetChecker;
import app.ui.TerminalSessions;
import app.ui.ToolbarState;
import app.ui.PathBuilder;
import app.ui.TransferQueue;
import app.ui.TreeItem;
import app.ui.TreeKeyFilter;
import app.ui.UiHelpers;
import app.ui.WebsiteNode;

import app.fs2.XFile;
import app.fs2.FileSourceFactory;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Ref.ObjectRef;

import connections.ConnectionStore;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.U_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b3.r_2;

import c3.x_2;

import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.PaneLayout;
import com.dormeno.app.ui.SettingsActivity;
import com.dormeno.app.ui.StripGrid;
import com.dormeno.app.ui.TerminalActivity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import views.MultiBinding;

import l.E_2;

import forms.FormBinding;

import app.util3.FileUtils;
import androidx.viewbinding.ViewBindings;

import dialogs.ServerDialogBinding;

import app.archive.ArchiveFormats;

import setup.ActivitySetup;
import androidx.appcompat.app.AlertDialog;

/**
 * Hosts the two browser panes with their action strips and coordinates
 * cross-pane operations: moving between panes, comparing, and setting up
 * remote connections.
 */
public final class MainActivity extends ThemeActivity implements PaneHost {
    public static final int noFlags;
    /**
     * Assigned once in onCreate after every required child view was found. Nearly every UI method
     * here dereferences it, so those methods must not run before onCreate has set the content
     * view.
     */
    public MainBinding binding;
    /** Pane whose listing is currently in front (0 or 1). */
    public int activePane;
    /** Recorded on ACTION_DOWN: whether the touch started inside the pane
     *  that is the source of a running move; such touches are swallowed. */
    public boolean touchOnPreview;
    /**
     * Created in onCreate around the root layout. onWindowFocusChanged checks it for null before
     * use, so a focus change that comes before onCreate has assigned it is ignored.
     */
    public FullscreenLayout fullscreenHelper;
    /**
     * Snapshot of FileUtils.appearanceKey, taken in onCreate and again when the thumbnails menu
     * item is toggled. onResume recreates the activity when the live key differs from it, and
     * skips that comparison while the field is still empty.
     */
    public String appearanceKey = "";
    /** Directory and file to reveal, taken from a reveal intent. */
    public XFile pendingReveal;
    /**
     * File inside pendingReveal that should be revealed; null when the intent named only a
     * directory. It is always cleared together with pendingReveal.
     */
    public XFile pendingRevealFile;
    /** Device to mount, taken from a mount intent. */
    public XFile pendingMount;
    /** Location to open, taken from a locate intent. */
    public XFile pendingLocate;
    /**
     * Optional label from the locate_label extra. It is passed to openLocation together with
     * pendingLocate and dropped after use.
     */
    public String pendingLocateLabel;
    /**
     * Set by the show_transfer intent extra. applyPendingActions clears it and then asks the
     * active pane to show its transfers.
     */
    public boolean showTransfer;
    public EditText inputField;
    /** Whether the pending SAF pick was started from a volume row. */
    public boolean safFromVolume;
    /**
     * All four launchers are created in field initializers because Activity Result launchers must
     * be registered before the activity reaches STARTED. Each one gets its own ResultHandler with
     * an index from 0 to 3.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ResultHandler(this, 0));
    public final ActivityResultLauncher directoryPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultHandler(this, 1));
    public final ActivityResultLauncher filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultHandler(this, 2));
    /**
     * Tree picker started by onSafUriPicked, optionally with a starting URI.
     */
    public final ActivityResultLauncher uriPickerLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new ResultHandler(this, 3));
    /**
     * Receives every touch that dispatchTouchEvent does not swallow during a move.
     */
    public final PathBuilder touchRouter = new PathBuilder();
    /**
     * Registered in onResume for the TRANSFER_FINISHED action and unregistered in onPause.
     */
    public final ActivityActionReceiver transferReceiver = new ActivityActionReceiver(this, 0);
    /**
     * Registered in onResume for the media mount, unmount, eject and removal actions on file:
     * data, and unregistered in onPause.
     */
    public final ActivityActionReceiver mediaReceiver = new ActivityActionReceiver(this, 1);

    static {
        noFlags = 0;
    }

    /**
     * Static bridge to the inherited dispatchTouchEvent. It lets code outside the class bypass
     * both the move-mode swallowing and touchRouter.
     */
    public static final boolean dispatchTouchEventSuper(MainActivity activity, MotionEvent event) {
        return activity.superDispatchTouchEvent(event);
    }

    /**
     * Reads the current value of FileSelection.selectionFlow and redraws the clipboard bar from
     * it. The method is static so that listeners holding the activity can call it.
     */
    public static void refreshSelectionBar(MainActivity activity) {
        activity.updateSelectionUi((PlayerState) FileSelection.selectionFlow.getValue());
    }

    /**
     * A disabled view is dimmed to 35% opacity, so its state is both enforced and visible.
     */
    public static void setEnabledWithAlpha(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0F : 0.35F);
    }

    /**
     * Reads the fullscreen preference, default false, on every call. Toggling the menu item and
     * regaining window focus therefore both pick up the current value.
     */
    public final void applyFullscreen() {
        fullscreenHelper.apply(getSharedPreferences("twig_prefs", 0).getBoolean("fullscreen", false));
    }

    /**
     * Re-applies the pane layout: which strip is shown, title bar visibility,
     * strip columns and width, and which pane is in front.
     */
    public final void updatePaneLayout(boolean animate) {
        // Configuration orientation 2 is landscape. Landscape always hides the title bar and gives
        // each strip two columns.
        boolean isLandscape = getResources().getConfiguration().orientation == 2;
        boolean splitView = FileUtils.isDualPane(this);
        // During a move the front pane is forced to the pane opposite the source, so the
        // destination is the one shown. For example, a move started from pane 0 leaves activePane
        // at 1.
        BrowserFragment moveSource = getActivePane();
        if (moveSource != null) {
            this.activePane = 1 - moveSource.getIndex();
        }
        // Both containers stay visible. Which one is in front is decided later by
        // PaneLayout.setPage, not by visibility; only the strips are switched between visible (0)
        // and gone (8).
        MultiBinding panes = (MultiBinding) binding.panes;
        ((FragmentContainerView) panes.pane0).setVisibility(0);
        ((FragmentContainerView) panes.pane1).setVisibility(0);
        ((StripBinding) panes.splitStrip).root.setVisibility(splitView ? 0 : 8);
        ((StripBinding) panes.middleStrip).root.setVisibility(8);
        ((StripBinding) panes.singleStrip).root.setVisibility(!splitView ? 0 : 8);
        // The title bar hides in landscape, or in portrait when hide_title_bar_portrait is set.
        // onResume repeats the same rule when it refreshes the strip icons.
        boolean hideTitle = isLandscape
                || getSharedPreferences("twig_prefs", 0).getBoolean("hide_title_bar_portrait", false);
        binding.toolbar.setVisibility(!hideTitle ? 0 : 8);
        // Whether the toolbar sits at the top or bottom comes from the toolbar_at_bottom
        // preference, default false.
        UiHelpers.applyToolbarPosition(this, binding.toolbar,
                getSharedPreferences("twig_prefs", 0).getBoolean("toolbar_at_bottom", false));
        StripBinding[] strips = new StripBinding[]{(StripBinding) panes.splitStrip, (StripBinding) panes.middleStrip,
                (StripBinding) panes.singleStrip};
        // All three strips are configured whichever one is visible, so each is ready when split
        // mode or orientation changes which strip is shown.
        for (StripBinding strip : (List<StripBinding>) k_2.H0(strips)) {
            // The row_divider preference applies to both the main grid and the extra grid of each
            // strip.
            boolean rowDivider = getSharedPreferences("twig_prefs", 0).getBoolean("row_divider", false);
            StripGrid grid = strip.grid;
            grid.setDividers(rowDivider);
            StripGrid extraGrid = strip.extraGrid;
            extraGrid.setDividers(rowDivider);
            int cols = isLandscape ? 2 : 1;
            grid.setColumns(cols);
            extraGrid.setColumns(cols);
            // Strip width is 52 dp per column converted to pixels. At density 2.0 a landscape
            // strip is 2 × 52 × 2 = 208 px wide and a portrait strip 104 px.
            int width = (int) (cols * 52 * getResources().getDisplayMetrics().density);
            View view = strip.root;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The layout params are reassigned only when the width actually changed. This avoids a
            // layout request on every call.
            if (lp.width != width) {
                lp.width = width;
                view.setLayoutParams(lp);
            }
            updateStripIcons(strip, hideTitle);
        }
        ((PaneLayout) panes.paneLayout).setPage(this.activePane, animate && !splitView);
        ((PaneLayout) panes.paneLayout).requestLayout();
        // Each existing pane is told whether it is the active one. A pane that initPanes has not
        // created yet is simply skipped.
        BrowserFragment pane0 = getPane(0);
        if (pane0 != null) pane0.setActive(this.activePane == 0);
        BrowserFragment pane1 = getPane(1);
        if (pane1 != null) pane1.setActive(this.activePane == 1);
        // The move bar and the pane focus rules depend on activePane, so they are refreshed after
        // it has settled; the clipboard bar is redrawn last.
        refreshSelectionBarTarget();
        refreshSelectionBar(this);
    }

    /**
     * Consumes the requests stored by the intent handlers in a fixed order: transfers, mount,
     * locate, reveal, each against the active pane. Nothing is consumed while that pane is
     * missing, so the requests wait until initPanes has created it.
     */
    public final void applyPendingActions() {
        if (getPane(this.activePane) == null) return;
        // Each flag or field is cleared before its action runs, so a repeated call does not repeat
        // the action.
        if (this.showTransfer) {
            this.showTransfer = false;
            BrowserFragment pane = getPane(this.activePane);
            if (pane != null) pane.showTransfers();
        }
        XFile mountTarget = this.pendingMount;
        if (mountTarget != null) {
            this.pendingMount = null;
            BrowserFragment pane2 = getPane(this.activePane);
            if (pane2 != null) {
                // A pane in selection mode has its treemap closed first. awaitingLockPath is set
                // before navigating, just as prepareNavigation does for other navigations that
                // start outside the pane.
                if (pane2.selectionMode) pane2.hideTreemap();
                pane2.awaitingLockPath = true;
                pane2.getViewModel().openLocation(mountTarget, null, null);
            }
        }
        XFile locateTarget = this.pendingLocate;
        if (locateTarget != null) {
            this.pendingLocate = null;
            BrowserFragment pane3 = getPane(this.activePane);
            if (pane3 != null) {
                String label = this.pendingLocateLabel;
                if (pane3.selectionMode) pane3.hideTreemap();
                pane3.awaitingLockPath = true;
                BrowserViewModel vm = pane3.getViewModel();
                // Only the first locate remembers where the pane was. savedLocation holds the root
                // and current directories with their labels and is kept if already set, so a chain
                // of locates still returns to the original place when onBackPressed restores it.
                if (vm.savedLocation == null) {
                    XFile rootDir = vm.rootDir;
                    String rootLabel = vm.rootLabel;
                    XFile currentDir = vm.currentDir;
                    String currentLabel = vm.currentLabel;
                    vm.savedLocation = new Holder(6, currentLabel, rootDir, rootLabel, currentDir);
                }
                vm.openLocation(locateTarget, null, label);
            }
            // The label is dropped even when the pane was missing, so it cannot attach itself to a
            // later locate.
            this.pendingLocateLabel = null;
        }
        XFile revealDir = this.pendingReveal;
        // Reveal comes last because this early return ends the method; any new pending action must
        // be handled above it.
        if (revealDir == null) return;
        XFile revealFile = this.pendingRevealFile;
        // Both reveal fields are cleared before the pane is asked to reveal, so a reveal happens
        // at most once.
        this.pendingReveal = null;
        this.pendingRevealFile = null;
        BrowserFragment pane4 = getPane(this.activePane);
        if (pane4 != null) pane4.reveal(revealDir, revealFile);
    }

    /** Mirrors a strip's arrows toward the active pane and shows its extra
     *  grid while the title bar is hidden. */
    public final void updateStripIcons(StripBinding strip, boolean hideTitle) {
        StripGrid.refreshAll(strip.grid);
        // The arrows are flipped horizontally with a scale of -1 while pane 1 is active. A scale
        // of 1 keeps the drawn direction for pane 0.
        float mirror = this.activePane == 0 ? 1.0F : -1.0F;
        strip.paneArrow.setScaleX(mirror);
        strip.copyArrow.setScaleX(mirror);
        strip.moveArrow.setScaleX(mirror);
        // 0 is VISIBLE and 8 is GONE. The extra grid and its divider appear only while the title
        // bar is hidden.
        int vis = hideTitle ? 0 : 8;
        strip.extraGrid.setVisibility(vis);
        int vis2 = hideTitle ? 0 : 8;
        strip.extraDivider.setVisibility(vis2);
        // The orientation icon is set only while it is shown. It picks one of two drawables
        // depending on activePane.
        if (!hideTitle) return;
        int res = this.activePane == 0 ? 2131165367 : 2131165366;
        strip.orientationIcon.setImageResource(res);
    }

    /** The selection of both panes, de-duplicated, when it is exactly two regular files; else null. */
    public final ArrayList getSelectedFilePair() {
        // Both pane indices are visited. A missing pane, or a fragment that is not added or has no
        // context, contributes an empty list instead of failing.
        IntRange range = new IntRange(0, 1);
        ArrayList all = new ArrayList<>();
        Iterator it = range.iterator();
        while (((IntIterator) it).hasNext()) {
            List selectionFiles = null;
            BrowserFragment pane = getPane(((IntIterator) it).nextInt());
            // A pane whose fragment is not attached yet (both panes start in one transaction) has no selection.
            if (pane != null && pane.isAdded() && pane.getContext() != null) selectionFiles = pane.selection();
            if (selectionFiles == null) selectionFiles = EmptyList.INSTANCE;
            q_2.P0(all, selectionFiles);
        }
        // Files are keyed as f:scheme:path, so the same file selected in both panes counts once.
        // For example, the same file in each pane plus one other file yields two items.
        HashSet seen = new HashSet<>();
        ArrayList items = new ArrayList<>();
        for (Object element : all) {
            XFile file = (XFile) element;
            if (seen.add("f:" + file.scheme + ":" + file.path)) items.add(element);
        }
        // Exactly two distinct files are required; one or three selected files give null.
        if (items.size() != 2) return null;
        for (XFile file : (ArrayList<XFile>) items) {
            // Rejects directories, symbolic links and entries whose file-type bits (mask 0170000)
            // differ from the regular-file value 0100000. A null unixMode passes, so files without
            // mode information still count.
            if (file.isDir || file.isSymbolicLink || file.unixMode != null && (file.unixMode.intValue() & 0170000) != 0100000) return null;
        }
        return items;
    }

    /**
     * Asks for confirmation before leaving while sessions run in the
     * background; with nothing running, asks only when force is set.
     */
    public final void showExitDialog(boolean force) {
        // Collects one bullet line per piece of background work: the playing track, running
        // terminal sessions, an active share and pending transfer work.
        ArrayList list = new ArrayList<>();
        PlaylistTrack playing = QueueManager.currentEntry();
        if (playing != null) {
            // A track with an empty title is described by its display name instead.
            String title = playing.title;
            list.add(getString(2131624345, title.length() == 0 ? playing.getDisplayName() : title));
        }
        int count = TerminalSessions.INSTANCE.getSessions().size();
        if (count > 0) {
            // The quantity string picks the plural form matching count, and count is also passed
            // as the format argument.
            list.add(getResources().getQuantityString(2131558400, count, Integer.valueOf(count)));
        }
        if (ShareController.current != null) list.add(getString(2131624346));
        if (TransferQueue.pendingWork != null) list.add(getString(2131624347));
        // With nothing running and no force, the app exits at once and no dialog is shown.
        if (list.isEmpty() && !force) {
            DiffUtils.exitApp(this);
            return;
        }
        // The console button is offered only when something is running and FeatureFlags reports
        // the console. When forced with nothing running, the dialog has a title but no message.
        boolean offerConsole = !list.isEmpty() && FeatureFlags.isConsoleRunning(this);
        StringBuilder message = new StringBuilder();
        message.append(getString(2131624344));
        for (String item : (ArrayList<String>) list) {
            // Each item goes on its own line after a bullet with a two-space indent, below the
            // heading string.
            message.append("\n  \u2022 ");
            message.append(item);
        }
        if (offerConsole) {
            message.append("\n\n");
            message.append(getString(2131624342));
        }
        String text = message.toString();
        com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
        alertDialog.setTitle(2131624348);
        alertDialog.setMessage(list.isEmpty() ? null : text);
        // The positive button goes to DialogActionListener index 2 and the neutral console button
        // to index 3. The negative button only dismisses the dialog.
        alertDialog.setPositiveButton(2131624341, new DialogActionListener(this, 2));
        if (offerConsole) {
            alertDialog.setNeutralButton(2131624343, new DialogActionListener(this, 3));
        }
        alertDialog.setNegativeButton(2131624284, null);
        alertDialog.show();
    }

    /** Hands a session that waited for the browser to the active pane. */
    public final void attachPendingSession() {
        // The screen flags are reset with false first, whether or not a session is attached
        // afterwards.
        AppHelpers.applyScreenFlags(this, false);
        BrowserFragment pane = getPane(this.activePane);
        if (pane != null) {
            // The pane counts only when both Z1 and contentBinding are set. Otherwise the pending
            // session stays in TransferQueue for a later call.
            if (pane.getView() == null || pane.binding == null) pane = null;
            if (pane != null) {
                TransferTask pending;
                // The session is read and cleared under the TransferQueue.INSTANCE lock, so it
                // is taken by at most one caller.
                synchronized (TransferQueue.INSTANCE) {
                    pending = TransferQueue.runningWork;
                    TransferQueue.runningWork = null;
                }
                // The pane gets the session outside the lock, after it has been taken from
                // TransferQueue.
                if (pending != null) pane.attachSession(pending);
            }
        }
    }

    /** The pane a move is currently started from, if any. */
    public final BrowserFragment getActivePane() {
        // Panes are collected first and then scanned in index order. The first added pane whose
        // ContentViewModel.active flag is set is returned, so pane 0 wins if both are flagged.
        IntRange range = new IntRange(0, 1);
        ArrayList panes = new ArrayList<>();
        Iterator it = range.iterator();
        while (((IntIterator) it).hasNext()) {
            BrowserFragment pane = getPane(((IntIterator) it).nextInt());
            if (pane != null) panes.add(pane);
        }
        for (Object element : panes) {
            BrowserFragment pane = (BrowserFragment) element;
            // A fragment that is not added is skipped even if its model is still flagged active.
            if (pane.isAdded() && pane.getContentViewModel().active) return pane;
        }
        return null;
    }

    /** Opens the browser once the required storage permission is held;
     *  otherwise asks for it. */
    public final void showPermissionDialogIfNeeded() {
        // From API 30, all-files access (Environment.isExternalStorageManager) is required. Below
        // that, the Y.i.i check on READ_EXTERNAL_STORAGE must return 0, the platform's granted
        // value.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 30 ? Environment.isExternalStorageManager()
                : Y.i.i(this, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
            initPanes();
            return;
        }
        // From API 30 the app shows an explanation and leaves the rest to DialogActionListener
        // index 1, because all-files access is granted in system settings rather than through a
        // runtime permission request. Older versions ask for read and write at once through
        // permissionLauncher.
        if (sdk >= 30) {
            com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
            alertDialog.setTitle(2131624689);
            alertDialog.setMessage(2131624688);
            alertDialog.setPositiveButton(2131624687, new DialogActionListener(this, 1));
            alertDialog.setNegativeButton(2131624284, null);
            alertDialog.show();
        } else {
            this.permissionLauncher.launch(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    /** Leaves move mode. On cancel the queued files are put back unless a
     *  destination confirmation was open; otherwise the directory of the
     *  other pane becomes the target. */
    public final void completeMoveMode(boolean cancel) {
        BrowserFragment source = getActivePane();
        // No move source, or no session in its model, means no move is running, so nothing
        // happens.
        if (source == null) return;
        ContentViewModel qh = source.getContentViewModel();
        ShareTargetChecker mt = qh.session;
        if (mt == null) return;
        if (!cancel) {
            // Confirming takes the target from refreshSelectionBarTarget, which gives null when
            // the other pane has no directory or checkTarget refuses it. In that case the move
            // stays open.
            XFile target = refreshSelectionBarTarget();
            if (target == null) return;
            mt.destination = target;
            CompressOptions copyStep = mt.root;
            // Before the move goes ahead, a copy step's useTarget and an extract header's flag are
            // both set false when they are present.
            if (copyStep != null) copyStep.useTarget = false;
            ProbeHeader extractStep = mt.header;
            if (extractStep != null) extractStep.flag = false;
        }
        // rollBack has to be computed before paused is reset below, otherwise a paused session
        // could not be told apart. Cancelling a paused move therefore skips the rollback.
        boolean rollBack = cancel && !qh.paused;
        qh.active = false;
        qh.paused = false;
        if (rollBack) qh.rollBack();
        // switchPane refuses to switch to the move source, but active was cleared above, so
        // getActivePane no longer finds this pane and the switch back to the source goes through.
        switchPane(source.getIndex(), true);
        refreshSelectionBarTarget();
        refreshSelectionBar(this);
        updateActionButtons();
        // finishMove runs only when nothing was rolled back, which means on confirm or on cancel
        // of a paused session.
        if (!rollBack) source.finishMove();
    }

    public final void initPanes() {
        // Fragments are created only once. After a recreation the fragment manager already holds
        // pane0, so the existing fragments are reused. Both panes are added in a single
        // transaction, each with its index argument and its own container.
        if (getSupportFragmentManager().findFragmentByTag("pane0") == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment pane0 = new BrowserFragment();
            Bundle b0 = new Bundle();
            b0.putInt("index", 0);
            pane0.setArguments(b0);
            transaction.replace(2131231130, pane0, "pane0");
            Fragment pane1 = new BrowserFragment();
            Bundle b1 = new Bundle();
            b1.putInt("index", 1);
            pane1.setArguments(b1);
            transaction.replace(2131231131, pane1, "pane1");
            // commit is scheduled rather than run immediately. getPane may therefore still return
            // null or a fragment that is not attached right afterwards, which is why callers check
            // isAdded, the view or the binding.
            transaction.commit();
        }
        updatePaneLayout(false);
        // Pending intent work is posted to the root view instead of running now, so it runs after
        // this call returns and after the transaction has had a chance to attach the panes.
        if (this.showTransfer || this.pendingReveal != null || this.pendingMount != null || this.pendingLocate != null) {
            binding.root.post(new ActivityDelayedTask(this, 1));
        }
    }

    /**
     * Looks a pane up by its tag, pane0 or pane1. Any other index, or a fragment of another type
     * under that tag, gives null.
     */
    public final BrowserFragment getPane(int index) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("pane" + index);
        return fragment instanceof BrowserFragment ? (BrowserFragment) fragment : null;
    }

    @Override
    public final void onPaneFocused(BrowserFragment self) {
        // Only in dual-pane mode does focusing a pane make it the active one, and then without
        // animation.
        if (FileUtils.isDualPane(this)) {
            switchPane(self.getIndex(), false);
        }
    }

    /** Adopts a locate intent. */
    public final void handleLocateIntent(Intent intent) {
        // A locate intent needs both locate_scheme and locate_path; without a path the request is
        // ignored. Only locate_scheme is removed, which is enough: the scheme check fails the next
        // time the same intent is read.
        if (intent != null) {
            String scheme = intent.getStringExtra("locate_scheme");
            if (scheme != null) {
                String path = intent.getStringExtra("locate_path");
                if (path == null) return;
                this.pendingLocate = new XFile(scheme, path, true, 0L, 0L, false, false, null, false, null, null,
                        null, null, 8184);
                this.pendingLocateLabel = intent.getStringExtra("locate_label");
                intent.removeExtra("locate_scheme");
            }
        }
    }

    /** Adopts a mount intent. */
    public final void handleMountIntent(Intent intent) {
        // A mount intent needs mount_path; mount_size (default 0) and mount_name are optional. No
        // extra is removed here, unlike in handleLocateIntent.
        if (intent != null) {
            String scheme = intent.getStringExtra("mount_scheme");
            if (scheme != null) {
                String path = intent.getStringExtra("mount_path");
                if (path == null) return;
                this.pendingMount = new XFile(scheme, path, false, intent.getLongExtra("mount_size", 0L), 0L, false,
                        false, intent.getStringExtra("mount_name"), false, null, null, null, null, 8048);
            }
        }
    }

    /** Adopts a reveal intent. */
    public final void handleRevealIntent(Intent intent) {
        // reveal_file is optional. When present it is built with the directory's scheme. The
        // extras stay on the intent.
        if (intent != null) {
            String scheme = intent.getStringExtra("reveal_scheme");
            if (scheme != null) {
                String path = intent.getStringExtra("reveal_path");
                if (path == null) return;
                this.pendingReveal = new XFile(scheme, path, true, 0L, 0L, false, false, null, false, null, null,
                        null, null, 8184);
                String file = intent.getStringExtra("reveal_file");
                this.pendingRevealFile = file != null
                        ? new XFile(scheme, file, false, 0L, 0L, false, false, null, false, null, null, null, null,
                        8184) : null;
            }
        }
    }

    /** Opens the edit dialog for a saved connection. */
    @Override
    public final void openConnection(SavedConnection connection) {
        // Types with their own form open it. jellyfin and emby break out to the shared
        // showServerDialog, nfs only shows a toast, and unknown types do nothing.
        String type = connection.type;
        switch (type) {
            case "jellyfin":
                break;
            case "webdav":
                showWebDavDialog(connection);
                return;
            case "s3":
                showS3Dialog(connection);
                return;
            case "ftp":
                showFtpDialog(connection);
                return;
            case "nfs":
                Toast.makeText(this, 2131624333, 0).show();
                return;
            case "smb":
                showSmbDialog(connection);
                return;
            case "emby":
                break;
            case "sftp":
                showSftpDialog(connection);
                return;
            default:
                return;
        }
        showServerDialog(type, connection);
    }

    /** Consumes a "show share dialog" request. */
    public final void handleShareIntent(Intent intent) {
        // The extra is removed before posting, so reading the same intent again, for example after
        // setIntent in onNewIntent, does not trigger the dialog a second time. The work is posted
        // to the decor view so it runs after the current step.
        if (intent != null && intent.getBooleanExtra("show_share", false)) {
            intent.removeExtra("show_share");
            getWindow().getDecorView().post(new ActivityDelayedTask(this, 0));
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN (masked action 0) the decision is made once for the whole gesture. The
        // move source's visible rectangle, shifted to screen coordinates, is tested against the
        // raw touch point.
        if (ev.getActionMasked() == 0) {
            Rect bounds = new Rect();
            Fragment source = getActivePane();
            View sourceView = source != null ? source.getView() : null;
            boolean inside = false;
            if (sourceView != null && sourceView.getGlobalVisibleRect(bounds)) {
                int[] root = new int[2];
                sourceView.getRootView().getLocationOnScreen(root);
                // getGlobalVisibleRect is relative to the root view, so the root's screen offset
                // turns it into coordinates comparable with getRawX and getRawY. For example, a
                // root at (0, 48) moves a rectangle top of 100 to 148.
                bounds.offset(root[0], root[1]);
                inside = bounds.contains((int) ev.getRawX(), (int) ev.getRawY());
            }
            touchOnPreview = inside;
        }
        // Every later event of a gesture that began on the move source, including the final up, is
        // consumed without dispatch, so nothing in that pane reacts.
        if (touchOnPreview) return true;
        // Every other event goes to touchRouter together with a TouchForwarder that carries the
        // event.
        TouchForwarder dispatch = new TouchForwarder(this, 3, ev);
        return this.touchRouter.handleTouch(this, ev, dispatch);
    }

    @Override
    public final void stop() {
        // Reloads the root entries of each existing pane. checkStorageAccess and onResume call it
        // after storage access or player state changed.
        BrowserFragment pane0 = getPane(0);
        if (pane0 != null) pane0.getViewModel().reloadRoots();
        BrowserFragment pane1 = getPane(1);
        if (pane1 != null) pane1.getViewModel().reloadRoots();
    }

    /** Shows the clipboard bar for the files waiting to be pasted. */
    public final void updateSelectionUi(PlayerState settings) {
        // The clipboard bar is shown only when something is held and no move is running; during a
        // move, refreshSelectionBarTarget shows the move bar instead.
        boolean empty = settings.items.isEmpty();
        boolean actionEnabled = false;
        ((LinearLayout) binding.clipboardBar).setVisibility(!empty && getActivePane() == null ? 0 : 8);
        List files = settings.items;
        // With nothing held, the rest is skipped, since it needs at least one item.
        if (files.isEmpty()) return;
        // One file shows its display name; several show the count. For example, three files use
        // the count string with 3.
        String countText = files.size() == 1 ? getString(2131624147, ((XFile) files.get(0)).displayName())
                : getString(2131624146, Integer.valueOf(files.size()));
        ((TextView) binding.clipboardCount).setText(countText);
        BrowserFragment targetPane = getPane(this.activePane);
        XFile target;
        // The paste target is the active pane's current directory. There is no target while that
        // pane is missing or in selection mode.
        if (targetPane != null && !targetPane.selectionMode) {
            target = targetPane.getViewModel().currentDir;
        } else {
            target = null;
        }
        // findConflictMessage returns a string resource id when pasting into target is not
        // allowed. That message then replaces the target text and keeps paste disabled.
        Integer noteRes = FileSelection.findConflictMessage(6, target, null);
        String targetText;
        if (noteRes != null) {
            targetText = getString(noteRes.intValue());
        } else if (target == null) {
            targetText = getString(2131624149);
        } else {
            // The path text repeats the selection-mode check and falls back to an empty string
            // when there is no path to show.
            BrowserFragment pane = getPane(this.activePane);
            String path;
            if (pane != null) {
                XFile dir = pane.selectionMode ? null : pane.getViewModel().currentDir;
                path = dir != null ? pane.displayPath(dir) : null;
            } else {
                path = null;
            }
            targetText = getString(2131624148, path == null ? "" : path);
        }
        binding.clipboardTarget.setText(targetText);
        // Paste needs a target that is a writable folder and no conflict message. Otherwise the
        // button is disabled and dimmed to 40%.
        if (target != null && FileSourceFactory.isWritableFolder(target) && noteRes == null) {
            actionEnabled = true;
        }
        ((TextView) binding.pasteButton).setEnabled(actionEnabled);
        ((TextView) binding.pasteButton).setAlpha(actionEnabled ? 1.0F : 0.4F);
        boolean checked = ((CheckBox) binding.clipboardCheck).isChecked();
        boolean move = settings.move;
        // The move checkbox is written only when it disagrees with settings.move, so it follows
        // the shared state without redundant updates.
        if (checked != move) {
            ((CheckBox) binding.clipboardCheck).setChecked(move);
        }
        // Moving can be chosen only when FileSelection.allFilesAllowed accepts the held files.
        // Otherwise the checkbox is disabled and dimmed.
        boolean canMove = FileSelection.allFilesAllowed(files);
        ((CheckBox) binding.clipboardCheck).setEnabled(canMove);
        ((CheckBox) binding.clipboardCheck).setAlpha(!canMove ? 0.35F : 1.0F);
    }

    @Override
    public final void onSessionChanged(TransferTask session) {
    }

    /**
     * Updates the move bar and keeps focus and accessibility away from the
     * panes that cannot be used meanwhile. Returns the move target when the
     * other pane's directory accepts the move.
     */
    public final XFile refreshSelectionBarTarget() {
        BrowserFragment pane = getActivePane();
        ((LinearLayout) binding.moveBar).setVisibility(pane == null ? 8 : 0);
        FragmentContainerView[] views = new FragmentContainerView[2];
        MultiBinding panes = (MultiBinding) binding.panes;
        views[0] = (FragmentContainerView) panes.pane0;
        views[1] = (FragmentContainerView) panes.pane1;
        // Walks the two pane containers together with their index. A container is usable when it
        // is not the move source and is either shown in dual-pane mode or is the active pane;
        // every other container is blocked.
        Iterator it = k_2.H0(views).iterator();
        int paneIndex = 0;
        while (it.hasNext()) {
            int next = paneIndex + 1;
            FragmentContainerView view = (FragmentContainerView) it.next();
            boolean blocked = true;
            if ((pane == null || pane.getIndex() != paneIndex)
                    && (FileUtils.isDualPane(this) || paneIndex == this.activePane)) {
                blocked = false;
            }
            // Blocked containers get FOCUS_BLOCK_DESCENDANTS (393216) and NO_HIDE_DESCENDANTS (4)
            // and lose focus; usable ones get FOCUS_BEFORE_DESCENDANTS (131072) and AUTO (0). For
            // example, in single-pane mode with pane 1 active and a move from pane 0, pane 0 is
            // blocked as the source and pane 1 is usable.
            view.setDescendantFocusability(blocked ? 393216 : 131072);
            if (blocked) view.clearFocus();
            view.setImportantForAccessibility(blocked ? 4 : 0);
            paneIndex = next;
        }
        if (pane != null) {
            ContentViewModel qh = pane.getContentViewModel();
            if (qh != null) {
                ShareTargetChecker mt = qh.session;
                if (mt != null) {
                    BrowserFragment other = otherPane(pane);
                    XFile target = other != null ? other.getViewModel().currentDir : null;
                    // Without a target, the note is a fixed string resource. Otherwise the
                    // session's checkTarget decides, returning a message resource when it refuses
                    // the directory.
                    Integer noteRes = target == null ? Integer.valueOf(2131624588) : mt.checkTarget(target);
                    // The action label depends on the session: one text when there is an extract
                    // header, another for a copy step, and a default otherwise. The header wins
                    // when both exist.
                    int button = mt.header != null ? 2131624358 : mt.root != null ? 2131624248 : 2131624274;
                    ((TextView) binding.moveAction).setText(button);
                    ((TextView) binding.moveAction).setVisibility(target != null && noteRes == null ? 0 : 8);
                    // The target text is a formatted message when the other pane has no directory,
                    // the refusal message when checkTarget refused, and otherwise the target's
                    // display path.
                    String text = target == null ? getString(2131624691, getString(2131624276))
                            : noteRes != null ? getString(noteRes.intValue()) : pane.displayPath(target);
                    ((TextView) binding.moveTarget).setText(text);
                    ((TextView) binding.moveConfirm).setEnabled(target != null && noteRes == null);
                    View bGo = (TextView) binding.moveConfirm;
                    bGo.setAlpha(bGo.isEnabled() ? 1.0F : 0.4F);
                    // Returns exactly the condition that enables the confirm button, so
                    // completeMoveMode proceeds only when the user could have confirmed.
                    return target != null && noteRes == null ? target : null;
                }
            }
        }
        return null;
    }

    @Override
    public final boolean onMoveRequested(BrowserFragment sourcePane) {
        // Returns false, and nothing changes, when there is no other pane or the source model has
        // no session.
        ContentViewModel qh = sourcePane.getContentViewModel();
        BrowserFragment destinationPane = otherPane(sourcePane);
        if (destinationPane == null) return false;
        if (qh.session == null) return false;
        // The destination pane is taken out of its treemap and multi-selection so that its listing
        // can serve as the target.
        if (destinationPane.selectionMode) destinationPane.hideTreemap();
        if (destinationPane.getViewModel().isSelecting()) destinationPane.clearSelection();
        Fragment fragment = sourcePane.getChildFragmentManager().findFragmentByTag("destination-confirmation");
        DialogFragment confirmation = fragment instanceof DialogFragment ? (DialogFragment) fragment : null;
        // If a destination-confirmation dialog was open, the move is marked paused and the dialog
        // is dismissed. completeMoveMode later skips the rollback for a paused move on cancel.
        qh.paused = confirmation != null;
        qh.active = true;
        // Files already queued are kept; only an empty queue is filled from the source pane's
        // selection.
        if (((List) qh.files).isEmpty()) qh.files = sourcePane.selection();
        if (confirmation != null) confirmation.dismiss();
        // The destination comes to the front with animation. switchPane allows this because only a
        // switch to the source index itself is refused.
        switchPane(1 - sourcePane.getIndex(), true);
        refreshSelectionBarTarget();
        refreshSelectionBar(this);
        updateActionButtons();
        return true;
    }

    /** Reloads roots and listings when storage access changed meanwhile. */
    public final void checkStorageAccess() {
        // When StorageAccess reports a change, consumeChange is called here as well. onResume
        // calls it again right after and reloads roots only when that call returns true.
        if (StorageAccess.changed(this)) {
            PlayerStateHolder holder = PlayerStateHolder.instance;
            if (holder != null) holder.consumeChange();
            refreshAllPanes();
            stop();
        }
    }

    @Override
    public final boolean isMoveModeActive() {
        return getActivePane() != null;
    }

    /** Stores an added or edited connection and opens it in the active pane. */
    public final void saveConnection(SavedConnection previous, SavedConnection updated, String key) {
        // When editing, both panes first disconnect the old connection, keyed by
        // ConnectionRegistry.connectionKey(previous), before the stored list changes.
        if (previous != null) {
            int index = 0;
            BrowserFragment pane0 = getPane(0);
            if (pane0 != null) pane0.getViewModel().disconnect(ConnectionRegistry.connectionKey(previous));
            BrowserFragment pane1 = getPane(1);
            if (pane1 != null) pane1.getViewModel().disconnect(ConnectionRegistry.connectionKey(previous));
            // index ends at the first stored entry whose key passes the T2.i.a check against the
            // previous key, or at -1 when no entry passes it.
            ArrayList list = F2.j_2.w1(ConnectionStore.load(this));
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    index = -1;
                    break;
                }
                if (T2.i.a(ConnectionRegistry.connectionKey((SavedConnection) it.next()), ConnectionRegistry.connectionKey(previous))) break;
                index++;
            }
            // If the old entry is no longer stored, the updated one is added as a new entry.
            if (index < 0) {
                ConnectionStore.add(this, updated);
            } else {
                // Otherwise the updated entry replaces the old one at the same position. q_2.Q0
                // then receives a predicate that holds for every other entry sharing the updated
                // key, and the list is saved.
                list.set(index, updated);
                q_2.Q0(list, (Object entry) -> entry != updated && T2.i.a(ConnectionRegistry.connectionKey((SavedConnection) entry), ConnectionRegistry.connectionKey(updated)));
                ConnectionStore.save(this, list);
            }
        } else {
            ConnectionStore.add(this, updated);
        }
        // After storing, both panes refresh and the active pane connects using key.
        refreshAllPanes();
        BrowserFragment pane = getPane(this.activePane);
        if (pane != null) pane.getViewModel().connect(key);
    }

    @Override
    public final void refreshAllPanes() {
        BrowserFragment pane0 = getPane(0);
        if (pane0 != null) pane0.getViewModel().refresh();
        BrowserFragment pane1 = getPane(1);
        if (pane1 != null) pane1.getViewModel().refresh();
    }

    public final void switchPane(int index, boolean animate) {
        // A switch to the move source is refused, so the destination stays in front during a move.
        BrowserFragment source = getActivePane();
        if (source != null && source.getIndex() == index) return;
        // Nothing happens when the pane is already active. Otherwise the index is saved as
        // active_pane, which onCreate reads back when remember_location is on, and the layout,
        // options menu and strip buttons are redone.
        if (this.activePane != index) {
            this.activePane = index;
            getSharedPreferences("twig_prefs", 0).edit().putInt("active_pane", index).apply();
            updatePaneLayout(animate);
            invalidateOptionsMenu();
            updateActionButtons();
        }
    }

    @Override
    public final boolean isMoveTarget(TreeItem node) {
        // During a move, only website and compare nodes count as move targets; without a move, no
        // node does.
        return getActivePane() != null && (node instanceof WebsiteNode || node instanceof CompareNode);
    }

    @Override
    public final boolean isActivePane(BrowserFragment self) {
        return self.getIndex() == this.activePane;
    }

    /**
     * Readies the active pane for a navigation that does not come from the pane itself (a found
     * server opened by MainActivityTask): its overlay is closed and it is marked as externally
     * navigated, as the intent-driven navigation in applyPendingActions does.
     */
    public final void prepareNavigation() {
        BrowserFragment pane = getPane(this.activePane);
        if (pane == null) return;
        if (pane.selectionMode) pane.hideTreemap();
        pane.awaitingLockPath = true;
    }

    /** Opens the active pane's directory in the other pane and switches to it. */
    public final void mirrorToOtherPane() {
        if (isMoveModeActive()) return;
        BrowserFragment pane = getPane(this.activePane);
        XFile dir = pane != null ? pane.getViewModel().currentDir : null;
        // Without a current directory in the active pane, a toast is shown and the other pane is
        // left alone.
        if (dir == null) {
            Toast.makeText(this, 2131624595, 0).show();
            return;
        }
        int otherIndex = 1 - this.activePane;
        BrowserFragment other = getPane(otherIndex);
        if (other == null) return;
        // The label from Formatter.label travels with the directory, so the other pane titles it
        // the same way.
        String label = Formatter.label(dir);
        if (other.selectionMode) other.hideTreemap();
        other.awaitingLockPath = true;
        other.getViewModel().navigateTo(dir, null, label);
        // The switch happens after navigation has started, and it also saves the new active_pane.
        switchPane(otherIndex, true);
    }

    /**
     * Looks up each required child of the FTP form in turn. missingId always holds the id being
     * looked up, so a failed lookup ends in the exception that names that view.
     */
    public final void showFtpDialog(SavedConnection connection) {
        View view = getLayoutInflater().inflate(2131427381, null, false);
        int missingId = 2131231003;
        TextView hostField = (EditText) ViewBindings.findChildViewById(view, 2131231003);
        if (hostField != null) {
            missingId = 2131231005;
            TextView labelField = (EditText) ViewBindings.findChildViewById(view, 2131231005);
            if (labelField != null) {
                missingId = 2131231006;
                TextView passwordField = (EditText) ViewBindings.findChildViewById(view, 2131231006);
                if (passwordField != null) {
                    missingId = 2131231008;
                    TextView pathField = (EditText) ViewBindings.findChildViewById(view, 2131231008);
                    if (pathField != null) {
                        missingId = 2131231009;
                        TextView portField = (EditText) ViewBindings.findChildViewById(view, 2131231009);
                        if (portField != null) {
                            missingId = 2131231014;
                            TextView userField = (EditText) ViewBindings.findChildViewById(view, 2131231014);
                            if (userField != null) {
                                ScrollView root = (ScrollView) view;
                                MultiBinding form = new MultiBinding(root, hostField, labelField, passwordField,
                                        pathField, portField, userField, 4);
                                // With a connection, the fields are prefilled for editing and the
                                // port is written as text. Without one, the form starts empty and
                                // a different title is used.
                                if (connection != null) {
                                    labelField.setText(connection.name);
                                    hostField.setText(connection.host);
                                    portField.setText(String.valueOf(connection.port));
                                    pathField.setText(connection.share);
                                    userField.setText(connection.user);
                                    passwordField.setText(connection.password);
                                }
                                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
                                String title = getString(connection == null ? 2131623981 : 2131624795);
                                builder.setTitle(title);
                                builder.setView(root);
                                builder.setNegativeButton(2131624284, null);
                                // Save hands MultiActionClickListener the form, the activity and
                                // the edited connection (null when adding) with mode 4. The SFTP,
                                // WebDAV, SMB and S3 forms use modes 0, 1, 2 and 3.
                                builder.setPositiveButton(2131624286, new MultiActionClickListener(form, this, connection, 4));
                                builder.show();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Shared form for jellyfin and emby, holding URL, user, password, API key and label.
     */
    public final void showServerDialog(String type, SavedConnection connection) {
        View view = getLayoutInflater().inflate(2131427384, null, false);
        int missingId = 2130999;
        missingId = 2131230999;
        EditText apiKeyField = (EditText) ViewBindings.findChildViewById(view, 2131230999);
        if (apiKeyField != null) {
            missingId = 2131231005;
            EditText labelField = (EditText) ViewBindings.findChildViewById(view, 2131231005);
            if (labelField != null) {
                missingId = 2131231006;
                EditText passwordField = (EditText) ViewBindings.findChildViewById(view, 2131231006);
                if (passwordField != null) {
                    missingId = 2131231013;
                    EditText urlField = (EditText) ViewBindings.findChildViewById(view, 2131231013);
                    if (urlField != null) {
                        missingId = 2131231014;
                        EditText userField = (EditText) ViewBindings.findChildViewById(view, 2131231014);
                        if (userField != null) {
                            missingId = 2131231341;
                            // One more child must exist, although it is not kept in the binding.
                            if ((TextView) ViewBindings.findChildViewById(view, 2131231341) != null) {
                                ScrollView root = (ScrollView) view;
                                TextView userText = userField;
                                ServerDialogBinding form = new ServerDialogBinding(root, apiKeyField, labelField,
                                        passwordField, urlField, userField);
                                if (connection != null) {
                                    labelField.setText(connection.name);
                                    urlField.setText(connection.host);
                                    userText.setText(connection.user);
                                    passwordField.setText(connection.password);
                                    apiKeyField.setText(connection.apiKey);
                                }
                                // The title for a new entry depends on whether type is emby;
                                // editing uses the common edit title for both.
                                int newTitle = T2.i.a(type, "emby") ? 2131623980 : 2131623982;
                                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
                                String title = getString(connection != null ? 2131624795 : newTitle);
                                builder.setTitle(title);
                                builder.setView(root);
                                builder.setNegativeButton(2131624284, null);
                                // ActionClickListener2 mode 0 receives the form, the edited
                                // connection, the activity and type.
                                builder.setPositiveButton(2131624286, new ActionClickListener2(form, connection, this, type, 0));
                                builder.show();
                                return;
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean interceptOpen(XFile file) {
        // While a move runs, every open request is intercepted, whatever the file.
        return getActivePane() != null;
    }

    public final void showStoragePermissionDialog() {
        // Same texts as the API 30 branch of showPermissionDialogIfNeeded, but the positive button
        // uses DialogActionListener index 0.
        com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
        alertDialog.setTitle(2131624689);
        alertDialog.setMessage(2131624688);
        alertDialog.setPositiveButton(2131624687, new DialogActionListener(this, 0));
        alertDialog.setNegativeButton(2131624284, null);
        alertDialog.show();
    }

    @Override
    public final void onBackPressed() {
        // Back first cancels a running move. Then the active pane may handle it, then a saved tree
        // or saved location is unwound, and only after that does the configured back action apply.
        if (getActivePane() != null) {
            completeMoveMode(true);
            return;
        }
        BrowserFragment pane = getPane(this.activePane);
        if (pane != null && pane.handleBack()) {
            return;
        }
        BrowserFragment pane2 = getPane(this.activePane);
        String parent = null;
        if (pane2 != null) {
            BrowserViewModel vm = pane2.getViewModel();
            Holder previous = vm.previousTree;
            // When previousTree is set, the replaced tree is restored. A pending key accepted by
            // the r_2.B0 check with x: moves to collapsedKeys and is cleared; any other pending
            // key stays on the model.
            if (previous != null) {
                vm.previousTree = null;
                String pendingKey = vm.pendingKey;
                if (pendingKey != null) {
                    if (!r_2.B0(pendingKey, "x:", false)) {
                        pendingKey = null;
                    }
                    if (pendingKey != null) {
                        vm.collapsedKeys.add(pendingKey);
                        vm.pendingKey = null;
                    }
                }
                // expandedKeys is replaced by savedExpandedKeys, which is then emptied so the same
                // state cannot be restored twice.
                Set expanded = vm.expandedKeys;
                expanded.clear();
                expanded.addAll(vm.savedExpandedKeys);
                vm.savedExpandedKeys = kotlin.collections.EmptySet.INSTANCE;
                XFile rootDir = (XFile) previous.first;
                vm.rootDir = rootDir;
                vm.rootLabel = (String) previous.second;
                vm.currentDir = (XFile) previous.third;
                vm.currentLabel = (String) previous.fourth;
                // The restored root's own key is expanded. For example, a root with scheme file
                // and path /storage gives x:f:file:/storage.
                if (rootDir != null) {
                    String fileKey = "f:" + rootDir.scheme + ":" + rootDir.path;
                    expanded.add("x:" + fileKey);
                }
                vm.refresh();
                return;
            }
        }
        BrowserFragment pane3 = getPane(this.activePane);
        if (pane3 != null) {
            BrowserViewModel vm = pane3.getViewModel();
            Holder saved = vm.savedLocation;
            // Undoes the savedLocation recorded by the first locate in applyPendingActions. When
            // the saved root is null, expandedKeys is also passed with TreeKeyFilter to q_2.R0.
            if (saved != null) {
                vm.savedLocation = null;
                XFile rootDir = (XFile) saved.first;
                if (rootDir == null) {
                    q_2.R0(vm.expandedKeys, TreeKeyFilter.INSTANCE);
                }
                vm.rootDir = rootDir;
                vm.rootLabel = (String) saved.second;
                vm.currentDir = (XFile) saved.third;
                vm.currentLabel = (String) saved.fourth;
                vm.refresh();
                // After restoring, TerminalActivity is started with FLAG_ACTIVITY_NEW_TASK
                // (0x10000000).
                startActivity(new Intent(this, TerminalActivity.class).addFlags(268435456));
                return;
            }
        }
        // A back action with ordinal 1 shows the exit dialog. Ordinals 2 and 3 first try to go up.
        // Anything else, or a failed up without UP_EXIT, falls through to the default back
        // handling.
        int ordinal = FileUtils.backAction(this).ordinal();
        if (ordinal != 1) {
            if (ordinal == 2 || ordinal == 3) {
                BrowserFragment pane4 = getPane(this.activePane);
                if (pane4 != null) {
                    kotlinx.coroutines.flow.StateFlow state = pane4.getViewModel().getStateHolder();
                    if (state != null) {
                        BrowserState current = (BrowserState) state.getValue();
                        if (current != null) {
                            // Going up needs a current directory whose path is longer than one
                            // character, so a root such as / never goes up. Its parent path must
                            // also be non-null.
                            parent = current.currentDir != null && current.currentDir.path.length() > 1 ? current.currentDir.getParentPath() : null;
                        }
                    }
                }
                if (parent != null) {
                    pane4.navigateUp();
                    return;
                }
                if (FileUtils.backAction(this) == BackAction.UP_EXIT) {
                    showExitDialog(true);
                    return;
                }
            }
            super.onBackPressed();
            return;
        }
        showExitDialog(true);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // safFromVolume survives recreation through the bundle that onSaveInstanceState writes.
        this.safFromVolume = bundle != null ? bundle.getBoolean("safFromVolume") : false;
        // The last active pane is restored only when remember_location (default true) is on;
        // otherwise the pane stays at 0.
        if (getSharedPreferences("twig_prefs", 0).getBoolean("remember_location", true)) {
            this.activePane = getSharedPreferences("twig_prefs", 0).getInt("active_pane", 0);
        }
        // The layout's children are looked up one at a time. missingId tracks the id being looked
        // up, so a missing view throws with its resource name at the end.
        View inflate = getLayoutInflater().inflate(2131427364, null, false);
        int missingId = 2131230865;
        View panesView = ViewBindings.findChildViewById(inflate, 2131230865);
        if (panesView != null) {
            MultiBinding panes = MultiBinding.bindPanes(panesView);
            missingId = 2131230879;
            ImageView ivMusicState = (ImageView) ViewBindings.findChildViewById(inflate, 2131230879);
            if (ivMusicState != null) {
                missingId = 2131230881;
                TextView status = (TextView) ViewBindings.findChildViewById(inflate, 2131230881);
                if (status != null) {
                    missingId = 2131230882;
                    TextView pathBar = (TextView) ViewBindings.findChildViewById(inflate, 2131230882);
                    if (pathBar != null) {
                        missingId = 2131230891;
                        TextView pathSub = (TextView) ViewBindings.findChildViewById(inflate, 2131230891);
                        if (pathSub != null) {
                            missingId = 2131230906;
                            CheckBox checkboxSelect = (CheckBox) ViewBindings.findChildViewById(inflate, 2131230906);
                            if (checkboxSelect != null) {
                                missingId = 2131230932;
                                LinearLayout lPath = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131230932);
                                if (lPath != null) {
                                    missingId = 2131230941;
                                    LinearLayout lSelection = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131230941);
                                    if (lSelection != null) {
                                        missingId = 2131231308;
                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, 2131231308);
                                        if (toolbar != null) {
                                            missingId = 2131231323;
                                            TextView tvPathVolume = (TextView) ViewBindings.findChildViewById(inflate, 2131231323);
                                            if (tvPathVolume != null) {
                                                missingId = 2131231324;
                                                TextView tvSelectionCount = (TextView) ViewBindings.findChildViewById(inflate,
                                                        2131231324);
                                                if (tvSelectionCount != null) {
                                                    missingId = 2131231325;
                                                    TextView copy = (TextView) ViewBindings.findChildViewById(inflate, 2131231325);
                                                    if (copy != null) {
                                                        missingId = 2131231326;
                                                        TextView tvSelectionMove = (TextView) ViewBindings.findChildViewById(inflate,
                                                                2131231326);
                                                        if (tvSelectionMove != null) {
                                                            LinearLayout rootLayout = (LinearLayout) inflate;
                                                            this.binding = new MainBinding(rootLayout, panes, ivMusicState,
                                                                    status, pathBar, pathSub, checkboxSelect, lPath,
                                                                    lSelection, toolbar, tvPathVolume,
                                                                    tvSelectionCount, copy, tvSelectionMove);
                                                            setContentView(rootLayout);
                                                            LinearLayout footer = binding.root;
                                                            this.fullscreenHelper = new FullscreenLayout(this, footer);
                                                            // navColor comes from t.b_2.a. A light color is
                                                            // applied only from API 26, the first level with
                                                            // light navigation bar icons; a dark color is
                                                            // applied on any level.
                                                            int navColor = t.b_2.a(this, 2131034237);
                                                            boolean lightNav = AppHelpers.isLightColor(navColor);
                                                            if (!lightNav || Build.VERSION.SDK_INT >= 26) {
                                                                getWindow().setNavigationBarColor(navColor);
                                                                Window window = getWindow();
                                                                View decorView = getWindow().getDecorView();
                                                                new WindowInsetsControllerCompat(window, decorView).setAppearanceLightNavigationBars(lightNav);
                                                            }
                                                            // Installs the toolbar as the support action bar.
                                                            setSupportActionBar(binding.toolbar);
                                                            binding.toolbar.setNavigationIcon(2131165368);
                                                            binding.toolbar.setNavigationContentDescription(2131625080);
                                                            MainClickListener navigationListener = new MainClickListener(this, 0);
                                                            binding.toolbar.setNavigationOnClickListener(navigationListener);
                                                            // The toolbar exposes no getter for its navigation
                                                            // button, so the ImageButton child is found by
                                                            // comparing its drawable with the navigation icon,
                                                            // and it gets a long-click listener.
                                                            int childCount = binding.toolbar.getChildCount();
                                                            for (int index = 0; index < childCount; index++) {
                                                                View child = binding.toolbar.getChildAt(index);
                                                                if (child instanceof ImageButton) {
                                                                    Drawable drawable = ((ImageButton) child)
                                                                            .getDrawable();
                                                                    if (drawable == binding.toolbar.getNavigationIcon()) {
                                                                        child.setOnLongClickListener(
                                                                                new MainMenuLongClickListener(this, 0));
                                                                    }
                                                                }
                                                            }
                                                            ActivitySetup.apply(this);
                                                            this.appearanceKey = FileUtils.appearanceKey(this);
                                                            // All three strips receive their listeners,
                                                            // whichever one is visible.
                                                            setupStrip((StripBinding) ((MultiBinding) binding.panes).middleStrip);
                                                            setupStrip((StripBinding) ((MultiBinding) binding.panes).splitStrip);
                                                            setupStrip((StripBinding) ((MultiBinding) binding.panes).singleStrip);
                                                            updateStripIconsAll();
                                                            PrefToggleListener prefToggleListener = new PrefToggleListener();
                                                            ((CheckBox) binding.clipboardCheck)
                                                                    .setOnCheckedChangeListener(prefToggleListener);
                                                            MainClickListener pasteListener = new MainClickListener(this, 3);
                                                            ((TextView) binding.pasteButton).setOnClickListener(pasteListener);
                                                            MusicControlListener musicControlListener = new MusicControlListener(0);
                                                            ((ImageView) binding.musicIcon).setOnClickListener(musicControlListener);
                                                            MainClickListener countListener = new MainClickListener(this, 4);
                                                            ((TextView) binding.clipboardCount).setOnClickListener(countListener);
                                                            x_2.p(U_2.e(this), null, null,
                                                                    (kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, cont) -> LifecycleStartedCoroutineKt.lifecycleStartedCoroutine(this, (kotlin.coroutines.Continuation) cont), 3);
                                                            MainClickListener cancelListener = new MainClickListener(this, 1);
                                                            binding.moveCancel.setOnClickListener(cancelListener);
                                                            MainClickListener confirmListener = new MainClickListener(this, 2);
                                                            ((TextView) binding.moveConfirm).setOnClickListener(confirmListener);
                                                            x_2.p(U_2.e(this), null, null,
                                                                    new PaneCoroutineStateful(this, null), 3);
                                                            // Layout and fullscreen are applied here, before any
                                                            // pane may exist. updatePaneLayout skips missing
                                                            // panes.
                                                            updatePaneLayout(false);
                                                            applyFullscreen();
                                                            ComponentName componentName = new ComponentName(this,
                                                                    MainActivity.class);
                                                            // Two launcher shortcuts, music (rank 0) and
                                                            // terminal (rank 1). Each opens its activity with
                                                            // ACTION_VIEW and is attributed to this activity.
                                                            ShortcutInfoCompat.Builder musicShortcut = new ShortcutInfoCompat.Builder(this, "open_music");
                                                            musicShortcut.setActivity(componentName);
                                                            musicShortcut.setShortLabel(getString(2131624626));
                                                            musicShortcut.setLongLabel(getString(2131624626));
                                                            musicShortcut.setIcon(UiHelpers.shortcutIcon(this, 2131165396));
                                                            musicShortcut.setRank(0);
                                                            musicShortcut.setIntents(new Intent[]{new Intent(this,
                                                                    MusicPlayerActivity.class)
                                                                    .setAction("android.intent.action.VIEW")});
                                                            ShortcutInfoCompat.Builder terminalShortcut = new ShortcutInfoCompat.Builder(this, "open_terminal");
                                                            terminalShortcut.setActivity(componentName);
                                                            terminalShortcut.setShortLabel(getString(2131624995));
                                                            terminalShortcut.setLongLabel(getString(2131624995));
                                                            terminalShortcut.setIcon(UiHelpers.shortcutIcon(this, 2131165397));
                                                            terminalShortcut.setRank(1);
                                                            terminalShortcut.setIntents(new Intent[]{new Intent(this,
                                                                    TerminalActivity.class)
                                                                    .setAction("android.intent.action.VIEW")});
                                                            // Publishing can throw. A failure is logged under
                                                            // TwigShortcuts and startup continues.
                                                            try {
                                                                u.g_2.t0(this, k_2.H0(new ShortcutInfoCompat[]{musicShortcut.build(),
                                                                        terminalShortcut.build()}));
                                                            } catch (Exception e) {
                                                                Log.w("TwigShortcuts", "publish failed", e);
                                                            }
                                                            // The launch intent is parsed the same way as in
                                                            // onNewIntent. Here applyPendingActions is not
                                                            // called, so the pending work waits for the panes.
                                                            handleRevealIntent(getIntent());
                                                            handleMountIntent(getIntent());
                                                            handleLocateIntent(getIntent());
                                                            Intent intent = getIntent();
                                                            if (intent != null
                                                                    && intent.getBooleanExtra("show_transfer", false)) {
                                                                this.showTransfer = true;
                                                            }
                                                            handleShareIntent(getIntent());
                                                            // Startup ends by asking SecurityDialogs for
                                                            // biometric authentication, with MainActivityTask 1
                                                            // as the callback.
                                                            SecurityDialogs.authenticateBiometric(new MainActivityTask(this, 1), this);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Checkbox states come from preferences through updateMenuState. The console item is
        // visible only while FeatureFlags reports the console running.
        getMenuInflater().inflate(2131492864, menu);
        updateMenuState(menu);
        MenuItem findItem = menu.findItem(2131230781);
        if (findItem != null) {
            findItem.setVisible(FeatureFlags.isConsoleRunning(this));
        }
        // Items 1 and 3 are added in code and always shown as actions (SHOW_AS_ACTION_ALWAYS, 2).
        // onOptionsItemSelected maps them to the terminal and the music player.
        MenuItem add = menu.add(0, 1, 0, getString(2131625102));
        add.setIcon(t.a_2.b(this, 2131165415));
        add.setShowAsAction(2);
        MenuItem add2 = menu.add(0, 3, 0, getString(2131624626));
        add2.setIcon(t.a_2.b(this, 2131165361));
        add2.setShowAsAction(2);
        UiHelpers.addPaneToggle(menu, binding.toolbar, this.activePane, new MainActivityTask(this, 2),
                new MainActivityTask(this, 3));
        Toolbar toolbar = binding.toolbar;
        // Long presses on items 1 and 3 are bound to MainActivityTask 4 and 5 through
        // AppHelpers.bindToolbarLongPress, which also gets MainActivityTask 6 and 7.
        kotlin.Pair[] actions = new kotlin.Pair[2];
        Integer terminalId = 1;
        MainActivityTask terminalAction = new MainActivityTask(this, 4);
        actions[0] = new kotlin.Pair(terminalId, terminalAction);
        Integer musicId = 3;
        MainActivityTask musicAction = new MainActivityTask(this, 5);
        actions[1] = new kotlin.Pair(musicId, musicAction);
        AppHelpers.bindToolbarLongPress(toolbar, F2.A_2.t0(actions), new MainActivityTask(this, 6), null,
                new MainActivityTask(this, 7), 8);
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see the new extras.
        setIntent(intent);
        handleRevealIntent(intent);
        handleMountIntent(intent);
        handleLocateIntent(intent);
        if (intent.getBooleanExtra("show_transfer", false)) this.showTransfer = true;
        handleShareIntent(intent);
        // Unlike onCreate, the pending work is applied at once. applyPendingActions still waits
        // when the active pane does not exist.
        applyPendingActions();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        List emptyList = EmptyList.INSTANCE;
        boolean z = true;
        // Ids 1, 2 and 3 are app-defined: terminal, pane swap and music player. The remaining ids
        // belong to the inflated menu resource.
        if (itemId == 1) {
            startActivity(new Intent(this, TerminalActivity.class).addFlags(268435456));
        } else if (itemId == 3) {
            startActivity(new Intent(this, MusicPlayerActivity.class));
        } else if (itemId == 2) {
            switchPane(1 - this.activePane, true);
        } else if (itemId == 2131230794) {
            BrowserFragment pane = getPane(this.activePane);
            UiHelpers.showNewItemDialog(this, pane != null ? pane.getViewModel().currentDir : null, true,
                    new ActivityFileLambda(this, 1), new MainActivityTask(this, 11), false);
        } else if (itemId == 2131230790) {
            MainActivityTask contentViewModelRunner = new MainActivityTask(this, 8);
            // The stored strip_item_order, with ',' as separator, feeds
            // MenuItemRegistry.selectItems; without a stored order an empty list is passed. The
            // result is copied into a mutable list the dialog can reorder.
            String string = getSharedPreferences("twig_prefs", 0).getString("strip_item_order", null);
            List order = string != null ? b3.j_2.c1(string, new char[]{','}, 6) : null;
            ArrayList items = F2.j_2.w1(MenuItemRegistry.selectItems(order != null ? order : emptyList));
            int capacity = F2.A_2.r0(F2.l_2.N0(items, 10));
            Map map = new LinkedHashMap<>(capacity >= 16 ? capacity : 16);
            // Each item's visibility is its strip_item_<id> preference, defaulting to the registry
            // entry's visibleByDefault. An id that MenuItemRegistry.items does not contain throws
            // NoSuchElementException.
            outer:
            for (MenuItem2 stripItem : (ArrayList<MenuItem2>) items) {
                String id = stripItem.itemId;
                SharedPreferences prefs = getSharedPreferences("twig_prefs", 0);
                String key = "strip_item_".concat(id);
                for (MenuItem2 known : (List<MenuItem2>) MenuItemRegistry.items) {
                    if (T2.i.a(known.itemId, id)) {
                        map.put(id, prefs.getBoolean(key, known.visibleByDefault));
                        continue outer;
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            LinkedHashMap enabled = F2.A_2.y0(map);
            LayoutInflater from = LayoutInflater.from(this);
            View inflate = from.inflate(2131427392, null, false);
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, 2131231066);
            if (recyclerView == null) {
                String resourceName = inflate.getResources().getResourceName(2131231066);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            LinearLayout linearLayout = (LinearLayout) inflate;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The list height is the smaller of 55% of the screen height in pixels and the screen
            // height less 230 dp (at least 96 dp). For example, 800 dp at density 2 gives min(0.55
            // × 1600, 570 × 2) = 880 px.
            int heightDp = getResources().getConfiguration().screenHeightDp - 230;
            float maxHeight = (heightDp >= 96 ? heightDp : 96) * displayMetrics.density;
            recyclerView.getLayoutParams().height = (int) Math.min(displayMetrics.heightPixels * 0.55F, maxHeight);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // helperRef is filled after the adapter exists because the adapter needs the
            // ItemTouchHelper, and the helper's callback needs the adapter.
            ObjectRef helperRef = new ObjectRef();
            CheckItemAdapter adapter = new CheckItemAdapter(items, from, enabled, this, helperRef);
            recyclerView.setAdapter(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(new ReorderCallback2(items, adapter, 1));
            helperRef.element = touchHelper;
            touchHelper.attachToRecyclerView(recyclerView);
            com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
            alertDialog.setTitle(com.dormeno.app.R.string.strip_customize);
            alertDialog.setView(linearLayout);
            // Save goes to ActionClickListener2 mode 8 with the reordered items and the enabled
            // map. The neutral button's listener is replaced after show, so pressing it does not
            // close the dialog.
            alertDialog.setPositiveButton(2131624286, new ActionClickListener2(this, items, enabled, contentViewModelRunner, 8));
            alertDialog.setNegativeButton(2131624284, null);
            alertDialog.setNeutralButton(2131624287, null);
            AlertDialog show = alertDialog.show();
            show.getButton(-3).setOnClickListener(new ActionClickListener3(items, enabled, adapter, 6));
            show.getButton(-1).setTextColor(t.b_2.a(this, 2131034140));
        } else if (itemId == 2131230788) {
            MainActivityTask contentViewModelRunner2 = new MainActivityTask(this, 9);
            // The root list uses root_item_order the same way, but keeps one enabled map per pane,
            // read through FileUtils.isRootItemEnabled with the pane index.
            String string2 = getSharedPreferences("twig_prefs", 0).getString("root_item_order", null);
            List order = string2 != null ? b3.j_2.c1(string2, new char[]{','}, 6) : null;
            ArrayList items = F2.j_2.w1(StorageLocations.selectLocations(order != null ? order : emptyList));
            Map[] maps = new Map[2];
            for (int paneIndex = 0; paneIndex < 2; paneIndex++) {
                int capacity = F2.A_2.r0(F2.l_2.N0(items, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                Map map = new LinkedHashMap<>(capacity);
                for (NavItem navItem : (ArrayList<NavItem>) items) {
                    String id = navItem.id;
                    map.put(id, FileUtils.isRootItemEnabled(this, paneIndex, id));
                }
                maps[paneIndex] = F2.A_2.y0(map);
            }
            LayoutInflater from2 = LayoutInflater.from(this);
            View inflate2 = from2.inflate(2131427386, null, false);
            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(inflate2, 2131231066);
            if (recyclerView2 == null) {
                String resourceName2 = inflate2.getResources().getResourceName(2131231066);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            }
            LinearLayout linearLayout2 = (LinearLayout) inflate2;
            DisplayMetrics displayMetrics2 = getResources().getDisplayMetrics();
            int heightDp = getResources().getConfiguration().screenHeightDp - 230;
            float maxHeight = (heightDp >= 96 ? heightDp : 96) * displayMetrics2.density;
            recyclerView2.getLayoutParams().height = (int) Math.min(displayMetrics2.heightPixels * 0.55F, maxHeight);
            recyclerView2.setLayoutManager(new LinearLayoutManager(this));
            ObjectRef helperRef = new ObjectRef();
            CheckItemAdapter adapter2 = new CheckItemAdapter(items, from2, helperRef, maps, this);
            recyclerView2.setAdapter(adapter2);
            ItemTouchHelper touchHelper = new ItemTouchHelper(new ReorderCallback2(items, adapter2, 0));
            helperRef.element = touchHelper;
            touchHelper.attachToRecyclerView(recyclerView2);
            com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialog2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
            alertDialog2.setTitle(com.dormeno.app.R.string.customize_root_list);
            alertDialog2.setView(linearLayout2);
            alertDialog2.setPositiveButton(2131624286, new ActionClickListener2(this, items, contentViewModelRunner2, maps, 6));
            alertDialog2.setNegativeButton(2131624284, null);
            alertDialog2.setNeutralButton(2131624287, null);
            // The neutral button is overridden after show for the same reason, so the dialog stays
            // open when it is pressed.
            alertDialog2.show().getButton(-3).setOnClickListener(new ActionClickListener3(items, maps, adapter2, 5));
        } else if (itemId == 2131230793) {
            // The thumbnails toggle stores the new value and refreshes appearanceKey before
            // recreating, so onResume does not detect a change and recreate again.
            boolean z2 = !menuItem.isChecked();
            getSharedPreferences("twig_prefs", 0).edit().putBoolean("thumbs_on", z2).apply();
            this.appearanceKey = FileUtils.appearanceKey(this);
            recreate();
        } else if (itemId == 2131230789) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (itemId == 2131230781) {
            // FeatureFlags.stop runs first, then the task moves to the back; the activity itself
            // is not finished.
            FeatureFlags.stop();
            moveTaskToBack(true);
        } else if (itemId == 2131230778) {
            // Not forced: the app exits without a dialog when nothing runs in the background.
            showExitDialog(false);
        } else if (itemId == 2131230787) {
            // Only the preference and check mark change here. The saved active_pane is read on the
            // next onCreate.
            boolean z3 = !menuItem.isChecked();
            menuItem.setChecked(z3);
            getSharedPreferences("twig_prefs", 0).edit().putBoolean("remember_location", z3).apply();
        } else if (itemId == 2131230779) {
            boolean z4 = !menuItem.isChecked();
            menuItem.setChecked(z4);
            getSharedPreferences("twig_prefs", 0).edit().putBoolean("fullscreen", z4).apply();
            applyFullscreen();
        } else if (itemId == 2131230792) {
            // Theme modes -1 and 1 to 4 match the five labels. The stored theme_mode (default -1)
            // is looked up with h_2.V, and a value outside the list checks the first entry.
            int[] modes = {-1, 1, 2, 3, 4};
            String[] labels = {getString(2131625117), getString(2131625115), getString(2131625114),
                    getString(2131625116), getString(2131625118)};
            int found = h_2.V(modes, getSharedPreferences("twig_prefs", 0).getInt("theme_mode", -1));
            int checked = found < 0 ? 0 : found;
            com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialog3 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
            alertDialog3.setTitle(2131624020);
            alertDialog3.setSingleChoiceItems((CharSequence[]) labels, checked, new DialogClickListener(this, 0, modes));
            alertDialog3.setNegativeButton(2131624284, null);
            alertDialog3.show();
        } else {
            z = super.onOptionsItemSelected(menuItem);
        }
        return z;
    }

    @Override
    public final void onPause() {
        ((PaneLayout) ((MultiBinding) binding.panes).paneLayout).snapToPage();
        super.onPause();
        // unregisterReceiver throws for a receiver that is not registered. Each call is wrapped on
        // its own, so one failure does not leave the other receiver registered.
        try {
            unregisterReceiver(this.mediaReceiver);
        } catch (Throwable th) {
            T3.d_2.t(th);
        }
        try {
            unregisterReceiver(this.transferReceiver);
        } catch (Throwable th2) {
            T3.d_2.t(th2);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both receivers are registered before any early return below, so every onPause finds them
        // registered.
        ActivityActionReceiver mediaMountReceiver = this.mediaReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_EJECT");
        intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
        intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        // Media broadcasts carry file: data URIs, and a filter without a data scheme does not
        // match intents that have data.
        intentFilter.addDataScheme("file");
        Y.i.k0(this, mediaMountReceiver, intentFilter);
        Y.i.k0(this, this.transferReceiver, new IntentFilter("com.dormeno.app.TRANSFER_FINISHED"));
        // When FeatureFlags.shouldExit holds, biometric authentication is requested with
        // PaneCoroutineTarget and the rest of resume is skipped.
        if (FeatureFlags.shouldExit(this)) {
            SecurityDialogs.authenticateBiometric(PaneCoroutineTarget.INSTANCE, this);
            return;
        }
        // The key is updated before recreate, and an empty snapshot skips the comparison.
        if (this.appearanceKey.length() > 0 && !T2.i.a(this.appearanceKey, FileUtils.appearanceKey(this))) {
            this.appearanceKey = FileUtils.appearanceKey(this);
            recreate();
            return;
        }
        // Resume then attaches a waiting session, rebuilds the menu, redraws the strip icons with
        // the same title-bar rule as updatePaneLayout, and checks storage and player state.
        attachPendingSession();
        invalidateOptionsMenu();
        boolean hideTitle = getResources().getConfiguration().orientation == 2
                || getSharedPreferences("twig_prefs", 0).getBoolean("hide_title_bar_portrait", false);
        MultiBinding panes = (MultiBinding) binding.panes;
        StripBinding[] strips = new StripBinding[]{(StripBinding) panes.splitStrip, (StripBinding) panes.middleStrip,
                (StripBinding) panes.singleStrip};
        for (StripBinding strip : (List<StripBinding>) k_2.H0(strips)) {
            updateStripIcons(strip, hideTitle);
        }
        updateStripIconsAll();
        checkStorageAccess();
        PlayerStateHolder holder = PlayerStateHolder.instance;
        if (holder != null && holder.consumeChange()) {
            stop();
        }
        x_2.p(U_2.e(this), null, null, new UpdateCoroutine(this, null), 3);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate, so a pending pick keeps its origin across recreation.
        bundle.putBoolean("safFromVolume", this.safFromVolume);
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Re-applied on every focus gain. The null check covers a focus change before onCreate
        // created fullscreenHelper.
        if (z && this.fullscreenHelper != null) {
            applyFullscreen();
        }
    }

    @Override
    public final void refreshToolbar() {
        onSelectionChanged();
    }

    /**
     * The S3 form prefills share into the path field, plus region and the pathStyle checkbox,
     * besides the common fields. Save uses MultiActionClickListener mode 3.
     */
    public final void showS3Dialog(SavedConnection connection) {
        View view = getLayoutInflater().inflate(2131427387, null, false);
        int missingId = 2131230913;
        CompoundButton pathStyleBox = (CheckBox) ViewBindings.findChildViewById(view, 2131230913);
        if (pathStyleBox != null) {
            missingId = 2131231000;
            EditText pathField = (EditText) ViewBindings.findChildViewById(view, 2131231000);
            if (pathField != null) {
                missingId = 2131231002;
                EditText hostField = (EditText) ViewBindings.findChildViewById(view, 2131231002);
                if (hostField != null) {
                    missingId = 2131231004;
                    EditText userField = (EditText) ViewBindings.findChildViewById(view, 2131231004);
                    if (userField != null) {
                        missingId = 2131231005;
                        EditText labelField = (EditText) ViewBindings.findChildViewById(view, 2131231005);
                        if (labelField != null) {
                            missingId = 2131231010;
                            EditText regionField = (EditText) ViewBindings.findChildViewById(view, 2131231010);
                            if (regionField != null) {
                                missingId = 2131231011;
                                TextView passwordField = (EditText) ViewBindings.findChildViewById(view, 2131231011);
                                if (passwordField != null) {
                                    ScrollView root = (ScrollView) view;
                                    FormBinding form = new FormBinding(root, pathStyleBox, pathField, hostField,
                                            userField, labelField, regionField, passwordField);
                                    if (connection != null) {
                                        labelField.setText(connection.name);
                                        hostField.setText(connection.host);
                                        userField.setText(connection.user);
                                        passwordField.setText(connection.password);
                                        pathField.setText(connection.share);
                                        regionField.setText(connection.region);
                                        pathStyleBox.setChecked(connection.pathStyle);
                                    }
                                    com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
                                    String title = getString(connection == null ? 2131623983 : 2131624795);
                                    builder.setTitle(title);
                                    builder.setView(root);
                                    builder.setNegativeButton(2131624284, null);
                                    builder.setPositiveButton(2131624286, new MultiActionClickListener(form, this, connection, 3));
                                    builder.show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onSafUriPicked(Uri uri) {
        // Set before launching, so the value is in place when the picker result arrives; a null
        // uri makes it false.
        this.safFromVolume = uri != null;
        Object result;
        try {
            // launch can throw, for example ActivityNotFoundException when no document picker
            // exists. The error is captured here and shown instead of crashing.
            this.uriPickerLauncher.launch(uri);
            result = E2.k_2.a;
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        Throwable error = E2.g_2.a(result);
        if (error != null) {
            // The picker could not be launched.
            this.safFromVolume = false;
            String errMessage = error.getMessage();
            // The long toast (1) formats the exception message, or an empty string when there is
            // none.
            Toast.makeText(this, getString(2131624775, errMessage == null ? "" : errMessage), 1).show();
        }
    }

    /**
     * Besides the FTP-like fields, the SFTP form has a key path field and a key button. The
     * button's ActionClickListener mode 0 receives the form.
     */
    public final void showSftpDialog(SavedConnection connection) {
        View view = getLayoutInflater().inflate(2131427388, null, false);
        int missingId = 2131230892;
        Button keyButton = (Button) ViewBindings.findChildViewById(view, 2131230892);
        if (keyButton != null) {
            missingId = 2131231003;
            EditText hostField = (EditText) ViewBindings.findChildViewById(view, 2131231003);
            if (hostField != null) {
                missingId = 2131231004;
                EditText keyField = (EditText) ViewBindings.findChildViewById(view, 2131231004);
                if (keyField != null) {
                    missingId = 2131231005;
                    EditText labelField = (EditText) ViewBindings.findChildViewById(view, 2131231005);
                    if (labelField != null) {
                        missingId = 2131231006;
                        EditText passwordField = (EditText) ViewBindings.findChildViewById(view, 2131231006);
                        if (passwordField != null) {
                            missingId = 2131231008;
                            EditText pathField = (EditText) ViewBindings.findChildViewById(view, 2131231008);
                            if (pathField != null) {
                                missingId = 2131231009;
                                EditText portField = (EditText) ViewBindings.findChildViewById(view, 2131231009);
                                if (portField != null) {
                                    missingId = 2131231014;
                                    EditText userField = (EditText) ViewBindings.findChildViewById(view, 2131231014);
                                    if (userField != null) {
                                        ScrollView root = (ScrollView) view;
                                        FormBinding form = new FormBinding(root, keyButton, hostField, keyField,
                                                labelField, passwordField, pathField, portField, userField);
                                        if (connection != null) {
                                            labelField.setText(connection.name);
                                            hostField.setText(connection.host);
                                            portField.setText(String.valueOf(connection.port));
                                            pathField.setText(connection.share);
                                            userField.setText(connection.user);
                                            passwordField.setText(connection.password);
                                            keyField.setText(connection.keyPath);
                                        }
                                        keyButton.setOnClickListener(new ActionClickListener(this, 0, form));
                                        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
                                        String title = getString(connection == null ? 2131623984 : 2131624795);
                                        builder.setTitle(title);
                                        builder.setView(root);
                                        builder.setNegativeButton(2131624284, null);
                                        builder.setPositiveButton(2131624286, new MultiActionClickListener(form, this, connection, 0));
                                        builder.show();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onPaneSwitchRequested(BrowserFragment pane) {
        // A pane asking to be shown becomes active without animation, in any pane mode.
        switchPane(pane.getIndex(), false);
    }

    /**
     * Besides the common fields, the SMB form has domain and share, and the legacySwitch holds
     * connection.smb1. Save uses mode 2.
     */
    public final void showSmbDialog(SavedConnection connection) {
        View view = getLayoutInflater().inflate(2131427390, null, false);
        int missingId = 2131231001;
        TextView domainField = (EditText) ViewBindings.findChildViewById(view, 2131231001);
        if (domainField != null) {
            missingId = 2131231003;
            EditText hostField = (EditText) ViewBindings.findChildViewById(view, 2131231003);
            if (hostField != null) {
                missingId = 2131231005;
                EditText labelField = (EditText) ViewBindings.findChildViewById(view, 2131231005);
                if (labelField != null) {
                    missingId = 2131231006;
                    EditText passwordField = (EditText) ViewBindings.findChildViewById(view, 2131231006);
                    if (passwordField != null) {
                        missingId = 2131231012;
                        EditText shareField = (EditText) ViewBindings.findChildViewById(view, 2131231012);
                        if (shareField != null) {
                            missingId = 2131231014;
                            EditText userField = (EditText) ViewBindings.findChildViewById(view, 2131231014);
                            if (userField != null) {
                                missingId = 2131231237;
                                SwitchCompat legacySwitch = (SwitchCompat) ViewBindings.findChildViewById(view, 2131231237);
                                if (legacySwitch != null) {
                                    ScrollView root = (ScrollView) view;
                                    FormBinding form = new FormBinding(root, domainField, hostField, labelField,
                                            passwordField, shareField, userField, legacySwitch);
                                    if (connection != null) {
                                        labelField.setText(connection.name);
                                        hostField.setText(connection.host);
                                        shareField.setText(connection.share);
                                        userField.setText(connection.user);
                                        passwordField.setText(connection.password);
                                        domainField.setText(connection.domain);
                                        legacySwitch.setChecked(connection.smb1);
                                    }
                                    com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
                                    String title = getString(connection == null ? 2131623985 : 2131624795);
                                    builder.setTitle(title);
                                    builder.setView(root);
                                    builder.setNegativeButton(2131624284, null);
                                    builder.setPositiveButton(2131624286, new MultiActionClickListener(form, this, connection, 2));
                                    builder.show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onSlide(float offset) {
        // In single-pane mode a negative offset brings pane 1 to the front and any other offset
        // pane 0; for example, -0.3 selects pane 1. Dual-pane mode ignores slides.
        if (!FileUtils.isDualPane(this)) {
            switchPane(offset < 0.0F ? 1 : 0, true);
        }
    }

    public final void showCreateDialog(boolean z) {
        // Opens the new-item dialog for the active pane's directory, or null without a pane. It
        // passes false where the menu entry passes true, and forwards z as the last argument.
        BrowserFragment pane = getPane(this.activePane);
        UiHelpers.showNewItemDialog(this, pane != null ? pane.getViewModel().currentDir : null, false,
                new ActivityFileLambda(this, 0), new MainActivityTask(this, 10), z);
    }

    @Override
    public final kotlin.jvm.functions.Function1 getExtraAction() {
        return null;
    }

    /**
     * The WebDAV form uses only label, URL, user and password, collected in a Holder. Save uses
     * mode 1.
     */
    public final void showWebDavDialog(SavedConnection connection) {
        View view = getLayoutInflater().inflate(2131427393, null, false);
        int missingId = 2131231005;
        EditText labelField = (EditText) ViewBindings.findChildViewById(view, 2131231005);
        if (labelField != null) {
            missingId = 2131231006;
            EditText passwordField = (EditText) ViewBindings.findChildViewById(view, 2131231006);
            if (passwordField != null) {
                missingId = 2131231013;
                EditText urlField = (EditText) ViewBindings.findChildViewById(view, 2131231013);
                if (urlField != null) {
                    missingId = 2131231014;
                    EditText userField = (EditText) ViewBindings.findChildViewById(view, 2131231014);
                    if (userField != null) {
                        ScrollView root = (ScrollView) view;
                        Holder form = new Holder(root, labelField, passwordField, urlField, userField);
                        if (connection != null) {
                            labelField.setText(connection.name);
                            urlField.setText(connection.host);
                            userField.setText(connection.user);
                            passwordField.setText(connection.password);
                        }
                        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
                        String title = getString(connection == null ? 2131623986 : 2131624795);
                        builder.setTitle(title);
                        builder.setView(root);
                        builder.setNegativeButton(2131624284, null);
                        builder.setPositiveButton(2131624286, new MultiActionClickListener(form, this, connection, 1));
                        builder.show();
                        return;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean isPickerMode() {
        // This activity always reports that it is not in picker mode.
        return false;
    }

    /** Compares the selected pair of files, or else the directories of both panes. */
    public final void startCompare(boolean swap) {
        // A selected pair of regular files takes precedence over comparing the two pane
        // directories.
        List list = getSelectedFilePair();
        if (list != null) {
            if (swap) {
                // swap reverses the pair, so left and right trade places.
                list = kotlin.collections.CollectionsKt.asReversed(list);
            }
            XFile left = (XFile) list.get(0);
            XFile right = (XFile) list.get(1);
            // The title is the shared display name when both names match; otherwise the two names
            // and " ↔ " go to E_2.g.
            startActivity(DiffUtils.createCompareIntent(this, left, right,
                    T2.i.a(left.displayName(), right.displayName()) ? left.displayName()
                            : E_2.g(left.displayName(), " \u2194 ", right.displayName()), 0));
            return;
        }
        // Without a file pair, both pane directories are needed. Their positions are remembered
        // before CompareActivity starts, and ls/lp/ln and rs/rp/rn carry the scheme, path and name
        // of each side after swap.
        BrowserFragment pane0 = getPane(0);
        XFile rightDir = null;
        XFile leftDir = pane0 != null ? pane0.getViewModel().currentDir : null;
        BrowserFragment pane1 = getPane(1);
        if (pane1 != null) {
            rightDir = pane1.getViewModel().currentDir;
        }
        if (leftDir != null && rightDir != null) {
            BrowserFragment first = getPane(0);
            if (first != null) first.getViewModel().rememberPosition(leftDir, "dir");
            BrowserFragment second = getPane(1);
            if (second != null) second.getViewModel().rememberPosition(rightDir, "dir");
            XFile l0 = swap ? rightDir : leftDir;
            XFile r0 = swap ? leftDir : rightDir;
            startActivity(new Intent(this, CompareActivity.class).putExtra("ls", l0.scheme).putExtra("lp", l0.path)
                    .putExtra("ln", l0.getName()).putExtra("rs", r0.scheme).putExtra("rp", r0.path)
                    .putExtra("rn", r0.getName()));
            return;
        }
        // Shown when either pane lacks a current directory.
        Toast.makeText(this, com.dormeno.app.R.string.compare_need_two_panes, 0).show();
    }

    /** Starts adding a connection of the given type. */
    @Override
    public final void addConnection(String type) {
        switch (type) {
            // scan_twig shows a cancelable dialog and passes it, with MainActivityTask 0 as the
            // found callback, to a ScanCoroutine.
            case "scan_twig": {
                MainActivityTask onFound = new MainActivityTask(this, 0);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
                builder.setTitle(2131624955);
                builder.setMessage(2131624959);
                builder.setCancelable(true);
                AlertDialog dialog = builder.show();
                x_2.p(U_2.e(this), null, null, new ScanCoroutine(dialog, this, onFound, null), 3);
                return;
            }
            case "jellyfin":
                break;
            case "webdav":
                showWebDavDialog(null);
                return;
            case "s3":
                showS3Dialog(null);
                return;
            case "ftp":
                showFtpDialog(null);
                return;
            case "nfs":
                Toast.makeText(this, 2131624333, 0).show();
                return;
            // saf opens the tree picker without a starting URI, so safFromVolume becomes false.
            case "saf":
                onSafUriPicked(null);
                return;
            case "smb":
                showSmbDialog(null);
                return;
            case "emby":
                break;
            case "sftp":
                showSftpDialog(null);
                return;
            default:
                return;
        }
        showServerDialog(type, null);
    }

    public final void updateMenuState(Menu menu) {
        MenuItem item = menu.findItem(2131230789);
        if (item != null) {
            // The settings title gets two spaces and a gear. U+FE0E requests the text form of the
            // symbol rather than the emoji form.
            item.setTitle(getString(2131624013) + "  \u2699\ufe0e");
        }
        MenuItem rememberItem = menu.findItem(2131230787);
        if (rememberItem != null) {
            rememberItem.setChecked(getSharedPreferences("twig_prefs", 0).getBoolean("remember_location", true));
        }
        MenuItem fullscreenItem = menu.findItem(2131230779);
        if (fullscreenItem != null) {
            fullscreenItem.setChecked(getSharedPreferences("twig_prefs", 0).getBoolean("fullscreen", false));
        }
        MenuItem thumbsItem = menu.findItem(2131230793);
        if (thumbsItem != null) {
            thumbsItem.setChecked(getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_on", false));
        }
    }

    @Override
    public final void onSelectionChanged() {
        // The move bar and strip buttons are always refreshed; the clipboard bar only while it is
        // visible.
        refreshSelectionBarTarget();
        if (((LinearLayout) binding.clipboardBar).getVisibility() == 0) {
            refreshSelectionBar(this);
        }
        updateActionButtons();
    }

    public final void updateStripIconsAll() {
        // Every strip's share icon shows one of two drawables, depending on whether
        // ShareController.current is set.
        int icon = ShareController.current != null ? 2131165393 : 2131165392;
        MultiBinding panes = (MultiBinding) binding.panes;
        StripBinding[] strips = new StripBinding[]{(StripBinding) panes.splitStrip, (StripBinding) panes.middleStrip,
                (StripBinding) panes.singleStrip};
        for (StripBinding strip : (List<StripBinding>) k_2.H0(strips)) {
            strip.shareIcon.setImageResource(icon);
        }
    }

    /** Enables the strip buttons that fit the active pane's selection and location. */
    public final void updateActionButtons() {
        BrowserFragment pane = getPane(this.activePane);
        // Same readiness rule as attachPendingSession: a pane without a view or binding is treated
        // as absent, and every button state becomes false.
        if (pane == null || pane.getView() == null || pane.binding == null) {
            pane = null;
        }
        ToolbarState state;
        if (pane != null) {
            // getSelectedFiles(false) feeds the delete and compress checks; getSelectedFiles(true)
            // only decides whether anything is selected.
            ArrayList selected = pane.getSelectedFiles(false);
            boolean allDeletable;
            // An empty selection disables delete. Otherwise every selected file must be writable
            // according to FileSourceFactory.
            if (!selected.isEmpty()) {
                allDeletable = true;
                for (Object file : selected) {
                    if (!FileSourceFactory.isWritable((XFile) file)) {
                        allDeletable = false;
                        break;
                    }
                }
            } else {
                allDeletable = false;
            }
            boolean empty = pane.getSelectedFiles(true).isEmpty();
            boolean hasSelection = !empty;
            XFile focused = pane.getViewModel().focusedFile();
            // The focused file falls back to the current directory. Search needs a directory or an
            // archive there, or the pane to be in selection mode.
            if (focused == null) {
                focused = pane.getViewModel().currentDir;
            }
            XFile dir = pane.getViewModel().currentDir;
            boolean writable = dir != null && FileSourceFactory.isWritable(dir);
            boolean allCompressible;
            // Compress likewise needs a non-empty selection in which ConnectionStore.canCompress
            // accepts every file.
            if (!selected.isEmpty()) {
                allCompressible = true;
                for (Object file : selected) {
                    if (!ConnectionStore.canCompress((XFile) file)) {
                        allCompressible = false;
                        break;
                    }
                }
            } else {
                allCompressible = false;
            }
            boolean canSearch = pane.selectionMode
                    || focused != null && (focused.isDir || ArchiveFormats.isArchive(focused));
            // The strip's search (refreshButton, MainClickListener 19: showSearch) searches the
            // focused folder or opened archive, as the map (canSearch) scans them.
            boolean canRefresh = pane.getViewModel().previewFile() != null
                    || focused != null && (focused.isDir || ArchiveFormats.isArchive(focused));
            BrowserViewModel vm;
            boolean canPaste;
            // Paste needs a listing (not selection mode) whose currentKey has a source in the view
            // model.
            if (!pane.selectionMode && (vm = pane.getViewModel())
                    .findSource(((BrowserState) vm.getStateHolder().getValue()).currentKey) != null) {
                canPaste = true;
            } else {
                canPaste = false;
            }
            boolean canClear = !pane.selectionMode && !empty;
            state = new ToolbarState(writable, hasSelection, allCompressible, allDeletable, allDeletable, canSearch,
                    canRefresh, canPaste, canClear);
        } else {
            state = new ToolbarState(false, false, false, false, false, false, false, false, false);
        }
        // During a move, every strip button except new folder, refresh and clear selection is
        // disabled.
        boolean moving = getActivePane() != null;
        XFile current;
        boolean canCompare;
        // Compare is possible when the active pane shows a directory or when a pair of files is
        // selected across the panes.
        if ((pane == null || (current = pane.getViewModel().currentDir) == null || !current.isDir)
                && getSelectedFilePair() == null) {
            canCompare = false;
        } else {
            canCompare = true;
        }
        MultiBinding panes = (MultiBinding) binding.panes;
        StripBinding[] strips = new StripBinding[]{(StripBinding) panes.splitStrip, (StripBinding) panes.middleStrip,
                (StripBinding) panes.singleStrip};
        for (StripBinding strip : (List<StripBinding>) k_2.H0(strips)) {
            setEnabledWithAlpha(strip.newFolderButton, state.canCreate);
            setEnabledWithAlpha(strip.pasteButton, state.canPaste && !moving);
            LinearLayout copyButton = strip.copyButton;
            boolean hasSelection = state.hasSelection;
            setEnabledWithAlpha(copyButton, hasSelection && !moving);
            setEnabledWithAlpha(strip.shareButton, hasSelection && !moving);
            LinearLayout cutButton = strip.cutButton;
            boolean canDelete = state.canDelete;
            setEnabledWithAlpha(cutButton, canDelete && !moving);
            setEnabledWithAlpha(strip.compressButton, state.canCompress && !moving);
            setEnabledWithAlpha(strip.deleteButton, canDelete && !moving);
            setEnabledWithAlpha(strip.renameButton, state.canRename && !moving);
            setEnabledWithAlpha(strip.compareButton, canCompare && !moving);
            setEnabledWithAlpha(strip.searchButton, state.canSearch && !moving);
            setEnabledWithAlpha(strip.refreshButton, state.canRefresh);
            setEnabledWithAlpha(strip.clearSelectionButton, state.canClearSelection);
        }
    }

    public final void setupStrip(StripBinding strip) {
        // After UiHelpers.bindStrip, each button gets a MainClickListener for taps and a
        // MainMenuLongClickListener for long presses, told apart only by the index passed. Any new
        // button needs a new index in both.
        UiHelpers.bindStrip(strip, this);
        strip.menuButton.setOnClickListener(new MainClickListener(this, 5));
        strip.menuButton.setOnLongClickListener(new MainMenuLongClickListener(this, 11));
        strip.clearSelectionButton.setOnClickListener(new MainClickListener(this, 12));
        strip.clearSelectionButton.setOnLongClickListener(new MainMenuLongClickListener(this, 16));
        strip.bookmarksButton.setOnClickListener(new MainClickListener(this, 26));
        strip.bookmarksButton.setOnLongClickListener(new MainMenuLongClickListener(this, 18));
        strip.homeButton.setOnLongClickListener(new MainMenuLongClickListener(this, 19));
        strip.upButton.setOnLongClickListener(new MainMenuLongClickListener(this, 20));
        strip.newFolderButton.setOnLongClickListener(new MainMenuLongClickListener(this, 21));
        strip.pasteButton.setOnLongClickListener(new MainMenuLongClickListener(this, 22));
        strip.copyButton.setOnLongClickListener(new MainMenuLongClickListener(this, 1));
        strip.cutButton.setOnLongClickListener(new MainMenuLongClickListener(this, 2));
        strip.compressButton.setOnLongClickListener(new MainMenuLongClickListener(this, 3));
        strip.shareButton.setOnLongClickListener(new MainMenuLongClickListener(this, 4));
        strip.deleteButton.setOnLongClickListener(new MainMenuLongClickListener(this, 5));
        strip.renameButton.setOnLongClickListener(new MainMenuLongClickListener(this, 6));
        strip.compareButton.setOnLongClickListener(new MainMenuLongClickListener(this, 7));
        strip.searchButton.setOnLongClickListener(new MainMenuLongClickListener(this, 8));
        strip.refreshButton.setOnLongClickListener(new MainMenuLongClickListener(this, 9));
        strip.sortButton.setOnLongClickListener(new MainMenuLongClickListener(this, 10));
        strip.viewModeButton.setOnLongClickListener(new MainMenuLongClickListener(this, 12));
        strip.hiddenFilesButton.setOnLongClickListener(new MainMenuLongClickListener(this, 13));
        strip.terminalButton.setOnLongClickListener(new MainMenuLongClickListener(this, 14));
        strip.musicButton.setOnLongClickListener(new MainMenuLongClickListener(this, 15));
        strip.homeButton.setOnClickListener(new MainClickListener(this, 6));
        strip.upButton.setOnClickListener(new MainClickListener(this, 7));
        strip.newFolderButton.setOnClickListener(new MainClickListener(this, 8));
        strip.pasteButton.setOnClickListener(new MainClickListener(this, 9));
        strip.copyButton.setOnClickListener(new MainClickListener(this, 10));
        strip.cutButton.setOnClickListener(new MainClickListener(this, 11));
        strip.compressButton.setOnClickListener(new MainClickListener(this, 13));
        strip.shareButton.setOnClickListener(new MainClickListener(this, 14));
        strip.deleteButton.setOnClickListener(new MainClickListener(this, 15));
        strip.renameButton.setOnClickListener(new MainClickListener(this, 16));
        strip.compareButton.setOnClickListener(new MainClickListener(this, 17));
        strip.searchButton.setOnClickListener(new MainClickListener(this, 18));
        strip.refreshButton.setOnClickListener(new MainClickListener(this, 19));
        strip.sortButton.setOnClickListener(new MainClickListener(this, 20));
        strip.viewModeButton.setOnClickListener(new MainClickListener(this, 21));
        strip.hiddenFilesButton.setOnClickListener(new MainClickListener(this, 22));
        strip.terminalButton.setOnClickListener(new MainClickListener(this, 23));
        strip.propertiesButton.setOnClickListener(new MainClickListener(this, 24));
        strip.propertiesButton.setOnLongClickListener(new MainMenuLongClickListener(this, 17));
        strip.musicButton.setOnClickListener(new MainClickListener(this, 25));
    }

    @Override
    public final BrowserFragment otherPane(BrowserFragment pane) {
        // Index 0 gives pane 1 and index 1 gives pane 0; null when that pane does not exist.
        return getPane(1 - pane.getIndex());
    }

    /**
     * The strip's home button: lists the root locations the target pane shows (in the
     * order and with the visibility of the root locations setting) and opens the picked one there.
     * A tap targets the active pane; a long press targets the other pane, which becomes active.
     */
    public final void showTargetPicker(boolean otherPane) {
        // A tap targets the active pane and a long press the other one; nothing happens if that
        // pane is missing.
        int paneIndex = otherPane ? 1 - this.activePane : this.activePane;
        if (getPane(paneIndex) == null) return;
        String order = getSharedPreferences("twig_prefs", 0).getString("root_item_order", null);
        // root_item_order, with ',' as separator, sets the order; without it,
        // StorageLocations.selectLocations gets an empty list.
        List orderIds = order != null ? b3.j_2.c1(order, new char[]{','}, 6) : EmptyList.INSTANCE;
        ArrayList<NavItem> targets = new ArrayList<>();
        for (NavItem item : (ArrayList<NavItem>) StorageLocations.selectLocations(orderIds)) {
            // Removable storage is listed only while a card is mounted, as in the tree.
            if (item.id.equals("removable") && StorageLocations.removableVolumes(this).isEmpty()) continue;
            // Visibility is checked per target pane, so each pane can show a different set of
            // roots.
            if (FileUtils.isRootItemEnabled(this, paneIndex, item.id)) targets.add(item);
        }
        CharSequence[] labels = new CharSequence[targets.size()];
        // Each label is a string resource id on the NavItem, resolved in list order so that which
        // maps back to targets.
        for (int i = 0; i < labels.length; i++) labels[i] = getString(targets.get(i).label);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
        builder.setTitle(com.dormeno.app.R.string.w6_target_picker_title);
        builder.setItems(labels, (dialog, which) -> {
            // The switch comes first because prepareNavigation works on the active pane, which
            // must be the target pane by then.
            if (paneIndex != this.activePane) switchPane(paneIndex, true);
            // Leaves the treemap and keeps the pane from restoring its old position.
            prepareNavigation();
            BrowserFragment pane = getPane(paneIndex);
            if (pane != null) pane.getViewModel().openRoot(targets.get(which).id);
        });
        builder.setNegativeButton(com.dormeno.app.R.string.close, null);
        builder.show();
    }

    /** Long press on the pane toggle: the search dialog for the active pane's folder, or the archive opened last. */
    public final void showSearch() {
        BrowserFragment pane = getPane(this.activePane);
        if (pane == null) return;
        // currentNavigableFile supplies the folder or archive to search; without one nothing
        // opens.
        XFile dir = pane.getViewModel().currentNavigableFile();
        if (dir == null) return;
        if (pane.selectionMode) pane.hideTreemap();
        pane.showSearchDialog(dir);
    }

    /**
     * Selection mode of the panes. false (the toolbar overflow's long press) leaves it in both
     * panes: the treemap is closed and a multi-selection cleared. true opens the treemap of the
     * active pane's folder, as the strip's scan button does.
     */
    public final void setSelectionMode(boolean enabled) {
        for (int i = 0; i < 2; i++) {
            BrowserFragment pane = getPane(i);
            if (pane == null) continue;
            if (!enabled) {
                if (pane.selectionMode) pane.hideTreemap();
                if (pane.getViewModel().isSelecting()) pane.clearSelection();
            } else if (i == this.activePane && !pane.selectionMode) {
                XFile dir = pane.getViewModel().currentDir;
                if (dir != null) pane.startScan(dir);
            }
        }
        // Strip buttons depend on selection mode, so they are refreshed after any change.
        updateActionButtons();
    }

    /**
     * Private helper behind dispatchTouchEventSuper, because super can only be invoked on this
     * instance from inside the class.
     */
    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
