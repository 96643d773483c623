/*
 * Keeps one foreground notification up to date for the running terminal sessions, and stops the
 * service when there are none. Each start command re-reads the TerminalSessions registry and
 * rebuilds the notification: the title counts the sessions, and the text is the label of
 * currentService, or of the last session if that is null. Tapping the notification opens
 * TerminalActivity. Its end action sends ACTION_END_ALL back to this same service, which closes
 * the sessions through the registry. On API 26+, onCreate creates the terminal channel before
 * onStartCommand posts anything on it.
 */
package com.dormeno.app.ui

import app.ui.TerminalSessions
import app.ui.TerminalSessionHolder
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

class TerminalService : Service() {
    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, so older devices skip channel setup and
        // use the plain Notification.Builder later.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannels.prepare()
            val channel = NotificationChannels.terminalChannel(getString(R.string.terminal_notification_channel_title))
            NotificationChannels.configure(channel)
            manager.createNotificationChannel(channel)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The end action closes every session through the registry and returns at once, without
        // rebuilding or removing the notification here.
        if (intent?.action == ACTION_END_ALL) {
            TerminalSessions.INSTANCE.closeAll()
            return START_NOT_STICKY
        }

        // Only TerminalSessionHolder entries count; any other entries in the registry affect
        // neither the count nor the label.
        val sessions = TerminalSessions.INSTANCE.getSessions().filterIsInstance<TerminalSessionHolder>()
        // With no sessions left, the notification is removed along with the foreground state, and
        // the service stops itself.
        if (sessions.isEmpty()) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }

        // currentService wins if it is set; otherwise the session listed last in the registry
        // supplies the label.
        val holder = TerminalSessions.currentService ?: sessions.last()
        // With 3 sessions the plural string is formatted with 3; with exactly 1 the singular
        // string is used.
        val title =
            if (sessions.size > 1) getString(R.string.terminal_sessions_running, sessions.size)
            else getString(R.string.terminal_session_running)
        val notificationBuilder = if (Build.VERSION.SDK_INT >= 26) NotificationChannels.terminalBuilder(this) else Notification.Builder(this)
        val builder =
            notificationBuilder
                .setContentTitle(title)
                .setContentText(holder.label)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent, and an explicit
        // mutability flag is required when targeting API 31+.
        builder.setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                Intent(this, TerminalActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            ),
        )
        builder.addAction(
            Notification.Action.Builder(
                Icon.createWithResource(this, R.drawable.ic_notification_cancel),
                getString(com.dormeno.app.R.string.action_end),
                PendingIntent.getService(
                    this,
                    1,
                    Intent(this, TerminalService::class.java).setAction(ACTION_END_ALL),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            ).build(),
        )
        // Every start command calls startForeground again with the same id, so later calls update
        // the existing notification in place.
        startForeground(NOTIFICATION_ID, builder.build())
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until something starts it again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private companion object {
        const val NOTIFICATION_ID = 4401
        const val ACTION_END_ALL = "com.dormeno.app.TERMINAL_END_ALL"
    }
}
