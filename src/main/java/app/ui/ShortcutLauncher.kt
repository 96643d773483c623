/*
 * Opens a file from a shortcut. It first checks on the IO dispatcher that the item is still
 * available; if not, it shows a toast, starts MainActivity in a new task and finishes. Otherwise
 * it picks an opener by the type string and then finishes the activity. The two-argument invoke
 * runs the suspend invoke as the body of the launched coroutine.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.widget.Toast
import app.dialog.FileIntents
import app.fs2.XFile
import com.dormeno.app.MainActivity
import com.dormeno.app.R
import com.dormeno.app.ui.HexViewerActivity
import com.dormeno.app.ui.OpenShortcutActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.withContext

internal class ShortcutLauncher(
    private val activity: OpenShortcutActivity,
    private val item: XFile,
    private val type: String,
    private val component: ComponentName?,
) : Function2<CoroutineScope, Continuation<*>, Any?> {
    /** The launch-block form Java callers use (OpenShortcutActivity, MediaInfoTask); the last argument is unused. */
    constructor(activity: OpenShortcutActivity, item: XFile, type: String, component: ComponentName?, unused: Continuation<*>?) :
        this(activity, item, type, component)

    /** Runs [invoke] as the body of the coroutine that launch starts with this block. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? =
        suspend { invoke() }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    suspend operator fun invoke() {
        // ShortcutResolver is driven as a suspend call by passing it the current continuation; its
        // result, cast to Boolean, decides whether the item can still be opened.
        val available = withContext(Dispatchers.IO) { suspendCoroutineUninterceptedOrReturn<Any?> { ShortcutResolver(activity, item, null).invoke(this, it) } } as Boolean
        if (!available) {
            Toast.makeText(activity, R.string.open_shortcut_missing, Toast.LENGTH_SHORT).show()
            activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            activity.finish()
            return
        }
        // Any type other than the four named ones falls back to the generic openFile.
        when (type) {
            "text" -> AppHelpers.openTextViewer(activity, item, 8)
            "hex" -> openHexViewer()
            "video" -> AppHelpers.openMediaPlayer(activity, item, 8)
            "external" -> {
                val opened = if (component != null) {
                    openExternalTextEditor(component)
                } else {
                    FileIntents.open(activity, item, true)
                }
                // The external case shows a toast when neither the chosen component nor
                // FileIntents.open could open the file.
                if (!opened) {
                    Toast.makeText(activity, R.string.no_app_opening, Toast.LENGTH_SHORT).show()
                }
            }
            else -> UiHelpers.openFile(activity, item, null)
        }
        activity.finish()
    }

    /**
     * Builds a view intent and switches it to ACTION_EDIT only when the component is among the
     * resolved other editors, then pins the intent to that component. It returns false only on
     * ActivityNotFoundException; other start failures propagate.
     */
    private fun openExternalTextEditor(component: ComponentName): Boolean {
        val intent = FileIntents.createViewIntent(activity, item)
        val others = FileIntents.getOtherEditors(activity, intent)
        if (others.any { FileIntents.toComponentName(it as android.content.pm.ResolveInfo) == component }) {
            intent.action = Intent.ACTION_EDIT
        }
        intent.component = component
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Passes the item's scheme, path, name and size as extras rather than the XFile itself.
     */
    private fun openHexViewer() {
        val intent = Intent(activity, HexViewerActivity::class.java)
            .putExtra("scheme", item.scheme)
            .putExtra("path", item.path)
            .putExtra("name", item.name)
            .putExtra("size", item.size)
        activity.startActivity(intent)
    }
}
