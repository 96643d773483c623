/*
 * Routes a click to one of several commands on the currently active pane, chosen by the action
 * number given at construction, so one listener class can serve many buttons. Each branch asks the
 * owner for the pane at activePane and does nothing when getPane returns null. Otherwise the
 * command runs through that pane's view model or its dialogs.
 */
package app.ui;

import app.util.HashUtils;
import T2.Intrinsics;
import app.ui.ActiveDirectoryLookup;
import app.fs2.XFile;
import android.view.View;

public final class ExplorerClickListener implements View.OnClickListener {
    /**
     * 0 transfers the selection, 1 applies the pending selection, 2 reloads the current directory,
     * 3 creates a new folder, 4 opens the sort dialog and 5 renames. Any other value opens the
     * history.
     */
    public final int action;
    public final PanePagerController owner;

    public ExplorerClickListener(PanePagerController mainActivity, int i) {
        this.action = i;
        this.owner = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PanePagerController pager = this.owner;
                Intrinsics.e("this$0", pager);

                BrowserFragment browserFragment = pager.getPane(pager.activePane);
                if(browserFragment != null)
                    browserFragment.transferSelection(false);
                break;
            case 1:
                PanePagerController browser = this.owner;
                Intrinsics.e("this$0", browser);
                BrowserFragment browserFragment2 = browser.getPane(browser.activePane);
                if(browserFragment2 != null)
                    browserFragment2.applyPendingSelection();
                break;
            case 2:
                PanePagerController pane = this.owner;
                Intrinsics.e("this$0", pane);
                BrowserFragment toggle = pane.getPane(pane.activePane);
                if(toggle != null) {
                    BrowserViewModel viewModel = toggle.getViewModel();
                    XFile directory = viewModel.currentDirectory;
                    if(directory != null) {
                        // Reopening the current directory reloads its listing. refresh then runs
                        // even when no directory is open.
                        viewModel.openDirectory(directory, "dir");
                    }
                    viewModel.refresh();
                }
                break;
            case 3:
                PanePagerController folderOwner = this.owner;
                Intrinsics.e("this$0", folderOwner);
                BrowserFragment newFile = folderOwner.getPane(folderOwner.activePane);
                if (newFile == null) {
                    return;
                }
                XFile file = newFile.getViewModel().currentDirectory;
                if (file == null) {
                    // Without an open directory there is nowhere to create a folder, so a message
                    // is shown instead of the prompt.
                    HashUtils.showMessage(newFile, 2131624595, "getString(...)");
                } else {
                    newFile.promptNewFolder(file);
                }
                break;
            case 4:
                PanePagerController sort = this.owner;
                Intrinsics.e("this$0", sort);
                // This stays null when no pane is active, and the sort dialog is still shown, with
                // no directory.
                XFile directory4 = null;
                BrowserFragment browserFragment5 = sort.getPane(sort.activePane);
                if (browserFragment5 != null) {
                    directory4 = browserFragment5.getViewModel().currentDirectory;
                }
                ActiveDirectoryLookup action = new ActiveDirectoryLookup(sort);
                PlayerStopTask task = new PlayerStopTask(sort, 1);
                UiHelpers.showSortDialog(sort.activity, directory4, false, action, task, false);
                break;
            case 5:
                PanePagerController rename = this.owner;
                Intrinsics.e("this$0", rename);
                BrowserFragment rename2 = rename.getPane(rename.activePane);
                if (rename2 != null) {
                    rename2.promptRename();
                }
                break;
            // Any action number above 5 or below 0 lands here.
            default:
                PanePagerController historyOwner = this.owner;
                Intrinsics.e("this$0", historyOwner);
                BrowserFragment history = historyOwner.getPane(historyOwner.activePane);
                if (history != null) {
                    history.showHistoryDialog(false);
                }
                break;
        }
    }
}
