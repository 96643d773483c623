package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.Format;
import androidx.media3.container.NalUnitUtil;

import app.dialog.FileIntents;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.util.HashUtils;

import com.dormeno.app.MainActivity;

import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Static UI helpers shared by the pane, its view model, the viewers and the settings screens:
 * tree keys, dialog focus and keyboard handling, viewer starts, shortcut icons and small
 * conversions.
 */
public final class UiHelpers {
    // Screens named by class name: the Kotlin activities and the music service are built after
    // the Java files.
    private static final String PDF_VIEWER_ACTIVITY = "com.dormeno.app.ui.PdfViewerActivity";
    private static final String MUSIC_SERVICE = "com.dormeno.app.ui.MusicService";
    private static final String PLAYLIST_ACTIVITY = "com.dormeno.app.ui.PlaylistActivity";

    private UiHelpers() {
    }

    // ---- keys ----

    /**
     * The tree key of a file: "f:" + scheme + ":" + path, for example scheme "file" and path
     * "/a/b" give "f:file:/a/b". BrowserViewModel.findFileKey and PaneAdapter.selectionKey build
     * the same form inline.
     */
    public static String buildFileKey(XFile file) {
        return "f:" + file.scheme + ":" + file.path;
    }

    /**
     * A sorted copy of files in the order of spec (folders and files each by their own ordering);
     * dateOf gives the time a date ordering uses, the modification time when null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<XFile> sortFiles(List<XFile> files, app.dialog.SortSpec spec, kotlin.jvm.functions.Function1 dateOf) {
        java.util.ArrayList<XFile> sorted = new java.util.ArrayList<>(files);
        kotlin.jvm.functions.Function1 date = dateOf != null ? dateOf : (kotlin.jvm.functions.Function1<XFile, Long>) file -> file.lastModified;
        sorted.sort((java.util.Comparator) spec.comparatorFor(date));
        return sorted;
    }

    /**
     * The key of a table page in the SQLite browser: "sqlite:" + the title (the database node's
     * key) + "/" + the table name, and the search query or SQL slot of a result table, so each
     * table of a database has a key of its own. The table node uses it as both key and path; its
     * info and data rows add "/info" and "/data" to the key only.
     */
    public static String buildPageKey(MediaEntry entry) {
        SqliteTableState state = entry.getEntry();
        String key = "sqlite:" + entry.getTitle() + "/" + state.table.name;
        if (state.query != null) key += "?" + state.query;
        if (state.execution != null) key += "#" + state.execution;
        return key;
    }

    // ---- conversions ----

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ---- subtitle size ----

    /**
     * The subtitle size picker: a label ("Media sub size: 24") over a SeekBar for 12..36 sp, read
     * from and saved to "subtitle_size" in "twig_prefs" by SubtitleSizeListener, which also hands
     * each picked size to onChanged. asTitle: the picker stands in a dialog's title (the player's
     * subtitle track dialog), so it gets the title's top padding; otherwise it is the dialog's
     * body (the settings screen).
     */
    public static LinearLayout buildFontSizePicker(Context context, boolean asTitle, kotlin.jvm.functions.Function1 onChanged) {
        int size = context.getSharedPreferences("twig_prefs", 0).getInt("subtitle_size", 24);
        size = Math.max(12, Math.min(36, size));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int side = dpToPx(context, 24);
        layout.setPadding(side, dpToPx(context, asTitle ? 20 : 8), side, dpToPx(context, 8));
        TextView label = new TextView(context);
        label.setText(context.getString(com.dormeno.app.R.string.media_sub_size, Integer.valueOf(size)));
        layout.addView(label);
        android.widget.SeekBar bar = new android.widget.SeekBar(context);
        bar.setMax(36 - 12);
        bar.setProgress(size - 12);
        bar.setOnSeekBarChangeListener(new SubtitleSizeListener(context, label, onChanged));
        layout.addView(bar);
        return layout;
    }

