/*
 * Runs ScanCoroutine over the sources on the IO dispatcher, sharing the error list, the result map
 * and a counter with it. It then turns the count and the outcome into feedback in an import
 * dialog. Only a failure with nothing counted keeps the dialog open, with its inputs enabled again
 * and the message shown inline. Every other case closes the dialog and shows a toast.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportProgressCoroutine(
    internal val viewModel: SettingsActionLambda,
    internal val state: Ref.BooleanRef,
    internal val progressContainer: LinearLayout,
    internal val dialog: AlertDialog,
    internal val messageView: TextView,
    internal val context: Context,
    internal val errors: ArrayList<Any>,
    internal val sources: List<Any>,
    internal val results: HashMap<Any, Any>,
    internal val typeSpinner: Spinner,
    internal val typeRow: LinearLayout,
    internal val pathRow: LinearLayout,
    internal val picker: Picker,
    internal val sizeRow: LinearLayout,
    internal val sizeSpinner: Spinner,
    internal val formatRow: LinearLayout,
    internal val formatSpinner: Spinner,
    internal val formatLabel: TextView,
    internal val optionsRow: LinearLayout,
    internal val callback: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    internal val dialogHelper: FileListAdapter,
    internal val statusLabel: TextView,
    internal val nameField: EditText,
    internal val pathField: EditText,
    internal val checkA: CheckBox,
    internal val checkB: CheckBox,
    internal val kindSpinner: Spinner,
    internal val keyField: EditText,
    internal val secretField: EditText,
    internal val hostField: EditText,
    internal val pickerB: Picker,
    internal val portField: EditText,
    internal val pickerC: Picker
) {
    suspend fun run() {
        val counter = Ref.IntRef()
        val outcome = runCatching { withContext(Dispatchers.IO) { ScanCoroutine(context, errors, sources, results, counter).run() } }
        // Cancellation is rethrown, so a cancelled scope stops here instead of being reported as a
        // failed import.
        outcome.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        // The callback also runs after a failure once anything was counted, so partial results are
        // still picked up.
        if (counter.element > 0) {
            viewModel.invoke()
        }
        // On failure the message carries the count and the error text, or a fallback string when
        // that text is null or blank. On success it carries only the count.
        val message = outcome.exceptionOrNull()?.let { error ->
            context.getString(2131624078, counter.element, error.message?.takeUnless { it.isBlank() } ?: context.getString(2131624321))
        } ?: context.getString(2131624076, counter.element)
        // Example: a failure after 3 items closes the dialog with a toast. A failure with 0 items
        // leaves the dialog open, cancelable again and editable, with the error shown under the
        // form.
        if (outcome.isFailure && counter.element == 0) {
            state.element = false
            DiffUtils.setEnabledRecursive(progressContainer, true)
            dialog.setCancelable(true)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled = true
            DiffUtils.updateOptionViews(state, typeSpinner, typeRow, pathRow, picker, sizeRow, sizeSpinner, formatRow, formatSpinner, formatLabel, optionsRow, callback, dialogHelper, statusLabel, context, errors, messageView, dialog, nameField, pathField, checkA, checkB, kindSpinner, keyField, secretField, hostField, pickerB, portField, pickerC)
            messageView.text = message
            messageView.visibility = View.VISIBLE
        } else {
            dialog.dismiss()
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}
