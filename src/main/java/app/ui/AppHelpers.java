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

    /**
     * The website settings editor (SiteEditorDialog): site null adds a new website. The
     * other arguments are optional ones no caller sets (mask marks them).
     */
    public static void showSiteEditor(AppHelpers helpers, android.content.Context context, Object unused, app.dialog.Website site, Object unused2, int mask) {
        SiteEditorDialog.show(context, site, false, null);
    }

    /**
     * The default website settings' form (a new site's neutral button, BulkCheckClickListener):
     * onSaved runs once they are saved (the new site's form takes them over).
     */
    public static void showDialog(AppHelpers helpers, android.content.Context context, Object unused, Object unused2, kotlin.jvm.functions.Function0 onSaved, int mask) {
        SiteEditorDialog.show(context, null, true, onSaved);
    }

    /** showSiteEditor under the name WebsiteMenuHandler calls. */
    public static void showSiteEditor$default(AppHelpers helpers, android.content.Context context, Object unused, app.dialog.Website site, Object unused2, int mask) {
        showSiteEditor(helpers, context, unused, site, unused2, mask);
    }

    /**
     * The accent palette of a cover color (PlaylistActivity's color scheme): four shades with its hue
     * and contrast targets 6, 4.6, 3.1 and 2.4 against it; colors darker than luminance 0.18 get
     * lighter shades, others darker ones.
     */
    public static Palette buildAccentPalette(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float hue = hsv[0];
        float saturation = kotlin.ranges.RangesKt.coerceIn(hsv[1] / 0.25f, 0.0f, 1.0f);
        double luminance = relativeLuminance(color);
        boolean lighter = luminance < 0.18d;
        return new Palette(solveColorForContrast(hue, saturation * 0.1f, luminance, lighter, 6.0d),
                solveColorForContrast(hue, saturation * 0.14f, luminance, lighter, 4.6d),
                solveColorForContrast(hue, saturation * 0.18f, luminance, lighter, 3.1d),
                solveColorForContrast(hue, saturation * 0.2f, luminance, lighter, 2.4d));
    }

    /** Linear mix of two channel values: fraction 0 gives from, 1 gives to; kept within 0..255. */
    public static int blend(float fraction, int from, int to) {
        return kotlin.ranges.RangesKt.coerceIn((int) (from * (1.0f - fraction) + to * fraction), 0, 255);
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

    /** The picker in directory mode, as the playlist export (its caller in app.share) picks the folder it writes into. */
    public static Intent pickerIntent(Context context, String title) {
        return createDirPickerIntent(context, title);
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

    /** Form with the default-argument mask: asVideo keeps its default (false). */
    public static void openMediaPlayer(Context context, XFile file, int mask) {
        openMediaPlayer(context, file, false);
    }

    /**
     * ColorUtils.openTextViewer under the program's name; mask holds Kotlin's default-argument bits
     * (4: markdown and HTML start in preview, 8: not in edit mode).
     */
    public static void openTextViewer(Context context, XFile file, int mask) {
        app.media.ColorUtils.openTextViewer(context, file, mask);
    }

    /** All arguments at their defaults (mask 12). */
    public static void openTextViewer(Context context, XFile file) {
        openTextViewer(context, file, 12);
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

    /** openTerminalAs under the name the file menu's privileged entry (ActivityTask 1) calls. */
    public static void openTerminal(Context context, String dir, int priv, int mask) {
        openTerminalAs(context, dir, priv, mask);
    }

    /**
     * A local terminal in dir with the privileged mode priv (as RootAccess.mode: 0 a plain shell,
     * 1 root through su, 2 Shizuku). Bit 2 of the default-argument mask means priv was not given
     * (callers pass 28): a plain shell.
     */
    public static void openTerminalAs(Context context, String dir, int priv, int mask) {
        Intent intent = new Intent().setClassName(context, TERMINAL_ACTIVITY).putExtra("scheme", "local")
                .putExtra("dir", dir).addFlags(268435456);
        if ((mask & 4) == 0) {
            intent.putExtra("priv", priv);
        }
        context.startActivity(intent);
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

    /**
     * Gives the toolbar's views long-press actions: the menu item views whose ids are keys of
     * actions, the overflow button, the navigation button and the title. A null action leaves that
     * view alone. It runs after the next layout pass, when the menu item views exist. defaults is
     * the mask of arguments the caller left at their default (null).
     */
    public static void bindToolbarLongPress(androidx.appcompat.widget.Toolbar toolbar, java.util.Map actions,
            kotlin.jvm.functions.Function0 overflowAction, kotlin.jvm.functions.Function0 navigationAction,
            kotlin.jvm.functions.Function0 titleAction, int defaults) {
        toolbar.post(new ToolbarLongPressBinder(actions, toolbar, overflowAction, navigationAction, titleAction));
    }

    // ---- transfers ----

    /**
     * Copies (or moves) files into a folder the user picks (the directory picker): the copy runs
     * on a background thread through FileCopy.copyAll, a name already taken is kept as a renamed
     * copy, and onDone gets the picked folder on the main thread. A failure is shown as a toast.
     * defaults is the mask of the arguments left at their defaults (move false).
     */
    public static void processFilesAsync(androidx.activity.ComponentActivity activity, Context context, List files, boolean move,
            kotlin.jvm.functions.Function1 onDone, int defaults) {
        boolean doMove = (defaults & 8) == 0 && move;
        String key = "process_files_" + java.util.UUID.randomUUID();
        androidx.activity.result.ActivityResultLauncher[] launcher = new androidx.activity.result.ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(key,
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    Intent data = result.getData();
                    if (result.getResultCode() != android.app.Activity.RESULT_OK || data == null) {
                        return;
                    }
                    String scheme = data.getStringExtra("picked_scheme");
                    String path = data.getStringExtra("picked_path");
                    if (scheme == null || path == null) {
                        return;
                    }
                    XFile dest = new XFile(scheme, path, true);
                    android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
                    new Thread(() -> {
                        try {
                            app.fs2.FileCopy.copyAll(files, dest, doMove, null, app.fs2.CancelSignal.NEVER,
                                    (source, existing) -> app.fs2.TransferAction.RENAME, -1L, null,
                                    java.util.Collections.emptyMap(), java.util.Collections.emptyMap(), true, 0);
                            main.post(() -> {
                                if (onDone != null) {
                                    onDone.invoke(dest);
                                }
                            });
                        } catch (Throwable error) {
                            String message = error.getMessage() != null ? error.getMessage() : error.toString();
                            main.post(() -> android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show());
                        }
                    }, "twig-copy").start();
                });
        launcher[0].launch(createDirPickerIntent(context, null).putExtra("return_path", true));
    }

    /**
     * Adds the transfer screen (TransferFragment, tag "transfers") to a FragmentActivity if it is
     * not there; background true keeps it from opening the progress dialog.
     */
    public static void showTransferFragment(Context host, boolean background) {
        if (!(host instanceof androidx.fragment.app.FragmentActivity)) {
            return;
        }
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager();
        if (fm.isStateSaved() || fm.findFragmentByTag("transfers") != null) {
            return;
        }
        TransferFragment fragment = new TransferFragment();
        fragment.setInBackground(background);
        fm.beginTransaction().add(fragment, "transfers").commit();
    }
    /**
     * Keeps the screen on while a transfer runs (TransferQueue.pendingWork) or while keepOn asks
     * for it, and lets it turn off again otherwise (FLAG_KEEP_SCREEN_ON, 128).
     */
    public static void applyScreenFlags(android.app.Activity activity, boolean keepOn) {
        if (keepOn || TransferQueue.pendingWork != null) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Starts a transfer of route (a trash or delete list, a restore, a copy ...): the task is queued
     * in TransferQueue (TransferService runs it), and in scope the progress screen is shown until
     * the task has finished; onDone then gets true when it succeeded and was not cancelled.
     */
    public static TransferTask launchFileOperation(Context context, kotlinx.coroutines.CoroutineScope scope, TransferRoute route,
            kotlin.jvm.functions.Function1 onDone) {
        int title = route instanceof TargetUrlList || route instanceof TargetFileList ? com.dormeno.app.R.string.trash : com.dormeno.app.R.string.copy;
        TransferTask task = new TransferTask(route, title, "", 0, null);
        if (!TransferQueue.start(context, task)) {
            // Another transfer runs: nothing is started, and onDone hears of no success.
            android.widget.Toast.makeText(context, com.dormeno.app.R.string.toast_browser_fragment_8, android.widget.Toast.LENGTH_SHORT).show();
            onDone.invoke(Boolean.FALSE);
            return task;
        }
        kotlin.jvm.functions.Function2 block = (receiver, continuation) ->
                new PanelSetupCoroutine(context, task, onDone).invoke((kotlinx.coroutines.CoroutineScope) receiver, (kotlin.coroutines.Continuation) continuation);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        return task;
    }

    /**
     * Shares files that have to be copied first (remote, empty, of unknown size or large; the rest
     * FileIntents shares as stream URIs): a send transfer (NamedItemList) copies them into the
     * cache, and the transfer screen hands the copies on when it is done.
     */
    public static void shareFiles(Context context, List files) {
        TransferTask task = new TransferTask(new NamedItemList(null, files), com.dormeno.app.R.string.share, "", 0, null);
        if (!TransferQueue.start(context, task)) {
            // Another transfer runs: nothing is started.
            android.widget.Toast.makeText(context, com.dormeno.app.R.string.toast_browser_fragment_8, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        showTransferFragment(context, false);
    }

    /**
     * The details dialog of [file] titled [titleRes]: the details are collected on a daemon thread
     * (app.media.FileDetailsTask kind 2), then shown on the UI thread.
     */
    public static void showSizeDialog(android.app.Activity activity, app.fs2.XFile file, int titleRes) {
        Thread thread = new Thread(new app.media.FileDetailsTask(file, activity, titleRes, 2));
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The home-screen shortcut of a saved website: it opens the site's own screen (twig://website/id),
     * labelled with its name (the URL when the name is blank), with the site's icon when one is given
     * and the generic globe otherwise. The id comes from the site id, so pinning or updating the same
     * site again reaches the same shortcut.
     */
    public static androidx.core.content.pm.ShortcutInfoCompat createSiteShortcut(Context context, app.dialog.Website site, Bitmap icon) {
        T2.i.e("context", context);
        T2.i.e("site", site);
        String label = site.name.trim().length() != 0 ? site.name : site.url;
        androidx.core.content.pm.ShortcutInfoCompat.Builder builder = new androidx.core.content.pm.ShortcutInfoCompat.Builder(context, "website:" + site.id);
        builder.setShortLabel(label);
        builder.setLongLabel(label);
        builder.setIcon(icon != null ? androidx.core.graphics.drawable.IconCompat.createWithBitmap(icon)
                : androidx.core.graphics.drawable.IconCompat.createWithResource(context, com.dormeno.app.R.drawable.ic_public_white_24));
        builder.setIntent(WebsiteIntents.websiteIntent(context, site.id));
        return builder.build();
    }
}
