/*
 * Handles terminal toolbar items by item id, and handles font picks as an activity result callback
 * keyed by the action code given at construction. Menu items reconnect or open sessions, toggle
 * the soft keyboard, and close one or all sessions. They also persist keep-awake, offer font
 * choices, request storage access, and locate the current directory in the file browser. Result
 * action 1 resolves the picked uri to a path and applies the font file; any other action imports
 * the picked font and applies it. Unknown item ids return false so other handlers can take them.
 */
package app.media

import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.pinning.SftpFileSystem
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.dialog.StorageAccess
import app.fs2.FileSourceFactory
import com.dormeno.app.R
import com.dormeno.app.ui.TerminalActivity
import java.io.File
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

internal class TerminalMenuListener(private val activity: TerminalActivity, private val action: Int) : androidx.appcompat.widget.Toolbar.OnMenuItemClickListener, ActivityResultCallback<ActivityResult> {
    /**
     * A null intent or uri does nothing, so no font is applied.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = this.activity
        val intent = result.data
        when (this.action) {
            1 -> {
                if (intent != null) {
                    intent.data?.let { uri ->
                        val path = StorageAccess.pathFromUri(activity, uri)
                        if (path != null) {
                            Toast.makeText(activity, activity.getString(R.string.terminal_font_set, path), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(activity, R.string.terminal_font_uri_unresolved, Toast.LENGTH_LONG).show()
                        }
                        // applyFontFile runs whether or not the path resolved; only the toast
                        // differs.
                        activity.applyFontFile()
                    }
                }
                return
            }
            else -> {
                if (intent != null) {
                    intent.data?.let { uri ->
                        val success = app.media.AppFileUtils.importFont(activity, uri)
                        if (success != null) {
                            Toast.makeText(activity, activity.getString(R.string.terminal_font_imported, success), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(activity, R.string.terminal_font_import_failed, Toast.LENGTH_LONG).show()
                        }
                        activity.applyImportedFont()
                    }
                }
                return
            }
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val activity = this.activity
        when (menuItem.itemId) {
            1 -> {
                // Falls back to SessionManager.currentSession when no tab is shown. A non-local
                // session is reopened with its command; otherwise a fresh local tab opens.
                var tab = activity.currentTab
                if (tab == null) tab = SessionManager.currentSession
                if (tab != null && tab.name != "local") {
                    activity.openSession(tab.name, tab.command, null, null)
                } else {
                    activity.openTab(0, null)
                }
                return true
            }
            2 -> {
                if (activity.isKeyboardShown()) {
                    (activity.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(activity.b.body.windowToken, 0)
                } else {
                    // Focus is moved to the terminal first so showSoftInput targets the terminal
                    // view.
                    activity.ensureTerminalFocus()
                    (activity.getSystemService("input_method") as InputMethodManager).showSoftInput(activity.b.body, 1)
                }
                return true
            }
            3 -> {
                activity.currentTab?.let { tab ->
                    val oldIndex = SessionManager.removeSession(tab)
                    // The identity check clears currentTab only if it still refers to the removed
                    // tab.
                    if (tab === activity.currentTab) {
                        activity.currentTab = null
                    }
                    if (oldIndex == null) {
                        activity.finish()
                    } else {
                        activity.switchToTab(oldIndex)
                    }
                }
                return true
            }
            4 -> {
                SessionManager.closeAll()
                activity.finish()
                return true
            }
            5 -> {
                // The checked state is flipped by hand, saved as terminal_keep_awake, and applied
                // to the terminal view at once.
                val checked = !menuItem.isChecked
                menuItem.isChecked = checked
                activity.getSharedPreferences("twig_prefs", 0).edit().putBoolean("terminal_keep_awake", checked).apply()
                activity.b.body.setKeepScreenOn(checked)
                return true
            }
            6 -> {
                // The import option is listed only when the saved font path names an existing
                // file. A missing or empty preference gives just the font-file option.
                val fontPath = activity.getSharedPreferences("twig_prefs", 0).getString("terminal_font", "") ?: ""
                val hasFont = fontPath.isNotEmpty() && File(fontPath).isFile
                val items = if (hasFont) arrayOf(activity.getString(R.string.term_font_file), activity.getString(R.string.term_font_import)) else arrayOf(activity.getString(R.string.term_font_file))
                DialogBuilder(activity)
                    .setTitle(activity.getString(R.string.term_font_title))
                    .setItems(items as Array<CharSequence>, ActionClickListener2(6, activity))
                    .setNegativeButton(R.string.ok, null as android.content.DialogInterface.OnClickListener?)
                    .show()
                return true
            }
            7 -> {
                StorageAccess.requestAccess(activity, TerminalActionCallable(activity, 0), TerminalActionCallable(activity, 1))
                return true
            }
            8 -> {
                activity.openTab(0, null)
                return true
            }
            9 -> {
                activity.showLocationPicker(null)
                return true
            }
            10 -> {
                // Prefers the path from titlePathOf, but drops it when resolvePath cannot resolve
                // it and uses tab.title as the candidate instead.
                val tab = activity.currentTab
                val titlePath = tab?.let { TerminalActivity.titlePathOf(it) }
                var path = titlePath
                if (tab != null) {
                    if (titlePath != null && app.media.AppFileUtils.resolvePath(titlePath) == null) {
                        path = null
                    }
                    path = path ?: tab.title
                }
                // target is null when there is no tab or candidate path, or when resolvePath
                // fails. The log line records the scheme, the candidate and the resolved path.
                val target = path?.let { app.media.AppFileUtils.resolvePath(it) }
                Log.i("TwigTerm", "locate: scheme=" + tab?.name + " title=" + (path ?: "-") + " path=" + (target ?: "-"))
                if (tab == null || target == null) {
                    Toast.makeText(activity, R.string.term_locate_no_context, Toast.LENGTH_SHORT).show()
                } else if (tab.name == "local") {
                    // The canonical path is used when it can be computed. The absolute-path check
                    // uses the unresolved target, and only an existing directory is opened.
                    val canonical = runCatching { File(target).canonicalPath }.getOrNull()
                    val locatedPath = canonical ?: target
                    if (!target.startsWith("/")) {
                        Toast.makeText(activity, R.string.term_locate_no_context, Toast.LENGTH_SHORT).show()
                    } else if (!File(locatedPath).isDirectory) {
                        Toast.makeText(activity, R.string.term_locate_not_dir, Toast.LENGTH_SHORT).show()
                    } else {
                        activity.openLocation("file", locatedPath)
                    }
                } else {
                    // Other schemes must map to an SftpFileSystem. A lookup failure and a non-SFTP
                    // backend both end in the unsupported toast.
                    val fs = runCatching { FileSourceFactory.forScheme(tab.name) }.getOrNull() as? SftpFileSystem
                    if (fs == null) {
                        Log.w("TwigTerm", "locate: " + tab.name + " is not an SFTP backend")
                        Toast.makeText(activity, R.string.term_locate_unsupported, Toast.LENGTH_SHORT).show()
                    } else {
                        // The lookup runs in UiTask with code 4 on a new named thread rather than
                        // on the UI thread.
                        Thread(UiTask(activity, fs, target, tab, 4), "twig-term-locate").start()
                    }
                }
                return true
            }
            else -> return false
        }
    }
}
