/*
 * Resolves the shell command for a saved connection on the IO dispatcher. If a command comes back,
 * it opens the terminal activity with it. Otherwise it shows a message through the browser
 * fragment. The class also implements the two-argument coroutine block interface, so Java code can
 * pass it directly as a launch block.
 */
package app.ui
import app.ui.BrowserFragment as ActivityHost

import android.content.Context
import app.util.HashUtils
import app.dialog.RemoteCmd
import app.dialog.SavedConnection
import com.dormeno.app.R
import com.dormeno.app.ui.TerminalActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class TerminalCommandCoroutine(
    private val session: ActivityHost,
    private val context: Context,
    private val shellConfig: SavedConnection,
    private val launchConfig: RemoteCmd
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    /** As a launch block of Java callers (the continuation argument is the launch's own, unused here). */
    constructor(session: ActivityHost, context: Context, shellConfig: SavedConnection, launchConfig: RemoteCmd, completion: kotlin.coroutines.Continuation<*>?) : this(session, context, shellConfig, launchConfig)

    /**
     * Wraps the suspend invoke in a lambda and starts it on the given continuation without
     * dispatching. The return value is either the finished result or the suspension marker.
     */
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { invoke() }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    suspend operator fun invoke() {
        val shellCommand = withContext(Dispatchers.IO) {
            ServiceQueryCoroutine(session, shellConfig, null).invoke(this, null) as String?
        }
        if (shellCommand == null) {
            HashUtils.showMessage(session, R.string.dialog_location_details, "getString(...)")
        } else {
            // An empty working directory is passed as null.
            TerminalActivity.start(context, shellCommand, shellConfig.getDisplayUrl(), launchConfig.workdir.ifEmpty { null }, launchConfig.command)
        }
    }
}
