package app.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.dormeno.app.ui.TransferService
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
        // The foreground notification follows the task too (LambdaDispatcher kind 28 throttles it).
        runCatching { task.connection?.invoke() }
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

    /**
     * Starts [task] when nothing runs: it becomes [pendingWork] and TransferService runs it in the
     * foreground. Returns false, leaving it unstarted, while another task runs (one transfer at a
     * time; list tasks requeued in [queue] run again through [startNext]).
     */
    @JvmStatic
    fun start(context: Context, task: TransferTask): Boolean {
        synchronized(this) {
            if (pendingWork != null) return false
            pendingWork = task
        }
        startService(context)
        return true
    }

    /** Runs the next waiting task, if nothing runs now. Called once a task has finished. */
    @JvmStatic
    fun startNext(context: Context) {
        val next = synchronized(this) {
            if (pendingWork != null) return
            val task = queue.pollFirst() ?: return
            pendingWork = task
            task
        }
        if (next.cancelled.get()) {
            synchronized(this) { pendingWork = null }
            startNext(context)
            return
        }
        startService(context)
    }

    private fun startService(context: Context) {
        val intent = Intent(context, TransferService::class.java)
        if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent) else context.startService(intent)
    }

    /**
     * Takes the finished task no screen has shown yet ([runningWork]), clearing it, so it is
     * handed over once. [zone] is the screen that takes it (a picker gets the files, other screens
     * show them); every finished task is taken by the first screen that resumes.
     */
    @JvmStatic
    fun takeWork(zone: Any?): TransferTask? {
        synchronized(this) {
            val work = runningWork ?: return null
            runningWork = null
            return work
        }
    }

    /** The batch groups by id (BrowserViewModel's BatchNode rows). */
    @JvmField
    val groups = LinkedHashMap<String, TransferGroup>()

    /** Told after groups, batches or items changed. */
    @JvmField
    @Volatile
    var listener: TransferQueueListener = TransferQueueListener {}

    /** The group of [groupId], created on first use. */
    fun group(groupId: String): TransferGroup =
        synchronized(this) { groups.getOrPut(groupId) { TransferGroup(groupId) } }

    /**
     * Stops the group: items waiting in it are dropped and the item running now is cancelled
     * (its route's task, when it is the running or a queued transfer).
     */
    fun stopGroup(groupId: String) {
        val group = synchronized(this) { groups[groupId] } ?: return
        synchronized(group) {
            group.stopped = true
            group.waiting.clear()
        }
        val running = pendingWork
        if (running != null && group.active != null && running.destLabel == group.active) running.cancel()
        listener.onChanged()
    }

    /**
     * Queues item [itemKey] of group [groupId] under batch [batchId]; [route] is what it runs
     * (null: the group's runner builds it). The group runs its items one at a time.
     */
    fun enqueue(groupId: String, itemKey: String, route: TransferRoute?, batchId: String?) {
        val group = group(groupId)
        synchronized(group) {
            group.stopped = false
            if (group.waiting.none { it.itemKey == itemKey }) group.waiting.addLast(TransferGroupEntry(itemKey, route, batchId))
        }
        runNextItem(group)
    }

    /** Marks the running item of [group] finished (or failed) and runs the next waiting one. */
    fun itemDone(group: TransferGroup, itemKey: String, failed: Boolean) {
        synchronized(group) {
            if (group.active == itemKey) group.active = null
            val batch = group.batch
            val item = batch?.items?.get(itemKey)
            if (item != null) batch.items[itemKey] = item.copy(queued = false, done = !failed, failed = failed)
        }
        listener.onChanged()
        runNextItem(group)
    }

    private fun runNextItem(group: TransferGroup) {
        val entry = synchronized(group) {
            if (group.stopped || group.active != null) return
            val runner = group.runner ?: return
            var next = group.waiting.removeFirstOrNull() ?: return
            // An item queued under an older batch than the group's current one is dropped.
            while (next.batchId != null && group.batch?.id != next.batchId) next = group.waiting.removeFirstOrNull() ?: return
            group.active = next.itemKey
            runner to next
        }
        entry.first.invoke(group, entry.second)
    }

    /** Lets a stopped group run again: its waiting items are handed to its runner again. */
    @JvmStatic
    fun resumeGroup(group: TransferGroup) {
        synchronized(group) { group.stopped = false }
        runNextItem(group)
        listener.onChanged()
    }

    /**
     * Puts the group's batch back to its first state: nothing waits or runs, every item is
     * neither queued nor done, and the batch counts as not started.
     */
    @JvmStatic
    fun resetGroup(group: TransferGroup) {
        synchronized(group) {
            group.waiting.clear()
            group.active = null
            val batch = group.batch ?: return
            batch.started = false
            for ((key, item) in batch.items.entries.toList()) {
                batch.items[key] = item.copy(queued = false, done = false, failed = false)
            }
        }
    }

    /**
     * A task that will not be resumed (it finished, or was cancelled) drops the hidden partial
     * files its journal still lists; a failed one keeps them for a retry.
     */
    @JvmStatic
    fun complete(task: TransferTask) {
        val journal = task.buffer ?: return
        val partials = ArrayList(journal.partialTransfers.values)
        journal.partialTransfers.clear()
        for (partial in partials) {
            val file = (partial as? app.fs2.PartialTransfer)?.file ?: continue
            runCatching { app.fs2.FileSourceFactory.fileSystemOf(file).delete(file) }
        }
    }
}
