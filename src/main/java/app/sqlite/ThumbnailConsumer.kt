/*
 * One Function1 object that switches on caseIndex to run one of several unrelated callbacks. These
 * cover streaming a file into an output stream, reacting to metadata and network results, passing
 * on byte totals for a view, copying a hex row to the clipboard, and running cancellable table
 * queries. They also cover relaying transfer progress, copying with a size check, remapping paths
 * under a moved folder and counting an SFTP directory tree. Each case casts receiver, argument,
 * captured and p1 to its own types, so the constructor values must match the chosen caseIndex. Any
 * kind without a branch fails with an error naming that kind.
 */
package app.sqlite

import com.dormeno.app.MainActivity
import com.dormeno.app.R
import app.dialog.Progress
import app.dialog.CallbackLambda
import app.database.LockedDatabase
import app.database.SqlStatementParser
import app.database.TableInfo
import app.database.ColumnStatsTask
import app.database.TempDirectoryHandle
import app.ui.HexViewerAdapter
import app.ui.ApplyMergeAction
import app.ui.RenameFormatter
import app.ui.SqliteTableState
import app.ui.TabStore
import app.ui.SearchGroup
import app.ui.BrowserFragment
import app.ui.NavigationEvent
import app.ui.ByteCounter
import app.ui.DiffUtils
import app.ui.KeepGoingCheck
import app.base.Dialog2
import app.cursor.CursorWindows
import app.fs.FileUtils
import app.fs2.FileSystem
import app.fs2.XFile
import app.fs2.Result
import app.fs2.TransferExecutor
import app.fs2.FileCopy
import app.fs2.FileOperationException
import app.fs2.SftpSnapshot
import app.archive.ExtractTask
import app.fs2.MetadataProvider
import app.pinning.SftpFileSystem
import app.pinning.ListingCallback
import app.pinning.NoStackTraceException
import app.util3.SftpClient
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.CancellationSignal
import android.view.View
import com.dormeno.core.FsException
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/** Shared function object; [caseIndex] selects which of the bundled callbacks runs. */
internal class ThumbnailConsumer(private val receiver: Any?, private val argument: Any?, private val captured: Any?, private val caseIndex: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Only reorders its parameters, putting caseIndex first and passing the XFile request as
     * argument.
     */
    constructor(caseIndex: Int, request: XFile, receiver: Any?, captured: Any?) : this(receiver, request, captured, caseIndex)

    /**
     * Returns Unit for the side-effect cases, a query result for kinds 7 to 10, a path string for
     * kind 14, and a snapshot or null for kind 15.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val stream = p1 as OutputStream
                // The input is opened here so that use closes it even if the copy throws; the
                // output stream p1 is not closed in this branch.
                val source = (receiver as FileSystem).openInputStream(argument as XFile)
                val backend = captured as Backend
                source.use { input ->
                    Backend.copyStream(backend, input, stream, Long.MAX_VALUE)
                }
                return Unit
            }
            // Kind 1 (a SQL statement's result, the first commit's QueryLambda kind 1) moved to app.database.SqlResultQuery.
            3 -> {
                val cancelled = p1 as Boolean
                val fragment = receiver as BrowserFragment
                // When the fragment has no binding, nothing runs, and the callback is not
                // cancelled either.
                if (fragment.binding == null) return Unit
                val callback = captured as ApplyMergeAction?
                if (cancelled) {
                    callback?.cancel()
                } else {
                    fragment.showToast(fragment.getString(R.string.toast_metadata_failed))
                    fragment.showEntryInfo(
                        argument as XFile,
                        callback,
                    )
                }
                return Unit
            }
            4 -> {
                val success = p1 as Boolean
                if (success) {
                    val dialog = receiver as Dialog2
                    val continuation = argument as CallbackLambda
                    // The dialog is dismissed before the continuation gets true; on failure the
                    // dialog stays open and only a toast appears.
                    dialog.dismiss()
                    continuation.invoke(true)
                } else {
                    val activity = captured as MainActivity
                    DiffUtils.showToast(activity, activity.getString(R.string.toast_no_network))
                }
                return Unit
            }
            5 -> {
                val value = (p1 as Number).toLong()
                // A value is delivered only if it is positive and the view's tag still equals the
                // argument string. With tag "a" and argument "b", or with a value of 0, nothing is
                // invoked.
                if (value > 0 && (receiver as View).getTag(R.id.tag_total_bytes_source) == argument as String) (captured as CallbackLambda).invoke(value)
                return Unit
            }
            6 -> {
                // A null row copies nothing; captured serves as the clip label.
                val row = (receiver as HexViewerAdapter).formatRow((p1 as Number).toInt())
                if (row == null) return Unit
                (argument as Context).getSystemService(ClipboardManager::class.java).setPrimaryClip(
                    ClipData.newPlainText(
                        captured as String,
                        row,
                    ),
                )
                return Unit
            }
            7 -> {
                val signal = p1 as CancellationSignal
                val state = argument as SqliteTableState
                // Throws IllegalStateException when the tab store has no database for the state's
                // key.
                val database = (receiver as TabStore).getDatabase(state.databaseKey)
                    ?: error("Required value was null.")
                return database.queryRows(state.table, signal, state.filterText, captured as ArrayList<*>)
            }
            8 -> {
                val state = argument as SqliteTableState
                // The same cancellation signal is passed both to execute and into the
                // ColumnStatsTask.
                return (receiver as LockedDatabase).execute(
                    p1 as CancellationSignal,
                    ColumnStatsTask(
                        state.table,
                        state.filterText,
                        state.filters,
                        captured as String,
                        p1,
                    ),
                )
            }
            // Queries with no filter text and with the captured list as the last argument.
            9 -> return (receiver as LockedDatabase).queryRows(
                argument as TableInfo,
                p1 as CancellationSignal,
                null,
                captured as List<*>,
            )
            10 -> {
                // The search group's codec is cast to String and used as the filter text, with an
                // empty list as the last argument.
                val constraint = (captured as SearchGroup).codec as String
                return (receiver as LockedDatabase).queryRows(
                    argument as TableInfo,
                    p1 as CancellationSignal,
                    constraint,
                    emptyList(),
                )
            }
            11 -> {
                val progress = p1 as Progress
                val lastIndex = receiver as Ref.IntRef
                // lastIndex makes the per-file setup run once per new file index. If ticks arrive
                // with indexes 1, 2, 2, only the first 2 resets the result and starts a file;
                // every tick still reports progress.
                if (progress.index != lastIndex.element) {
                    lastIndex.element = progress.index
                    val event = argument as NavigationEvent
                    event.result = Result(
                        progress.count,
                        0,
                        progress.total,
                    )
                    // With count 5 and index 2, remaining is 4, so the current file is included.
                    event.remaining = progress.count - progress.index + 1
                    (captured as ByteCounter).startFile(
                        XFile("", "", false, progress.fileTotal, 0L, true, true, progress.name),
                    )
                }
                val listener = captured as ByteCounter
                listener.fileProgress(progress.fileDone, progress.fileTotal)
                listener.totalProgress(progress.done, progress.total)
                return Unit
            }
            12 -> {
                val request = argument as XFile
                val executor = captured as TransferExecutor
                val copied = FileCopy.copy(
                    receiver as InputStream,
                    p1 as OutputStream,
                    executor,
                    request.size,
                    0L,
                )
                // A negative count from FileCopy.copy is treated as a failed copy.
                if (copied < 0) throw FileOperationException()
                // The size check runs only when verifySize is set and the expected size is
                // positive. With size 100 and 80 bytes copied, FsException is thrown; with size 0,
                // no check is made.
                if (executor.verifySize) {
                    val expectedSize = request.size
                    if (expectedSize > 0 && copied < expectedSize) throw FsException("Short copy of ${request.displayName()}: $copied of $expectedSize bytes")
                }
                return Unit
            }
            // Kind 13 (an extracted file's progress, ExtractTask) moved to app.archive.ExtractProgress.
            14 -> {
                val entry = p1 as String
                // Matching uses the normalized path, but an entry outside the folder is returned
                // unchanged, without normalization.
                val path = (receiver as MetadataProvider).normalizePath(entry)
                // The trailing slash is taken from the raw entry, so directory entries keep it
                // after remapping.
                val trailingSlash = if (entry.endsWith("/")) "/" else ""
                val sourceFolder = argument as String
                val destinationFolder = captured as String
                return when {
                    path == sourceFolder -> FileUtils.withSuffix(destinationFolder, trailingSlash)
                    // With sourceFolder "a/b", destination "c" and path "a/b/x", byPrefix gets
                    // "c", "/x" and "". "a/bc" does not match, because the prefix must end in "/".
                    path.startsWith("$sourceFolder/") -> FileUtils.byPrefix(destinationFolder, path.substring(sourceFolder.length), trailingSlash)
                    else -> entry
                }
            }
            15 -> {
                val connection = p1 as SftpClient
                // The counters are Ref holders so that ListingCallback can update them while the
                // listing runs.
                val directories = Ref.IntRef()
                val files = Ref.IntRef()
                val bytes = Ref.LongRef()
                val unreadable = Ref.IntRef()
                val worker = receiver as KeepGoingCheck
                // If the check is already false, null is returned before any listing starts.
                if (!worker.get()) return null
                try {
                    val fs = captured as SftpFileSystem
                    val request = argument as XFile
                    connection.list(
                        fs.toRemotePath(request.path),
                        ListingCallback(worker, fs, directories, files, bytes, unreadable, connection, request),
                    )
                } catch (_: NoStackTraceException) {
                }
                // Checked again so that a stop during the listing returns null rather than a
                // snapshot.
                if (!worker.get()) return null
                return SftpSnapshot(directories.element, files.element, bytes.element, unreadable.element)
            }
            // Kind 16 (the check after an SFTP rename on a lost connection) moved to app.pinning.SftpRenameCheck.
            else -> error("kind $caseIndex")
        }
    }
}
