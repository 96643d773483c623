/*
 * Dialog click listener that acts on a media player activity according to kind. Kind 0 sets the
 * playlist index to the clicked item and dismisses the dialog. Kind 1 tries to select the clicked
 * audio track. Any other kind finishes the activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.dormeno.app.ui.MediaPlayerActivity;

public final class MediaPlayerDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MediaPlayerActivity activity;

    public MediaPlayerDialogListener(MediaPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        switch (this.kind) {
            case 0: {
                T2.i.e("this$0", mediaPlayerActivity);
                mediaPlayerActivity.setPlaylistIndex(which);
                dialogInterface.dismiss();
                break;
            }
            case 1: {
                T2.i.e("this$0", mediaPlayerActivity);
                // The dialog is dismissed only when selectAudioTrack returns true, so after a
                // false result the list stays open for another choice.
                if (mediaPlayerActivity.selectAudioTrack(which)) {
                    dialogInterface.dismiss();
                }
                break;
            }
            default:
                // The clicked index is not used here.
                mediaPlayerActivity.finish();
                break;
        }
    }
}
