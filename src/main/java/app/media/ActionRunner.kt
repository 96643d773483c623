package app.media
import com.dormeno.app.R
import app.ui.BrowserFragment as ActionHost

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [action] on the IO dispatcher, then calls [onSuccess], or shows the
 *  error message through [host] when the action fails. */
internal class ActionRunner(
    private val action: () -> Unit,
    private val onSuccess: () -> Unit,
    private val host: ActionHost,
) {
    suspend fun run() {
        try {
            withContext(Dispatchers.IO) { action() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val message = e.message ?: host.getString(R.string.error_action_failed)
            host.showToast(message)
            // Returning here means onSuccess runs only when the action finished without throwing.
            return
        }
        onSuccess()
    }
}
