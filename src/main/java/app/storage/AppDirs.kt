package app.storage

import android.content.Context
import android.content.pm.ApplicationInfo
import app.fs2.XFile
import java.io.File

/** Private data folders of installed apps, as the pane shows them with the app's icon. */
object AppDirs {
    /** Whether [file] is a local folder directly below /data/data or /data/user/<n>. */
    @JvmStatic
    fun isAppDir(file: XFile): Boolean {
        if (!file.isDir || file.scheme != "file") return false
        val parent = File(file.path.trimEnd('/')).parent ?: return false
        return parent == "/data/data" || parent.matches(Regex("/data/user(_de)?/\\d+"))
    }

    /** The installed app whose data folder [file] is, null if no installed package has that name. */
    @JvmStatic
    fun findApp(context: Context, file: XFile): ApplicationInfo? {
        val name = File(file.path.trimEnd('/')).name
        return try {
            context.packageManager.getApplicationInfo(name, 0)
        } catch (e: Exception) {
            null
        }
    }
}
