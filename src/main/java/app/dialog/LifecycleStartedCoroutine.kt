/*
 * Runs StartedStateBlock each time the activity reaches STARTED and cancels it when the activity
 * drops below, suspending until destroyed.
 */
package app.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dormeno.app.MainActivity

suspend fun lifecycleStartedCoroutine(activity: MainActivity) {
    activity.repeatOnLifecycle(
        Lifecycle.State.STARTED,
        StartedStateBlock(activity, null)
    )
}
