/*
 * Implements a no-argument function whose behavior is picked by the integer `kind`, with `target`
 * holding the one object that behavior works on. `invoke` delegates to `origin`, which casts
 * `target` to the type the chosen branch needs. Some branches return a value: an iterator, a list,
 * a string, a flag or a request builder. Others act on an activity, view, service or shared
 * reference and return Unit. A kind with no branch returns null.
 */
package app.actions

import okhttp3.HttpUrl
import okhttp3.Request
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelStoreOwner
import app.dialog.CallbackLambda
import app.dialog.ConnectionRegistry
import app.dialog.RootAccess
import app.dialog.SuBinaryFinder
import app.dialog.TaskRunnable2
import app.store.CommandStore
import app.ui.ArchiveTreeLoader
import app.ui.DiffUtils
import app.ui.WebScriptRunner
import app.ui.SettingsActionLambda
import app.ui.TerminalLauncher
import app.ui.ViewMode
import com.dormeno.app.ui.LauncherShortcutActivity
import com.dormeno.app.ui.RunCommandActivity
import com.dormeno.app.ui.TransferService
import com.dormeno.app.ui.WebsiteWebView
import java.io.BufferedReader
import java.io.InputStreamReader
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * `kind` and `target` must match: a target of the wrong type for its kind throws
 * ClassCastException when invoked, not when constructed.
 */
