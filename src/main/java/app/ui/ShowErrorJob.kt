package app.ui

import com.dormeno.app.R
import app.ui.BrowserFragment as ActivityHost
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [action] on the IO dispatcher, then calls [onComplete], or shows the failure's message. */
internal suspend fun showErrorJob(action: () -> Unit, onComplete: () -> Unit, host: ActivityHost) {
    // onComplete runs only on success. A blank or missing message falls back to the generic error
    // text.
    runCatching { withContext(Dispatchers.IO) { action() } }
        .onSuccess { onComplete() }
        .onFailure { if (it is CancellationException) throw it; host.showToast(it.message?.takeIf { m -> m.isNotBlank() } ?: host.getString(R.string.error_unknown)) }
}
