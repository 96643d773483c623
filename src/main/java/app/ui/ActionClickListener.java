/*
 * Handles clicks for two buttons of ItemInfoDialog, chosen by kind. Kind 0 asks the parent
 * BrowserFragment to launch its picker. Any other kind turns the view model's pending session into
 * a file operation: it reads the session, gets a destination from updateViews, resets the view
 * model and dismisses the dialog. It then passes the session's sources, flags and optional archive
 * settings to BrowserFragment.startOperation.
 */
package app.ui;

import android.view.View;

import app.fs2.XFile;

import java.util.Map;
import androidx.fragment.app.Fragment;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final ItemInfoDialog owner;

    public ActionClickListener(ItemInfoDialog itemInfoDialog, int i) {
        this.kind = i;
        this.owner = itemInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        switch (i) {
            case 0: {
                Fragment dialog = this.owner;
                T2.i.e("this$0", dialog);
                ((BrowserFragment) dialog.requireParentFragment()).launchPicker();
                return;
            }
            default: {
                ItemInfoDialog itemInfoDialog = this.owner;
                T2.i.e("this$0", itemInfoDialog);
                ShareTargetChecker shareTargetChecker = itemInfoDialog.getViewModel().session;
                // Nothing happens when no session is pending or updateViews returns null, and in
                // both cases the dialog stays open.
                if (shareTargetChecker != null) {
                    XFile updateViews = itemInfoDialog.updateViews();
                    if (updateViews != null) {
                        itemInfoDialog.getViewModel().reset();
                        itemInfoDialog.dismiss();
                        BrowserFragment browserFragment = (BrowserFragment) itemInfoDialog.requireParentFragment();
                        // The move box (dirty) makes it a move.
                        boolean replace = shareTargetChecker.dirty;
                        Map extras = shareTargetChecker.destinationNames();
                        CompressOptions rename = shareTargetChecker.root;
                        // A null root means no archive settings: hasRename is false and both
                        // newName and folder are passed as null.
                        boolean hasRename = rename != null;
                        String newName = rename != null ? (String) rename.archiveName : null;
                        XFile folder = rename != null ? (XFile) rename.target : null;
                        boolean keepOriginal = shareTargetChecker.readOnly;
                        BrowserFragment.startOperation(browserFragment, shareTargetChecker.sources, updateViews, replace, null, extras, hasRename, newName, folder, keepOriginal, 16);
                    }
                }
                return;
            }
        }
    }
}
