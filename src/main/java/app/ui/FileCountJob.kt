/*
 * Counts the selected files and directories and sends DirStat totals to the collector. It first
 * sends one total for the top-level selection. It then sends a running total for each update while
 * each directory is walked on the given IO context. Duplicate entries, and entries nested under
 * another selected directory, are dropped first so that nothing is counted twice.
 */
package app.ui

import app.fs2.XFile
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

// Counts the selected files and directories, expanding directories recursively.
internal class FileCountJob(
    private val files: ArrayList<XFile>,
    private val ioDispatcher: CoroutineContext
) {
    suspend fun run(emitScope: FlowCollector<DirStat>) {
        // Compute file count and total bytes not already under a selected directory
        val seenFiles = HashSet<Pair<String, String>>()
        // Keeps only the first entry for each scheme and path, with trailing slashes trimmed, so
        // "/a" and "/a/" count once.
        var rawFiles = files.filter { file -> seenFiles.add(file.getScheme() to file.getPath().trimEnd('/')) }
        // Drops any entry whose path lies under another selected directory with the same scheme:
        // if "/a" and "/a/b.txt" are both selected, only "/a" is kept.
        rawFiles = rawFiles.filter { file -> rawFiles.none { other -> other.isDir && other.getScheme() == file.getScheme() && other !== file && file.getPath().startsWith(other.getPath().trimEnd('/') + "/") } }
        var topStats = DirStat(
            fileCount = rawFiles.count { !it.isDir },
            dirCount = rawFiles.count { it.isDir },
            totalBytes = rawFiles.sumOf { if (!it.isDir) it.size.coerceAtLeast(0L) else 0L }
        )
        emitScope.emit(topStats)

        // Expand directories in background — adds nested dir/file counts + bytes
        for (dir in rawFiles.filter { it.isDir }) {
            // Each stat from the walk is taken as this directory's running total. The last one is
            // added into topStats after the walk, so later directories build on top of it.
            var dirTotal = DirStat()
            channelFlow {
                collectDirectoryFilesInto(dir)
            }.flowOn(ioDispatcher).collect { stat ->
                dirTotal = stat
                emitScope.emit(
                    DirStat(
                        topStats.fileCount + stat.fileCount,
                        topStats.dirCount + stat.dirCount,
                        topStats.totalBytes + stat.totalBytes
                    )
                )
            }
            topStats = DirStat(
                topStats.fileCount + dirTotal.fileCount,
                topStats.dirCount + dirTotal.dirCount,
                topStats.totalBytes + dirTotal.totalBytes
            )
        }
    }
}
