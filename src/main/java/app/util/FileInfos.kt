package app.util

import app.fs2.XFile
import app.remote.FileInfo

/** FileInfo of a file on a file system that is neither local, SAF nor a saved connection: its scheme is the source. */
fun fileInfoFor(item: XFile): FileInfo =
    FileInfo(
        source = item.scheme,
        path = item.path,
        size = item.size,
        timestamp = item.lastModified,
        displayName = item.displayName ?: "",
    )

/** An installed app of the "apps" root that has a launcher entry (the treemap tile's launch entry, OptionsMenuCoroutine). */
fun XFile.isLaunchable(): Boolean {
    val packageName = fs.AppsProvider.packageName(this) ?: return false
    val apps = app.ui.BrowserFragment.appsProvider() ?: return false
    return apps.context.packageManager.getLaunchIntentForPackage(packageName) != null
}
