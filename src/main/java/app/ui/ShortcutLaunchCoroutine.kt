package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dormeno.app.ui.CreateShortcutActivity

internal class ShortcutLaunchCoroutine(private val activity: CreateShortcutActivity) {
    suspend fun run() {
        // The task starts each time the activity reaches RESUMED and is cancelled when it drops
        // below it.
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) { RequestPickerFlowTask(activity) }
    }
}
