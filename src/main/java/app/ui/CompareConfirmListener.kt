package app.ui

import android.content.Context
import android.content.DialogInterface
import android.widget.CheckBox
import androidx.lifecycle.LifecycleCoroutineScope
import app.fs2.FileSourceFactory
import app.fs2.XFile
import com.dormeno.app.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Copy button of [DiffUtils.showCompareDialog]. The delete box's state is kept as the options'
 * incrementalSync and handed to [onCopyAll]. The planned copies (the important ones only when their
 * box is checked) are copied into [dstRoot] under their keys' folders, a file already there being
 * replaced; with the delete box checked, the entries only [dstRoot] holds are deleted. [onSyncDeletes]
 * then gets the keys that were synced, so the compare screen checks them again.
 */
class CompareConfirmListener(
    private val deleteCheck: CheckBox,
    private val opt: CompareOptions,
    private val onCopyAll: (Any?) -> Unit,
    private val context: Context,
    private val lifecycle: LifecycleCoroutineScope,
    private val dstRoot: XFile,
    private val plan: CopyPlan,
    private val importantCheck: CheckBox,
    private val onSyncDeletes: (Any?) -> Unit,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val syncDeletes = deleteCheck.isChecked
        onCopyAll(
            CompareOptions(
                opt.timeToleranceMs, opt.allowHourShift, opt.ignoreCase, opt.contentLimitLocal,
                opt.contentLimitNetwork, opt.contentOnlyIfTimeDiffers, opt.excludes, syncDeletes,
            )
        )
        val copies = plan.filterCopies(importantCheck.isChecked).toList()
        val deletes = if (syncDeletes) plan.deletes.toList() else emptyList()
        if (copies.isEmpty() && deletes.isEmpty()) return
        lifecycle.launch {
            val synced = ArrayList<String>()
            val failure = withContext(Dispatchers.IO) {
                runCatching {
                    copyAll(copies, synced)
                    for (entry in deletes) {
                        val file = entry.entry ?: continue
                        deleteTree(file)
                        synced += entry.key
                    }
                }.exceptionOrNull()
            }
            if (failure is CancellationException) throw failure
            if (failure != null) {
                DiffUtils.showToast(context, failure.message ?: context.getString(R.string.compare_sync_errors))
            }
            if (synced.isNotEmpty()) onSyncDeletes(synced)
        }
    }

    // One destination folder at a time; a file in the way is deleted first, as the copy replaces it.
    // FileCopy.copyAll (the pane's copier) cannot be called yet: its PlaybackStateHolder is missing.
    private fun copyAll(copies: List<KeyedEntry>, synced: ArrayList<String>) {
        val byFolder = LinkedHashMap<String, MutableList<KeyedEntry>>()
        for (entry in copies) {
            if (entry.entry == null) continue
            byFolder.getOrPut(entry.key.trim('/').substringBeforeLast('/', "")) { ArrayList() }.add(entry)
        }
        for ((folderKey, entries) in byFolder) {
            val folder = DiffUtils.resolveFile(DiffUtils.resolveChild(dstRoot, folderKey))
                ?: throw IllegalStateException(context.getString(R.string.read_only_dir))
            val fs = FileSourceFactory.fileSystemOf(folder)
            val sources = ArrayList<XFile>(entries.size)
            for (entry in entries) {
                val source = entry.entry
                val existing = fs.lookup(folder.path.trimEnd('/') + "/" + source.name)
                if (existing != null && !(existing.isDir && source.isDir)) deleteTree(existing)
                sources += source
            }
            for (source in sources) copyTree(source, folder)
            for (entry in entries) synced += entry.key
        }
    }

    // Copies [source] into [folder] under its own name, a folder with all it holds; times are kept, as
    // the compare matches them.
    private fun copyTree(source: XFile, folder: XFile) {
        val srcFs = FileSourceFactory.fileSystemOf(source)
        val dstFs = FileSourceFactory.fileSystemOf(folder)
        if (source.isDir) {
            val dir = dstFs.lookup(folder.path.trimEnd('/') + "/" + source.name)?.takeIf { it.isDir }
                ?: dstFs.createDirectory(folder, source.name)
            for (child in srcFs.listFiles(source)) copyTree(child, dir)
            runCatching { dstFs.setLastModified(dir, source.lastModified) }
            return
        }
        val target = dstFs.resolveChild(folder, source.name)
        srcFs.openInputStream(source).use { input ->
            dstFs.openOutputStream(target, false).use { output -> input.copyTo(output) }
        }
        if (source.lastModified > 0L) runCatching { dstFs.setLastModified(target, source.lastModified) }
    }

    private fun deleteTree(file: XFile) {
        val fs = FileSourceFactory.fileSystemOf(file)
        if (file.isDir && !file.isSymbolicLink) {
            for (child in fs.listFiles(file)) deleteTree(child)
        }
        fs.delete(file)
    }
}
