package app.anim

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dormeno.app.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.dialog.RootFileSystem
import app.fs2.FileSourceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The trash browser's presenter: the pane's context and view lifecycle owner, and what
 * runs after a change ([onConfirm]: the pane clears its selection and refreshes). Dialogs are shown
 * only while the owner is at least STARTED; actions run off the main thread and a failure is shown
 * as a toast. The statics reach the registered "trash" file system (RootFileSystem).
 */
class FileStorage(
    @JvmField val context: Context,
    @JvmField val host: LifecycleOwner?,
    @JvmField val onConfirm: Function0<*>?,
) {
    /**
     * The other use of the name: the destination row of the compress dialog (bind, the row
     * find_descendant_view of layout dialog_compress): the row, its scheme icon and its path text.
     */
    @JvmField var pathRow: LinearLayout? = null
    @JvmField var pathIcon: ImageView? = null
    @JvmField var pathText: TextView? = null

    /** False once the owner has fallen below STARTED: results that arrive later are dropped. */
    fun isActive(): Boolean = host!!.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * The dialog shown for this presenter outside [showDialog] (the trash root's menu,
     * ExtractCallback); it is dismissed when the owner is destroyed, so it never outlives the pane.
     */
    var dialog: Dialog? = null
        set(value) {
            field = value
            if (value != null) host!!.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) value.dismiss()
            })
        }

    fun showDialog(dialog: Dialog) {
        if (!isActive()) return
        dialog.show()
    }

    fun showError(error: Throwable) {
        val message = error.message?.takeIf { it.isNotBlank() } ?: error.toString()
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    companion object {
        /** The destination row's views, found in [row] (a LinearLayout holding path_icon and path_text). */
        @JvmStatic
        fun bind(row: View): FileStorage = FileStorage(row.context, null, null).apply {
            pathRow = row as LinearLayout
            pathIcon = row.findViewById(R.id.path_icon)
            pathText = row.findViewById(R.id.path_text)
        }

        /** The trash file system registered by FileSystemSetup. */
        @JvmStatic
        fun getFileSystem(): RootFileSystem = FileSourceFactory.forScheme("trash") as RootFileSystem

        @JvmStatic
        fun getInstance(): RootFileSystem = getFileSystem()

        @JvmStatic
        fun showError(storage: FileStorage, error: Throwable) = storage.showError(error)

        /** Runs [action] on Dispatchers.IO in the owner's scope, then [onConfirm] (or the error). */
        @JvmStatic
        fun perform(storage: FileStorage, action: Function0<*>) {
            storage.host!!.lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) { runCatching { action.invoke() } }
                if (!storage.isActive()) return@launch
                result.fold(onSuccess = { storage.onConfirm!!.invoke() }, onFailure = { storage.showError(it) })
            }
        }
    }
}
