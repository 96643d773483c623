package app.ixdetec

import app.dialog.BackupConfig
import app.dialog.SavedConnection

/**
 * What a backup-repository (ixdetec) location row says about its repository: where the repository
 * lies (connection and path) and which snapshot path the bookmark opens.
 */
class IxdetecInfo(val repository: String, val host: String?, val snapshotPath: String) {
    /** Short status shown next to the row's subtitle: the snapshot path, "/" for the whole snapshot. */
    fun statusText(): String = snapshotPath.ifEmpty { "/" }

    /** Spoken form of the row's subtitle. */
    fun contentDescription(): String =
        "Repository " + repository + (if (host.isNullOrEmpty()) "" else " on $host") + ", path " + statusText()

    companion object {
        @JvmStatic
        fun of(location: BackupConfig, connection: SavedConnection?): IxdetecInfo =
            IxdetecInfo(
                location.repoPath,
                connection?.displayName ?: location.repoConnLabel.ifEmpty { null },
                location.path
            )
    }
}
