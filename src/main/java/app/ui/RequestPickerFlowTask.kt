package app.ui

import com.dormeno.app.ui.CreateShortcutActivity

/**
 * Collects the picker's events while a host is shown.
 */
internal suspend fun RequestPickerFlowTask(
    activity: CreateShortcutActivity
) {
    // Returns without collecting when no host is shown or its view model has no events.
    val host = activity.currentBrowserFragment() ?: return
    val events = host.viewModel.stateHolder

    events.collect(ActionHandler2(1, activity))
}
