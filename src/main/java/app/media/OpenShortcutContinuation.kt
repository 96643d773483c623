/*
 * Opens a shortcut's file in the viewer named by viewerType once a preparation step on the IO
 * dispatcher reports success. If preparation fails, a missing-file toast is shown and MainActivity
 * is started in a new task instead. "text", "video", "hex" and "external" each have their own
 * branch, and any other value goes to the generic open helper. The shortcut activity finishes on
 * every path, including after an error toast.
 */
package app.media

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.widget.Toast
import app.fs2.XFile
import app.ui.UiHelpers as AppUtils
import com.dormeno.app.MainActivity
import com.dormeno.app.R
import com.dormeno.app.StreamProvider
import com.dormeno.app.ui.HexViewerActivity
import com.dormeno.app.ui.MediaPlayerActivity
import com.dormeno.app.ui.OpenShortcutActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun openShortcutTarget(
    activity: OpenShortcutActivity,
    file: XFile,
    viewerType: String,
    appPackage: ComponentName?
) {
    // The OpenShortcutCoroutine instance is cast so it can serve as withContext's block; its
    // Boolean result tells whether the file can be opened.
    val prepared = withContext(Dispatchers.IO, OpenShortcutCoroutine(activity, file, null) as suspend CoroutineScope.() -> Boolean)
    if (!prepared) {
        Toast.makeText(activity, R.string.shortcut_file_missing, Toast.LENGTH_SHORT).show()
        // NEW_TASK is added because the app is being restarted from the shortcut's activity, which
        // finishes immediately afterwards.
        activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        activity.finish()
        return
    }
    // Read once here because both the video and the hex intents need these values.
    val size = file.size
    val path = file.path
    val scheme = file.scheme
    when (viewerType) {
        "text" -> ColorUtils.openTextViewer(activity, file, 8)
        "video" -> {
            // This intent differs from the hex one only in its target activity and the asVideo
            // extra.
            val launch = Intent(activity, MediaPlayerActivity::class.java)
            launch.putExtra("scheme", scheme)
            launch.putExtra("path", path)
            launch.putExtra("name", file.getName())
            launch.putExtra("size", size)
            launch.putExtra("asVideo", true)
            activity.startActivity(launch)
        }
        "hex" -> {
            val launch = Intent(activity, HexViewerActivity::class.java)
            launch.putExtra("scheme", scheme)
            launch.putExtra("path", path)
            launch.putExtra("name", file.getName())
            launch.putExtra("size", size)
            activity.startActivity(launch)
        }
        "external" -> {
            var opened = true
            if (appPackage != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                // The data is a stream URI from StreamProvider, and the MIME type comes from the
                // file name.
                intent.setDataAndType(
                    StreamProvider.Companion.buildStreamUri(activity, file),
                    app.dialogs.FileActions.getMimeType(file.getName())
                )
                // Without this grant, the receiving app could not read the stream URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Setting an explicit component means only the stored app is tried; if it cannot
                // be found, startActivity throws and the error toast is shown.
                intent.setComponent(appPackage)
                try {
                    activity.startActivity(intent)
                } catch (err: ActivityNotFoundException) {
                    opened = false
                }
            } else {
                // With no stored component, openWith handles app selection and reports whether
                // anything was opened.
                opened = app.dialogs.FileActions.openWith(activity, file, true)
            }
            if (!opened) {
                Toast.makeText(activity, R.string.error_no_app, Toast.LENGTH_SHORT).show()
            }
        }
        else -> AppUtils.openFile(activity, file, null)
    }
    activity.finish()
}
