/*
 * Loads one table cell's value and shows it in a dialog. showCell launches archiveLoad on the view
 * lifecycle scope. archiveLoad fetches the cell through the view model's tree model. A cell of
 * type 'b' opens a blob dialog backed by a reader node, and any other type opens a plain value
 * dialog. Any failure except cancellation becomes a toast.
 */
package app.ui
import app.ui.BrowserFragment as ActivityHost
import com.dormeno.app.R

import app.database.ColumnInfo
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal suspend fun ActivityHost.archiveLoad(profile: SqliteDataNode, row: Int, column: Int) {
    try {
        val vm = getViewModel()
        // A null cell ends the load quietly, with no dialog and no toast; the same holds when no
        // reader node can be created for a blob.
        val cv = vm.getTreeModel().loadCell(profile, row, column) ?: return
        val key = (profile.state.table.columns[column] as ColumnInfo).name
        if (cv.type == 'b') {
            val reader = getViewModel().createDisplayNode(profile, row, column, cv.length) ?: return
            SqliteCellDialogs.showBlob(requireContext(), key, cv, viewLifecycleOwner.lifecycleScope, reader)
        } else {
            SqliteCellDialogs.showValue(requireContext(), key, cv)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being reported as a load
        // failure.
        throw e
    } catch (e: Exception) {
        val message = e.message
        // A null or blank exception message falls back to the generic failed-to-load string.
        showToast(if (message != null) message.takeIf { !it.isBlank() } ?: getString(R.string.err_failed_to_load_cell_value) else getString(R.string.err_failed_to_load_cell_value))
    }
}

/** A tap on a cell of a table grid (the adapter's emptyState) shows the cell's value. */
internal fun ActivityHost.showCell(profile: SqliteDataNode, row: Int, column: Int) {
    // The launch is tied to the fragment's view lifecycle, so it is cancelled when the view is
    // destroyed.
    viewLifecycleOwner.lifecycleScope.launch { archiveLoad(profile, row, column) }
}
