package app.ui

import android.os.Handler
import android.os.Looper
import java.util.ArrayDeque

/**
 * The app's one transfer queue. [queue] holds the tasks waiting to run, [pendingWork] the task that
 * runs now and [progressTracker] the screen that shows its progress. Callers lock on this object
 * while they change [queue].
 */
object TransferQueue {

    /** Progress and questions of a running task are posted here, so they reach the screens on the main thread. */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val queue = ArrayDeque<TransferTask>()

    /** The task being run; null when nothing runs. */
    @JvmField
    @Volatile
    var pendingWork: TransferTask? = null

    @JvmField
    @Volatile
    var progressTracker: ProgressHandle? = null

    /** A finished task whose result no screen has shown yet. */
    @JvmField
    @Volatile
    var runningWork: TransferTask? = null

    /** Reports the task's progress on the main thread; only the task still recorded as [pendingWork] is shown. */
    @JvmStatic
    fun postProgress(task: TransferTask) {
        mainHandler.post(SessionTask(task, 1))
    }

    /** Takes the task out of the queue if it still waits there, and cancels it. */
    @JvmStatic
    fun cancelPending(task: TransferTask) {
        synchronized(this) {
            queue.remove(task)
        }
        task.cancel()
    }
}
