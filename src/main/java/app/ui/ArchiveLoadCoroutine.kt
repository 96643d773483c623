package app.ui
import com.dormeno.app.R

import app.database.ColumnInfo
import app.dialog.MediaInfoTask
import java.util.concurrent.CancellationException

/**
 * 'b' values open a hex dialog and all others a value dialog. A missing cell or reader shows
 * nothing.
 */
internal suspend fun ActivityHost.archiveLoad(profile: SqliteDataNode, row: Int, column: Int) {
    try {
        val vm = getViewModel()
        val cv = vm.getTreeModel().loadCell(profile, row, column) ?: return
        val key = (profile.result.schema.columns[column] as ColumnInfo).name
        if (cv.type == 'b') {
            val reader = getViewModel().blobReader(profile, row, column, cv.value) ?: return
            UiHelpers.showHexDialog(N(), key, cv.value, androidx.lifecycle.U_2.e(o()), MediaInfoTask(this, key, cv, reader, 4), reader)
        } else {
            UiHelpers.showValueDialog(N(), key, cv)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val message = e.message
        // A null or blank message falls back to the generic load error.
        showError(if (message != null) message.takeIf { !it.isBlank() } ?: getString(R.string.err_failed_to_load_cell_value) else getString(R.string.err_failed_to_load_cell_value))
    }
}
