/*
 * A Runnable that asks the privileged helper service to start /system/bin/sh on a pty. It then
 * posts SessionStartRunnable to the activity's handler with the result. Any failure in binding,
 * the uid check or the start is logged and passed on as a null result. The pid array that
 * service.start fills is handed along either way.
 */
package app.ui

import android.util.Log
import app.dialog.RemoteCmd
import app.shortcut.LaunchUtils
import com.dormeno.app.priv.PrivService
import com.dormeno.app.ui.TerminalActivity
import app.ui.TerminalSessionHolder as SessionWrapper

internal class PrivilegedPtyStarter(
    private val activity: TerminalActivity,
    private val shell: String?,
    private val mode: String?,
    private val workDir: String?,
    private val apkPath: String,
    private val abi: String,
    private val env: Array<String>,
    private val rows: Int,
    private val cols: Int,
    private val callback: SessionWrapper?,
    private val tag: String?,
) : Runnable {
    override fun run() {
        // A one-element out parameter for service.start. It stays 0 if the block fails before
        // start writes it.
        val pid = IntArray(1)
        val result = runCatching {
            val service = PrivService.get()
                ?: throw IllegalStateException("could not bind the Shizuku helper")
            val uid = service.getUid()
            Log.i("twig-priv", "helper uid=$uid")
            // With no shell the helper starts sh with no arguments, and the uid is not checked.
            // Otherwise sh runs the built script through -c.
            val args = if (shell == null) arrayOf<String>()
            else {
                // The helper must run as root (0) in root mode and as shell (2000) otherwise.
                check(uid == if (mode == "shizuku_root") 0 else 2000)
                // If a shell is given but mode is null, this throws, and runCatching turns it into
                // a null result.
                arrayOf("-c", LaunchUtils.buildRunCommandScript(RemoteCmd(workDir, shell, requireNotNull(mode)), true))
            }
            service.start(apkPath, abi, "/system/bin/sh", args, workDir, env, rows, cols, pid)
                ?: throw IllegalStateException("helper could not allocate a pty")
        }
        result.exceptionOrNull()?.let { Log.w("twig-priv", "privileged pty failed", it) }
        // Posting moves session setup onto the handler's thread, and this happens on both success
        // and failure.
        activity.handler.post(SessionStartRunnable(activity, result.getOrNull(), callback, pid, shell, tag, 1))
    }
}
