/*
 * Resolves the saved connection on the IO dispatcher and, if that yields a result, opens a
 * terminal with the connection's label, working directory and command. A null result shows a "not
 * installed" toast and opens nothing.
 */
package app.media

import app.dialog.RemoteCmd
import app.dialog.SavedConnection

import android.content.Context
import android.widget.Toast
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openTerminalConnection(
    owner: ActionHost,
    context: Context,
    connection: SavedConnection,
    settings: RemoteCmd
) {
    val resolved = withContext(Dispatchers.IO) { ReadQueueCoroutine(owner, connection) }
    if (resolved == null) {
        Toast.makeText(owner, owner.getString(R.string.remote_not_installed), Toast.LENGTH_SHORT).show()
        return
    }
    ColorUtils.openTerminal(
        context,
        resolved,
        connection.connectionLabel(),
        settings.workdir.takeIf { it.isNotEmpty() },
        settings.command
    )
}
