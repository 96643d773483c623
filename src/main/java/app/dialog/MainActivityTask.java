/*
 * Runs one of several main-screen actions chosen by an index fixed at construction, as a
 * no-argument Kotlin function returning Unit. Each instance is bound to one MainActivity and reads
 * its state (active pane, binding) only when invoked, not when created. Pane actions go through
 * getPane and skip a pane that comes back null, so they do nothing for panes that do not exist
 * yet.
 */
package app.dialog;

import app.ui.BrowserFragment;
import app.ui.DiffUtils;

import android.content.Intent;

import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.StripGrid;

import kotlin.Unit;
import bindings.MainBinding;
import bindings.StripBinding;
import checks.Checks;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import views.MultiBinding;
import app.util3.FileUtils;

public final class MainActivityTask extends Lambda implements Function0 {
    public final int index;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int i) {
        // Arity 0: the function takes no arguments.
        super(0);
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Index values 0 to 10 map to distinct actions; any other value, negative included,
        // behaves like 10.
        switch (index) {
            case 0: {
                // Navigation is prepared before the active pane opens the "dav" root.
                activity.prepareNavigation();
                BrowserFragment activePaneFragment = activity.getPane(activity.activePane);
                if (activePaneFragment != null) {
                    activePaneFragment.getViewModel().openRoot("dav");
                }
                return Unit.INSTANCE;
            }
            case 1:
                activity.showPermissionDialogIfNeeded();
                return Unit.INSTANCE;
            case 2:
                // Pane indices are 0 and 1, so 1 - activePane picks the other one: 0 becomes 1 and
                // 1 becomes 0.
                activity.switchPane(1 - activity.activePane, true);
                return Unit.INSTANCE;
            case 3:
                activity.showSearch();
                return Unit.INSTANCE;
            case 4: {
                BrowserFragment activePaneFragment = activity.getPane(activity.activePane);
                if (activePaneFragment != null) {
                    activePaneFragment.openCurrentFile();
                }
                return Unit.INSTANCE;
            }
            case 5:
                activity.startActivity(new Intent(activity, MusicPlayerActivity.class).putExtra("auto_play", true));
                return Unit.INSTANCE;
            case 6:
                activity.setSelectionMode(false);
                return Unit.INSTANCE;
            case 7:
                DiffUtils.showAbout(activity);
                return Unit.INSTANCE;
            case 8: {
                MainBinding binding = activity.binding;
                // When binding is still null the uninitialized check runs, and throw null ensures
                // a NullPointerException even if that check returns.
                if (binding == null) {
                    Checks.uninitialized("b");
                    throw null;
                }
                MultiBinding playbackStateHolder = binding.panes;
                // Refreshes the grids of all three strip layouts, not only the visible one, before
                // the action buttons are updated.
                StripGrid.refreshAll(((StripBinding) playbackStateHolder.splitStrip).grid);
                StripGrid.refreshAll(((StripBinding) playbackStateHolder.middleStrip).grid);
                StripGrid.refreshAll(((StripBinding) playbackStateHolder.singleStrip).grid);
                activity.updateActionButtons();
                return Unit.INSTANCE;
            }
            case 9:
                // Reloads both panes, indices 0 and 1, skipping any that is missing.
                for (int i = 0; i < 2; i++) {
                    BrowserFragment pane = activity.getPane(i);
                    if (pane != null) {
                        pane.getViewModel().reload();
                    }
                }
                return Unit.INSTANCE;
            case 10: {
                BrowserFragment firstPane = activity.getPane(0);
                if (firstPane != null) {
                    firstPane.refreshThumbnailGrid();
                }
                BrowserFragment secondPane = activity.getPane(1);
                if (secondPane != null) {
                    secondPane.refreshThumbnailGrid();
                }
                activity.appearanceKey = FileUtils.appearanceKey(activity);
                return Unit.INSTANCE;
            }
            default: {
                BrowserFragment firstPane = activity.getPane(0);
                if (firstPane != null) {
                    firstPane.refreshThumbnailGrid();
                }
                BrowserFragment secondPane = activity.getPane(1);
                if (secondPane != null) {
                    secondPane.refreshThumbnailGrid();
                }
                activity.appearanceKey = FileUtils.appearanceKey(activity);
                return Unit.INSTANCE;
            }
        }
    }
}