class DispatchingLambda(val kind: Int, val target: Any?) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = origin()

    /**
     * Wraps a list-producing block as kind 2, so invoking it runs the block with SSL
     * peer-verification failures caught.
     */
    constructor(block: Function0<*>) : this(2, block)

    /**
     * Branches run only for their side effects return Unit; an unlisted kind returns null rather
     * than throwing.
     */
    private fun origin(): Any? {
        when (kind) {
            0 -> {
                val iterable = target as Iterable<*>
                // Each call returns a fresh iterator over the same iterable.
                return iterable.iterator()
            }
            1 -> {
                return target as List<*>
            }
            2 -> {
                val function0 = target as Function0<*>
                var result: List<*>?
                try {
                    // A null result is returned as null; only SSLPeerUnverifiedException is turned
                    // into an empty list, and any other exception reaches the caller.
                    result = function0.invoke() as List<*>?
                } catch (e: SSLPeerUnverifiedException) {
                    result = emptyList<Any?>()
                }
                return result
            }
            3 -> {
                val counter = target as Ref.IntRef
                // The reference is shared, so each invocation adds one to a count the creator can
                // read afterwards.
                counter.element++
                return kotlin.Unit
            }
            5 -> {
                val activity = target as LauncherShortcutActivity
                val intent = activity.getIntent()
                // The shortcut id keys a stored intent URI; a missing extra, missing entry or
                // unparsable URI all leave `intentResult` null.
                val shortcutId = intent.getStringExtra("shortcut_id")
                var intentResult: Intent? = null

                if (shortcutId != null) {
                    val uri = activity.getSharedPreferences("twig_launcher_shortcuts", 0)
                        .getString(shortcutId, null)

                    if (uri != null) {
                        intentResult = try {
                            Intent.parseUri(uri, 1)
                        } catch (t: Throwable) {
                            null
                        }
                    }
                }

                if (intentResult != null) {
                    activity.startActivity(intentResult)
                }
                // The activity finishes on every path, whether or not anything was launched.
                activity.finish()
                return kotlin.Unit
            }
            6 -> {
                val flag = target as Ref.BooleanRef
                flag.element = true
                return kotlin.Unit
            }
            7 -> return (target as SettingsActionLambda).invoke() as ViewModelStoreOwner
            8 -> return (target as SettingsActionLambda).invoke() as ViewModelStoreOwner
            9 -> {
                val activity = target as RunCommandActivity
                val cmdId = activity.getIntent().getStringExtra("cmd_id")
                // A missing `cmd_id` extra or an id not in the store both yield null and end in
                // the toast-and-finish path.
                val request = if (cmdId != null) CommandStore.load(activity)[cmdId]?.cmd else null
                if (request == null) {
                    Toast.makeText(activity, 2131624153, 1).show()
                    activity.finish()
                } else {
                    val local = request.isLocalAccess()
                    val openInTerminal = request.inTerminal
                    if (local) {
                        val runAsUser = request.isShizukuAccess()
                        val user = request.target
                        // Before anything runs locally, a run-as request needs a user the helper
                        // can switch to, and a root request needs a root binary; either failure
                        // only shows a toast.
                        if (runAsUser && !SuBinaryFinder.canRunAs(user)) {
                            Toast.makeText(activity, 2131625106, 1).show()
                        } else if (user == "root" && RootAccess.find() == null) {
                            Toast.makeText(activity, 2131625106, 1).show()
                        } else if (openInTerminal) {
                            // An empty working directory becomes null.
                            val workingDir = request.workdir.takeIf { it.length != 0 }
                            // 2: another user, 1: root, 0: plain shell
                            val shellMode = if (request.isShizukuAccess()) 2 else if (user == "root") 1 else 0
                            val switchUser = if (request.isShizukuAccess()) user else null
                            TerminalLauncher.open(activity, workingDir, shellMode, request.command, switchUser)
                        } else {
                            DiffUtils.startCommand(activity, request)
                        }
                        // Every local path finishes the activity, including the ones that only
                        // showed a toast.
                        activity.finish()
                    } else if (!openInTerminal) {
                        DiffUtils.startCommand(activity, request)
                        activity.finish()
                    } else {
                        // A remote command opened in a terminal needs a saved connection with the
                        // request's label; without one the user gets a toast and the activity
                        // closes.
                        val connection = ConnectionRegistry.findSaved(activity, request.connLabel)
                        if (connection == null) {
                            Toast.makeText(activity, 2131624156, 1).show()
                            activity.finish()
                        } else {
                            // The connection work runs on a separate named thread, and this path
                            // does not finish the activity.
                            Thread(TaskRunnable2(activity, connection, request, 13), "twig-cmd-connect").start()
                        }
                    }
                }
                return kotlin.Unit
            }
            10 -> {
                val toggleView = target as SwitchCompat

                // A disabled switch is left unchanged.
                if (toggleView.isEnabled) {
                    toggleView.toggle()
                }
                return kotlin.Unit
            }
            11 -> {
                (target as CallbackLambda).invoke(ViewMode.CLOSE)
                return kotlin.Unit
            }
            12 -> {
                val callback = target as Ref.ObjectRef<*>
                val rebuild = callback.element
                if (rebuild == null) {
                    // An unset reference throws UninitializedPropertyAccessException naming
                    // "rebuild"; otherwise the stored block is run.
                    Intrinsics.throwUninitializedPropertyAccessException("rebuild")
                }
                val function = rebuild as Function0<*>
                function.invoke()
                return kotlin.Unit
            }
            13 -> {
                val service = target as TransferService
                service.stopForeground(1)
                service.stopSelf()
                return kotlin.Unit
            }
            14 -> {
                val loader = target as ArchiveTreeLoader
                // Returns true once loading is cancelled or the entry count reaches the cap:
                // 249,999 entries gives false, 250,000 gives true.
                return loader.cancelled || loader.entryCount >= 250_000
            }
            15 -> {
                val textView = target as TextView
                // Ordering the two ends handles selections made backwards: start 7 and end 3 yield
                // the text from 3 to 7.
                val start = minOf(textView.selectionStart, textView.selectionEnd)
                val end = maxOf(textView.selectionStart, textView.selectionEnd)
                // With no selection both ends are -1, so the empty string is returned; an end past
                // the text length also gives "".
                return if (start < 0 || end > textView.text.length) "" else textView.text.subSequence(start, end).toString()
            }
            16 -> {
                val reader = target as WebScriptRunner

                val inputStreamReader = InputStreamReader(
                    (reader.stateHolder as WebsiteWebView).getContext().assets.open("website_inspect.js"),
                    Charsets.UTF_8
                )
                val bufferedReader = BufferedReader(inputStreamReader, 8192)
                // Reads the whole asset script into a string, and `use` closes the reader even if
                // reading fails.
                return bufferedReader.use { it.readText() }
            }
            17 -> {
                val webView = target as WebsiteWebView

                val inputStreamReader2 = InputStreamReader(
                    webView.getContext().assets.open("website_scroll_top.js"),
                    Charsets.UTF_8
                )
                val bufferedReader2 = BufferedReader(inputStreamReader2, 8192)
                return bufferedReader2.use { it.readText() }
            }
            19 -> {
                val loadTask = Request.Builder()
                loadTask.url(target as HttpUrl)
                loadTask.get()
                // Returns the builder, not a built Request, so the caller must still call build().
                return loadTask
            }
            20 -> return target as Throwable
            // Kinds 4, 18 and the rest (FileAdapterHolder, OkHttp internals, a ViewModel factory) stand in DispatchingLambdaDetached.
            else -> return null
        }
    }
}
