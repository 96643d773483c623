/*
 * Emits up to limit image files found under root, searching breadth-first so that shallower images
 * come first. A limit of zero or less emits nothing. The walk ends when limit images have been
 * emitted or no queued folders remain.
 */
package app.media

import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.dialogs.FileActions
import kotlinx.coroutines.flow.FlowCollector

private suspend fun treeWalk(collector: FlowCollector<XFile>, root: XFile, limit: Int) {
    var count = 0
    val queue = ArrayDeque<Pair<XFile, Int>>()
    queue.addLast(root to 0)
    while (queue.isNotEmpty() && count < limit) {
        val (current, depth) = queue.removeFirst()
        // A folder that cannot be listed counts as empty
        val entries = runCatching { FileSourceFactory.fileSystemOf(current).listFiles(current) }.getOrElse { emptyList() }
        for (entry in entries) {
            if (entry.isDir) {
                // A folder at depth 8 is still listed, but its subfolders are not queued.
                if (depth < 8) queue.addLast(entry to depth + 1)
                continue
            }

            if (FileActions.isImage(entry)) {
                collector.emit(entry)
                count++
                if (count >= limit) {
                    break
                }
            }
        }
    }
}
