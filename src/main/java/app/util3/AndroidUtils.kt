package app.util3

import app.fs2.XFile

/** Android helpers of the pane. */
object AndroidUtils {
    /** Whether opening [file] needs access to Android/data (the user is then asked to grant it). */
    @JvmStatic
    fun hasAndroidDataAccess(file: XFile): Boolean = FileUtils.isAndroidDataPath(file)
}