    /**
     * Parses the HEVC sequence parameter set from the format's codec-specific data (NAL units
     * with start codes, as in hvcC-derived initialization data). Null when there is none.
     */
    public static NalUnitUtil.H265SpsData extractCodecConfig(Format format) {
        List<byte[]> initializationData = format.initializationData;
        NalUnitUtil.H265VpsData vps = null;
        for (byte[] data : initializationData) {
            boolean[] prefixFlags = new boolean[3];
            int start = NalUnitUtil.findNalUnit(data, 0, data.length, prefixFlags);
            while (start < data.length) {
                int next = NalUnitUtil.findNalUnit(data, start + 3, data.length, prefixFlags);
                int type = NalUnitUtil.getH265NalUnitType(data, start);
                // start points at the 00 00 01 prefix; the NAL header follows it.
                if (type == NalUnitUtil.H265_NAL_UNIT_TYPE_VPS) {
                    vps = NalUnitUtil.parseH265VpsNalUnit(data, start + 3, next);
                } else if (type == NalUnitUtil.H265_NAL_UNIT_TYPE_SPS) {
                    return NalUnitUtil.parseH265SpsNalUnit(data, start + 3, next, vps);
                }
                start = next;
            }
        }
        return null;
    }

    // ---- icons ----

    public static IconCompat iconFromResource(Context context, int resId) {
        return IconCompat.createWithResource(context, resId);
    }

    public static IconCompat shortcutIcon(Context context, int resId) {
        return IconCompat.createWithResource(context, resId);
    }

    public static IconCompat resourceIcon(Context context, int resId) {
        return IconCompat.createWithResource(context, resId);
    }

    /** A bitmap icon drawn from drawable at its own size (1x1 at least). */
    public static IconCompat drawableToIcon(Context context, Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return IconCompat.createWithBitmap(((BitmapDrawable) drawable).getBitmap());
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return IconCompat.createWithBitmap(bitmap);
    }

    // ---- dialogs and input ----

    /** Shows dialog with the keyboard up and focus in input; selectAll selects its text. */
    public static void showWithKeyboard(Dialog dialog, EditText input, boolean selectAll) {
        Window window = dialog.getWindow();
        if (window != null) {
            // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE.
            window.setSoftInputMode(5);
        }
        dialog.show();
        input.requestFocus();
        if (selectAll) {
            input.selectAll();
        }
    }

    public static void showWithInput(Dialog dialog, EditText input, boolean selectAll) {
        showWithKeyboard(dialog, input, selectAll);
    }

    public static void showWithFocus(Dialog dialog, EditText input, boolean selectAll) {
        showWithKeyboard(dialog, input, selectAll);
    }

