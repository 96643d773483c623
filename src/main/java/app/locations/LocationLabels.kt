package app.locations

import app.dialog.BackupConfig
import app.dialog.SavedConnection

/** Title and subtitle of a saved location (bookmark) row of the pane. */
object LocationLabels {
    /** The name the user gave it, else its label, else the last segment of its path. */
    @JvmStatic
    fun title(location: BackupConfig, connection: SavedConnection?): String {
        if (location.customLabel.isNotEmpty()) return location.customLabel
        if (location.label.isNotEmpty()) return location.label
        if (location.pathName.isNotEmpty()) return location.pathName
        val name = location.path.trimEnd('/').substringAfterLast('/')
        return if (name.isNotEmpty()) name else location.path
    }

    /**
     * Where it points: the local path, the SAF tree's name, "<connection>: <path>" for a path on a
     * saved connection, "<connection>: <repository>" for a backup repository.
     */
    @JvmStatic
    fun subtitle(location: BackupConfig, connection: SavedConnection?): String {
        return when (location.kind) {
            "local" -> location.path
            "saf" -> location.pathName.ifEmpty { location.path }
            "conn" -> (connection?.displayName ?: location.connLabel) + ": " + location.path
            "ixdetec" -> {
                val where = connection?.displayName ?: location.repoConnLabel
                (if (where.isNotEmpty()) "$where: " else "") + location.repoPath
            }
            else -> location.path
        }
    }
}
