package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.VibrationEffect;
import android.system.ErrnoException;
import android.system.Os;
import android.view.View;
import android.widget.EditText;

/**
 * Calls of newer Android APIs that the callers make only behind their own API level checks
 * (26 for channels, autofill and xattrs, 33 for receiver flags): the notification channels of the
 * services, their builders, and a few small platform calls.
 */
public final class NotificationChannels {
    public static final String TERMINAL_CHANNEL = "terminal";
    public static final String TRANSFER_CHANNEL = "transfers";
    public static final String COMMAND_CHANNEL = "commands";
    public static final String SHARE_CHANNEL = "share";
    public static final String WEBSITE_CHANNEL = "website";
    public static final String COMPLETION_CHANNEL = "completion";

    private NotificationChannels() {
    }

    /** Step before a service builds its channel; channels need no setup of their own, so it does nothing. */
    public static void prepare() {
    }

    /** Step before the completion channel is built; like {@link #prepare()} it does nothing. */
    public static void ensureChannel() {
    }

    public static NotificationChannel terminalChannel(String title) {
        return new NotificationChannel(TERMINAL_CHANNEL, title, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel transferChannel(String title) {
        return new NotificationChannel(TRANSFER_CHANNEL, title, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel commandChannel(String title) {
        return new NotificationChannel(COMMAND_CHANNEL, title, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel shareChannel(String title) {
        return new NotificationChannel(SHARE_CHANNEL, title, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel websiteChannel(String title) {
        return new NotificationChannel(WEBSITE_CHANNEL, title, NotificationManager.IMPORTANCE_LOW);
    }

    /** The channel of completion notifications; these alert, unlike the services' ongoing ones. */
    public static NotificationChannel notificationChannel(String title) {
        return new NotificationChannel(COMPLETION_CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** Ongoing service notifications show no badge on the launcher icon. */
    public static void configure(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /** The website notification hides the page from the lock screen. */
    public static void configureWebsite(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
    }

    public static Notification.Builder terminalBuilder(Context context) {
        return new Notification.Builder(context, TERMINAL_CHANNEL);
    }

    public static Notification.Builder transferBuilder(Context context) {
        return new Notification.Builder(context, TRANSFER_CHANNEL);
    }

    public static Notification.Builder commandBuilder(Context context) {
        return new Notification.Builder(context, COMMAND_CHANNEL);
    }

    public static Notification.Builder shareBuilder(Context context) {
        return new Notification.Builder(context, SHARE_CHANNEL);
    }

    public static Notification.Builder builder(Context context) {
        return new Notification.Builder(context, COMPLETION_CHANNEL);
    }

    /** The completion buzz: one 80 ms pulse, as older versions vibrate. */
    public static VibrationEffect vibrationEffect() {
        return VibrationEffect.createOneShot(80L, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    /** Keeps autofill away from an edit field. */
    public static void configureEditText(EditText editText) {
        editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }

    /** Registers a receiver that only this app's broadcasts reach (API 33 flag). */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** The SELinux context of a path ("security.selinux" attribute). */
    public static byte[] getxattr(String path) throws ErrnoException {
        return Os.getxattr(path, "security.selinux");
    }
}
