/*
 * Handles terminal toolbar menu clicks and document-picker results in one class. Menu clicks are
 * dispatched on the item id, and picker results on the kind given at construction. Menu actions
 * open, switch or close sessions, import files through a chooser, pick a font, toggle keeping the
 * screen awake, and show or hide the soft keyboard. Each picker result shows a success or failure
 * toast and then asks the activity to reapply the imported file or font.
 */
package app.ui

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.termux.view.TerminalView
import com.dormeno.app.ui.TerminalActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import java.io.File
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener as X0_2

class TerminalMenuHandler(val activity: TerminalActivity, val kind: Int) :
    X0_2, ActivityResultCallback<ActivityResult> {

    // Result of a picked document: kind 1 goes through UriPathResolver, any other kind imports a terminal font.
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            1 -> {
                // A null Uri, as when the picker returns no data, skips both the toast and the
                // apply step.
                val uri = result.data?.data
                if (uri != null) {
                    val label = UriPathResolver.importFrom(activity, uri)
                    if (label == null) {
                        Toast.makeText(activity, 2131624586, Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(activity, activity.getString(2131624585, label), Toast.LENGTH_SHORT).show()
                    }
                    // Called after either toast, so the activity reapplies the file even when the
                    // import failed.
                    activity.applyImportedFile()
                }
            }
            else -> {
                val uri = result.data?.data
                if (uri != null) {
                    val name = UiHelpers.importTerminalFont(activity, uri)
                    if (name == null) {
                        Toast.makeText(activity, 2131624592, Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(activity, activity.getString(2131624591, name), Toast.LENGTH_SHORT).show()
                    }
                    activity.applyTerminalFont()
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                // The activity's current session takes precedence, and
                // TerminalSessions.currentService is the fallback. A non-local kind opens a remote
                // session with the same kind and label. A missing session or the kind "local"
                // starts a local one.
                val service = activity.currentSession ?: TerminalSessions.currentService
                if (service != null && service.kind != "local") {
                    activity.openRemoteSession(service.kind, service.label, null, null)
                } else {
                    activity.openNewSession(null)
                }
                return true
            }
            10 -> {
                activity.openSettings()
                return true
            }
            9 -> {
                activity.showSessionPicker(null)
                return true
            }
            8 -> {
                activity.openNewSession(null)
                return true
            }
            7 -> {
                // The two TerminalActionTask instances, built with 0 and 1, are handed to the
                // chooser as its two actions.
                UriPathResolver.showImportChooser(activity, TerminalActionTask(activity, 0), TerminalActionTask(activity, 1))
                return true
            }
            6 -> {
                val prefs = activity.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                // currentName is set only when the saved terminal_font path is non-empty and names
                // an existing file, and it holds just the file name. Only in that case does the
                // dialog list a second option. TerminalFontChoiceListener receives the index of
                // the chosen option.
                val currentName = prefs.getString("terminal_font", "").orEmpty().let { path ->
                    path.takeIf { it.isNotEmpty() && File(path).isFile }?.let { File(it).name }
                }
                val options: Array<CharSequence> = if (currentName != null) {
                    arrayOf(activity.getString(2131624904), activity.getString(2131624905))
                } else {
                    arrayOf(activity.getString(2131624904))
                }
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(activity.getString(2131624902))
                builder.setItems(options, TerminalFontChoiceListener(activity))
                builder.setNegativeButton(2131624284, null)
                builder.show()
                return true
            }
            5 -> {
                // The checked state is flipped by hand here. It is then saved, applied to the
                // terminal view's keepScreenOn, and shown again through refreshToolbar.
                val next = !item.isChecked
                item.isChecked = next
                activity.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("terminal_keep_awake", next)
                    .apply()
                (activity.b.terminal as TerminalView).keepScreenOn = next
                activity.refreshToolbar(true)
                return true
            }
            4 -> {
                TerminalSessions.INSTANCE.closeAll()
                activity.finish()
                return true
            }
            3 -> {
                // With no current session the click is still consumed, but nothing else happens.
                // removeSession returns the session to show next, or null when none remain, and in
                // that case the activity finishes.
                val service = activity.currentSession ?: return true
                val nextService = TerminalSessions.INSTANCE.removeSession(service)
                // currentSession is cleared only if it still refers to the session that was just
                // removed.
                if (service === activity.currentSession) {
                    activity.currentSession = null
                }
                if (nextService == null) {
                    activity.finish()
                } else {
                    activity.switchToSession(nextService)
                }
                return true
            }
            2 -> {
                // Toggles the soft keyboard. Hiding uses the terminal view's window token. Showing
                // first focuses the terminal, so the input method has a target view.
                if (activity.isKeyboardShown()) {
                    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow((activity.b.terminal as TerminalView).windowToken, 0)
                } else {
                    activity.focusTerminal()
                    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(activity.b.terminal as TerminalView, InputMethodManager.SHOW_IMPLICIT)
                }
                return true
            }
        }

        // Returning false tells the toolbar that the item was not handled here.
        return false
    }
}
