/*
 * Keeps a foreground notification for websites running in the background and stops itself when no
 * BackgroundWebsite is left in WebsiteRegistry.activeWebsites. The service registers itself as
 * WebsiteRegistry.backgroundService, and it clears that slot only while it still holds it, so
 * another instance stays registered. refreshNotification is the single place that promotes the
 * service, updates the notification, or tears it down; onStartCommand calls it for every intent
 * except the close action. A listener on the "twig_websites" preferences is added in onCreate and
 * removed in onDestroy.
 */
package com.dormeno.app.ui

import app.ui.BackgroundWebsite
import app.ui.PreferenceListener
import app.ui.WebsiteIntents
import app.ui.WebsiteRegistry

import com.dormeno.app.R
import compat.NotificationChannels
import strings.StringUtils

import androidx.core.app.ServiceCompat
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.Toast

class WebsiteBackgroundService : Service() {
    /**
     * Set in onCreate. Calling refreshNotification before that would throw because the property is
     * still uninitialized.
     */
    lateinit var notifications: NotificationManager
    /**
     * Records whether startForeground succeeded. It decides between promoting and plain notify,
     * and whether stopForeground is needed on teardown.
     */
    @JvmField var isForeground = false
    /**
     * Kept in a field so the same instance can be unregistered later. SharedPreferences holds its
     * listeners weakly, so this reference also keeps the listener alive.
     */
    val preferenceChangeListener = PreferenceListener(this, 2)

    override fun onCreate() {
        super.onCreate()
        notifications = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannels.prepare()
            val channel = NotificationChannels.websiteChannel(getString(R.string.website_title))
            NotificationChannels.configure(channel)
            // Website-specific settings are applied after the shared channel configuration.
            NotificationChannels.configureWebsite(channel)
            notifications.createNotificationChannel(channel)
        }
        // The service is registered before its first start command arrives.
        WebsiteRegistry.backgroundService = this
        getSharedPreferences("twig_websites", 0)
            .registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The service re-registers itself when any active website exists, of any type, not only
        // BackgroundWebsite.
        if (WebsiteRegistry.activeWebsites.values.isNotEmpty()) {
            WebsiteRegistry.backgroundService = this
        }
        // The close action passes null instead of a website id and skips refreshNotification on
        // this path.
        if (intent?.action == "com.dormeno.app.website.CLOSE_BACKGROUND") {
            WebsiteRegistry.closeWebsites(null)
        } else {
            refreshNotification()
        }
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(intent: Intent?) {
        val uri = intent?.data
        val componentClass = intent?.component?.className
        if (componentClass == WebsiteActivity::class.java.name &&
            uri?.scheme == "twig" &&
            uri.host == "website"
        ) {
            uri.lastPathSegment?.let { WebsiteRegistry.closeWebsites(it) }
        }
        super.onTaskRemoved(intent)
    }

    override fun onDestroy() {
        getSharedPreferences("twig_websites", 0)
            .unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        // The slot is cleared only if this instance still holds it, so a newer registration is not
        // wiped.
        if (WebsiteRegistry.backgroundService == this) {
            WebsiteRegistry.backgroundService = null
        }
        // stopForeground is only called when an earlier promotion succeeded.
        if (isForeground) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    fun refreshNotification() {
        // Only BackgroundWebsite values count; other active entries neither keep the service alive
        // nor appear in the notification.
        val websites = WebsiteRegistry.activeWebsites.values.filterIsInstance<BackgroundWebsite>()
        // With nothing left to show, the service leaves the foreground, gives up its registry
        // slot, and stops.
        if (websites.isEmpty()) {
            if (isForeground) stopForeground(STOP_FOREGROUND_REMOVE)
            isForeground = false
            if (WebsiteRegistry.backgroundService == this) {
                WebsiteRegistry.backgroundService = null
            }
            stopSelf()
            return
        }
        try {
            val notification = buildNotification(websites)
            // The first successful call promotes the service. Later calls repost through notify
            // under the same id, which replaces the notification.
            if (!isForeground) {
                val sdk = Build.VERSION.SDK_INT
                // Android 14+ promotes with the special-use foreground service type.
                val serviceType = if (sdk >= 34) ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE else 0
                if (sdk >= 34) {
                    ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, serviceType)
                } else if (sdk >= 29) {
                    startForeground(NOTIFICATION_ID, notification, serviceType)
                } else {
                    startForeground(NOTIFICATION_ID, notification)
                }
                isForeground = true
            } else {
                notifications.notify(NOTIFICATION_ID, notification)
            }
        } catch (e: RuntimeException) {
            // Any RuntimeException from building or promoting ends up here. This includes
            // ForegroundServiceStartNotAllowedException on Android 12+, which is an
            // IllegalStateException. The service then drops everything and stops.
            Log.w(TAG, "Could not promote website background service", e)
            if (WebsiteRegistry.backgroundService == this) {
                WebsiteRegistry.backgroundService = null
            }
            // This clears every active website entry, not only the BackgroundWebsite ones.
            WebsiteRegistry.activeWebsites.clear()
            Toast.makeText(this, R.string.website_background_start_failed, Toast.LENGTH_LONG).show()
            // stopForeground is called even if promotion never succeeded, and isForeground is
            // reset to false afterwards.
            stopForeground(STOP_FOREGROUND_REMOVE)
            isForeground = false
            stopSelf()
        }
    }

    fun buildNotification(websites: List<BackgroundWebsite>): Notification {
        // first() throws on an empty list. refreshNotification calls this only after ruling out an
        // empty list. The first website becomes the tap target.
        val first = websites.first()
        // Request code 1 for the close action and 0 for the content intent.
        val closeIntent =
            PendingIntent.getService(
                this,
                1,
                Intent(this, WebsiteBackgroundService::class.java)
                    .setAction("com.dormeno.app.website.CLOSE_BACKGROUND"),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        val builder =
            if (Build.VERSION.SDK_INT >= 26) Notification.Builder(this, NotificationChannels.WEBSITE_CHANNEL) else Notification.Builder(this)
        // For websites named Notes and Blog the summary is "Notes, Blog"; the text is cut to its
        // first 240 characters.
        val summary = websites.joinToString(", ") { it.name }
        return builder
            .setSmallIcon(R.drawable.ic_notification_site)
            .setContentTitle(getString(R.string.website_title))
            .setContentText(summary.take(240))
            .setSubText(getString(R.string.website_tap_to_focus))
            .setVisibility(Notification.VISIBILITY_PRIVATE)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    WebsiteIntents.websiteIntent(this, first.id),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            ).setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setCategory(Notification.CATEGORY_SERVICE)
            .addAction(
                Notification.Action.Builder(
                    null,
                    getString(R.string.website_close_background_apps),
                    closeIntent,
                ).build(),
            ).build()
    }

    private companion object {
        const val NOTIFICATION_ID = 28_936
        const val TAG = "WebsiteBackground"
    }
}
