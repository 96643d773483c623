/*
 * Handles three kinds of playlist-screen callbacks, chosen by the kind number: 0 reveals a file in
 * its parent folder, 1 reacts to LoadState progress updates, and any other kind opens the file.
 * For kind 1, a busy state shows or updates a progress dialog stored on the activity. A finished
 * state closes that dialog, reloads the playlist when items were added, shows the outcome in a
 * toast and resets the view model's state.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import app.util2.AppUtils;
import app.fs2.XFile;
import app.dialog.FileIntents;

import com.dormeno.app.ui.PlaylistActivity;
import androidx.appcompat.app.AlertDialog;

public final class PlaylistEventHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final PlaylistActivity activity;

    public PlaylistEventHandler(PlaylistActivity playlistActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = playlistActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        PlaylistActivity playlistActivity = this.activity;
        switch (this.kind) {
            case 0: {
                XFile xFile = (XFile) obj;
                T2.i.e("it", xFile);
                String name = xFile.getName();
                // The reveal intent gets the file's scheme, parent path and full path, and it is
                // started right away.
                playlistActivity.startActivity(AppUtils.createRevealIntent(playlistActivity, xFile.scheme, xFile.getParentPath(), xFile.path));
                return unit;
            }
            case 1: {
                LoadState progress = (LoadState) obj;
                String empty = "";
                if (progress.busy) {
                    // The dialog is built only when none is stored on the activity, so repeated
                    // busy updates reuse one dialog and only change its message.
                    if (playlistActivity.getDialog() == null) {
                        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(playlistActivity);
                        builder.setTitle(2131624621);
                        // An empty message is set at creation; the real text follows right below,
                        // built from the progress count and path.
                        builder.setMessage("");
                        builder.setNegativeButton(2131624284, new ClickHandler4(10, playlistActivity));
                        AlertDialog created = builder.create();
                        // The dialog does not close on an outside touch. Cancelling goes through
                        // CancelDispatcher.
                        created.setCanceledOnTouchOutside(false);
                        created.setOnCancelListener(new CancelDispatcher(4, playlistActivity));
                        created.show();
                        playlistActivity.setDialog(created);
                    }
                    AlertDialog dialog = playlistActivity.getDialog();
                    if (dialog != null) {
                        String message = playlistActivity.getString(2131624619, Integer.valueOf(progress.count), progress.path);
                        dialog.setMessage(message);
                    }
                } else {
                    // Any non-busy state closes and forgets the dialog, even when nothing was
                    // added and no error is set.
                    AlertDialog dialog = playlistActivity.getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    playlistActivity.setDialog(null);
                    String error = progress.error;
                    Number imported = progress.added;
                    // With neither an added count nor an error, the state only closes the dialog:
                    // no toast is shown and uiState is left as it is.
                    if (imported != null || error != null) {
                        if (imported != null) {
                            playlistActivity.loadPlaylist();
                            PlaylistDrawer drawer = playlistActivity.plDrawer;
                            if (drawer == null) {
                                // If plDrawer is unset, this branch calls T2.i.h and then ends
                                // with an exception.
                                T2.i.h("plDrawer");
                                throw null;
                            }
                            drawer.refresh();
                        }
                        String message;
                        // The added-count message wins when both values are set. The error message
                        // is used only when there is no added count, and a null error is formatted
                        // as an empty string.
                        if (imported == null
                                || (message = playlistActivity.getString(2131624615, Integer.valueOf(imported.intValue()))) == null) {
                            message = playlistActivity.getString(2131624616, error != null ? error : empty);
                        }
                        Toast.makeText(playlistActivity, message, 1).show();
                        ViewerViewModel viewModel = playlistActivity.getViewModel();
                        // Reset to the idle state
                        LoadState idle = new LoadState(0, null, null, null, 31);
                        viewModel.uiState.setValue(idle);
                    }
                }
                return unit;
            }
            default: {
                XFile xFile = (XFile) obj;
                T2.i.e("it", xFile);
                // Every kind other than 0 and 1 lands here and opens the file through AppUtils.
                AppUtils.openPath(playlistActivity, xFile);
                return unit;
            }
        }
    }
}
