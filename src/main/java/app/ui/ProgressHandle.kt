package app.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.dialog.ConnectionAction
import app.dialog.Formatter
import app.fs2.TransferAction
import com.dormeno.app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The screen that shows the progress of [TransferQueue.pendingWork] (it is [TransferQueue.progressTracker]
 * while shown); it is told each time the task reports. Cancel cancels the task; the background
 * button runs [onBackground] and closes the screen while the task goes on. When the screen closes,
 * [onDone] is told (the owner forgets it); a task that finishes while it is shown is handed to
 * [onOpen] if [shouldOpen] still answers true. A name conflict of the task is asked here.
 */
class ProgressHandle(
    @JvmField val host: Context,
    inflater: LayoutInflater,
    task: TransferTask,
    @JvmField val shouldOpen: Function0<*>,
    @JvmField val onBackground: Function0<*>,
    @JvmField val onDone: Function0<*>,
    @JvmField val onOpen: Function1<*, *>,
) {
    private val labelView = TextView(host)
    private val progressBar = ProgressBar(host, null, android.R.attr.progressBarStyleHorizontal)
    private val statusView = TextView(host)
    private var askedRequest: ConflictRequest? = null
    private var closed = false

    @JvmField
    val dialog: Dialog

    init {
        val pad = (16 * host.resources.displayMetrics.density).toInt()
        val content = LinearLayout(inflater.context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(pad, pad, pad, 0)
        progressBar.max = 1000
        content.addView(labelView)
        content.addView(progressBar)
        content.addView(statusView)
        dialog = MaterialAlertDialogBuilder(host)
            .setTitle(if (task.hasKind()) host.getString(task.kind) else task.destLabel)
            .setView(content)
            .setNegativeButton(R.string.action_cancel) { _, _ -> TransferQueue.cancelPending(task) }
            .setPositiveButton(R.string.transfer_background) { _, _ -> onBackground.invoke() }
            .setCancelable(false)
            .create()
        dialog.setOnDismissListener { close() }
        synchronized(TransferQueue) { TransferQueue.progressTracker = this }
        dialog.show()
        update(task)
    }

    /** Shows the task's label, its progress in per mille (port), speed and time left, and asks a waiting conflict. */
    fun update(task: TransferTask) {
        if (closed) return
        labelView.text = task.label
        val config = task.config
        progressBar.isIndeterminate = config == null
        progressBar.progress = task.port
        val speed = task.speed
        statusView.text =
            if (speed > 1.0) {
                host.getString(R.string.transfer_remaining, Formatter.formatSize(speed.toLong()), Math.max(0L, task.ratio.toLong()))
            } else {
                ""
            }
        val request = task.outputQueue
        if (request != null && request !== askedRequest) {
            askedRequest = request
            askConflict(task, request)
        }
    }

    /**
     * Asks what to do with [ConflictRequest.source] whose name is taken by [ConflictRequest.target]:
     * replace, skip or keep both (rename). With "apply to all" the answer is kept as the task's
     * trigger, so later conflicts are not asked again. Closing the question cancels the task.
     */
    private fun askConflict(task: TransferTask, request: ConflictRequest) {
        val applyAll = CheckBox(host)
        applyAll.setText(R.string.transfer_apply_all)
        var answered = false
        // ConnectionAction kind 5 keeps an "apply to all" answer as the task's trigger and offers it.
        val reply = ConnectionAction(task, 5, request)
        val answer = { action: TransferAction? ->
            if (!answered) {
                answered = true
                reply.invoke(action, applyAll.isChecked)
            }
        }
        MaterialAlertDialogBuilder(host)
            .setTitle(R.string.transfer_conflict_title)
            .setMessage(host.getString(R.string.transfer_conflict_message, request.target.getName()))
            .setView(applyAll)
            .setPositiveButton(R.string.transfer_replace) { _, _ -> answer(TransferAction.REPLACE) }
            .setNeutralButton(R.string.transfer_keep_both) { _, _ -> answer(TransferAction.RENAME) }
            .setNegativeButton(R.string.transfer_skip) { _, _ -> answer(TransferAction.SKIP) }
            .setOnCancelListener { answer(null) }
            .show()
    }

    private fun close() {
        if (closed) return
        closed = true
        synchronized(TransferQueue) {
            if (TransferQueue.progressTracker === this) TransferQueue.progressTracker = null
        }
        onDone.invoke()
    }

    /** Closes the screen; the task goes on without it. */
    fun dismiss() {
        if (dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: IllegalArgumentException) {
                // The window is already gone with its activity.
            }
        }
        close()
    }

    /** Same as [dismiss]. */
    fun dispose() = dismiss()
}
