package app.sqlite

import app.fs2.XFile

/** Files the pane opens as SQLite databases in the tree. */
object SqliteDatabase {
    private val EXTENSIONS = setOf("db", "sqlite", "sqlite3", "db3")

    @JvmStatic
    fun isDatabaseFile(file: XFile): Boolean = !file.isDir && file.getExtension().lowercase() in EXTENSIONS
}
