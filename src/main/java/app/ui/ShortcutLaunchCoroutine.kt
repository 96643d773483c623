/*
 * Starts the shortcut activity's picker flow each time the activity is resumed, from a job
 * launched in its lifecycle scope.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dormeno.app.ui.CreateShortcutActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ShortcutLaunchCoroutine(private val activity: CreateShortcutActivity) {
    suspend fun run() {
        // Suspends until the activity is destroyed, constructing a RequestPickerFlowTask each time
        // it reaches RESUMED.
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) { RequestPickerFlowTask(activity) }
    }

    companion object {
        /** Runs [run] in the activity's lifecycle scope (CreateShortcutActivity.reloadFiles keeps the job). */
        @JvmStatic
        fun start(activity: CreateShortcutActivity): Job =
            activity.lifecycleScope.launch { ShortcutLaunchCoroutine(activity).run() }
    }
}
