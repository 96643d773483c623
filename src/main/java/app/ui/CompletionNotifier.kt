/*
 * Reports that a long task has finished, with a toast, an optional vibration and a notification
 * that opens a given screen or MainActivity. The object is also a set of activity lifecycle
 * callbacks that tracks resumed activities. notifyCompletion combines that set with screen and
 * lock state to decide whether the app is in view, and in that case it skips the notification
 * unless it is forced or enabled by a preference.
 */
package app.ui

import compat.NotificationChannels
import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Vibrator
import android.widget.Toast
import com.dormeno.app.MainActivity
import com.dormeno.app.R

internal object CompletionNotifier : Application.ActivityLifecycleCallbacks {
    /**
     * Holds activities from resume until pause or destroy.
     */
    private val activities = LinkedHashSet<Activity>()

    @JvmStatic
    fun notifyCompletion(context: Context, title: String?, message: String, details: String, quiet: Boolean, intent: Intent?, showToast: Boolean, vibrate: Boolean, alwaysNotify: Boolean) {
        val applicationContext = context.applicationContext
        // The app counts as visible only when a tracked activity is still alive, the screen is
        // interactive and the keyguard is not locked.
        val appForegroundVisible = activities.any { !it.isFinishing && !it.isDestroyed } &&
            (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive &&
            !(applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
        if (showToast) {
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        }
        // A quiet call stops after the optional toast, so it never vibrates or posts a
        // notification.
        if (quiet) {
            return
        }
        // Vibration needs both the argument and the vibrate_on_completion preference, which
        // defaults to off.
        if (vibrate && applicationContext.getSharedPreferences("twig_prefs", 0)
                .getBoolean("vibrate_on_completion", false)
        ) {
            (applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.let { vibrator ->
                if (!vibrator.hasVibrator()) {
                    return@let
                }
                val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                // Any failure from the vibrator is caught and ignored, so it cannot stop the
                // notification below.
                runCatching {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(NotificationChannels.vibrationEffect(), attributes)
                    } else {
                        // Before API 26, a plain 80 ms vibration is used.
                        vibrator.vibrate(80, attributes)
                    }
                }
            }
        }

        // While the app is visible, the notification is dropped unless alwaysNotify is set or the
        // foreground_completion_notifications preference is on.
        if (!alwaysNotify && appForegroundVisible && !applicationContext.getSharedPreferences("twig_prefs", 0)
                .getBoolean("foreground_completion_notifications", false)
        ) {
            return
        }

        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, so the channel is created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.ensureChannel()
            manager.createNotificationChannel(NotificationChannels.notificationChannel(applicationContext.getString(R.string.app_name)))
        }
        // Without an intent, a tap opens MainActivity. FLAG_UPDATE_CURRENT makes the pending
        // intent with request code 0 carry the newest intent's extras.
        val contentIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent ?: Intent(applicationContext, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The toast shows message, while the notification body shows details.
        val notification = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.builder(applicationContext)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(applicationContext)
        })
            .setContentTitle(title)
            .setContentText(details)
            .setSmallIcon(R.drawable.ic_archive_notification)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        // The fixed id makes each completion replace the previous notification, and any error
        // while posting is swallowed.
        runCatching { manager.notify(4302, notification) }
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        activities += activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Removing the activity on both pause and destroy keeps backgrounded or finished
        // activities out of the visibility check.
        activities -= activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities -= activity
    }

}
