package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import com.dormeno.app.ui.ImageViewerActivity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: starting the viewers, the player and the terminal, picker intents, color
 * math and small formatting. Callers use the static members; INSTANCE is the receiver that the
 * members with default arguments take first.
 */
public final class AppHelpers {
    public static final AppHelpers INSTANCE = new AppHelpers();

    // Screens are named by class name, so this file does not need them on its class path (the
    // Kotlin activities are built after the Java files, the picker and terminal are elsewhere).
    private static final String PICKER_ACTIVITY = "com.dormeno.app.ui.PickerActivity";
    private static final String TERMINAL_ACTIVITY = "com.dormeno.app.ui.TerminalActivity";
    private static final String MEDIA_PLAYER_ACTIVITY = "com.dormeno.app.ui.MediaPlayerActivity";
    private static final String TEXT_VIEWER_ACTIVITY = "com.dormeno.app.ui.TextViewerActivity";

    private AppHelpers() {
    }

    // ---- colors ----

    /** Maps an sRGB channel to linear light: 0 gives 0 and 255 gives 1.0. */
    private static double toLinear(int channel) {
        double value = channel / 255.0d;
        return value <= 0.03928d ? value / 12.92d : Math.pow((value + 0.055d) / 1.055d, 2.4d);
    }

    /** Relative luminance: white is 1.0, black is 0. */
    private static double relativeLuminance(int color) {
        return toLinear(Color.red(color)) * 0.2126d + toLinear(Color.green(color)) * 0.7152d + toLinear(Color.blue(color)) * 0.0722d;
    }

    /** Colors with relative luminance above 0.4 count as light. */
    public static boolean isLightColor(int color) {
        return relativeLuminance(color) > 0.4d;
    }

    /**
     * True when color needs dark icons on top of it, i.e. a light system bar appearance: the
     * same test as isLightColor. CompareActivity sets isAppearanceLightNavigationBars from it
     * and skips a true result below API 26, as TextViewerActivity does with isLightColor.
     */
    public static boolean isDarkColor(int color) {
        return isLightColor(color);
    }

    /**
     * Averages the 256 pixels of a 16x16 copy. Alpha is ignored, and the result is opaque.
     * Returns 0 when no scaled copy is available.
     */
    public static int averageColor(Bitmap bitmap) {
        Bitmap small;
        try {
            small = Bitmap.createScaledBitmap(bitmap, 16, 16, true);
        } catch (Throwable e) {
            small = null;
        }
        if (small == null) {
            return 0;
        }
        int[] pixels = new int[256];
        small.getPixels(pixels, 0, 16, 0, 0, 16, 16);
        long red = 0L;
        long green = 0L;
        long blue = 0L;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        return Color.rgb((int) (red / 256L), (int) (green / 256L), (int) (blue / 256L));
    }

    /**
     * Returns color unchanged when its contrast ratio against background is at least 3;
     * otherwise a color of the same hue and saturation that reaches 3, lighter on dark
     * backgrounds (luminance below 0.3) and darker on light ones.
     */
    public static int ensureContrast(int color, int background) {
        double colorLuminance = relativeLuminance(color);
        double backgroundLuminance = relativeLuminance(background);
        if ((Math.max(colorLuminance, backgroundLuminance) + 0.05d) / (Math.min(colorLuminance, backgroundLuminance) + 0.05d) >= 3.0d) {
            return color;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return solveColorForContrast(hsv[0], hsv[1], backgroundLuminance, backgroundLuminance < 0.3d, 3.0d);
    }

    /** Binary search on the HSV value for the luminance that gives ratio against luminance. */
    private static int solveColorForContrast(float hue, float saturation, double luminance, boolean lighter, double ratio) {
        double target = lighter ? (luminance + 0.05d) * ratio - 0.05d : (luminance + 0.05d) / ratio - 0.05d;
        target = Math.max(0.0d, Math.min(1.0d, target));
        float low = 0.0f;
        float high = 1.0f;
        float[] hsv = {hue, saturation, 0.0f};
        for (int step = 0; step < 18; step++) {
            float middle = (high + low) / 2.0f;
            hsv[2] = middle;
            if (relativeLuminance(Color.HSVToColor(hsv)) < target) {
                low = middle;
            } else {
                high = middle;
            }
        }
        hsv[2] = 0.5f * (high + low);
        return Color.HSVToColor(hsv);
    }

    // ---- small helpers ----

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Quotes text for a POSIX shell: 'it''s' style, with each ' written as '\''. */
    public static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. Negative values count as 0. */
    public static String formatDuration(long millis) {
        long totalSeconds = Math.max(millis, 0L) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /** True when an IOException is anywhere in the cause chain. */
    public static boolean isIoFailure(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof IOException) {
                return true;
            }
        }
        return false;
    }

