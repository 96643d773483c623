package app.ui

import android.widget.Toast
import app.database.LockedDatabase
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.OutputStream
import kotlin.coroutines.cancellation.CancellationException

/**
 * The CSV export of [node]'s table (its search, filters and sort apply) with only
 * [columns], read from [database] in the store's job [session] (closing the database cancels it).
 */
class CsvExport(
    val treeModel: SearchManager,
    val session: Job,
    val database: LockedDatabase,
    val node: MediaEntry,
    val columns: Set<String>,
) {
    /** Writes the rows to [output], closes it, then tells how it went in a toast on [fragment]'s screen. */
    fun writeTo(fragment: BrowserFragment, output: OutputStream) {
        val context = fragment.requireContext().applicationContext
        treeModel.scope.launch(session) {
            val error = try {
                output.use { out ->
                    treeModel.runWithContext { signal -> ExportSignalAction(database, node, columns, out, node.getEntry().query) { Unit }.invoke(signal) }
                }
                null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e
            }
            withContext(Dispatchers.Main) {
                Toast.makeText(context, error?.message ?: context.getString(if (error == null) R.string.file_saved else R.string.export_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
