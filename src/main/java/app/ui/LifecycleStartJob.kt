package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs the fragment's started-state job each time its lifecycle reaches [Lifecycle.State.STARTED].
 */
internal suspend fun lifecycleStartJob(
    fragment: BrowserFragment
) {
    // The block is cancelled on each stop and relaunched on each start.
    fragment.presenter.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragmentStartedJob(fragment)
    }
}
