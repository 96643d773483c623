/*
 * Runs viewRefreshTask each time the host reaches STARTED and cancels it when the host drops below
 * STARTED.
 */
package app.media

import androidx.lifecycle.repeatOnLifecycle
import app.dialog.ThemeActivity

suspend fun kotlinx.coroutines.CoroutineScope.collectViewStarted(host: ThemeActivity, b: app.media.FileBrowser, view: android.view.View) {
        host.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
            viewRefreshTask(b, view)
        }
    }
