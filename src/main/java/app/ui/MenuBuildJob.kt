package app.ui
import com.dormeno.app.R

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.anim.FileStorage
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Background job that loads file metadata and shows a context menu dialog.
internal class MenuBuildJob(
    private val entry: FileStorage,
    private val originalFile: XFile,
    private val editorAppName: ArrayList<ContextMenuItem>
) {
    /**
     * Metadata loads on IO, then the dialog is built back on the calling context.
     */
    suspend fun build() {
        val xFile = originalFile
        val dialogFragment = entry
        val metaResult = withContext(Dispatchers.IO) {
            FileMetadataLoader(dialogFragment, xFile).load()
        }
        // Stop if the fragment is no longer attached
        if (!dialogFragment.isAttached) return

        // On failure no dialog is shown and the error goes to the fragment.
        metaResult.fold(
            onSuccess = { fileItems ->
                val items = ArrayList<ContextMenuItem>()
                val currentFile = fileItems.entry
                val fragmentContext = dialogFragment.context as Context

                if (currentFile.original != null) {
                    val string = fragmentContext.getString(R.string.original)
                    addLabeledItem(items, string, R.drawable.ic_info, R.color.green_500, DialogAction(dialogFragment, fileItems, originalFile))
                }

                items.addAll(editorAppName)

                val string2 = fragmentContext.getString(R.string.open_in_t2)
                addLabeledItem(items, string2, R.drawable.ic_airplane_white, R.color.blue_400, DialogAction(dialogFragment, originalFile, fileItems))

                val title = originalFile.getName()
                val contextMenuAdapter = IconArrayAdapter(fragmentContext, R.layout.context_menu, R.id.name, items)
                AlertDialog.Builder(fragmentContext)
                    .setTitle(title)
                    .setAdapter(contextMenuAdapter, ChoiceListener(5, items))
                    .create()
                    .also { dialogFragment.showDialog(it) }
            },
            onFailure = { e -> entry.showError(e) }
        )
    }
}
