/*
 * Runs DiffLoader on the IO dispatcher with three Ref holders, then reads them back on the
 * caller's context to update DiffActivity. Loading state and the progress bar are cleared first,
 * whatever the outcome. Lists are replaced, the result is set and the view is refreshed before an
 * error dialog or a success toast is shown.
 */
package app.ui
import com.dormeno.app.R

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import com.dormeno.app.ui.DiffActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun diffLoadTask(
    activity: DiffActivity,
    addedList: List<*>,
    removedList: List<*>,
    finishOnSuccess: Boolean,
    flagTwo: Boolean,
    flagThree: Boolean,
    bytesOne: ByteArray,
    bytesTwo: ByteArray,
) {
    val loadResult = Ref.ObjectRef<Throwable>()
    val addedState = Ref.BooleanRef()
    val removedState = Ref.BooleanRef()
    // The holders are read only after this call returns. An error left in loadResult turns the
    // ending into a dialog instead of a toast.
    withContext(Dispatchers.IO) { DiffLoader(flagTwo, flagThree, activity, bytesOne, addedState, loadResult, bytesTwo, removedState) }
    activity.loading = false
    activity.b.progressBar.visibility = android.view.View.GONE

    // Each list is replaced only when its own flag is set. For example, added true and removed
    // false replaces addedList, keeps removedList and still sets RESULT_OK.
    if (addedState.element) activity.addedList = addedList
    if (removedState.element) activity.removedList = removedList
    val anyLoaded = addedState.element || removedState.element
    if (anyLoaded) {
        activity.setResult(android.app.Activity.RESULT_OK)
    }
    activity.refresh()

    val err = loadResult.element
    // The error dialog never finishes the activity. A run with no error reaches the toast even if
    // neither list loaded.
    if (err != null) {
        AlertDialogBuilder(activity)
            .setTitle(R.string.invite_join_error_dialog_title)
            .setMessage(activity.getString(R.string.diff_error_message, err.message ?: err.toString()))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    } else {
        android.widget.Toast
            .makeText(activity, R.string.diff_success_toast, android.widget.Toast.LENGTH_SHORT)
            .show()
        if (finishOnSuccess) activity.finish()
    }
}
