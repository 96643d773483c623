package app.nav

import app.fs2.XFile

/**
 * The pane's place before it switched into a container view (hideFileToContainer): the root key,
 * the kept folder, the container root and the selected file.
 */
data class NavSnapshot(
    val rootScheme: String?,
    val folderToKeep: XFile?,
    val containerRoot: String?,
    val selectedFile: XFile?
)
