/*
 * Runs the transfer in TransferQueue.pendingWork as a foreground service and builds its progress
 * notification. onStartCommand posts the notification first and then starts a TransferWorker
 * thread with this service and the task. buildNotification is public and takes the task, so it can
 * be called again to rebuild the notification as the task's progress, speed and config change. The
 * notification's cancel action comes back to onStartCommand as ACTION_CANCEL and cancels whatever
 * task is pending at that moment.
 */
package com.dormeno.app.ui

import app.dialog.Formatter
import app.ui.NamedItemList
import app.ui.NavDestinationHolder
import app.ui.ExportRequest
import app.ui.TransferQueue
import app.ui.TransferTask
import app.ui.TransferWorker
import com.dormeno.app.MainActivity
import com.dormeno.app.R
import compat.NotificationChannels
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.os.IBinder

class TransferService : Service() {
    /**
     * Nullable because it is only set in onCreate; callers use a safe call on it.
     */
    var notificationManager: NotificationManager? = null
    var lastUpdateTime = 0L

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannels.prepare()
            val channel = NotificationChannels.transferChannel(getString(R.string.transfer_notification_channel_title))
            NotificationChannels.configure(channel)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Cancel only signals the pending task and returns. The service is not stopped here.
        if (intent?.action == ACTION_CANCEL) {
            TransferQueue.pendingWork?.cancel()
            return START_NOT_STICKY
        }
        val active = TransferQueue.pendingWork
        // Nothing is queued, so the service stops without ever going to the foreground.
        if (active == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        // The service goes to the foreground before the worker starts. Each non-cancel start
        // command that finds pending work starts a new thread named twig-transfer.
        startForeground(NOTIFICATION_ID, buildNotification(active))
        Thread(TransferWorker(this, active), "twig-transfer").start()
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    fun buildNotification(task: TransferTask): Notification {
        // A task with an outputQueue counts as a terminal task. It shows the fixed
        // terminal_running text and never a speed.
        val isTerminal = task.outputQueue != null
        val text = when {
            isTerminal -> getString(R.string.terminal_running)
            task.label.isNotEmpty() -> task.label
            else -> ""
        }
        var subText = ""
        // The negated check is true for any speed above 1.0, and also for NaN. For example, 2048.7
        // becomes 2048 through toLong before formatting, while 1.0 or less leaves the subtext
        // empty.
        if (!isTerminal && !(task.speed <= 1.0)) {
            subText = getString(R.string.transfer_speed, Formatter.formatSize(task.speed.toLong()))
        }
        val notificationBuilder = if (Build.VERSION.SDK_INT >= 26) NotificationChannels.transferBuilder(this) else Notification.Builder(this)
        val builder =
            notificationBuilder
                .setContentTitle(getString(task.kind))
                .setContentText(text)
                .setSubText(subText.takeIf { it.isNotEmpty() })
                .setSmallIcon(
                    when {
                        // The order of the checks matters. A NamedItemList always gets the find
                        // icon. A task that uses a local source gets the download icon, even if
                        // its route is an ExportRequest. Everything else that is not an export
                        // gets the upload icon.
                        task.route is NamedItemList -> R.drawable.ic_notification_find
                        task.usesLocalSource() -> R.drawable.ic_notification_download
                        task.route is ExportRequest -> R.drawable.ic_notification_export
                        else -> R.drawable.ic_notification_upload
                    },
                ).setOngoing(true)
                .setOnlyAlertOnce(true)
        // task.port is used as the progress value on a 0 to 1000 scale, so a port of 500 shows a
        // half-full bar.
        val progress = task.port
        val route = task.route
        // The bar is indeterminate when there is no config, or when the route is a NamedItemList
        // or NavDestinationHolder whose totalBytes is exactly 0. With a null config the second
        // check is false, but the first is already true.
        val indeterminateProgress =
            task.config == null ||
                ((route is NamedItemList || route is NavDestinationHolder) && task.config?.totalBytes == 0L)
        builder.setProgress(1000, progress, indeterminateProgress)
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity on top of the stack,
        // which receives the show_transfer extra through onNewIntent.
        builder.setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                Intent(this, MainActivity::class.java)
                    .setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP,
                    )
                    .putExtra("show_transfer", true),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            ),
        )
        // The cancel action targets this service with ACTION_CANCEL, under a request code distinct
        // from the content intent's.
        builder.addAction(
            Notification.Action.Builder(
                Icon.createWithResource(this, R.drawable.ic_notification_cancel),
                getString(R.string.action_cancel),
                PendingIntent.getService(
                    this,
                    1,
                    Intent(this, TransferService::class.java).setAction(ACTION_CANCEL),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            ).build(),
        )
        return builder.build()
    }

    private companion object {
        /**
         * This id is different from the other services' notification ids, so each service's
         * notification replaces only its own.
         */
        const val NOTIFICATION_ID = 4301
        const val ACTION_CANCEL = "com.dormeno.app.TRANSFER_CANCEL"
    }
}
