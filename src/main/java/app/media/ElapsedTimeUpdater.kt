package app.media

import app.dialogs.FormatUtils
import kotlinx.coroutines.delay

// Refreshes the elapsed-time label every 200 ms until the coroutine is cancelled.
suspend fun updateElapsedTime(viewModel: ActionHost, session: RepoSession) {
    while (true) {
        viewModel.binding!!.statusText.text =
            viewModel.getString(2131624842, session.startTime, FormatUtils.formatTime(session.elapsed))
        // Delay is the only suspension point in this loop, so cancelling the coroutine is seen
        // here and ends the loop.
        delay(200L)
    }
}
