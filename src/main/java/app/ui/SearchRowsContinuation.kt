/*
 * Counts files, folders and total file size under a folder and streams running totals as
 * FolderStats through the producer channel. Local file systems use their own walk; other sources
 * use a breadth-first listing queue. Both stop after one million entries, send interim totals at
 * most every 200 ms, and end with a final total unless cancelled.
 */
package app.ui

import android.os.SystemClock
import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.localfs.LocalFileSystem
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive

internal suspend fun ProducerScope<FolderStats>.countFolder(xFile: XFile) {
    var count = 0
    var dirs = 0
    var size = 0L
    var lastTick = 0L
    if (FileSourceFactory.fileSystemOf(xFile) is LocalFileSystem) {
        // The context is captured so the walk's continue check can test cancellation without
        // suspending.
        val context = coroutineContext
        (FileSourceFactory.fileSystemOf(xFile) as LocalFileSystem).walk(
            xFile,
            65,
            DefaultWalkFilter,
            { context.isActive && count + dirs < 1_000_000 },
            { child: XFile ->
                if (child.isDir) {
                    dirs++
                } else {
                    // Negative sizes count as zero, so unknown sizes do not lower the total.
                    count++
                    size += child.size.coerceAtLeast(0L)
                }
                val now = SystemClock.elapsedRealtime()
                // trySend does not suspend inside the walk callback; if the channel is full the
                // interim update is dropped.
                if (now - lastTick > 200) {
                    lastTick = now
                    trySend(FolderStats(count, dirs, size))
                }
            }
        )
        // A cancelled walk throws here instead of sending a partial total as final.
        context.ensureActive()
        send(FolderStats(count, dirs, size))
        return
    }
    // Breadth-first walk, limited in depth and in the number of visited entries.
    val queue = ArrayDeque<Pair<XFile, Int>>()
    // Each queue entry carries its depth from the start folder, which is 0.
    queue.addLast(xFile to 0)
    while (queue.isNotEmpty() && count + dirs < 1_000_000) {
        coroutineContext.ensureActive()
        val (current, depth) = queue.removeFirst()
        // A folder that fails to list counts as empty, so one unreadable folder does not stop the
        // walk.
        val children = runCatching {
            val fileSystem = FileSourceFactory.fileSystemOf(current)
            if (fileSystem !is LocalFileSystem) {
                fileSystem.listFiles(current)
            } else {
                fileSystem.listFiltered(current, DefaultListFilter)
            }
        }.getOrDefault(emptyList())
        for (child in children) {
            // Directories deeper than 64 levels are still counted but not queued, so their
            // contents are skipped.
            if (child.isDirectory) {
                dirs++
                if (depth < 64) queue.addLast(child to depth + 1)
            } else {
                count++
                size += child.size.coerceAtLeast(0L)
            }
        }
        // Unlike the local walk, interim updates here use send, which suspends until the channel
        // accepts them.
        val now = SystemClock.elapsedRealtime()
        if (now - lastTick > 200) {
            lastTick = now
            send(FolderStats(count, dirs, size))
        }
    }
    // The final total is sent once the queue empties or the entry limit is reached.
    send(FolderStats(count, dirs, size))
}
