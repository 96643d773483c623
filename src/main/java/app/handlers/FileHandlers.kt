package app.handlers

import app.dialog.FileIntents
import app.fs2.XFile

/** The app's own viewers: which one opens a file, by its type. */
object FileHandlers {
    /** "text", "image", "audio", "video", "pdf", "archive" or "apk"; null when no viewer of the app opens it. */
    @JvmStatic
    fun find(file: XFile): String? = when {
        file.isDir -> null
        FileIntents.isText(file) -> "text"
        FileIntents.isImage(file) -> "image"
        FileIntents.isAudio(file) -> "audio"
        FileIntents.isVideo(file) -> "video"
        FileIntents.isPdf(file) -> "pdf"
        FileIntents.isApk(file) || FileIntents.isSplitApk(file) -> "apk"
        file.getExtension().lowercase() in FileIntents.ARCHIVE_EXTENSIONS -> "archive"
        else -> null
    }
}
