package tasks

import app.fs2.ProgressState
import com.dormeno.app.ui.MediaPlayerActivity

/**
 * Player callbacks posted on the activity's handler. Kind 7 is the session report: it sends the
 * current position to the media server session (or the local history) as a PROGRESS event. The
 * activity removes it when playback stops or the file changes.
 */
class PlayerRunnable(val kind: Int, val activity: MediaPlayerActivity) : Runnable {
    override fun run() {
        when (kind) {
            7 -> activity.updatePlaybackState(ProgressState.PROGRESS)
        }
    }
}
