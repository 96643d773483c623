package app.ui

import android.content.Context
import android.content.Intent
import app.dialog.SavedConnection
import app.util.HashUtils
import com.dormeno.app.R
import com.dormeno.app.ui.TerminalActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class TerminalLauncher(
    private val activity: BrowserFragment,
    private val connection: SavedConnection,
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    /** As a launch block of Java callers (the continuation argument is the launch's own, unused here). */
    constructor(activity: BrowserFragment, connection: SavedConnection, completion: kotlin.coroutines.Continuation<*>?) : this(activity, connection)

    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { invoke() }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    suspend operator fun invoke() {
        // The profile lookup runs on IO. Null means no usable profile, so an error string is shown
        // instead of starting a terminal.
        val profile = withContext(Dispatchers.IO) { ServiceQueryCoroutine(activity, connection, null).invoke(this, null) as String? }
        if (profile == null) {
            HashUtils.showMessage(activity, R.string.sftp_key_unreadable, "getString(...)")
        } else {
            AppHelpers.startTerminal(
                activity.requireContext(),
                profile,
                connection.displayName,
                null,
                null,
            )
        }
    }

    companion object {
        /**
         * A local terminal in dir (null: the default folder) that runs cmd: shellMode (the
         * terminal's priv) 0 a plain shell, 1 a root shell (su), 2 the Shizuku shell of user
         * ("shizuku", or "shizuku_root" for Shizuku running as root). 0x10000000 is
         * FLAG_ACTIVITY_NEW_TASK.
         */
        @JvmStatic
        fun open(context: Context, dir: String?, shellMode: Int, cmd: String?, user: String?) {
            context.startActivity(Intent(context, TerminalActivity::class.java).putExtra("scheme", "local")
                .putExtra("dir", dir).putExtra("cmd", cmd).putExtra("priv", shellMode).putExtra("user", user).addFlags(268435456))
        }
    }
}
