/*
 * Validates a new file's name, checks that the folder is a directory with no entry of that name in
 * any letter case, then creates the file and streams content into it through writer. Cancellation
 * is checked between the steps, and any failure after creation deletes the new file before
 * rethrowing.
 */
package app.ui

import android.content.Context
import com.dormeno.app.R
import app.fs2.FileSourceFactory
import app.fs2.XFile
import java.io.OutputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun CreateFileTask(
    fileName: String,
    folder: XFile,
    context: Context,
    writer: suspend (OutputStream) -> Unit,
): XFile {
    require(!fileName.isBlank() && (fileName !in listOf(".", "..")))
    // Rejects path separators, control characters and DEL, so the name cannot reach outside the
    // folder.
    require(!fileName.any { it == '/' || it == '\\' || it < ' ' || it == '\u007F' })

    coroutineContext.ensureActive()
    if (!folder.isDir) {
        throw IllegalArgumentException(context.getString(R.string.error_not_directory))
    }
    val fs = FileSourceFactory.fileSystemOf(folder)

    // A case-insensitive match counts as a clash, so "A.txt" blocks "a.txt".
    for (existing in fs.listFiles(folder)) {
        if (existing.name.equals(fileName, ignoreCase = true)) {
            throw IllegalStateException(
                context.getString(R.string.error_file_exists_format, fileName)
            )
        }
    }
    coroutineContext.ensureActive()

    val target = fs.createFile(folder, fileName)
    try {
        fs.openOutputStream(target, false).use { os ->
            writer(os)
            // Checked inside use, so the stream is still closed and the file deleted when
            // cancelled during writing.
            coroutineContext.ensureActive()
        }
        return target
    } catch (e: Throwable) {
        // Remove the partly written file, even when the caller was cancelled.
        withContext(NonCancellable) {
            fs.delete(target)
        }
        throw e
    }
}
