/*
 * Rewrites the status text with the progress count and formatted amount every 200 ms until
 * cancelled.
 */
package app.ui

import app.dialog.Formatter
import com.dormeno.app.R
import kotlinx.coroutines.delay

private suspend fun BrowserFragment.timerTextCoroutine(prog: ThumbnailCache) {
    while (true) {
        binding!!.statusText.text = getString(R.string.deleteProgress,
            prog.count, Formatter.format(prog.amount))
        delay(200)
    }
}
