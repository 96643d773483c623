/*
 * Keeps a foreground notification up for the share held in ShareController.current and turns its
 * Stop button back into a call to ShareController.stop. onCreate registers the notification
 * channel on API 26 and later before any start command builds a notification on it. Each start
 * does one of three things: handles the stop action, quits when no share is current, or rebuilds
 * the notification from the share's settings, display name and address. The rebuilt notification
 * is posted under one fixed id, so repeated starts replace it. Destroying the service also stops
 * the controller, so the share ends with its notification.
 */
package com.dormeno.app.share

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.os.IBinder
import com.dormeno.app.MainActivity
import com.dormeno.app.R
import compat.NotificationChannels
import app.sqlite.ShareController
import app.sqlite.ShareSettings

/**
 * Foreground service that shows a persistent notification while a share is
 * active. The share itself is owned by [ShareController]; this service owns
 * the notification and forwards Stop intents.
 *
 * Intent contract:
 *  - action = [ACTION_STOP] → stop controller + tear down notification.
 *  - any other start → post the notification for the current share.
 */
class ShareService : Service() {
    override fun onCreate() {
        super.onCreate()
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.prepare()
            val ch = NotificationChannels.shareChannel(getString(R.string.share_chan_name))
            NotificationChannels.configure(ch)
            nm.createNotificationChannel(ch)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The Stop path reaches ShareController.stop twice: once directly, and again here once
        // stopSelf ends the service.
        ShareController.stop(this)
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // Honor Stop action regardless of active share state.
        if (intent?.action == ACTION_STOP) {
            ShareController.stop(this)
            // STOP_FOREGROUND_REMOVE takes the notification down together with the foreground
            // state.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }
        val share = ShareController.current
        if (share == null) {
            // No active share: nothing to show.
            stopSelf()
            return START_NOT_STICKY
        }
        // The cast requires the controller's settings to be ShareSettings; any other type throws
        // ClassCastException here, before anything is posted.
        val settings = share.settings as ShareSettings
        // writable true picks the read-write label and false the read-only one; the label fills
        // the slot after the address in the content text.
        val accessLabel =
            getString(
                if (settings.writable) {
                    R.string.share_access_mode_readwrite
                } else {
                    R.string.share_access_mode_readonly
                },
            )
        val title = getString(R.string.share_notif_title, share.displayName())
        val text = getString(R.string.share_notif_content, share.address as String, accessLabel)

        // Below API 26 a plain Notification.Builder is used, since channels don't exist there; the
        // chain below sets the same fields on either builder.
        val b =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationChannels.shareBuilder(this) else Notification.Builder(this)
        // The notification is ongoing so it can't be swiped away, and it alerts only once so
        // rebuilding it on later starts stays silent. Tapping it opens MainActivity with
        // show_share set; CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of
        // stacking another. The Stop action sends ACTION_STOP to this service, which lands in the
        // first branch of onStartCommand. Each PendingIntent is refreshed in place by
        // FLAG_UPDATE_CURRENT.
        b
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_stat_share)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, MainActivity::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP,
                        )
                        .putExtra("show_share", true),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            ).addAction(
                Notification.Action
                    .Builder(
                        Icon.createWithResource(this, R.drawable.ic_fluent_power_24_regular),
                        getString(R.string.share_notif_stop),
                        PendingIntent.getService(
                            this,
                            1,
                            Intent(this, ShareService::class.java).setAction(ACTION_STOP),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                        ),
                    ).build(),
            )

        val notif = b.build()
        // The id is the same on every call, so a repeated start updates the visible notification
        // rather than adding one.
        startForeground(NOTIFICATION_ID, notif)
        // The system won't restart the service after a kill, so showing the notification again
        // needs a new explicit start.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_STOP: String = "com.dormeno.app.SHARE_STOP"
        private const val NOTIFICATION_ID = 4401
    }
}
