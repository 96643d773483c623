/*
 * Walks the tree under root breadth-first and emits image files to collector until maxCount have
 * been emitted or the queue is empty. A directory whose listing throws is treated as empty.
 */
package app.ui

import app.dialog.FileIntents
import app.fs2.FileSourceFactory
import app.fs2.XFile

class TreeWalkJob(
    private val root: XFile,
    private val maxCount: Int,
    private val collector: kotlinx.coroutines.flow.FlowCollector<XFile>,
) {
    suspend fun run() {
        // 用队列按层遍历，目录深度不超过 8 层
        data class Item(val file: XFile, val depth: Int)

        val queue = ArrayDeque<Item>()
        queue.addLast(Item(root, 0))
        var count = 0
        // With maxCount at zero or below, nothing is listed or emitted.
        while (queue.isNotEmpty() && count < maxCount) {
            val item = queue.removeFirst()
            val children = try {
                FileSourceFactory.fileSystemOf(item.file).listFiles(item.file)
            } catch (e: Throwable) {
                emptyList()
            }
            for (child in children) {
                if (child.isDir) {
                    // Root has depth 0, so a directory at depth 8 is still listed, but its
                    // subdirectories are not queued.
                    if (item.depth < 8) queue.addLast(Item(child, item.depth + 1))
                } else if (FileIntents.isImage(child)) {
                    collector.emit(child)
                    count++
                    if (count >= maxCount) break
                }
            }
        }
    }
}
