/*
 * Counts files, directories and total bytes under a root and sends DirStat progress to the channel
 * at most about every 200 ms, followed by a final total. Local file systems are walked with
 * walkTree and a progress callback. Other sources use a breadth-first listFiles walk.
 */
package app.media

import android.os.SystemClock
import app.files.local.LocalFileSystem
import app.fs2.XFile
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.ensureActive

suspend fun ProducerScope<DirStat>.countTree(root: XFile) {
        var files = 0; var dirs = 0; var bytes = 0L
        var lastEmit = 0L
        val fs = app.fs2.FileSourceFactory.fileSystemOf(root)
        if (fs is LocalFileSystem) {
            val progress = object : TreeProgress {
                override fun onNode(walkedFiles: Int, walkedDirs: Int, walkedBytes: Long) {
                    files = walkedFiles.toInt(); dirs = walkedDirs.toInt(); bytes = walkedBytes
                    val now = SystemClock.elapsedRealtime()
                    // trySend does not suspend, so a progress update is dropped rather than
                    // blocking the walk when the channel can't accept it.
                    if (now - lastEmit > 200) { lastEmit = now; trySend(DirStat(files, dirs, bytes)) }
                }
            }
            fs.walkTree(root, 65, DirUtils.fileSizeReader, DirUtils.directoryFilter(coroutineContext, files, dirs, 1), progress)
            // Cancellation is checked before the final total is sent.
            ensureActive()
            send(DirStat(files, dirs, bytes))
            return
        }
        // Breadth-first walk, limited to 1,000,000 entries and a depth of 64.
        val queue = ArrayDeque<Pair<XFile, Int>>().apply { addLast(root to 0) }
        // The limit is checked only between directories, so the counts can pass it by one
        // directory's children.
        while (queue.isNotEmpty() && files + dirs < 1_000_000) {
            ensureActive()
            val (dir, depth) = queue.removeFirst()
            val children =
                try { dir.listFiles() } catch (e: Throwable) { emptyList() }
            for (child in children) {
                if (child.isDir) {
                    dirs++
                    if (depth < 64) queue.addLast(child to depth + 1)
                } else {
                    // Negative sizes are clamped to 0 so they cannot reduce the byte total.
                    files++; bytes += maxOf(child.size, 0L)
                }
            }
            val now = SystemClock.elapsedRealtime()
            // Unlike trySend in the local path, send suspends here until the channel accepts the
            // update.
            if (now - lastEmit > 200) { lastEmit = now; send(DirStat(files, dirs, bytes)) }
        }
        send(DirStat(files, dirs, bytes))
    }
