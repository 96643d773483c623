package app.ui

import app.fs2.XFile

/**
 * A Git repository found in a listed folder: the folder's key and file, the id its repository
 * file source is registered under, the row label ("Git (branch)") and whether it needs credentials.
 */
data class ViewOptions(
    @JvmField val repoKey: String,
    @JvmField val root: XFile,
    @JvmField val fsUuid: String,
    @JvmField val label: String,
    @JvmField val needsCred: Boolean,
)