    /** An I/O failure (a dropped connection, a timeout, a reset) is worth another attempt. */
    public static boolean isRetryableError(Throwable error) {
        return isIoFailure(error);
    }

    /**
     * Returns name when no entry of taken has it, else the first free "base (n).ext", counting n
     * from 1. For example "a.txt" with "a.txt" taken gives "a (1).txt".
     */
    public static String uniqueName(String name, Collection taken) {
        if (!taken.contains(name)) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; ; n++) {
            String candidate = base + " (" + n + ")" + extension;
            if (!taken.contains(candidate)) {
                return candidate;
            }
        }
    }

    /** Creates dir and any missing parents on the directory's own file system. */
    public static void ensureDownloadDir(Context context, XFile dir) {
        FileSystem fileSystem = FileSourceFactory.fileSystemOf(dir);
        if (fileSystem.exists(dir)) {
            return;
        }
        XFile parent = fileSystem.getParent(dir);
        if (parent == null) {
            return;
        }
        ensureDownloadDir(context, parent);
        fileSystem.createDirectory(parent, dir.getName());
    }

    /** Shows or hides an expandable settings section; header is the row that toggles it. */
    public static void setExpanded(LinearLayout section, Context context, TextView header, boolean expanded) {
        section.setVisibility(expanded ? 0 : 8);
        header.setActivated(expanded);
    }

    /** A confirmation dialog listing names, one a line, with a cancel button. */
    public static com.google.android.material.dialog.MaterialAlertDialogBuilder createConfirmDialog(Context context, List names) {
        StringBuilder message = new StringBuilder();
        for (Object name : names) {
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(name);
        }
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        builder.setMessage(message.toString());
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder;
    }

    // ---- picker intents ----

    /** Opens the app's file picker with title. */
    public static Intent createPickerIntent(Context context, String title) {
        return new Intent().setClassName(context, PICKER_ACTIVITY).putExtra("title", title);
    }

    /** The app.share spelling of createPickerIntent. */
    public static Intent pickerIntent(Context context, String title) {
        return createPickerIntent(context, title);
    }

    /** The file picker in directory mode. */
    public static Intent createDirPickerIntent(Context context, String title) {
        return createPickerIntent(context, title).putExtra("pick_dir", true);
    }

    // ---- viewers and player ----

    public static Intent createMediaPlayerIntent(Context context, XFile file, boolean asVideo, boolean fromStart) {
        Intent intent = new Intent().setClassName(context, MEDIA_PLAYER_ACTIVITY);
        intent.putExtra("scheme", file.scheme);
        intent.putExtra("path", file.path);
        intent.putExtra("name", file.getName());
        intent.putExtra("size", file.size);
        intent.putExtra("asVideo", asVideo);
        if (fromStart) {
            intent.putExtra("fromStart", true);
        }
        return intent;
    }

    public static void openMediaPlayer(Context context, XFile file, boolean asVideo) {
        context.startActivity(createMediaPlayerIntent(context, file, asVideo, false));
    }

    public static void openMediaPlayer(Context context, XFile file) {
        openMediaPlayer(context, file, false);
    }

    /** Form with the default-argument mask: asVideo keeps its default (false). */
    public static void openMediaPlayer(Context context, XFile file, int mask) {
        openMediaPlayer(context, file, false);
    }

    /**
     * Opens the text viewer on file. With preview it starts in preview mode (the viewer itself
     * decides whether the file can be previewed, e.g. markdown or HTML).
     */
    public static void openTextViewer(Context context, XFile file, boolean preview) {
        Intent intent = new Intent().setClassName(context, TEXT_VIEWER_ACTIVITY);
        intent.putExtra("scheme", file.scheme);
        intent.putExtra("path", file.path);
        intent.putExtra("name", file.getName());
        if (preview) {
            intent.putExtra("preview", true);
        }
        context.startActivity(intent);
    }

    /** Form with the default-argument mask: preview keeps its default (off). */
    public static void openTextViewer(Context context, XFile file, int mask) {
        openTextViewer(context, file, false);
    }

    public static void openTextViewer(Context context, XFile file) {
        openTextViewer(context, file, false);
    }

    /**
     * Images go to the viewer through its static pendingItems field, set before the start;
     * an empty list starts nothing.
     */
    public static void openImageViewer(Context context, List images, int index, boolean allowSelect) {
        if (images.isEmpty()) {
            return;
        }
        ImageViewerActivity.pendingItems = images;
        ImageViewerActivity.pendingState = null;
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("index", index);
        intent.putExtra("allow_select", allowSelect);
        context.startActivity(intent);
    }

    // ---- terminal ----

    /**
     * Starts a terminal session for a connection (scheme is its id), titled title, in dir, and
     * runs cmd when it is not null. 0x10000000 is FLAG_ACTIVITY_NEW_TASK, needed when context is
     * not an activity.
     */
    public static void startTerminal(Context context, String scheme, String title, String dir, String cmd) {
        context.startActivity(new Intent().setClassName(context, TERMINAL_ACTIVITY).putExtra("scheme", scheme).putExtra("title", title)
                .putExtra("dir", dir).putExtra("cmd", cmd).addFlags(268435456));
    }

    /** A local terminal in dir (index and the default-argument mask are not used). */
    public static void openTerminal(Context context, String dir, int index, int mask) {
        context.startActivity(new Intent().setClassName(context, TERMINAL_ACTIVITY).putExtra("scheme", "local")
                .putExtra("dir", dir).addFlags(268435456));
    }

    /** A local terminal in dir with privilege level priv (0 = root shell). */
    public static void openTerminalAs(Context context, String dir, int priv, int mask) {
        context.startActivity(new Intent().setClassName(context, TERMINAL_ACTIVITY).putExtra("scheme", "local")
                .putExtra("priv", priv).putExtra("dir", dir).addFlags(268435456));
    }

    // ---- streams ----

    /**
     * Hands output to source, counted: sink receives the running byte total after each write.
     * length and mimeType describe the content for the caller and are not checked here. The
     * call to source is the last step, so a suspension of source suspends this call too.
     */
    public static Object copyToStream(long length, kotlin.jvm.functions.Function3 source, OutputStream output,
            kotlin.jvm.functions.Function1 sink, String mimeType, kotlin.coroutines.Continuation continuation) {
        if (source == null) {
            // Resumption through StreamCopyState: the source call was the last step, so the
            // resumed value is the result.
            return kotlin.Unit.INSTANCE;
        }
        final kotlin.jvm.functions.Function1 progress = sink;
        OutputStream counted = new FilterOutputStream(output) {
            private long total;

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                report(1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                report(len);
            }

            private void report(int count) {
                total += count;
                if (progress != null) {
                    progress.invoke(total);
                }
            }
        };
        return source.invoke(counted, sink, continuation);
    }

    /** A website's blocked-requests text as rules (HostRules.parse); null when it holds none. */
    public static HostRules parseAllowedHosts(String text) {
        return HostRules.parse(text);
    }

    // ---- toolbar ----

    /**
     * Once the toolbar has laid out its action buttons, each (menu item id, action) pair makes a tap
     * on that item's button run the action directly. Items that sit in the overflow have no button
     * and keep their menu listener.
     */
    public static void attachToolbarActions(final androidx.appcompat.widget.Toolbar toolbar, final List<? extends kotlin.Pair<Integer, ? extends kotlin.jvm.functions.Function0<?>>> actions) {
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                for (kotlin.Pair<Integer, ? extends kotlin.jvm.functions.Function0<?>> pair : actions) {
                    android.view.View button = toolbar.findViewById(pair.getFirst());
                    if (button == null) {
                        continue;
                    }
                    final kotlin.jvm.functions.Function0<?> action = pair.getSecond();
                    button.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            action.invoke();
                        }
                    });
                }
            }
        });
    }
}
