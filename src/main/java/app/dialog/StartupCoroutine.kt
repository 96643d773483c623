/*
 * Collects the selected-file flow, passing each emitted value to an action bound to the activity.
 */
package app.dialog

import app.ui.FileSelection
import com.dormeno.app.MainActivity

suspend fun startupCoroutine(activity: MainActivity) {
    val flow = FileSelection.selectedFlowRef
    flow.collect(ActivityAction(activity, 0))
}
