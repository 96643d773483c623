package base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.ui.TransferQueue
import com.dormeno.app.MainActivity
import kotlinx.coroutines.delay

/**
 * While the activity is started, a transfer that finishes with no screen showing it (it lands in
 * TransferQueue.runningWork) is handed to the active pane; onResume does the same for transfers
 * that finished while the activity was stopped.
 */
suspend fun followFinishedTransfers(activity: MainActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        while (true) {
            if (TransferQueue.runningWork != null) {
                activity.attachPendingSession()
            }
            delay(500L)
        }
    }
}
