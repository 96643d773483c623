package app.ui

import app.fs2.FileSourceFactory
import app.fs2.XFile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Counts what deleting [source] removes: files, folders and bytes, walking into folders (links
 * are not followed) on [dispatcher]. The growing total is emitted after each folder and once at
 * the end; a folder that cannot be listed counts as empty.
 */
class DeleteJob(private val source: List<XFile>, private val dispatcher: CoroutineDispatcher) {

    suspend fun runSuspending(collector: FlowCollector<DirStat>) {
        flow {
            var files = 0
            var dirs = 0
            var bytes = 0L
            val pending = ArrayDeque<XFile>()
            for (target in source) {
                if (target.isDir) {
                    dirs++
                    if (!target.isSymbolicLink) pending.addLast(target)
                } else {
                    files++
                    bytes += target.size
                }
            }
            while (pending.isNotEmpty()) {
                val dir = pending.removeLast()
                val fs = runCatching { FileSourceFactory.fileSystemOf(dir) }.getOrNull() ?: continue
                for (child in runCatching { fs.listFiles(dir) }.getOrDefault(emptyList())) {
                    if (child.isDir) {
                        dirs++
                        if (!child.isSymbolicLink) pending.addLast(child)
                    } else {
                        files++
                        bytes += child.size
                    }
                }
                emit(DirStat(files, dirs, bytes))
            }
            emit(DirStat(files, dirs, bytes))
        }.flowOn(dispatcher).collect(collector)
    }
}
