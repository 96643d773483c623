package app.ui

/** The screen that shows the progress of [TransferQueue.pendingWork]; it is told each time the task reports. */
fun interface ProgressHandle {
    fun update(task: TransferTask)
}
