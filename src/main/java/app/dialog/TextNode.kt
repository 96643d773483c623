package app.dialog

/**
 * Builds the favourite entry of a directory, the bookmark [BackupConfig] (the type's name is
 * app.favorites.TextNode): id is its label, sourceType its kind, host the connection label, documentUri the SAF tree name,
 * repositoryPath/repositoryHost the backup repository and snapshotTime the snapshot's label.
 */
fun TextNode(
    id: String,
    sourceType: String,
    path: String,
    host: String = "",
    documentUri: String = "",
    repositoryPath: String = "",
    repositoryHost: String = "",
    snapshotTime: String = ""
): BackupConfig = BackupConfig(id, sourceType, path, documentUri, host, repositoryPath, repositoryHost, snapshotTime)

val BackupConfig.sourcePath: String get() = path

val BackupConfig.snapshotLabel: String get() = customLabel
