package app.dialog;

import android.content.Context;

import app.fs2.XFile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text for sizes, dates, play times and locations as the panes, dialogs and the compare screen
 * show them.
 */
public final class Formatter {

    /**
     * The date and time formats of this thread, kept until the locale or the "date_format"
     * preference (0..3) changes.
     */
    public static final ThreadLocal<DateFormats> cache = new ThreadLocal<>();

    private static final String[] UNITS = {"KB", "MB", "GB", "TB", "PB", "EB"};

    private Formatter() {
    }

    /**
     * Sizes below 1024 are whole bytes ("0 B", "1023 B"); larger ones use 1024-based units with
     * one decimal below 100 and none from 100 up: 1536 gives "1.5 KB", 150 * 1024 * 1024 gives
     * "150 MB". A negative size counts as 0.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return Math.max(size, 0L) + " B";
        }
        double value = size;
        int unit = -1;
        do {
            value /= 1024.0;
            unit++;
        } while (value >= 1024.0 && unit < UNITS.length - 1);
        String number = value < 100.0 ? String.format(Locale.getDefault(), "%.1f", value) : String.format(Locale.getDefault(), "%.0f", value);
        return number + " " + UNITS[unit];
    }

    /** Same text as {@link #formatSize(long)}. */
    public static String format(long size) {
        return formatSize(size);
    }

    /** Same text as {@link #label(XFile)}. */
    public static String format(XFile file) {
        return label(file);
    }

    /**
     * Date and time of a millisecond timestamp. "date_format" 0 is the system's short date, 1 its
     * medium date, 2 its long date and 3 ISO "yyyy-MM-dd"; the time follows the system's 12/24
     * hour setting ("HH:mm" or "h:mm a"), ISO always uses "HH:mm".
     */
    public static String formatDate(long time, Context ctx) {
        int mode = Math.max(0, Math.min(3, ctx.getSharedPreferences("twig_prefs", 0).getInt("date_format", 0)));
        Locale locale = Locale.getDefault();
        DateFormats formats = cache.get();
        if (formats == null || formats.mode != mode || !formats.locale.equals(locale)) {
            DateFormat date;
            switch (mode) {
                case 1:
                    date = android.text.format.DateFormat.getMediumDateFormat(ctx);
                    break;
                case 2:
                    date = android.text.format.DateFormat.getLongDateFormat(ctx);
                    break;
                case 3:
                    date = new SimpleDateFormat("yyyy-MM-dd", locale);
                    break;
                default:
                    date = android.text.format.DateFormat.getDateFormat(ctx);
                    break;
            }
            boolean is24 = mode == 3 || android.text.format.DateFormat.is24HourFormat(ctx);
            formats = new DateFormats(locale, mode, date, new SimpleDateFormat(is24 ? "HH:mm" : "h:mm a", locale));
            cache.set(formats);
        }
        Date date = new Date(time);
        return formats.date.format(date) + " " + formats.time.format(date);
    }

    /**
     * Milliseconds as a play time, truncated to whole seconds: 3,725,000 gives "1:02:05" and
     * 65,000 gives "01:05". The hour field only appears from one hour up.
     */
    public static String formatTime(long ms) {
        long totalSeconds = Math.max(ms, 0L) / 1000;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * The kind of a scheme: a saved connection's scheme gives the connection's type ("sftp",
     * "smb", "jellyfin" ...); any other scheme ("file", "saf", "apps", "trash" ...) is its own kind.
     */
    public static String schemeKind(String scheme) {
        SavedConnection connection = ConnectionRegistry.connections.get(scheme);
        return connection != null ? connection.type : scheme;
    }

    /**
     * A location as one line: local files show their raw path and saf files only their name; other
     * schemes show the scheme kind and the connection host, so "sftp:/h/docs" for host "h", and
     * "apps:/x" without a host.
     */
    public static String label(XFile file) {
        String scheme = file.scheme;
        if ("file".equals(scheme)) {
            return file.path;
        }
        if ("saf".equals(scheme)) {
            return file.getName();
        }
        String path = file.path.startsWith("/") ? file.path : "/" + file.path;
        SavedConnection connection = ConnectionRegistry.connections.get(scheme);
        String host = connection != null ? connection.host : "";
        if (host == null || host.isEmpty()) {
            return schemeKind(scheme) + ":" + path;
        }
        return schemeKind(scheme) + ":/" + host + path;
    }

    /** Same text as {@link #label(XFile)}. */
    public static String describe(XFile file) {
        return label(file);
    }
}
