package app.ui

import app.dialog.LambdaDispatcher
import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.localfs.LocalFileSystem
import app.pinning.PathListing
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.ensureActive

class GlobFileSearch(private val  pattern: String, private val  root: XFile) {

    suspend fun search(scope: ProducerScope<XFile>) {
        @Suppress("UNCHECKED_CAST")
        val filter = GlobCompiler.compileQuery(pattern) as (String) -> Boolean

        // Any failure or a non-listable source yields null, so the local walk or breadth-first
        // scan below runs instead.
        val remoteResult = runCatching {
            val fs = FileSourceFactory.fileSystemOf(root)
            if (fs is PathListing) {
                // Wildcards are stripped to form a listing hint, e.g. "*.txt" becomes ".txt".
                val hint = pattern.filter { it != '*' && it != '?' }.trim()
                (fs as PathListing).listFiltered(root, hint)
            } else null
        }.getOrNull()

        if (remoteResult != null) {
            // Without wildcards, entries from the filtered listing are sent unchecked.
            val hasGlob = '*' in pattern || '?' in pattern
            for (entry in remoteResult) {
                if (hasGlob && !filter(entry.name)) continue
                scope.send(entry)
            }
            // A non-null listing ends the search even when empty.
            return
        }

        val fs = FileSourceFactory.fileSystemOf(root)
        if (fs is LocalFileSystem) {
            val total = kotlin.jvm.internal.Ref.IntRef()
            val dispatcher = LambdaDispatcher(scope.coroutineContext, 7, total)
            val accept = ProgressListener(filter, scope, total, 1)
            fs.walk(
                root,
                65,
                fs::toXFile,
                dispatcher,
                accept,
            )
        } else {
            // Breadth-first traversal using listEntries, capped at 5000 matches and depth 64.
            var visited = 0
            val maxScanned = 5000
            val queue = ArrayDeque<Pair<XFile, Int>>()
            queue.addLast(root to 0)
            while (queue.isNotEmpty() && visited < maxScanned) {
                // Cancellation is checked once per directory.
                scope.coroutineContext.ensureActive()
                val (dir, depth) = queue.removeFirst()
                // An unreadable directory counts as empty and the scan goes on.
                val children = runCatching { FileSourceFactory.fileSystemOf(dir).listFiles(dir) }.getOrDefault(emptyList())
                for (child in children) {
                    if (filter(child.name)) {
                        scope.send(child)
                        visited++
                        if (visited >= maxScanned) break
                    }
                    // Directories are queued whether or not their name matched.
                    if (child.isDir && depth < 64) queue.addLast(child to (depth + 1))
                }
            }
        }
    }
}

/** A local file as an entry of the walk (LocalFileSystem.walk maps each listed File through it). */
private fun LocalFileSystem.toXFile(file: java.io.File): XFile = DiffUtils.localSizeEntry(file)

/**
 * The visitor of the local walk (kind 1, the only one): a file whose name matches [filter] is sent
 * to [scope] and counted in [total] (LambdaDispatcher kind 7 stops the walk at 5000).
 */
internal class ProgressListener(
    private val filter: (String) -> Boolean,
    private val scope: ProducerScope<XFile>,
    private val total: kotlin.jvm.internal.Ref.IntRef,
    private val kind: Int
) : (XFile, XFile) -> Unit {
    override fun invoke(dir: XFile, file: XFile) {
        if (!filter(file.getName())) return
        // The walk runs blocking on the IO thread, so the hit waits here for room in the channel.
        scope.trySendBlocking(file)
        total.element++
    }
}
