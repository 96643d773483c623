/*
 * Bundles four image-viewer actions into one no-argument callback, chosen by kind: toggling the
 * entry in the activity's selection, asking to confirm a delete, sharing the file, or loading file
 * details on a background thread. Each branch returns Unit. The selection toggle also publishes
 * the current selection through the activity's static pendingState field, so code reading that
 * field sees the state after the latest toggle.
 */
package app.media;

import android.widget.Toast;

import com.dormeno.app.ui.ImageViewerActivity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import app.dialogs.FileActions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.fs2.XFile;
import collections.CollectionUtils;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import errors.ErrorLogger;
import kotlin.jvm.internal.Lambda;
import runtime.Intrinsics;

public final class ImageViewerAction extends Lambda implements Function0
{
    /**
     * Chooses the branch in invoke: 0 toggles selection, 1 shows the delete dialog, 2 shares, and
     * any other value loads details.
     */
    public final int kind;
    
    public final ImageViewerActivity activity;
    
    public final XFile entry;
    
    public ImageViewerAction(final ImageViewerActivity activity, final XFile entry, final int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
        this.entry = entry;
    }
    
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final ImageViewerActivity activity = this.activity;
                final LinkedHashMap selectedItems = activity.selectedItems;
                final XFile entry = this.entry;
                // toggle the entry in the selection
                if (selectedItems.remove(entry.path) == null) {
                    // Put runs only when remove found no mapping for the path, so a second call
                    // with the same entry removes it again. Keys are paths, so two XFile objects
                    // with the same path count as one entry.
                    selectedItems.put(entry.path, entry);
                }
                // The count is read after the toggle, so adding an entry to a selection of two
                // shows 3.
                final String string = activity.getString(2131624829, Integer.valueOf(selectedItems.size()));
                Intrinsics.checkNotNullExpression("getString(...)", string);
                Toast.makeText(activity, string, 0).show();
                final Collection values = activity.selectedItems.values();
                Intrinsics.checkNotNullExpression("<get-values>(...)", values);
                // The values come in the order their paths were first put, as LinkedHashMap keeps
                // it. The list and the pendingRestore flag then replace whatever pendingState held
                // before.
                final List list = CollectionUtils.toList(values);
                final boolean pendingRestore = activity.pendingRestore;
                ImageViewerActivity.pendingState = new MenuPresenterCallback(list, pendingRestore);
                return Unit.INSTANCE;
            }
            case 1: {
                final List pendingItems = ImageViewerActivity.pendingItems;
                final ImageViewerActivity activity3 = this.activity;
                activity3.getClass();
                final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity3);
                // The message is formatted with a count of 1 because only this entry is deleted.
                // The negative button has no listener and only closes the dialog, while the
                // positive button hands the activity and entry to ImageDeleteConfirm.
                final String message = activity3.getString(2131624183, Integer.valueOf(1));
                dialogBuilder.setMessage(message);
                dialogBuilder.setNegativeButton(2131624211, null);
                dialogBuilder.setPositiveButton(2131624213, new ImageDeleteConfirm(activity3, this.entry));
                dialogBuilder.setOnDismissListener(new ImageViewerDismissListener(activity3, 1));
                dialogBuilder.show();
                return Unit.INSTANCE;
            }
            case 2: {
                final ImageViewerActivity activity2 = this.activity;
                final XFile entry2 = this.entry;
                // A failure while sharing is caught and passed to ErrorLogger, so it does not
                // propagate to the caller of invoke.
                try {
                    final Set textExtensions = FileActions.textExtensions;
                    FileActions.shareFile(activity2, entry2);
                }
                catch (final Throwable t) {
                    ErrorLogger.onFailure(t);
                }
                return Unit.INSTANCE;
            }
            default: {
                final ImageViewerActivity activity5 = this.activity;
                Intrinsics.checkParameterIsNotNull("activity", activity5);
                final XFile entry4 = this.entry;
                Intrinsics.checkParameterIsNotNull("file", entry4);
                // FileDetailsTask receives the entry, the activity and the file_details string. It
                // runs on a daemon thread, so the UI thread is not blocked and the thread does not
                // keep the process alive.
                final FileDetailsTask runnable = new FileDetailsTask(entry4, activity5, com.dormeno.app.R.string.file_details, 2);
                final Thread thread = new Thread(runnable);
                thread.setDaemon(true);
                thread.start();
                return Unit.INSTANCE;
            }
        }
    }
}
