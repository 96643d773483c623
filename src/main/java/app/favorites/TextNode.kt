package app.favorites

import app.dialog.BackupConfig

/** The favourite entry the view model builds for a directory is the bookmark [BackupConfig]. */
typealias TextNode = BackupConfig
