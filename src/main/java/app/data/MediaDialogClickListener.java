/*
 * One dialog listener that serves three dialogs of the media player, chosen by mode. Mode 0
 * applies the clicked choice and always closes the dialog. Mode 1 selects a track and closes only
 * when that succeeds. Any other mode finishes the activity.
 */
package app.data;

import android.content.DialogInterface;

import com.dormeno.app.ui.MediaPlayerActivity;

public final class MediaDialogClickListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final MediaPlayerActivity activity;

   public MediaDialogClickListener(MediaPlayerActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MediaPlayerActivity activity = this.activity;
      switch (this.mode) {
         case 0: {
            int sharedState = MediaPlayerActivity.sharedState;
            T2.i.e("this$0", activity);
            activity.applyChoice(which);
            dialog.dismiss();
            return;
         }
         case 1: {
            int sharedState = MediaPlayerActivity.sharedState;
            T2.i.e("this$0", activity);
            // When selectTrack returns false, the dialog stays open so another track can be
            // picked.
            if (activity.selectTrack(which)) {
               dialog.dismiss();
            }
            return;
         }
         default:
            // Modes other than 0 and 1 ignore which and the dialog, and just close the activity.
            activity.finish();
            return;
      }
   }
}
