package app.ui

import androidx.appcompat.app.AlertDialog
import com.dormeno.app.ui.SettingsActivity
import kotlin.jvm.internal.Ref

/**
 * Click action of a SettingsActivity choice row: shows the options with the current one checked;
 * picking one hands its index to [onChange] and shows it in the row's summary view.
 */
class ChoiceClickListener(
    private val activity: SettingsActivity,
    private val title: String,
    private val options: Array<out CharSequence>,
    private val getValue: () -> Any?,
    private val onChange: (Int) -> Any?,
    private val summary: Ref.ObjectRef<android.widget.TextView>,
) : () -> Unit {
    override fun invoke() {
        // An out-of-range stored index is clamped, as the row's summary does.
        val current = (getValue() as Int).coerceIn(0, options.size - 1)
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(options, current) { dialog, which ->
                dialog.dismiss()
                onChange(which)
                summary.element?.text = options[which]
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
