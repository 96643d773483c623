package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.VibrationEffect;

/**
 * The notification channel and vibration of completion notices (API 26+ calls, kept apart so the
 * callers can guard them with one SDK check).
 */
public final class NotificationChannels {
    public static final String COMPLETION_CHANNEL_ID = "completion";

    private NotificationChannels() {
    }

    /** The short buzz of a finished task: 80 ms, as on older devices. */
    public static VibrationEffect vibrationEffect() {
        return VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    /** The id of the completion channel; the caller creates (or updates) the channel itself. */
    public static String ensureChannel() {
        return COMPLETION_CHANNEL_ID;
    }

    public static NotificationChannel notificationChannel(String name) {
        return new NotificationChannel(COMPLETION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Notification.Builder builder(Context context) {
        return new Notification.Builder(context, COMPLETION_CHANNEL_ID);
    }
}
