/*
 * Handles a click from MainActivity's views by running the action chosen by the index fixed at
 * construction. Most actions fetch the active pane with getPane(activePane) and do nothing when it
 * is null; otherwise they call a method on that BrowserFragment or its view model. Other actions
 * call MainActivity directly, start another activity, or build a dialog. Paste and the relocation
 * list both read the shared selection in FileSelection.selectionFlow, whose value holds the items
 * and a move flag. Indexes without their own case fall to the default, which does the same as
 * index 0.
 */
package app.dialog;

import app.ui.BrowserFragment;
import app.ui.PlayerState;
import app.ui.FileSelection;
import app.ui.UiHelpers;
import app.archive.ArchiveFormats;
import app.fs2.XFile;
import app.fs2.FileSourceFactory;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.util.HashUtils;
import app.common.CloseableUtil;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Click handlers for MainActivity; the action index selects which one runs.
 */
public final class MainClickListener implements View.OnClickListener {
    /**
     * Kept for the listener's lifetime; every case acts on this activity or on its active pane.
     */
    public final MainActivity activity;
    /**
     * Picks the case in onClick and cannot change after construction, so each button needs its own
     * listener instance.
     */
    public final int action;

    public MainClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        MainActivity main = activity;
        switch (action) {
            case 0: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.applyPendingSelection();
                break;
            }
            // Indexes 1 and 2 both end move mode and differ only in the boolean passed to
            // completeMoveMode.
            case 1:
                main.completeMoveMode(true);
                break;
            case 2:
                main.completeMoveMode(false);
                break;
            case 3: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) {
                    kotlinx.coroutines.flow.MutableStateFlow clipboard = FileSelection.selectionFlow;
                    // The items to paste come from the shared selection state. An empty list makes
                    // the click do nothing and show no message.
                    List seeds = ((PlayerState) clipboard.getValue()).items;
                    if (!seeds.isEmpty()) {
                        // While the pane is in selection mode the destination is forced to null.
                        // The click then shows the no-file-selected message instead of pasting.
                        XFile dest = p.selectionMode ? null : p.getViewModel().selectedFile;
                        if (dest == null) {
                            HashUtils.showMessage(p, R.string.msg_no_file_selected, "getString(...)");
                        } else if (!FileSourceFactory.isWritable(dest)) {
                            HashUtils.showMessage(p, R.string.op_start_unsupported_paste, "getString(...)");
                        } else {
                            // A non-null result is a string resource id, which is shown as a toast
                            // and blocks the paste. Only a null result lets the operation start.
                            Number blockIcon = FileSelection.findConflictMessage(6, dest, null);
                            if (blockIcon != null) {
                                String blockMsg = p.getString(blockIcon.intValue());
                                p.showToast(blockMsg);
                            } else {
                                // The move flag is read again from the current selection value at
                                // this point, so whether the operation moves or copies follows
                                // that flag.
                                BrowserFragment.startOperation(p, seeds, dest, ((PlayerState) clipboard.getValue()).move, null, null, false, null, null, false, 992);
                            }
                        }
                    }
                }
                break;
            }
            case 4: {
                // Shows each selected item's URI in a read-only dialog whose items have no click
                // handler. Nothing is shown when the selection is empty.
                List seeds = ((PlayerState) FileSelection.selectionFlow.getValue()).items;
                if (!seeds.isEmpty()) {
                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(main);
                    dialog.setTitle(R.string.title_relocating);
                    ArrayList uris = new ArrayList(F2.l_2.N0(seeds, 10));
                    for (Iterator it = seeds.iterator(); it.hasNext(); ) {
                        uris.add(((XFile) it.next()).getUri());
                    }
                    // The collected URIs become the dialog's item array; only the close button
                    // dismisses it.
                    dialog.setItems((CharSequence[]) uris.toArray(new String[0]), null);
                    dialog.setNegativeButton(R.string.close, null);
                    dialog.show();
                }
                break;
            }
            case 5:
                main.showExitDialog(false);
                break;
            case 6:
                main.showTargetPicker(false);
                break;
            case 7: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) {
                    // The selected file, when there is one, is saved as a "dir" bookmark.
                    // dispatchChanges runs whether or not a file was selected.
                    XFile safSub = p.getViewModel().selectedFile;
                    if (safSub != null) {
                        p.getViewModel().saveBookmark(safSub, "dir");
                    }
                    p.getViewModel().dispatchChanges();
                }
                break;
            }
            case 8: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) {
                    XFile parent = p.getViewModel().selectedFile;
                    // Creating a folder needs a selected parent; without one, only a message is
                    // shown.
                    if (parent == null) {
                        HashUtils.showMessage(p, R.string.msg_no_file_selected, "getString(...)");
                    } else {
                        p.promptNewFolder(parent);
                    }
                }
                break;
            }
            case 9: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.showSelectDialog(false);
                break;
            }
            case 10: {
                BrowserFragment p = main.getPane(main.activePane);
                // Indexes 10 and 13 both call moveSelection with false as the second argument and
                // differ only in the first.
                if (p != null) p.moveSelection(false, false);
                break;
            }
            case 11: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.calculateSizes(false);
                break;
            }
            case 12: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.transferSelection(false);
                break;
            }
            case 13: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.moveSelection(true, false);
                break;
            }
            case 14: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.compressSelection(false);
                break;
            }
            case 15: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) {
                    // Rename works on the collected selection. An empty list shows a message, and
                    // if any entry's source does not support rename the click does nothing at all,
                    // with no message.
                    ArrayList files = p.collectSelectedEntries(false);
                    if (files.isEmpty()) {
                        HashUtils.showMessage(p, R.string.msg_no_files_selected, "getString(...)");
                    } else {
                        // Goes on only when every selected entry passes the check
                        boolean canRename = true;
                        if (!files.isEmpty()) {
                            Iterator iterator = files.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                Object entry = iterator.next();
                                if (!FileSourceFactory.isRenameSupported((XFile) entry)) {
                                    canRename = false;
                                    break;
                                }
                            }
                        }
                        if (canRename) {
                            // restoreLocations runs before either dialog. A single entry opens
                            // promptEditLabel for that entry, and two or more entries open the
                            // batch rename dialog.
                            p.restoreLocations(files);
                            if (files.size() == 1) {
                                p.promptEditLabel((XFile) F2.j_2.b1(files));
                            } else {
                                p.showRenameDialog(files);
                            }
                        }
                    }
                }
                break;
            }
            case 16: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.extractSelected(false);
                break;
            }
            case 17:
                main.startCompare(false);
                break;
            case 18: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) {
                    // In selection mode this click only resets state; the scan happens only
                    // outside selection mode.
                    if (p.selectionMode) {
                        p.resetState();
                    } else {
                        // The scan start prefers the current navigable file and falls back to the
                        // selected file. It must be a directory or an archive, or else only a
                        // message is shown.
                        XFile startFile = p.getViewModel().currentNavigableFile();
                        if (startFile == null) {
                            startFile = p.getViewModel().selectedFile;
                        }
                        if (startFile == null || (!startFile.isDir && !ArchiveFormats.isArchive(startFile))) {
                            HashUtils.showMessage(p, R.string.msg_no_file_selected, "getString(...)");
                        } else {
                            // A directory is bookmarked as "dir" before the scan. An archive is
                            // instead passed to restoreLocations as a one-element list.
                            if (startFile.isDir) {
                                p.getViewModel().saveBookmark(startFile, "dir");
                            } else {
                                p.restoreLocations(CloseableUtil.wrapAsList(startFile));
                            }
                            p.startScan(startFile);
                        }
                    }
                }
                break;
            }
            case 19: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.promptRename();
                break;
            }
            case 20: {
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.showHistoryDialog(false);
                break;
            }
            case 21: {
                BrowserFragment p = main.getPane(main.activePane);
                // The server info dialog is shown even when there is no active pane, and then it
                // receives null as the file.
                UiHelpers.showServerInfoDialog(main, p != null ? p.getViewModel().selectedFile : null);
                break;
            }
            case 22:
                main.startActivity(new Intent(main, TerminalActivity.class).addFlags(268435456));
                break;
            case 23:
                main.startActivity(new Intent(main, MusicPlayerActivity.class));
                break;
            case 24:
                // Pane indexes are 0 and 1, so 1 - activePane picks the other pane: from 0 it
                // switches to 1, and from 1 back to 0. This holds only while activePane stays
                // within 0..1.
                main.switchPane(1 - main.activePane, true);
                break;
            case 25: {
                // The popup is anchored to the clicked view. updateMenuState adjusts its menu
                // before it is shown, and item clicks go to a MenuItemListener for this activity.
                PopupMenu popup = new PopupMenu(main, v);
                popup.inflate(2131492864);
                Menu menu = popup.getMenu();
                main.updateMenuState(menu);
                popup.setOnMenuItemClickListener(new MenuItemListener(main));
                popup.show();
                break;
            }
            case 27: {
                MainActivity mainActivity = main;
                View dialogView = mainActivity.getLayoutInflater().inflate(R.layout.dialog_sort, null, false);
                // Binds the sort dialog's views; missingId names the first one not found.
                int missingId = 2131230891;
                CheckBox checkBox = (CheckBox) l3.d_2.K(dialogView, 2131230891);
                if (checkBox != null) {
                    missingId = 2131231102;
                    if (((RadioButton) l3.d_2.K(dialogView, 2131231102)) != null) {
                        missingId = 2131231104;
                        if (((RadioButton) l3.d_2.K(dialogView, 2131231104)) != null) {
                            missingId = 2131231105;
                            if (((RadioButton) l3.d_2.K(dialogView, 2131231105)) != null) {
                                missingId = 2131231108;
                                if (((RadioButton) l3.d_2.K(dialogView, 2131231108)) != null) {
                                    missingId = 2131231114;
                                    if (((RadioButton) l3.d_2.K(dialogView, 2131231114)) != null) {
                                        missingId = 2131231115;
                                        if (((RadioButton) l3.d_2.K(dialogView, 2131231115)) != null) {
                                            missingId = 2131231116;
                                            if (((RadioButton) l3.d_2.K(dialogView, 2131231116)) != null) {
                                                missingId = 2131231117;
                                                RadioGroup sortGroup = (RadioGroup) l3.d_2.K(dialogView, 2131231117);
                                                if (sortGroup != null) {
                                                    missingId = 2131231119;
                                                    RadioGroup folderGroup = (RadioGroup) l3.d_2.K(dialogView, 2131231119);
                                                    if (folderGroup != null) {
                                                        // The binding bundles the dialog's root, which is
                                                        // cast to ScrollView, with the checkbox and both
                                                        // radio groups, for the positive-button listener.
                                                        listing.Filter binding = new listing.Filter((ScrollView) dialogView, checkBox, sortGroup, folderGroup);
                                                        // The saved sort spec preselects the dialog. The
                                                        // ordinal of its sort field picks one of four sort
                                                        // buttons, reversed sets the checkbox, and the
                                                        // folder ordinal picks one of three folder buttons.
                                                        SortSpec sortSpec = app.prefs.SortSpecLoader.load(mainActivity);
                                                        int sortOrdinal = sortSpec.by.ordinal();
                                                        int sortId;
                                                        if (sortOrdinal != 0) {
                                                            if (sortOrdinal != 1) {
                                                                if (sortOrdinal != 2) {
                                                                    if (sortOrdinal != 3) {
                                                                        // A sort ordinal outside 0..3 throws instead of
                                                                        // leaving the group unchecked.
                                                                        throw new kotlin.NoWhenBranchMatchedException();
                                                                    }
                                                                    sortId = 2131231102;
                                                                } else {
                                                                    sortId = 2131231104;
                                                                }
                                                            } else {
                                                                sortId = 2131231108;
                                                            }
                                                        } else {
                                                            sortId = 2131231105;
                                                        }
                                                        sortGroup.check(sortId);
                                                        checkBox.setChecked(sortSpec.reversed);
                                                        int folderOrdinal = sortSpec.folderBy.ordinal();
                                                        int folderId;
                                                        if (folderOrdinal != 0) {
                                                            if (folderOrdinal != 1) {
                                                                if (folderOrdinal != 2) {
                                                                    // A folder ordinal outside 0..2 throws here, after
                                                                    // the sort group and checkbox have already been set,
                                                                    // but before any dialog is shown.
                                                                    throw new kotlin.NoWhenBranchMatchedException();
                                                                }
                                                                folderId = 2131231114;
                                                            } else {
                                                                folderId = 2131231115;
                                                            }
                                                        } else {
                                                            folderId = 2131231116;
                                                        }
                                                        folderGroup.check(folderId);
                                                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                                                        builder.setTitle(R.string.twig_sort);
                                                        builder.setView(dialogView);
                                                        builder.setNegativeButton(R.string.twig_cancel, null);
                                                        // The positive button, labelled close, carries the
                                                        // listener. It gets a one-element DirectoryView
                                                        // array made from the loaded spec, a fresh IntRef,
                                                        // this activity, a MainActivityTask with index 10
                                                        // and the binding. Cancel has no listener.
                                                        builder.setPositiveButton(R.string.twig_close, new app.ui.SortDialogClickListener(new DirectoryView[]{new DirectoryView(sortSpec, null)}, new kotlin.jvm.internal.Ref.IntRef(), false, mainActivity, null, new MainActivityTask(mainActivity, 10), binding));
                                                        builder.show();
                                                        // This break is the only way out of the case; every
                                                        // lookup that failed reaches the throw below.
                                                        break;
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
                // getResourceName turns missingId into the resource's name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId)));
            }
            default: {
                // Runs the same steps as index 0 for any index without its own case.
                BrowserFragment p = main.getPane(main.activePane);
                if (p != null) p.applyPendingSelection();
                break;
            }
        }
    }
}
