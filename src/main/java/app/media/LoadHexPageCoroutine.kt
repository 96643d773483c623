/*
 * Finishes opening a file in the hex viewer. runCatching catches every Throwable from openSource,
 * and the progress view is hidden on both outcomes. The dialog's OK and dismiss listeners receive
 * codes 0 and 1.
 */
package app.media
import com.dormeno.app.R

import android.view.View
import android.widget.Toast
import app.dialogs.FormatUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import com.dormeno.app.ui.HexViewerActivity

/**
 * Opens the file in the pane at [offset], hides the progress view, then
 * refreshes the address columns or shows the error in a dialog.
 */
suspend fun loadHexPageCoroutine(activity: HexViewerActivity, offset: Long) {
    val failure: Throwable? = runCatching {
        activity.pane.openSource(activity.file, offset)
    }.exceptionOrNull()
    activity.b.progress.visibility = View.GONE
    if (failure == null) {
        activity.pane.source.let { source ->
            if (source != null && source.loading) {
                // A source still loading after opening gets a toast carrying the fixed size
                // 8388608 bytes, formatted by FormatUtils.
                val str2 = activity.getString(R.string.hex_open_first_page, FormatUtils.formatSize(8388608L))
                Toast.makeText(activity, str2, Toast.LENGTH_SHORT).show()
            }
        }
        activity.updateAddressColumns()
        return
    }
    val builder = DialogBuilder(activity)
    // A null message becomes an empty string in the format argument.
    builder.setMessage(activity.getString(R.string.hex_open_failed, failure.message ?: ""))
    builder.setPositiveButton(android.R.string.ok, HexViewerDialogListener(activity, 0))
    builder.setOnDismissListener(ErrorDismissListener(activity, 1))
    builder.show()
}
