package app.media

import android.os.ParcelFileDescriptor
import android.util.Log
import com.dormeno.app.priv.PrivService
import com.dormeno.app.ui.TerminalActivity

/**
 * Connects to the Shizuku helper and has it start a shell on a new pty. On any
 * failure the descriptor is null. The result is posted back to the activity.
 */
class StartPrivPtyTask(_activity: TerminalActivity, _apk: String, _abi: String, _cwd: String, _env: Array<String>, _cols: Int, _rows: Int, _cb: TerminalTab, _session: String) : Runnable {
    val activity: TerminalActivity = _activity
    val apk: String = _apk
    val abi: String = _abi
    val cwd: String = _cwd
    val env: Array<String> = _env
    val cols: Int = _cols
    val rows: Int = _rows
    val cb: TerminalTab = _cb
    val session: String = _session

    override fun run() {
        // The one-element array is given to start and then handed to PrivTerminalTask as the same
        // array.
        val pid = IntArray(1)
        val result: ParcelFileDescriptor? = try {
            (PrivService.get() ?: throw IllegalStateException("could not bind the Shizuku helper")).also { Log.i("twig-priv", "helper uid=" + it.uid) }.start(apk, abi, "/system/bin/sh", cwd, env, cols, rows, pid) ?: throw IllegalStateException("helper could not allocate a pty")
        } catch (e: Throwable) {
            // Any failure, including both thrown states, becomes a null descriptor.
            Log.w("twig-priv", "privileged pty failed", e)
            null
        }
        // The result is posted through the activity's handler even when null, so the tab always
        // gets an answer.
        activity.handler.post(PrivTerminalTask(activity, result, cb, pid, session))
    }
}
