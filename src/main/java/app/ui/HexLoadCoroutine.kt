/*
 * Loads the viewer's file into its pane from the given offset, then reports the result. A failure
 * shows an alert with the error text and stops there. On success, an open source gets a toast with
 * a fixed size formatted into it, and the next match is searched.
 */
package app.ui

import android.view.View
import android.widget.Toast
import app.dialog.Formatter
import com.dormeno.app.ui.HexViewerActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class HexLoadCoroutine(private val viewer: HexViewerActivity, private val offset: Long) {
    suspend fun run() {
        val outcome = runCatching { viewer.pane.loadSource(viewer.file, offset) }
        // This runs before either branch, so the bar is hidden on failure and on success.
        viewer.b.progressBar.visibility = View.GONE
        outcome.exceptionOrNull()?.let {
            val dialog = MaterialAlertDialogBuilder(viewer)
            dialog.setMessage(viewer.getString(2131625172, it.message ?: ""))
            dialog.setPositiveButton(android.R.string.ok, HexViewerDialogListener(viewer, 0))
            dialog.setOnDismissListener(DismissAction(2, viewer))
            dialog.show()
            return
        }
        if (viewer.pane.source?.isOpen() == true) {
            val msg = viewer.getString(2131625185, Formatter.formatSize(8388608))
            Toast.makeText(viewer, msg, Toast.LENGTH_SHORT).show()
        }
        viewer.findNextMatch()
    }
}
