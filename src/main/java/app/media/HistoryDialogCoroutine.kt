/*
 * Loads the saved servers off the main thread and dismisses the given dialog. It then shows either
 * an empty-history message or a list of servers, whose clicks go to ConnectionDialogListener along
 * with the callback.
 */
package app.media
import com.dormeno.app.R

import android.app.Dialog
import app.dialog.ThemeActivity
import app.dialogs.ConnectionDialogListener
import app.net.SavedServer
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun historyDialogCoroutine(dialog: Dialog, activity: ThemeActivity, onItemClick: Callback) {
    val servers: List<SavedServer> = withContext(Dispatchers.IO) { loadServers(activity) }
    // Dismissal waits for the load to finish, so the original dialog stays up while loading; if
    // loadServers throws, it is not dismissed.
    dialog.dismiss()
    if (servers.isEmpty()) {
        DialogBuilder(activity)
            .setTitle(R.string.connection_dialog_title)
            .setMessage(R.string.browse_history_empty)
            .setNegativeButton(R.string.dialog_close, null)
            .show()
        return
    }
    // Labels keep the order of servers, and the listener receives the same list. Each label has
    // two lines: the name, then host:port, user and the FTP or SFTP type string.
    val labels = servers.map { server ->
        val kind = activity.getString(
            if (server.ftp) R.string.connection_type_ftp
            else R.string.connection_type_sftp
        )
        "${server.name}\n${server.host}:${server.port} · ${server.user} · $kind"
    }.toTypedArray()
    DialogBuilder(activity)
        .setTitle(R.string.browse_history_title)
        .setItems(labels, ConnectionDialogListener(activity, servers, onItemClick, 11))
        .setPositiveButton(R.string.dialog_cancel, null)
        .show()
}