    /**
     * When dialog shows, input gets the focus and the keyboard. With baseNameOnly the name
     * part before the last dot is selected (a file name keeps its extension); otherwise all.
     */
    public static void bindNameField(Dialog dialog, EditText input, boolean baseNameOnly) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(5);
        }
        dialog.setOnShowListener(d -> {
            input.requestFocus();
            String text = input.getText().toString();
            int dot = text.lastIndexOf('.');
            if (baseNameOnly && dot > 0) {
                input.setSelection(0, dot);
            } else {
                input.selectAll();
            }
        });
    }

    /** Adds a label row and an edit field holding value to layout; returns the field. */
    public static EditText addLabeledField(LinearLayout layout, Context context, int labelRes, String value) {
        TextView label = new TextView(context);
        label.setText(labelRes);
        label.setPadding(0, dpToPx(context, 8), 0, 0);
        layout.addView(label);
        EditText field = new EditText(context);
        field.setSingleLine(true);
        field.setText(value);
        layout.addView(field);
        return field;
    }

    /** Toast of getString(resId) for the pane (expression names the call for the null check). */
    public static void showToast(BrowserFragment fragment, int resId, String expression) {
        HashUtils.showMessage(fragment, resId, expression);
    }

    // ---- windows ----

    /**
     * Hides the status and navigation bars when immersive is true, shows them otherwise. With
     * transientBars a swipe brings the hidden bars back for a moment.
     */
    public static void applyImmersiveMode(Activity activity, boolean immersive, boolean transientBars) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (immersive) {
            controller.setSystemBarsBehavior(transientBars
                    ? WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    : WindowInsetsControllerCompat.BEHAVIOR_DEFAULT);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    // ---- starting screens ----

    public static void openPdfViewer(Context context, XFile file) {
        Intent intent = new Intent().setClassName(context, PDF_VIEWER_ACTIVITY);
        intent.putExtra("scheme", file.scheme);
        intent.putExtra("path", file.path);
        intent.putExtra("name", file.getName());
        context.startActivity(intent);
    }

    /**
     * Opens file in the built-in viewer for its kind (mimeType when given, else the name): PDF,
     * text, image, audio, video; an archive opens in MainActivity's pane; any other kind goes to an external app.
     */
    public static void openFile(Context context, XFile file, String mimeType) {
        String type = mimeType != null ? mimeType : "";
        if (type.equals("application/pdf") || FileIntents.isPdf(file)) {
            openPdfViewer(context, file);
        } else if (type.startsWith("text/") || FileIntents.isText(file)) {
            AppHelpers.openTextViewer(context, file);
        } else if (type.startsWith("image/") || FileIntents.isImage(file)) {
            AppHelpers.openImageViewer(context, Collections.singletonList(file), 0, false);
        } else if (type.startsWith("audio/") || FileIntents.isAudio(file)) {
            AppHelpers.openMediaPlayer(context, file, false);
        } else if (type.startsWith("video/") || FileIntents.isVideo(file)) {
            AppHelpers.openMediaPlayer(context, file, true);
        } else if (FileIntents.ARCHIVE_EXTENSIONS.contains(file.getExtension())) {
            // 872415232: CLEAR_TOP | SINGLE_TOP | NEW_TASK; MainActivity opens the archive in its active pane.
            context.startActivity(new Intent(context, MainActivity.class).addFlags(872415232).putExtra("mount_scheme", file.scheme)
                    .putExtra("mount_path", file.path).putExtra("mount_size", file.size).putExtra("mount_name", file.displayName));
        } else {
            FileIntents.open(context, file, false);
        }
    }

    /**
     * Opens the playlist screen on playlist id; with importDirectory it starts by asking for a
     * directory to import.
     */
    public static void openPlaylist(Context context, String id, boolean importDirectory) {
        Intent intent = new Intent().setClassName(context, PLAYLIST_ACTIVITY).putExtra("playlist_id", id);
        if (importDirectory) {
            intent.putExtra("playlist_import_directory", true);
        }
        context.startActivity(intent);
    }

    /**
     * Moves bar to the list's scroll position (offset over the scrollable range), unless the
     * user is dragging it. adapter is the list's adapter (not read: the list's own scroll
     * measures already cover its rows).
     */
    public static void syncScrollBar(com.dormeno.app.ui.FastScrollBar bar, androidx.recyclerview.widget.RecyclerView list, Object adapter) {
        if (bar.getDragging()) {
            return;
        }
        int range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
        bar.setFraction(range > 0 ? list.computeVerticalScrollOffset() / (float) range : 0.0f);
    }

    /** Starts the music playback service in the foreground. */
    public static void startMusicService(Context context) {
        ContextCompat.startForegroundService(context, new Intent().setClassName(context, MUSIC_SERVICE));
    }

    /**
     * Puts toolbar at the bottom of its vertical parent when atBottom, else at the top. Only a
     * LinearLayout parent is rearranged; other parents keep their own layout rules.
     */
    public static void applyToolbarPosition(Activity activity, androidx.appcompat.widget.Toolbar toolbar, boolean atBottom) {
        android.view.ViewParent parent = toolbar.getParent();
        if (!(parent instanceof LinearLayout)) {
            return;
        }
        LinearLayout layout = (LinearLayout) parent;
        int target = atBottom ? layout.getChildCount() - 1 : 0;
        if (layout.indexOfChild(toolbar) == target) {
            return;
        }
        layout.removeView(toolbar);
        layout.addView(toolbar, atBottom ? layout.getChildCount() : 0);
    }

    public static void configureToolbar(Activity activity, androidx.appcompat.widget.Toolbar toolbar, boolean atBottom) {
        applyToolbarPosition(activity, toolbar, atBottom);
    }

    // ---- files ----

    /**
     * Copies the font that uri names into files/fonts and stores its path under "terminal_font"
     * in "twig_prefs" (AppFileUtils.importFont). Returns the font's file name, or null when it
     * cannot be read or is not a font.
     */
    public static String importTerminalFont(Context context, android.net.Uri uri) {
        return app.media.AppFileUtils.importFont(context, uri);
    }

    /** The settings screen's spelling of importTerminalFont. */
    public static String copyPickerFont(Context context, android.net.Uri uri) {
        return importTerminalFont(context, uri);
    }

    /** Replaces the content of file with bytes. Returns Unit (the write does not suspend). */
    public static Object writeFile(Context context, XFile file, byte[] bytes, Object unused) {
        writeBytes(file, bytes);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Whether file looks binary: a NUL byte in its first 8000 bytes. Null when it cannot be
     * read.
     */
    public static Boolean probe(XFile file) {
        try (java.io.InputStream in = FileSourceFactory.fileSystemOf(file).openInputStream(file)) {
            byte[] buffer = new byte[8000];
            int total = 0;
            int n;
            while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) > 0) {
                total += n;
            }
            for (int i = 0; i < total; i++) {
                if (buffer[i] == 0) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens a renderer on descriptor; null (with the descriptor closed) when descriptor is null
     * or the document cannot be opened. name is used in the log line.
     */
    public static PdfPageRenderer openPdfRenderer(android.os.ParcelFileDescriptor descriptor, String name) {
        if (descriptor == null) {
            return null;
        }
        try {
            return new PdfPageRenderer(descriptor, new android.graphics.pdf.PdfRenderer(descriptor));
        } catch (Exception e) {
            android.util.Log.w("twig-pdf", "cannot open " + name, e);
            try {
                descriptor.close();
            } catch (java.io.IOException ignored) {
            }
            return null;
        }
    }

    private static void writeBytes(XFile file, byte[] bytes) {
        try (OutputStream out = FileSourceFactory.fileSystemOf(file).openOutputStream(file, false)) {
            out.write(bytes);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Adds menu item 2, the pane switch, shown as an action: an image button with the icon of the
     * pane in front (2131165367 for pane 0, 2131165366 for pane 1). A tap runs onClick, a long
     * press runs onLongClick when one is given.
     */
    public static android.view.MenuItem addPaneToggle(android.view.Menu menu, androidx.appcompat.widget.Toolbar toolbar, int activePane,
            kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onLongClick) {
        Context context = toolbar.getContext();
        android.view.MenuItem item = menu.add(0, 2, 0, context.getString(com.dormeno.app.R.string.pane_switch));
        Drawable icon = ContextCompat.getDrawable(context, activePane == 0 ? 2131165367 : 2131165366);
        item.setIcon(icon);
        item.setShowAsAction(2);
        androidx.appcompat.widget.AppCompatImageButton button = new androidx.appcompat.widget.AppCompatImageButton(context);
        button.setImageDrawable(icon);
        button.setContentDescription(item.getTitle());
        android.util.TypedValue background = new android.util.TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, background, true);
        button.setBackgroundResource(background.resourceId);
        button.setOnClickListener(v -> onClick.invoke());
        if (onLongClick != null) {
            button.setOnLongClickListener(v -> {
                onLongClick.invoke();
                return true;
            });
        }
        item.setActionView(button);
        return item;
    }
    /**
     * Asks for a name and creates a folder (positive button) or an empty file (neutral
     * button) in dir; fileFirst proposes a file name instead of a folder name. The file system
     * work runs off the main thread. Afterwards onChanged runs on the main thread, and with
     * openCreated the new entry goes to onOpen (a folder is entered, a file opened).
     */
    public static void showNewItemDialog(Activity activity, XFile dir, boolean openCreated,
            kotlin.jvm.functions.Function1 onOpen, kotlin.jvm.functions.Function0 onChanged, boolean fileFirst) {
        if (dir == null) {
            android.widget.Toast.makeText(activity, activity.getString(2131624595), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        EditText input = new EditText(activity);
        input.setSingleLine();
        input.setHint(com.dormeno.app.R.string.file_name_hint);
        String proposed = activity.getString(fileFirst ? com.dormeno.app.R.string.new_item_file_name
                : com.dormeno.app.R.string.new_item_folder_name);
        input.setText(proposed);
        // The base name is preselected, so typing keeps the extension ("new.txt" selects "new").
        int dot = proposed.lastIndexOf('.');
        input.setSelection(0, dot <= 0 ? proposed.length() : dot);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
        builder.setTitle(com.dormeno.app.R.string.new_item_title);
        builder.setView(input);
        builder.setPositiveButton(com.dormeno.app.R.string.new_item_folder, (dialog, which) ->
                createItem(activity, dir, input.getText().toString().trim(), true, openCreated, onOpen, onChanged));
        builder.setNeutralButton(com.dormeno.app.R.string.new_item_file, (dialog, which) ->
                createItem(activity, dir, input.getText().toString().trim(), false, openCreated, onOpen, onChanged));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /** Creates the folder or file of showNewItemDialog on a worker thread and reports back on the main thread. */
    static void createItem(Activity activity, XFile dir, String name, boolean folder, boolean openCreated,
            kotlin.jvm.functions.Function1 onOpen, kotlin.jvm.functions.Function0 onChanged) {
        if (name.isEmpty() || name.indexOf('/') >= 0 || name.equals(".") || name.equals("..")) {
            android.widget.Toast.makeText(activity, com.dormeno.app.R.string.new_item_invalid_name, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(() -> {
            XFile created = null;
            String error = null;
            try {
                app.fs2.FileSystem fs = FileSourceFactory.fileSystemOf(dir);
                if (fs.fileExists(fs.resolveChild(dir, name))) {
                    error = activity.getString(com.dormeno.app.R.string.new_item_exists, name);
                } else {
                    created = folder ? fs.createDirectory(dir, name) : fs.createFile(dir, name);
                }
            } catch (Throwable e) {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            XFile result = created;
            String message = error;
            main.post(() -> {
                if (message != null) {
                    android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG).show();
                }
                if (onChanged != null) {
                    onChanged.invoke();
                }
                if (result != null && openCreated && onOpen != null) {
                    onOpen.invoke(result);
                }
            });
        }, "twig-new-item").start();
    }

    /**
     * Wires the strip views that MainActivity.setupStrip leaves alone: the catalogue items with no
     * button field of their own (sort, duplicate, delete; MenuItemRegistry). Each acts on the active
     * pane, and does nothing while that pane is missing.
     */
    public static void bindStrip(bindings.StripBinding strip, com.dormeno.app.MainActivity activity) {
        // The sort item: the sort dialog (MainClickListener 27).
        strip.root.findViewById(com.dormeno.app.R.id.popup_menu_sort).setOnClickListener(new app.dialog.MainClickListener(activity, 27));
        android.view.View duplicate = strip.root.findViewById(com.dormeno.app.R.id.menu_copy_duplicate);
        if (duplicate != null) {
            // A copy into the folder itself, each file under the free name FileCopy.uniqueName gives ("a (1).txt").
            duplicate.setOnClickListener(v -> {
                BrowserFragment pane = activity.getPane(activity.activePane);
                if (pane == null) return;
                List files = pane.selection();
                XFile dir = pane.getViewModel().currentDir;
                if (files.isEmpty() || dir == null) {
                    android.widget.Toast.makeText(activity, 2131624465, android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                java.util.ArrayList pairs = new java.util.ArrayList();
                for (Object file : files) pairs.add(new kotlin.Pair(file, dir));
                java.util.Map names = RenamePlanner.plan(pairs, () -> Boolean.FALSE);
                BrowserFragment.startOperation(pane, files, dir, false, null, names, false, null, null, false, 976);
            });
        }
        android.view.View delete = strip.root.findViewById(com.dormeno.app.R.id.popup_menu_delete);
        if (delete != null) {
            // The selection after deleteFiles' question (MainClickListener has no delete case).
            delete.setOnClickListener(v -> {
                BrowserFragment pane = activity.getPane(activity.activePane);
                if (pane != null) pane.deleteFiles(pane.collectSelectedEntries(false));
            });
        }
    }

    /**
     * The sort dialog's choice for the slot being edited (SortDialogClickListener): the file order,
     * its direction and the folder order of the dialog's buttons; the slot's other settings stay.
     */
    public static app.dialog.DirectoryView readSortOptions(app.dialog.DirectoryView[] views, kotlin.jvm.internal.Ref.IntRef index,
            boolean gridMode, listing.Filter binding) {
        app.dialog.DirectoryView view = views[index.element];
        int sortId = binding.sortGroup.getCheckedRadioButtonId();
        // The buttons of SortBy NAME, SIZE, EXTENSION and DATE (MainClickListener 27 checks the same ids).
        app.dialog.SortBy by = sortId == 2131231108 ? app.dialog.SortBy.SIZE : sortId == 2131231104 ? app.dialog.SortBy.EXTENSION
                : sortId == 2131231102 ? app.dialog.SortBy.DATE : app.dialog.SortBy.NAME;
        int folderId = binding.folderGroup.getCheckedRadioButtonId();
        app.dialog.FolderSortBy folderBy = folderId == 2131231115 ? app.dialog.FolderSortBy.DATE
                : folderId == 2131231114 ? app.dialog.FolderSortBy.ALPHABETICAL : app.dialog.FolderSortBy.NAME;
        return new app.dialog.DirectoryView(new app.dialog.SortSpec(by, binding.reversed.isChecked(), folderBy, false), view.gridMode,
                view.sortRecursive, view.viewRecursive);
    }

    /** The web share dialog: the running share's address and Stop, or the form that starts one. */
    public static void showServerInfoDialog(androidx.appcompat.app.AppCompatActivity activity, XFile item) {
        ShareDialog.show(activity, item);
    }

    /** The share target for [file]: its folder (a file's parent) with its name and its connection's name. */
    public static app.sqlite.DirectoryLink buildEntryInfo(Context context, XFile file) {
        return ShareDialog.folderLink(file);
    }

    /**
     * Saves a share found by the LAN scan as a WebDAV connection (http://host:port/) with the given
     * login; the tree's "dav" group then lists it.
     */
    public static void connectWebDav(androidx.appcompat.app.AppCompatActivity activity, app.sqlite.ResourceEntry entry, String user, String password) {
        String label = entry.scope == null || entry.scope.length() == 0 ? entry.name : entry.name + " (" + entry.scope + ")";
        connections.ConnectionStore.add(activity.getApplicationContext(), new app.dialog.SavedConnection("webdav", entry.href, 0, null, user, password, null, label, null, null, null, false, null, null, null, false, 1048396));
    }

    /** The login dialog's name for [connectWebDav]. */
    public static void addEntry(androidx.appcompat.app.AppCompatActivity activity, app.sqlite.ResourceEntry entry, String user, String password) {
        connectWebDav(activity, entry, user, password);
    }

    // ---- finished transfers: retry, skip, resume ----

    /**
     * Offers to retry a transfer that failed: Retry runs it again from where it stopped (the
     * journal keeps finished files and partial copies), Skip (only when one item failed) runs it
     * again leaving that item out, closing the dialog cleans up instead (SessionTask kind 0).
     * onResumed runs after a restart, onClosed after a close. Returns false when the task did not
     * fail (nothing to offer).
     */
    public static boolean handleTransfer(Context context, TransferTask task, kotlin.jvm.functions.Function0 onResumed,
            kotlin.jvm.functions.Function0 onClosed) {
        E2.g_2 result = task.details;
        Throwable error = result != null ? E2.g_2.a(result.X) : null;
        app.fs2.TransferFailure failure = task.failure;
        if (task.cancelled.get() || (error == null && failure == null)) {
            return false;
        }
        String message = error != null && error.getMessage() != null ? error.getMessage() : context.getString(com.dormeno.app.R.string.transfer_failed);
        if (failure != null) {
            message = failure.source.getName() + "\n" + message;
        }
        kotlin.jvm.internal.Ref.BooleanRef handled = new kotlin.jvm.internal.Ref.BooleanRef();
        androidx.appcompat.app.AlertDialog.Builder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
                .setTitle(com.dormeno.app.R.string.transfer_failed)
                .setMessage(message)
                .setPositiveButton(com.dormeno.app.R.string.transfer_retry, null)
                .setNegativeButton(com.dormeno.app.R.string.action_cancel, null);
        if (failure != null) {
            builder.setNeutralButton(com.dormeno.app.R.string.transfer_skip, null);
        }
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener2(dialog, failure, context, task, handled, onResumed));
        dialog.setOnDismissListener(new CopySessionDismissListener(handled, onClosed, task));
        dialog.show();
        return true;
    }

    /**
     * Runs a failed task again as a new task on the same route with the same journal, so finished
     * files are not copied again and a partial copy is resumed. With skipFailed the failed item is
     * carried over as the task's failure, which the worker marks done (and drops its partial file)
     * before it starts.
     */
    public static void tryRestoreSession(Context context, TransferTask task, kotlin.jvm.internal.Ref.BooleanRef handled,
            androidx.appcompat.app.AlertDialog dialog, kotlin.jvm.functions.Function0 onResumed, boolean skipFailed) {
        handled.element = true;
        TransferTask next = new TransferTask(task.route, task.kind, task.destLabel, task.depth, task.config);
        next.buffer = task.buffer;
        next.failure = skipFailed ? task.failure : null;
        dialog.dismiss();
        if (!TransferQueue.start(context, next)) {
            android.widget.Toast.makeText(context, com.dormeno.app.R.string.toast_browser_fragment_8, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (onResumed != null) {
            onResumed.invoke();
        }
    }
}
