/*
 * Builds and shows a file's context menu. The file's trash entry is read off the main thread. If
 * the owning fragment is still active, a dialog then lists an optional original-file item, the
 * given editor actions and an open item. Read errors go to the fragment's showError instead. Java
 * callers launch it through invoke, which starts build on the caller's continuation.
 */
package app.ui
import com.dormeno.app.R

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.anim.FileStorage
import app.fs2.XFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Background job that loads file metadata and shows a context menu dialog.
class MenuBuildJob(
    private val entry: FileStorage,
    private val originalFile: XFile,
    private val editorAppName: ArrayList<LabeledAction>
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /** As a launch block of Java callers (ExtractCallback; the continuation argument is the launch's own, unused here). */
    constructor(entry: FileStorage, originalFile: XFile, editorAppName: ArrayList<LabeledAction>, completion: Continuation<*>?) : this(entry, originalFile, editorAppName)

    /**
     * The scope argument is not used. startCoroutineUninterceptedOrReturn runs build on the
     * calling thread and returns COROUTINE_SUSPENDED if it suspends, or its result if it finishes
     * at once.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { build() }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    suspend fun build() {
        val xFile = originalFile
        val dialogFragment = entry
        // Exceptions from splitPath are caught into the Result, so a read failure reaches
        // onFailure instead of ending the coroutine.
        val metaResult = withContext(Dispatchers.IO) {
            // The trash entry of the file (RootFileSystem.splitPath), or the error reading it.
            runCatching { FileStorage.getFileSystem().splitPath(xFile) }
        }
        // Stop if the fragment is no longer attached
        if (!dialogFragment.isActive()) return

        metaResult.fold(
            onSuccess = { fileItems ->
                val items = ArrayList<LabeledAction>()
                val currentFile = fileItems.entry
                val fragmentContext = dialogFragment.context as Context

                if (currentFile.original != null) {
                    // The original item appears only when the trash entry records an original.
                    // Items keep their insertion order, so this item comes before the editor
                    // actions and the open item.
                    val string = fragmentContext.getString(R.string.original)
                    DiffUtils.addLabeledItem(items, string, R.drawable.ic_info, R.color.green_500, DialogAction(dialogFragment, fileItems, originalFile))
                }

                items.addAll(editorAppName)

                val string2 = fragmentContext.getString(R.string.open_in_t2)
                DiffUtils.addLabeledItem(items, string2, R.drawable.ic_airplane_white, R.color.blue_400, DialogAction(dialogFragment, originalFile, fileItems))

                val title = originalFile.getName()
                val contextMenuAdapter = IconArrayAdapter(fragmentContext, R.layout.context_menu, R.id.name, items)
                AlertDialog.Builder(fragmentContext)
                    .setTitle(title)
                    .setAdapter(contextMenuAdapter, ActionListClickListener(5, items))
                    .create()
                    .also { dialogFragment.showDialog(it) }
            },
            onFailure = { e -> entry.showError(e) }
        )
    }
}
