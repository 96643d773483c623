/*
 * Dispatches taps on the main screen's controls by the action code given at construction. Most
 * actions get the active pane's BrowserFragment through getPaneFragment(activePane) and do nothing
 * when it is null; the work itself is handed to the fragment or its view model. Paste and
 * clipboard listing read the shared FileSelection.cache state, which holds the items and a move
 * flag. Several actions first call rememberSelection(dir, "dir") on the view model and then open
 * the next screen. Compare is the only action that reads both panes (0 and 1).
 */
package app.dialogs;

import app.compat.MultiRoleHolder;
import app.media.ClipboardState;
import app.media.DestinationItems;
import app.ui.BrowserFragment;
import app.media.FileSelection;
import app.media.FileUtilsKt;
import app.media.IconLoader;
import app.media.TransferState;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.tasks.DialogHelper;
import app.twig.TwigUtil;
import app.fs2.XFile;
import archive.ArchiveFormats;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MainClickListener implements View.OnClickListener {
    // Selects which of the main screen's buttons this listener serves.
    public final int action;
    /**
     * Used for pane lookups, dialogs and starting activities. It is never replaced after
     * construction.
     */
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            // Action 3 does the same thing.
            case 0: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    fragment.applyPendingNavigation();
                }
                break;
            }
            // Paste: copies or moves the clipboard items into the active pane's current directory.
            case 1: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    kotlinx.coroutines.flow.MutableStateFlow selectionState = FileSelection.cache;
                    List<XFile> list = ((ClipboardState) selectionState.getValue()).items;
                    // An empty clipboard ends the click silently, with no message.
                    if (!list.isEmpty()) {
                        // In selection mode the target is forced to null, so the paste is refused
                        // with the no-directory message.
                        XFile target = fragment.selectionMode ? null : fragment.getViewModel().currentDir;
                        if (target == null) {
                            DialogHelper.showMessage(R.string.twig_no_directory, fragment, "getString(...)");
                        } else if (TwigUtil.supportsWrites(target)) {
                            // A non-null resource id is a reason to refuse this target. It is
                            // shown as a toast and no transfer starts.
                            Number messageResId = FileSelection.getMessageResId(target);
                            if (messageResId != null) {
                                String message = fragment.getString(messageResId.intValue());
                                fragment.showToast(message);
                            } else {
                                boolean move = ((ClipboardState) selectionState.getValue()).move;
                                DestinationItems destinationItems = new DestinationItems(list, target, move, true);
                                // The clipboard's move flag picks the task title: move when true,
                                // copy when false.
                                int titleRes = move ? R.string.twig_move : R.string.twig_copy;
                                String description = fragment.describePath(target);
                                HashMap iconCache = IconLoader.cache;
                                // The transfer is handed to the fragment as a TransferState. It
                                // carries the items with the target and mode, the title, a
                                // readable target description, and an icon resource picked by the
                                // target's scheme.
                                fragment.executeTask(new TransferState(destinationItems, titleRes, description, IconLoader.resourceForScheme(target.scheme), null));
                            }
                        } else {
                            DialogHelper.showMessage(R.string.twig_unsupported, fragment, "getString(...)");
                        }
                    }
                }
                break;
            }
            // Shows the clipboard items' URIs in a dialog with only a close button. An empty
            // clipboard shows nothing.
            case 2: {
                List<XFile> selected = ((ClipboardState) FileSelection.cache.a()).items;
                if (!selected.isEmpty()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                    builder.setTitle(R.string.twig_selectd);
                    ArrayList uris = new ArrayList(X1.k_2.Q0(selected, 10));
                    Iterator<XFile> it = selected.iterator();
                    while (it.hasNext()) {
                        uris.add(((XFile) it.next()).getUri());
                    }
                    // The list is turned into a String array, so each getUri() result stored above
                    // must be a String.
                    builder.setItems((CharSequence[]) uris.toArray(new String[0]), null);
                    builder.setPositiveButton(R.string.twig_close, null);
                    builder.show();
                }
                break;
            }
            case 3: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    fragment.applyPendingNavigation();
                }
                break;
            }
            // Treemap: in selection mode the tap hides the treemap. Otherwise it opens one for the
            // focused item, or for the current directory when nothing has focus.
            case 4: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    if (fragment.selectionMode) {
                        fragment.hideTreemap();
                    } else {
                        XFile focused = fragment.getViewModel().getFocusedItem();
                        if (focused == null) {
                            focused = fragment.getViewModel().currentDir;
                        }
                        // Files are only accepted when an archive format can open them.
                        if (focused == null || (!focused.isDir && ArchiveFormats.find(focused) == null)) {
                            DialogHelper.showMessage(R.string.twig_no_directory, fragment, "getString(...)");
                        } else {
                            if (focused.isDir) {
                                // Directories are remembered as the selection. Archive files are
                                // instead wrapped by a.a_2.h0 and passed to refreshItems.
                                fragment.getViewModel().rememberSelection(focused, "dir");
                            } else {
                                fragment.refreshItems(a.a_2.h0(focused));
                            }
                            fragment.showTreemap(focused);
                        }
                    }
                }
                break;
            }
            // Search: like the treemap, but only a directory is accepted, so archive files are
            // refused here.
            case 5: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    XFile subtree = fragment.getViewModel().getFocusedItem();
                    if (subtree == null) {
                        subtree = fragment.getViewModel().currentDir;
                    }
                    if (subtree == null || !subtree.isDir) {
                        DialogHelper.showMessage(R.string.twig_no_directory, fragment, "getString(...)");
                    } else {
                        fragment.getViewModel().rememberSelection(subtree, "dir");
                        fragment.showSearchDialog(subtree);
                    }
                }
                break;
            }
            case 6: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    fragment.navigateUp();
                }
                break;
            }
            // Shows properties of the active pane's current directory. When there is no fragment,
            // null is passed on.
            case 7: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                FileUtilsKt.showProperties(mainActivity, fragment != null ? fragment.getViewModel().currentDir : null);
                break;
            }
            case 8: {
                Set set = TerminalActivity.sessions;
                // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) TerminalActivity.class).addFlags(268435456));
                break;
            }
            case 9: {
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) MusicPlayerActivity.class));
                break;
            }
            // 1 - activePane swaps 0 and 1: from pane 0 it selects pane 1, and from pane 1 it
            // selects pane 0.
            case 10: {
                mainActivity.selectPane(1 - mainActivity.activePane, false);
                break;
            }
            case 11: {
                // The popup is anchored to the tapped view. prepareOverflowMenu adjusts the
                // inflated menu before it is shown.
                PopupMenu popupMenu = new PopupMenu(mainActivity, view);
                popupMenu.inflate(R.menu.menu_main);
                Menu menu = popupMenu.getMenu();
                mainActivity.prepareOverflowMenu(menu);
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(mainActivity));
                popupMenu.show();
                break;
            }
            case 13: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    fragment.reloadCurrent();
                }
                break;
            }
            // Create: needs a current directory and opens the create dialog for it.
            case 14: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    XFile currentDir = fragment.getViewModel().currentDir;
                    if (currentDir == null) {
                        DialogHelper.showMessage(R.string.twig_no_directory, fragment, "getString(...)");
                    } else {
                        fragment.showCreateDialog(currentDir);
                    }
                }
                break;
            }
            case 15: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    // Same call as action 16, but with false instead of true.
                    fragment.confirmSelectedAction(false);
                }
                break;
            }
            case 16: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    fragment.confirmSelectedAction(true);
                }
                break;
            }
            // Archive: needs at least one selected item, otherwise it shows the containers
            // message. The items are refreshed before the dialog opens.
            case 17: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    List<XFile> selectedItems = fragment.getSelectedItems();
                    if (selectedItems.isEmpty()) {
                        DialogHelper.showMessage(R.string.twig_containers, fragment, "getString(...)");
                    } else {
                        fragment.refreshItems(selectedItems);
                        fragment.showArchiveDialog(selectedItems);
                    }
                }
                break;
            }
            case 18: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    List<XFile> selectedItems = fragment.getSelectedItems();
                    // Rename needs exactly one selected item. Zero or several both give the
                    // one-item message.
                    if (selectedItems.size() != 1) {
                        DialogHelper.showMessage(R.string.twig_one_item, fragment, "getString(...)");
                    } else {
                        fragment.refreshItems(selectedItems);
                        fragment.showRenameItemDialog((XFile) X1.i.Z0(selectedItems));
                    }
                }
                break;
            }
            // Same empty check and refresh as action 17, but the selection goes to
            // splitAppsAndFiles.
            case 19: {
                BrowserFragment fragment = mainActivity.getPaneFragment(mainActivity.activePane);
                if (fragment != null) {
                    List<XFile> selectedItems = fragment.getSelectedItems();
                    if (selectedItems.isEmpty()) {
                        DialogHelper.showMessage(R.string.twig_containers, fragment, "getString(...)");
                    } else {
                        fragment.refreshItems(selectedItems);
                        fragment.splitAppsAndFiles(selectedItems);
                    }
                }
                break;
            }
            // Compare: both panes must have a current directory, otherwise a short toast (duration
            // 0) is shown.
            case 20: {
                BrowserFragment leftPane = mainActivity.getPaneFragment(0);
                XFile leftDir = leftPane != null ? leftPane.getViewModel().currentDir : null;
                BrowserFragment rightPane = mainActivity.getPaneFragment(1);
                XFile rightDir = rightPane != null ? rightPane.getViewModel().currentDir : null;
                if (leftDir == null || rightDir == null) {
                    Toast.makeText(mainActivity, R.string.compare_need_two_panes, 0).show();
                } else {
                    BrowserFragment leftFragment = mainActivity.getPaneFragment(0);
                    if (leftFragment != null) {
                        leftFragment.getViewModel().rememberSelection(leftDir, "dir");
                    }
                    BrowserFragment rightFragment = mainActivity.getPaneFragment(1);
                    if (rightFragment != null) {
                        rightFragment.getViewModel().rememberSelection(rightDir, "dir");
                    }
                    // Each side is sent as scheme, path and display name under keys that start
                    // with "l" or "r".
                    mainActivity.startActivity(new Intent(mainActivity, (Class<?>) CompareActivity.class).putExtra("ls", leftDir.scheme).putExtra("lp", leftDir.path).putExtra("ln", leftDir.displayName).putExtra("rs", rightDir.scheme).putExtra("rp", rightDir.path).putExtra("rn", rightDir.displayName));
                }
                break;
            }
            // Action 12 and any code not listed land here and switch panes the same way as action
            // 10.
            default: {
                mainActivity.selectPane(1 - mainActivity.activePane, false);
                break;
            }
        }
    }
}
