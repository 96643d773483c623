/*
 * Connects a terminal session and its view to the hosting activity. It flags typing on key and
 * code point input and resizes the font on pinch. It copies and pastes through the system
 * clipboard and redraws when the visible session's text changes. Work for finished sessions and
 * pressed modifiers is posted to the activity's handler. Most logging callbacks do nothing; errors
 * and stack traces go to the Android log under one fixed tag.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import com.termux.terminal.TerminalSession
import com.termux.terminal.TerminalSessionClient
import com.termux.view.TerminalView
import com.termux.view.TerminalViewClient
import com.dormeno.app.ui.TerminalActivity
import kotlin.math.roundToInt

/**
 * Implements both the session and view client interfaces, so one instance can serve a session and
 * its TerminalView.
 */
class TerminalClient(private val activity: TerminalActivity, private val kind: Int) : TerminalSessionClient, TerminalViewClient {

    private fun logTrace(tag: String, message: String) {}

    private fun logNotice(tag: String, message: String) {}

    private fun logAlert(tag: String, message: String) {}

    private fun logEmergency(tag: String, message: String) {}

    private fun logCritical(tag: String, message: String) {}

    private fun logMessage(tag: String, message: String) {}

    private fun logDetail(tag: String, message: String) {}

    private fun logNote(tag: String, message: String) {}

    override fun copyModeChanged(enabled: Boolean) {}

    override fun getTerminalCursorStyle(): Int? {
        return null
    }

    override fun isTerminalViewSelected(): Boolean {
        return true
    }

    override fun logDebug(tag: String, message: String) {}

    /**
     * Error logs use one fixed tag and prefix the caller's tag to the message.
     */
    override fun logError(tag: String, message: String) {
        when (kind) {
            0 -> {
                Log.e("TwigTerm", "$tag: $message")
            }
            else -> {
                Log.e("TwigTerm", "$tag: $message")
            }
        }
    }

    override fun logInfo(tag: String, message: String) {}

    /**
     * The caller's tag is dropped; only the exception is logged, under a fixed label.
     */
    override fun logStackTrace(tag: String, e: Exception) {
        when (kind) {
            0 -> {
                Log.e("TwigTerm", "stack", e)
            }
            else -> {
                Log.e("TwigTerm", "stack", e)
            }
        }
    }

    override fun logStackTraceWithMessage(tag: String, message: String, e: Exception) {
        when (kind) {
            0 -> {
                Log.e("TwigTerm", "$tag: $message", e)
            }
            else -> {
                Log.e("TwigTerm", "$tag: $message", e)
            }
        }
    }

    override fun logVerbose(tag: String, message: String) {}

    override fun logWarn(tag: String, message: String) {}

    override fun onBell(session: TerminalSession) {}

    /**
     * The call only flags that the user is typing; returning false leaves the code point to the
     * default handling.
     */
    override fun onCodePoint(codePoint: Int, ctrlDown: Boolean, session: TerminalSession): Boolean {
        activity.setUserTyping(true)
        return false
    }

    override fun onColorsChanged(session: TerminalSession) {}

    /**
     * Null or empty text is ignored, so the clipboard keeps its previous content.
     */
    override fun onCopyTextToClipboard(session: TerminalSession, text: String?) {
        activity.let { ctx ->
            if (!text.isNullOrEmpty()) {
                val clip = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clip.setPrimaryClip(ClipData.newPlainText("terminal", text))
            }
        }
    }

    override fun onEmulatorSet() {
        activity.refreshEmulator()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent, session: TerminalSession): Boolean {
        activity.setUserTyping(true)
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent): Boolean {
        return false
    }

    override fun onPasteTextFromClipboard(session: TerminalSession) {
        activity.let { ctx ->
            val clip = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the first clip item is used; with no clip or no text, nothing is pasted.
            val item = clip.primaryClip?.getItemAt(0)
            val text = item?.coerceToText(ctx)?.toString() ?: return@let
            // The text goes to the activity's current session, which may differ from the session
            // passed in.
            activity.currentSession?.getSession()?.emulator?.paste(text)
        }
    }

    override fun onScale(scale: Float): Float {
        // Scale factors within 5% of 1 are returned unchanged and no resize happens. Beyond that
        // the font size is multiplied and rounded. If rounding yields the same size, it steps by
        // one in the gesture's direction. For example, size 12 at 1.06 gives 12.72, which rounds
        // to 13. Size 8 at 1.06 gives 8.48, which rounds to 8 and is bumped to 9.
        if (scale > 0.95f && scale < 1.05f) {
            return scale
        }
        var next = (activity.fontSize * scale).roundToInt()
        if (next == activity.fontSize) {
            next += if (scale > 1.0f) 1 else -1
        }
        if (next != activity.fontSize) {
            activity.applyFontSize(next)
        }
        return 1.0f
    }

    override fun onSessionFinished(session: TerminalSession) {
        // Only holders whose session matches are considered; an unknown or already closed holder
        // leaves the finish unhandled.
        val sessions = TerminalSessions.INSTANCE.getSessions().filterIsInstance<TerminalSessionHolder>()
        val webview = sessions.firstOrNull { it.getSession() == session } ?: return
        if (webview.closed) {
            return
        }
        // The task is posted to the activity's handler, so it runs later on that handler's thread
        // instead of inside this callback.
        activity.handler.post(TerminalTaskRunner(activity, webview, 1))
    }

    override fun onSingleTapUp(event: MotionEvent) {
        activity.handleTap()
    }

    override fun onTerminalCursorStateChange(enabled: Boolean) {}

    override fun onTextChanged(session: TerminalSession) {
        activity.let { ctx ->
            if (!ctx.isDestroyed) {
                val current = ctx.currentSession?.getSession()
                if (session == current) {
                    (ctx.b.terminal as TerminalView).onScreenUpdated()
                }
            }
        }
    }

    override fun onTitleChanged(session: TerminalSession) {
        val sessions = TerminalSessions.INSTANCE.getSessions().filterIsInstance<TerminalSessionHolder>()
        val i = sessions.firstOrNull { it.getSession() == session }
        if (i != null) {
            // The session title is stored as the holder's working directory; if reading the title
            // throws, null is stored.
            i.setWorkingDir(runCatching { session.title }.getOrNull())
        }
    }

    override fun readAltKey(): Boolean {
        // Each modifier read reports the activity's toggled key. When the key is set, a
        // TerminalResizeTask is posted with a per-key code: 7 for alt, 6 for ctrl, 8 for shift.
        val altPressed = activity.altPressed
        if (altPressed) {
            activity.handler.post(TerminalResizeTask(activity, 7))
        }
        return altPressed
    }

    override fun readControlKey(): Boolean {
        val ctrlPressed = activity.ctrlPressed
        if (ctrlPressed) {
            activity.handler.post(TerminalResizeTask(activity, 6))
        }
        return ctrlPressed
    }

    override fun readFnKey(): Boolean {
        return false
    }

    override fun readShiftKey(): Boolean {
        val shiftPressed = activity.shiftPressed
        if (shiftPressed) {
            activity.handler.post(TerminalResizeTask(activity, 8))
        }
        return shiftPressed
    }

    override fun shouldBackButtonBeMappedToEscape(): Boolean {
        return false
    }

    override fun shouldEnforceCharBasedInput(): Boolean {
        return false
    }

    override fun shouldUseCtrlSpaceWorkaround(): Boolean {
        return false
    }
}
