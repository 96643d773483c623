/*
 * Collects the dialog controller's state into a ViewUpdater for path, suspending while collection
 * runs.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.reloadCoroutine(dialogue: CompressDialog, path: String) {
    val ui = dialogue.getController()
    ui.state.collect(ViewUpdater(dialogue, path, 0))
}
