package app.ui;

import com.dormeno.app.MainActivity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ArchiveFormats;

import com.dormeno.app.ui.DiffActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.OpenShortcutActivity;
import com.dormeno.app.ui.TreemapView;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import connections.ConnectionStore;

public final class BrowserFragment extends androidx.fragment.app.Fragment {
    public app.databinding.PaneListBinding binding;
    public PaneAdapter adapter;
    public final androidx.lifecycle.ViewModelLazy viewModelLazy;
    public boolean awaitingLockPath;
    public ProgressHandle actionSheet;
    public String lastDialogKey;
    /** Lists the saved websites again when they change (twig_websites; a site's Settings, Remove ...), while the view lives. */
    public final PreferenceListener websitesListener = new PreferenceListener(this, 0);
    /** The archive whose password prompt is showing (state.passwordFor). */
    public app.fs2.XFile passwordPromptFor;
    public final HashMap fileObservers;
    public final Handler mainHandler;
    public boolean openingViewer;
    public volatile boolean isStopped;
    // Set while a file-observer refresh is queued; later events are dropped until it clears.
    public boolean isCancelled;
    public boolean selectionMode;
    public final ArrayList treemapStack;
    /** The treemap levels under the name the program's treemap callbacks use (ExtractCallback): the same list. */
    public final ArrayList history;
    public final LinkedHashSet selectedNodes;
    public ArchiveTreeLoader tileCache;
    public kotlinx.coroutines.Job loadJob;
    /** The running SQLite cell-options job (BlobDialogAction kind 0); DialogDismissListener kind 1 cancels it when its dialog goes away. */
    public kotlinx.coroutines.Job refreshJob;
    /** The command field a picked script's path goes into (ActivityResultHandler, the picker's result). */
    public EditText pathEditor;
    /** A picked .sh script runs with sh instead of bash (ActivityResultHandler). */
    public boolean useShForScripts;
    /** The path whose Android/data access grant is pending (ActivityResultHandler mode 0). */
    public String dataRequest;
    public String searchQuery;
    /** Key of the database node whose SQL query ran last (ClickHandler2 mode 0). */
    public String lastQueryKey;
    /** The last text searched for in a database; the database search dialog starts with it. */
    public String defaultName = "";
    public final kotlin.collections.ArrayDeque uninstallQueue;
    public final androidx.activity.result.ActivityResultLauncher uninstallLauncher;
    public final androidx.activity.result.ActivityResultLauncher pickerLauncher;
    /** Creates the file a CSV export is written to; pendingExport waits for it. */
    public final androidx.activity.result.ActivityResultLauncher exportLauncher;
    public CsvExport pendingExport;
    public String lastPromptKey;
    /** Files to select once the next state is shown (applied once, then reset to empty). */
    public List pendingResult = kotlin.collections.EmptyList.INSTANCE;
    /** Key of a row to scroll to once it is listed (a search query's result row). */
    public String queryText;
    /** Set before the view model opens a selection; the next state scrolls to the selected info row. */
    public boolean awaitingSelection;

    public BrowserFragment() {
        kotlin.jvm.functions.Function0 ownerAction = () -> this;
        kotlin.jvm.functions.Function0 ownerProducer = () -> ownerAction.invoke();
        kotlin.Lazy owner = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, ownerProducer);
        kotlin.reflect.KClass viewModelClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BrowserViewModel.class);
        app.media.StoreProviderLambda storeProducer = new app.media.StoreProviderLambda(owner, 0);
        app.media.StoreProviderLambda extrasProducer = new app.media.StoreProviderLambda(owner, 1);
        kotlin.jvm.functions.Function0 factoryProducer = () -> ((androidx.lifecycle.HasDefaultViewModelProviderFactory) owner.getValue()).getDefaultViewModelProviderFactory();
        viewModelLazy = new androidx.lifecycle.ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
        fileObservers = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        treemapStack = new ArrayList<>();
        history = treemapStack;
        selectedNodes = new LinkedHashSet<>();
        searchQuery = "";
        uninstallQueue = new kotlin.collections.ArrayDeque();
        uninstallLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this, 1));
        pickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this, 3));
        exportLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.CreateDocument("text/csv"),
                uri -> onExportFileCreated((android.net.Uri) uri));
    }

    /**
     * Removes one known archive extension, matched without case, and keeps the case of the rest of
     * the name.
     */
    public static String stripArchiveExtension(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        jvm.Intrinsics.d("toLowerCase(...)", lower);
        kotlin.enums.EnumEntries entries = ArchiveFormats.FORMATS;
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            app.archive.ArchiveFormat archiveFormat = (app.archive.ArchiveFormat) iterator.next();
            // Only the first matching format in ENTRIES is removed. If a format's extension were
            // "zip", "Photos.ZIP" would become "Photos", and a name matching no format is returned
            // unchanged.
            if (strings.StringsJvm.endsWith(lower, ".".concat(archiveFormat.extension), false)) {
                name = strings.Strings.dropLast(archiveFormat.extension.length() + 1, name);
                break;
            }
        }
        // Any other kind the program opens (ArchiveFormats.formatsByExtension: jar, tar, tgz, tar.xz, gz ...), when the loop
        // removed nothing, is named as its compressed stream's entry is (ArchiveFileSystem4.innerFileName: "a.tgz" holds
        // "a.tar"), stripped again in turn.
        if (name.toLowerCase(Locale.ROOT).equals(lower) && app.archive.ArchiveFormats.formatsByExtension.containsKey(kotlin.text.StringsKt.substringAfterLast(lower, '.', ""))) return stripArchiveExtension(app.archive.ArchiveFileSystem4.innerFileName(name));
        return name;
    }

    /**
     * An empty list leaves the clipboard alone and shows no toast.
     */
    public static final void copyToClipboard(BrowserFragment fragment, List files) {
        if (!files.isEmpty()) {
            if (!files.isEmpty()) {
                kotlinx.coroutines.flow.MutableStateFlow clipboard = FileSelection.selectionFlow;
                clipboard.setValue(new PlayerState(collections.CollectionUtils.toList(files),
                        ((PlayerState) clipboard.getValue()).move && FileSelection.allFilesAllowed(files)));
            }
            String message = fragment.getString(com.dormeno.app.R.string.clipboard_count, files.size());
            jvm.Intrinsics.d("getString(...)", message);
            fragment.showToast(message);
        }
    }

    /**
     * Picks a viewer for a file. The activity may claim the file first; after that, checks run in
     * a fixed order, and the first matching type wins.
     */
    public static final void openFile(BrowserFragment fragment, app.fs2.XFile file) {
        int fallbackIndex = 0;
        boolean known = true;
        PaneHost activity = fragment.getBrowserHost();
        if (activity == null || !activity.interceptOpen(file)) {
            boolean isGit = strings.StringsJvm.startsWith(file.scheme, "git", false);
            String rootTitle = "/";
            String scheme = file.scheme;
            String path = file.path;
            if (isGit) {
                // Git paths open a diff only when they go one level below /changes/ or /history/
                // and are neither a directory path (trailing "/") nor an "#info" entry. For
                // example, "/history/abc/file.txt" opens a diff; "/history/abc/" opens the text
                // viewer.
                if (!strings.StringsJvm.endsWith(path, "/", false) && !strings.StringsJvm.endsWith(path, "#info", false)
                        && (strings.StringsJvm.startsWith(path, "/changes/", false)
                        && strings.Strings.contains(strings.Strings.substringAfter(path, "/changes/"), '/')
                        || strings.StringsJvm.startsWith(path, "/history/", false)
                        && strings.Strings.contains(strings.Strings.substringAfter(path, "/history/"), '/'))) {
                    Context context = fragment.requireContext();
                    String title = file.getName();
                    jvm.Intrinsics.e("scheme", scheme);
                    jvm.Intrinsics.e("title", title);
                    context.startActivity(new Intent(context, DiffActivity.class).putExtra("scheme", scheme)
                            .putExtra("path", path).putExtra("title", title));
                } else {
                    AppHelpers.openTextViewer(fragment.requireContext(), file, 12);
                }
            } else {
                BrowserViewModel viewModel = fragment.getViewModel();
                String parent = file.getParentPath();
                String parentScheme = file.scheme;
                // The parent directory is opened in the model before dispatch; the image and audio
                // branches below read sibling groups keyed by that parent.
                viewModel.open(new app.fs2.XFile(parentScheme, parent, true, 0L, 0L, false, false, null, 248), "dir");
                boolean sniff = fs.TypeSniffer.needsSniffing(file);
                app.fs2.XFile folder = null;
                List siblings = null;
                // Content sniffing applies only when the file needs it, the scheme is not apps,
                // and the sniff_types preference is on. Sniffing replaces every branch below.
                if (sniff && !jvm.Intrinsics.a(scheme, "apps")
                        && fragment.requireContext().getSharedPreferences("twig_prefs", 0).getBoolean("sniff_types", false)) {
                    Context context = fragment.requireContext();
                    boolean hasType = fs.TypeSniffer.knownType(file) == null ? false : known;
                    coroutines.Builders.launch(androidx.lifecycle.O_2.e(fragment.getViewLifecycleOwner()), null,
                            new SniffTypeCoroutine(hasType, fragment, context, file, null), 3);
                } else if (jvm.Intrinsics.a(scheme, "apps")) {
                    fragment.launchApp(file, true);
                } else {
                    if (app.dialog.FileIntents.isPdf(file)) {
                        UiHelpers.openPdfViewer(fragment.requireContext(), file);
                    } else if (app.dialog.FileIntents.isText(file)) {
                        AppHelpers.openTextViewer(fragment.requireContext(), file, 12);
                    } else {
                        boolean image = app.dialog.FileIntents.isImage(file);
                        int index = -1;
                        if (image) {
                            BrowserViewModel model = fragment.getViewModel();
                            Iterable entries = model.sorted((List) model.childrenByKey.get(model.findFileKey(file)));
                            ArrayList images = new ArrayList<>();
                            for (Object entry : entries) {
                                app.fs2.XFile entryFile = (app.fs2.XFile) entry;
                                if (!entryFile.isDir) {
                                    if (app.dialog.FileIntents.isImage(entryFile)) {
                                        images.add(entry);
                                    }
                                }
                            }
                            // Uses the image siblings only if the file itself is among them;
                            // otherwise the viewer gets a one-item list with just this file.
                            findCurrent: {
                                if (!images.isEmpty()) {
                                    Iterator iterator = images.iterator();
                                    do {
                                        if (!iterator.hasNext()) {
                                            break findCurrent;
                                        }
                                    } while (!jvm.Intrinsics.a(((app.fs2.XFile) iterator.next()).path, path));
                                    siblings = images;
                                }
                            }
                            if (siblings == null) {
                                siblings = lists.Lists.listOf(file);
                            }
                            int position = 0;
                            for (app.fs2.XFile sibling : (List<app.fs2.XFile>) siblings) {
                                if (jvm.Intrinsics.a(sibling.path, path)) {
                                    index = position;
                                    break;
                                }
                                position++;
                            }
                            // A file not found among the siblings falls back to position 0.
                            int start = index >= 0 ? index : fallbackIndex;
                            // Set before the viewer starts, so the fragment can tell it is leaving
                            // for its own viewer.
                            fragment.openingViewer = true;
                            AppHelpers.openImageViewer(fragment.requireContext(), siblings, start, true);
                            return;
                        }
                        if (app.dialog.FileIntents.isApk(file) || app.dialog.FileIntents.isSplitApk(file)) {
                            Context context = fragment.requireContext();
                            // Below API 26 there is no install-permission query, so the progress
                            // dialog is always used. From API 26 on, a missing permission shows an
                            // explanatory dialog instead.
                            if (Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls()) {
                                Context applicationContext = context.getApplicationContext();
                                View view = LayoutInflater.from(context).inflate(2131427379, null, false);
                                // missingId always holds the id of the view being looked up, so a
                                // failed lookup names the exact view in the thrown exception.
                                int missingId = 2131230838;
                                ProgressBar bar = (ProgressBar) errors.ErrorLogger.findChildViewById(view, 2131230838);
                                if (bar != null) {
                                    missingId = 2131231258;
                                    TextView nameView = (TextView) errors.ErrorLogger.findChildViewById(view, 2131231258);
                                    if (nameView != null) {
                                        missingId = 2131231271;
                                        TextView statusView = (TextView) errors.ErrorLogger.findChildViewById(view, 2131231271);
                                        if (statusView != null) {
                                            LinearLayout layout = (LinearLayout) view;
                                            InstallDialogViews views = new InstallDialogViews(layout, bar, nameView, statusView);
                                            AtomicBoolean cancelled = new AtomicBoolean(false);
                                            nameView.setText(file.getName());
                                            // A maximum of 1000 lets the bar show progress in
                                            // tenths of a percent.
                                            bar.setMax(1000);
                                            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                                            builder.setTitle(2131624401);
                                            builder.setView(layout);
                                            // The dialog cannot be dismissed by back or outside
                                            // taps; only the negative button, which sets the
                                            // shared cancelled flag, stops the install task.
                                            builder.setCancelable(false);
                                            builder.setNegativeButton(2131624211, new ClickHandler4(0, cancelled));
                                            Dialog dialog = builder.create();
                                            dialog.show();
                                            kotlin.jvm.internal.Ref.LongRef progress = new kotlin.jvm.internal.Ref.LongRef();
                                            ApkInstallTask task = new ApkInstallTask(applicationContext, file, cancelled,
                                                    progress, (androidx.appcompat.app.AlertDialog) dialog, views, 0);
                                            PackageInstallHelper.installExecutor.execute(task);
                                            return;
                                        }
                                    }
                                }
                                String message = "Missing required view with ID: "
                                        .concat(view.getResources().getResourceName(missingId));
                                throw new NullPointerException(message);
                            }
                            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                            builder.setTitle(2131624401);
                            builder.setMessage(2131624398);
                            builder.setNegativeButton(2131624211, null);
                            builder.setPositiveButton(2131624400, new ClickHandler4(1, context));
                            builder.show();
                        } else if (app.dialog.FileIntents.isAudio(file)) {
                            app.dialog.PlaylistTrack track = fragment.getViewModel().trackOf(file);
                            // Audio with no track record opens in the plain media viewer.
                            // Otherwise the track list is built from audio siblings in the same
                            // group.
                            if (track != null) {
                                BrowserViewModel model = fragment.getViewModel();
                                Iterable entries = model.sorted((List) model.childrenByKey.get(model.findFileKey(file)));
                                ArrayList audioFiles = new ArrayList<>();
                                List playlistFiles = audioFiles;
                                for (Object entry : entries) {
                                    app.fs2.XFile entryFile = (app.fs2.XFile) entry;
                                    if (!entryFile.isDir) {
                                        if (app.dialog.FileIntents.isAudio(entryFile)) {
                                            audioFiles.add(entry);
                                        }
                                    }
                                }
                                found: {
                                    missing: {
                                        if (!audioFiles.isEmpty()) {
                                            Iterator iterator = audioFiles.iterator();
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break missing;
                                                }
                                            } while (!jvm.Intrinsics.a(((app.fs2.XFile) iterator.next()).path, path));
                                            break found;
                                        }
                                    }
                                    playlistFiles = null;
                                }
                                if (playlistFiles == null) {
                                    playlistFiles = lists.Lists.listOf(file);
                                }
                                Iterator iterator = playlistFiles.iterator();
                                while (iterator.hasNext() && !jvm.Intrinsics.a(((app.fs2.XFile) iterator.next()).path, path)) {}
                                ArrayList tracks = new ArrayList<>();
                                List trackList = tracks;
                                // Files with no track record are dropped, so positions count only
                                // tracks, and index is the position whose id matches the opened
                                // track (0 if none).
                                for (app.fs2.XFile entryFile : (List<app.fs2.XFile>) playlistFiles) {
                                    app.dialog.PlaylistTrack entryTrack = fragment.getViewModel().trackOf(entryFile);
                                    if (entryTrack != null) {
                                        tracks.add(entryTrack);
                                    }
                                }
                                int position = 0;
                                for (app.dialog.PlaylistTrack entryTrack : (ArrayList<app.dialog.PlaylistTrack>) tracks) {
                                    if (jvm.Intrinsics.a(entryTrack.buildKey(), track.buildKey())) {
                                        index = position;
                                        break;
                                    }
                                    position++;
                                }
                                if (index < 0) {
                                    index = 0;
                                }
                                BrowserViewModel parentsModel = fragment.getViewModel();
                                app.fs2.XFile parentDir = (app.fs2.XFile) parentsModel.filesByKey.get(parentsModel.findFileKey(file));
                                String title;
                                String trimmed;
                                String lastSegment;
                                // The playlist title is the parent folder's name when the model
                                // knows it, else the last segment of the parent path. For example,
                                // "/music/rock/" gives "rock", and a parent of "/" trims to "" and
                                // becomes "/".
                                if (parentDir != null) {
                                    if (parentDir.isDir) {
                                        folder = parentDir;
                                    }
                                    if (folder != null) {
                                        title = folder.getName();
                                    } else {
                                        trimmed = strings.Strings.trimEnd(file.getParentPath(), '/');
                                        lastSegment = strings.Strings.substringAfterLast(trimmed, '/', trimmed);
                                        title = lastSegment.length() != 0 ? lastSegment : rootTitle;
                                    }
                                } else {
                                    trimmed = strings.Strings.trimEnd(file.getParentPath(), '/');
                                    lastSegment = strings.Strings.substringAfterLast(trimmed, '/', trimmed);
                                    title = lastSegment.length() != 0 ? lastSegment : rootTitle;
                                }
                                Context context = fragment.requireContext();
                                QueueManager.playPlaylist(context, app.dialog.MediaStore.INSTANCE.createNamedPlaylist(context, title,
                                        tracks.isEmpty() ? lists.Lists.listOf(track) : trackList), index, 0);
                                fragment.startActivity(new Intent(context, MusicPlayerActivity.class));
                                return;
                            }
                            AppHelpers.openMediaPlayer(fragment.requireContext(), file, false);
                        } else if (app.archive.ArchiveFormats.isArchive(file)) {
                            Context context = fragment.requireContext();
                            String name = file.getName();
                            // The archive is named after the file without its last extension, e.g.
                            // "data.tar.gz" gives "data.tar". A name like ".zip" leaves nothing
                            // before the dot and keeps the full name.
                            String baseName = strings.Strings.substringBeforeLast(name, '.', name);
                            String archiveName = baseName.length() == 0 ? file.getName() : baseName;
                            // The program opens an archive as an overlay listing of its entries (previewCoroutine).
                            fragment.startPreviewJob(file, file, false);
                        } else if (app.dialog.FileIntents.isVideo(file)) {
                            AppHelpers.openMediaPlayer(fragment.requireContext(), file, false);
                        } else if (!app.dialog.FileIntents.open(fragment.requireContext(), file, false)) {
                            fragment.showOpenAsMenu(file);
                        }
                    }
                }
            }
        }
    }

    public static final void openWith(BrowserFragment fragment, app.fs2.XFile file) {
        if (!app.dialog.FileIntents.open(fragment.requireContext(), file, true)) {
            app.util.HashUtils.showMessage(fragment, 2131624523, "getString(...)");
        }
    }

    /**
     * The default name is preselected up to its last dot, so typing replaces the base name and
     * keeps the extension. For "new.txt" the range is 0 to 3; with no dot, or only a leading dot,
     * the whole name is selected.
     */
    public static final void showNewFileDialog(BrowserFragment fragment, app.fs2.XFile dir) {
        String defaultName = fragment.getString(2131624516);
        jvm.Intrinsics.d("getString(...)", defaultName);
        EditText input = new EditText(fragment.requireContext());
        input.setHint(fragment.getString(2131624324));
        input.setText(defaultName);
        int dot = strings.Strings.lastIndexOf(defaultName, '.', 0, 6);
        input.setSelection(0, dot <= 0 ? defaultName.length() : dot);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
        builder.setTitle(2131623997);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, (dialog, which) -> UiHelpers.createItem(fragment.requireActivity(), dir, input.getText().toString().trim(), false, false, null, fragment.refreshAction()));
        builder.show();
    }

    public static final void showNameDialog(BrowserFragment fragment, String parentKey, app.fs2.XFile file) {
        EditText input = new EditText(fragment.requireContext());
        input.setHint(fragment.getString(2131624307));
        input.setSingleLine();
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
        builder.setTitle(2131623991);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, new app.dialog.ActionClickListener2(input, fragment, parentKey, file));
        builder.show();
    }

    /**
     * Drops cached thumbnails for every file and redraws the list; directories then get background
     * thumbnail tasks.
     */
    public static final void rebuildThumbnails(BrowserFragment fragment, List files) {
        Context context = fragment.requireContext();
        ArrayList dirs = new ArrayList<>();
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (((app.fs2.XFile) item).isDir) {
                dirs.add(item);
            }
        }
        for (app.fs2.XFile file : (List<app.fs2.XFile>) files) {
            ThumbnailCache.invalidate(context, file);
        }
        PaneAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (!dirs.isEmpty()) {
            String message = fragment.getString(2131624468);
            jvm.Intrinsics.d("getString(...)", message);
            fragment.showToast(message);
            // One shared counter, starting at the number of directories, is handed to every task's
            // completion callback.
            kotlin.jvm.internal.Ref.IntRef remaining = new kotlin.jvm.internal.Ref.IntRef();
            remaining.element = dirs.size();
            for (app.fs2.XFile dir : (ArrayList<app.fs2.XFile>) dirs) {
                kotlin.jvm.functions.Function0 onDone = thumbnailsDone(remaining, fragment);
                jvm.Intrinsics.e("dir", dir);
                ThumbnailCache.WORKER.execute(new fs.ThumbnailTask(onDone, context, dir, 15));
            }
        }
    }

    public static final void compress(BrowserFragment fragment, List files, app.fs2.XFile source,
            app.fs2.XFile destination, app.archive.ArchiveFormat archiveFormat, boolean preservePaths,
            app.xfile.TransferPlan policy, String password, app.archive.CompressLevel level) {
        // An empty password is passed on as null.
        String effectivePassword = password.length() == 0 ? null : password;
        ExportRequest job = new ExportRequest(files, source, destination, archiveFormat, preservePaths, effectivePassword, level, false, null);
        String label = fragment.displayPath(destination);
        int icon = app.ui.IconResolver.iconFor(destination.scheme);
        fragment.startTask(new TransferTask(job, 2131624577, label, icon, planStat(policy)));
    }

    /**
     * Any exception while sharing, not just a failed intent match, ends as a toast.
     */
    public static final void share(BrowserFragment fragment, app.fs2.XFile file) {
        Object outcome;
        try {
            app.dialog.FileIntents.share(fragment.requireContext(), file);
            outcome = kotlin.Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = errors.ErrorLogger.createFailure(e);
        }
        if (outcome instanceof kotlin.Result.Failure) {
            app.util.HashUtils.showMessage(fragment, 2131624523, "getString(...)");
        }
    }

    /**
     * Returns null when the "apps" provider cannot be resolved or is some other type, so callers
     * only need a null check.
     */
    public static fs.AppsProvider appsProvider() {
        Object result;
        try {
            result = app.fs2.FileSourceFactory.forScheme("apps");
        } catch (Throwable e) {
            result = errors.ErrorLogger.createFailure(e);
        }
        boolean failed = result instanceof kotlin.Result.Failure;
        fs.AppsProvider none = null;
        if (failed) {
            result = null;
        }
        return result instanceof fs.AppsProvider ? (fs.AppsProvider) result : none;
    }

    /**
     * Builds the item list of the per-file menu. The delete and file-operation groups depend only
     * on the mask bits, not on any boolean argument: bit 2 allows delete, bit 4 shows file
     * operations.
     */
    public static ArrayList buildFileMenu(BrowserFragment fragment, app.fs2.XFile file, boolean bookmark,
            boolean terminal, boolean copyPath, int defaults) {
        // defaults is the bit mask of the arguments left at their default values
        int allowDelete = (defaults & 2) != 0 ? 1 : 0;
        boolean showFileOps;
        if ((defaults & 4) != 0) {
            showFileOps = true;
        } else {
            showFileOps = false;
        }
        // Bits 8, 0x10 and 0x20 override the matching arguments. With bit 0x20 set, copy-path
        // follows the file-operations flag. For example, a mask of 2 allows delete, hides file
        // operations, and uses bookmark, terminal and copyPath as passed.
        boolean showBookmark = (defaults & 8) != 0 ? true : bookmark;
        if ((defaults & 0x10) != 0) {
            terminal = true;
        }
        boolean showCopyPath = (defaults & 0x20) != 0 ? showFileOps : copyPath;
        ArrayList items = new ArrayList<>();
        boolean isDirectory = file.isDir;
        app.dialog.BackupConfig bookmarkEntry = null;
        // An item of the trash can be put back where it was deleted from.
        if (jvm.Intrinsics.a(file.scheme, "trash") && !file.path.equals("/")) {
            DiffUtils.addLabeledItem(items, fragment.getString(com.dormeno.app.R.string.trash_restore), 2131165294, 2131034190,
                    menuAction(() -> fragment.restoreFromTrash(kotlin.collections.CollectionsKt.listOf(file))));
        }
        if (isDirectory) {
            // The first directory item appears only for local directories or for schemes that are
            // a known connection.
            searchable: {
                if (!jvm.Intrinsics.a(file.scheme, "file")) {
                    BrowserViewModel model = fragment.getViewModel();
                    String scheme = file.scheme;
                    jvm.Intrinsics.e("s", scheme);
                    if (!model.connections.containsKey(scheme)) {
                        break searchable;
                    }
                }
                String title = fragment.getString(2131624841);
                jvm.Intrinsics.d("getString(...)", title);
                DiffUtils.addLabeledItem(items, title, 2131165349, 2131034190, new NavigationAction(fragment, file, 12));
            }
            String title = fragment.getString(com.dormeno.app.R.string.slideshow);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165351, 2131034190, new NavigationAction(fragment, file, 21));
            if (jvm.Intrinsics.a(file.scheme, "file")) {
                String dirPath = file.path;
                String absolutePath = new File(dirPath).getPath();
                jvm.Intrinsics.d("getPath(...)", absolutePath);
                // The Git item needs a repository found from this path whose git directory
                // actually holds a HEAD file; a missing repository or missing HEAD hides it.
                kotlin.Pair repository = app.util3.FileUtils.findGitDir(absolutePath, app.git.GitMarkers.PRIMARY, app.git.GitMarkers.SECONDARY);
                boolean hasHead;
                if (repository != null) {
                    String gitDir = (String) repository.getFirst();
                    hasHead = new File(gitDir, "HEAD").isFile();
                } else {
                    hasHead = false;
                }
                if (hasHead) {
                    DiffUtils.addLabeledItem(items, "Git", 2131165313, 2131034190, new NavigationAction(fragment, file, 22));
                }
            }
            if (terminal && jvm.Intrinsics.a(file.scheme, "file")) {
                title = fragment.getString(2131624801);
                jvm.Intrinsics.d("getString(...)", title);
                DiffUtils.addLabeledItem(items, title, 2131165382, 2131034190, new NavigationAction(fragment, file, 23));
                // Elevated mode 0 adds nothing. Modes 1 (su) and 2 (Shizuku) need their shell
                // connected (RootAccess.shell), and any other non-zero mode counts as available.
                int mode = app.dialog.RootAccess.mode;
                kotlin.Pair elevated;
                if (mode != 0) {
                    fragment.requireContext();
                    boolean available;
                    if (mode != 1) {
                        if (mode == 2) {
                            available = app.dialog.RootAccess.shell != null;
                        } else {
                            available = true;
                        }
                    } else if (app.dialog.RootAccess.shell == null) {
                        available = false;
                    } else {
                        available = true;
                    }
                    if (available) {
                        String label;
                        // Mode 1 gets its own label; every other available mode shares the second
                        // one.
                        if (mode == 1) {
                            label = fragment.getString(2131624802);
                        } else {
                            label = fragment.getString(2131624803);
                        }
                        jvm.Intrinsics.b(label);
                        Integer boxedMode = mode;
                        elevated = new kotlin.Pair(label, boxedMode);
                    } else {
                        elevated = null;
                    }
                } else {
                    elevated = null;
                }
                if (elevated != null) {
                    String label = (String) elevated.getFirst();
                    int elevatedMode = ((Number) elevated.getSecond()).intValue();
                    DiffUtils.addLabeledItem(items, label, 2131165382, 2131034190, new ActivityTask(elevatedMode, 1, fragment, file));
                }
            }
            if (terminal) {
                Object resolved;
                try {
                    resolved = app.fs2.FileSourceFactory.fileSystemOf(file);
                } catch (Throwable e) {
                    resolved = errors.ErrorLogger.createFailure(e);
                }
                // Provider lookups that throw are treated as absent, so a failing scheme just
                // omits the terminal and connection items.
                if ((resolved instanceof kotlin.Result.Failure ? null : resolved) instanceof app.pinning.SftpFileSystem) {
                    String scheme = file.scheme;
                    String path = file.path;
                    jvm.Intrinsics.e("scheme", scheme);
                    jvm.Intrinsics.e("path", path);
                    Object schemeProvider;
                    try {
                        schemeProvider = app.fs2.FileSourceFactory.forScheme(scheme);
                    } catch (Throwable e) {
                        schemeProvider = errors.ErrorLogger.createFailure(e);
                    }
                    if (schemeProvider instanceof kotlin.Result.Failure) {
                        schemeProvider = null;
                    }
                    app.pinning.SftpFileSystem mounted;
                    if (schemeProvider instanceof app.pinning.SftpFileSystem) {
                        mounted = (app.pinning.SftpFileSystem) schemeProvider;
                    } else {
                        mounted = null;
                    }
                    if (mounted != null) {
                        // The terminal for a mounted provider opens at the provider's resolved
                        // path when it has one; otherwise the path of the browsed file is used.
                        String realPath = mounted.toRemotePath(path);
                        if (realPath != null) {
                            path = realPath;
                        }
                    }
                    title = fragment.getString(2131624801);
                    jvm.Intrinsics.d("getString(...)", title);
                    String terminalPath = path;
                    // An ssh terminal on the mounted connection (its scheme), in the folder's real path.
                    DiffUtils.addLabeledItem(items, title, 2131165382, 2131034190, (kotlin.jvm.functions.Function0<kotlin.Unit>) () -> {
                        AppHelpers.startTerminal(fragment.requireContext(), file.scheme, file.displayName, terminalPath, null);
                        return kotlin.Unit.INSTANCE;
                    });
                    BrowserViewModel model = fragment.getViewModel();
                    String connectionScheme = file.scheme;
                    jvm.Intrinsics.e("s", connectionScheme);
                    app.dialog.SavedConnection connection = (app.dialog.SavedConnection) model.connections.get(connectionScheme);
                    if (connection != null) {
                        title = fragment.getString(2131624106);
                        jvm.Intrinsics.d("getString(...)", title);
                        DiffUtils.addLabeledItem(items, title, 2131165351, 2131034190,
                                new app.dialog.MediaInfoTask(fragment, connection, file, path));
                    }
                }
            }
            title = fragment.getString(2131624000);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165370, 2131034190, new NavigationAction(fragment, file, 24));
            title = fragment.getString(com.dormeno.app.R.string.share_dlg_title);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165368, 2131034190, new NavigationAction(fragment, file, 4));
        } else if (jvm.Intrinsics.a(file.scheme, "apps")) {
            String title = fragment.getString(2131624024);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165351, 2131034190, new NavigationAction(fragment, file, 5));
            title = fragment.getString(2131624023);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165320, 2131034190, new NavigationAction(fragment, file, 6));
            title = fragment.getString(2131624012);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165367, 2131034190, new NavigationAction(fragment, file, 7));
            // The apps menu leaves out this destructive item for entries under /system/, matching
            // the rule in uninstallApps.
            if ((jvm.Intrinsics.a(file.scheme, "apps") && strings.StringsJvm.startsWith(file.path, "/system/", false) ? 1
                    : 0) == 0) {
                title = fragment.getString(2131624029);
                jvm.Intrinsics.d("getString(...)", title);
                DiffUtils.addLabeledItem(items, title, 2131165294, 2131034191, new NavigationAction(fragment, file, 8));
            }
        } else {
            String title = fragment.getString(2131624527);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165347, 2131034190, new NavigationAction(fragment, file, 9));
            title = fragment.getString(2131624522);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165384, 2131034190, new NavigationAction(fragment, file, 10));
            title = fragment.getString(2131624000);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165370, 2131034190, menuAction(() -> fragment.showShortcutMenu(file)));
            title = fragment.getString(2131624012);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165367, 2131034190, new NavigationAction(fragment, file, 11));
        }
        if (showBookmark) {
            BrowserViewModel model = fragment.getViewModel();
            resolve: {
                // Only directories can be bookmarked. Each kind stores a different tag ("local",
                // "conn", "saf", "ixdetec") and fills in different optional fields.
                if (file.isDir) {
                    String scheme = file.scheme;
                    if (jvm.Intrinsics.a(scheme, "file")) {
                        String name = file.getName();
                        String path = file.path;
                        bookmarkEntry = new app.dialog.BackupConfig(name, "local", path, null, null, null, null, 248);
                    } else {
                        ConcurrentHashMap connections = model.connections;
                        if (connections.containsKey(scheme)) {
                            Object value = connections.get(scheme);
                            jvm.Intrinsics.b(value);
                            app.dialog.SavedConnection connection = (app.dialog.SavedConnection) value;
                            String name = app.util.HashUtils.concat(connection.getDisplayName(), ":",
                                    file.getName());
                            String connectionId = connection.getLoginUri();
                            String path = file.path;
                            bookmarkEntry = new app.dialog.BackupConfig(name, "conn", path, null, connectionId, null, null, 232);
                        } else if (jvm.Intrinsics.a(scheme, "saf")) {
                            String name = file.getName();
                            String label = file.getName();
                            String path = file.path;
                            bookmarkEntry = new app.dialog.BackupConfig(name, "saf", path, label, null, null, null, 240);
                        } else {
                            ConcurrentHashMap repos = model.ixdetecRepos;
                            if (repos.containsKey(scheme)) {
                                Object value = repos.get(scheme);
                                jvm.Intrinsics.b(value);
                                app.fs2.XFile repoRoot = (app.fs2.XFile) value;
                                String repoScheme = repoRoot.scheme;
                                String connectionId;
                                // A ixdetec repository on local storage has an empty connection id.
                                // A repository on a remote scheme needs that scheme to be a known
                                // connection, or no bookmark is offered.
                                if (jvm.Intrinsics.a(repoScheme, "file")) {
                                    connectionId = "";
                                } else {
                                    if (!connections.containsKey(repoScheme)) {
                                        break resolve;
                                    }
                                    Object repoConnection = connections.get(repoScheme);
                                    jvm.Intrinsics.b(repoConnection);
                                    connectionId = ((app.dialog.SavedConnection) repoConnection).getLoginUri();
                                }
                                String name = app.util.HashUtils.concat("ixdetec:", file.getName());
                                String path = file.path;
                                String repoPath = repoRoot.path;
                                bookmarkEntry = new app.dialog.BackupConfig(name, "ixdetec", path, null, null, repoPath, connectionId,
                                        152);
                            }
                        }
                    }
                }
            }
            if (bookmarkEntry != null) {
                app.dialog.BackupConfig entry = bookmarkEntry;
                String title = fragment.getString(2131623969);
                jvm.Intrinsics.d("getString(...)", title);
                DiffUtils.addLabeledItem(items, title, 2131165377, 2131034190, menuAction(() -> fragment.getViewModel().addFavorite(entry)));
            }
        }
        thumbnails: {
            // Directories always get the thumbnail item; plain files get it only when a cached
            // thumbnail exists.
            if (!file.isDir) {
                if (!ThumbnailCache.hasThumbnail(file)) {
                    break thumbnails;
                }
            }
            String title = fragment.getString(com.dormeno.app.R.string.rebuild_thumbnails);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165306, 2131034190, new NavigationAction(fragment, file, 13));
        }
        String title = fragment.getString(2131623977);
        jvm.Intrinsics.d("getString(...)", title);
        DiffUtils.addLabeledItem(items, title, 2131165287, 2131034190, new NavigationAction(fragment, file, 14));
        if (showCopyPath) {
            title = fragment.getString(com.dormeno.app.R.string.text_extract_23);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165293, 2131034190, new NavigationAction(fragment, file, 15));
        }
        if (showFileOps) {
            boolean modifiable = app.fs2.FileSourceFactory.isWritable(file);
            if (app.fs2.FileSourceFactory.isWritable(file)) {
                title = fragment.getString(com.dormeno.app.R.string.move_to_other_pane);
                jvm.Intrinsics.d("getString(...)", title);
                DiffUtils.addLabeledItem(items, title, 2131165343, 2131034190, new NavigationAction(fragment, file, 17));
            }
            title = fragment.getString(com.dormeno.app.R.string.action_compress);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165292, 2131034190, new NavigationAction(fragment, file, 18));
            // Both items below need a modifiable file, and delete also needs the mask bit 2.
            if (modifiable) {
                title = fragment.getString(com.dormeno.app.R.string.action_rename);
                jvm.Intrinsics.d("getString(...)", title);
                DiffUtils.addLabeledItem(items, title, 2131165355, 2131034190, new NavigationAction(fragment, file, 19));
                if (allowDelete != 0) {
                    title = fragment.getString(com.dormeno.app.R.string.panel_delete);
                    jvm.Intrinsics.d("getString(...)", title);
                    DiffUtils.addLabeledItem(items, title, 2131165294, 2131034191, menuAction(() -> fragment.deleteFiles(kotlin.collections.CollectionsKt.listOf(file))));
                }
            }
        }
        // The properties row (name, path, type, size, date; checksums of a file), copy
        // path or name, and checking a checksum against the file.
        DiffUtils.addLabeledItem(items, fragment.getString(com.dormeno.app.R.string.properties), 2131165287, 2131034190,
                menuAction(() -> fragment.getViewModel().toggleInfo(file, 0)));
        DiffUtils.addLabeledItem(items, fragment.getString(com.dormeno.app.R.string.copy_path), 2131165293, 2131034190,
                menuAction(() -> fragment.copyText(file.path)));
        DiffUtils.addLabeledItem(items, fragment.getString(com.dormeno.app.R.string.copy_name), 2131165293, 2131034190,
                menuAction(() -> fragment.copyText(file.getName())));
        if (!file.isDir) {
            DiffUtils.addLabeledItem(items, fragment.getString(com.dormeno.app.R.string.hash_verify), 2131165287, 2131034190,
                    menuAction(() -> fragment.showHashVerifyDialog(file)));
        }
        return items;
    }

    /** Puts text on the system clipboard and says so (copy path / copy name). */
    public final void copyText(String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("twig", text));
        showToast(getString(com.dormeno.app.R.string.copied_value, text));
    }

    /**
     * Asks for a checksum and tells whether one of the file's CRC32, MD5, SHA-1 or SHA-256
     * equals it (case and blanks ignored). The file is read in the background.
     */
    public final void showHashVerifyDialog(app.fs2.XFile file) {
        EditText input = new EditText(requireContext());
        input.setHint(com.dormeno.app.R.string.hash_verify_hint);
        input.setSingleLine();
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(com.dormeno.app.R.string.hash_verify);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, (dialog, which) -> {
            String expected = input.getText().toString().replaceAll("\\s", "").toLowerCase(java.util.Locale.ROOT);
            String[] matched = new String[1];
            runInBackground(() -> {
                for (kotlin.Pair row : app.dialog.DetailsProvider.checksums(file)) {
                    if (row.getSecond().equals(expected)) matched[0] = (String) row.getFirst();
                }
                return kotlin.Unit.INSTANCE;
            }, () -> {
                showToast(matched[0] != null ? getString(com.dormeno.app.R.string.hash_verify_match, matched[0])
                        : getString(com.dormeno.app.R.string.hash_verify_mismatch));
                return kotlin.Unit.INSTANCE;
            });
        });
        builder.show();
    }

    /**
     * Builds the menu for a tree node. The adapter must already exist, and a null adapter throws.
     * The file's own menu is built with mask 2.
     */
    public static ArrayList buildNodeMenu(BrowserFragment fragment, TreeItem node, app.fs2.XFile file,
            kotlin.jvm.functions.Function0 customAction, int defaults) {
        boolean bookmark = (defaults & 8) != 0;
        boolean terminal = (defaults & 0x10) != 0;
        boolean copyPath = (defaults & 0x20) == 0;
        ArrayList items = new ArrayList<>();
        PaneAdapter adapter = fragment.adapter;
        if (adapter == null) {
            jvm.Intrinsics.h("adapter");
            throw null;
        }
        jvm.Intrinsics.e("node", node);
        // This node item appears only when the adapter currently lists children under the node.
        if (!adapter.childFiles(node).isEmpty()) {
            String title = fragment.getString(2131624010);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165364, 2131034190, menuAction(() -> adapter.toggleChildren(node)));
        }
        String title = fragment.getString(2131624279);
        jvm.Intrinsics.d("getString(...)", title);
        DiffUtils.addLabeledItem(items, title, 2131165320, 2131034190, new NavigationAction(fragment, file, 25));
        title = fragment.getString(2131624001);
        jvm.Intrinsics.d("getString(...)", title);
        DiffUtils.addLabeledItem(items, title, 2131165354, 2131034190, customAction);
        // Items that create content inside the node need a writable file.
        if (app.fs2.FileSourceFactory.isWritable(file)) {
            title = fragment.getString(2131623996);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165345, 2131034190, new NavigationAction(fragment, file, 26));
            title = fragment.getString(2131623997);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165305, 2131034190, menuAction(() -> showNewFileDialog(fragment, file)));
        }
        title = fragment.getString(com.dormeno.app.R.string.panel_map);
        jvm.Intrinsics.d("getString(...)", title);
        DiffUtils.addLabeledItem(items, title, 2131165383, 2131034190, new NavigationAction(fragment, file, 28));
        title = fragment.getString(com.dormeno.app.R.string.panel_search);
        jvm.Intrinsics.d("getString(...)", title);
        DiffUtils.addLabeledItem(items, title, 2131165363, 2131034190, new NavigationAction(fragment, file, 29));
        BrowserViewModel model = fragment.getViewModel();
        String scheme = file.scheme;
        jvm.Intrinsics.e("s", scheme);
        app.dialog.SavedConnection connection = (app.dialog.SavedConnection) model.connections.get(scheme);
        // Not offered for saf or apps schemes or for read-only connections; an unknown scheme with
        // no connection qualifies.
        if (!scheme.equals("saf") && !scheme.equals("apps") && (connection == null || !connection.isReadOnly())) {
            title = fragment.getString(2131623991);
            jvm.Intrinsics.d("getString(...)", title);
            DiffUtils.addLabeledItem(items, title, 2131165314, 2131034190, menuAction(() -> showNameDialog(fragment, node.getKey(), file)));
        }
        collections.MutableCollections.addAll(buildFileMenu(fragment, file, bookmark, terminal, copyPath, 2), items);
        return items;
    }

    /**
     * A maxLines of 1 gives a single-line field. Any other value gives a multi-line text field up
     * to that height, with text anchored at the top-start corner.
     */
    public static final EditText createField(Context context, String hint, String value, int maxLines) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setText(value);
        field.setTextSize(14.0F);
        if (maxLines == 1) {
            field.setSingleLine(true);
        } else {
            field.setSingleLine(false);
            field.setInputType(131073);
            field.setMinLines(1);
            field.setMaxLines(maxLines);
            field.setGravity(8388659);
        }
        return field;
    }

    /**
     * Keeps exactly one FileObserver per expanded local directory in the node list, stopping
     * observers whose directory is gone or collapsed and adding any that are missing.
     */
    public final void syncFileObservers(List nodes) {
        // only while the fragment is resumed
        if (getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            ArrayList fileNodes = new ArrayList<>();
            for (Object node : nodes) {
                if (node instanceof FileNode) {
                    fileNodes.add(node);
                }
            }
            ArrayList watched = new ArrayList<>();
            for (Object item : fileNodes) {
                FileNode fileNode = (FileNode) item;
                if (fileNode.expanded) {
                    app.fs2.XFile file = fileNode.file;
                    // Only "file" scheme directories can be watched; remote, archive and other
                    // schemes never get an observer.
                    if (file.isDir && jvm.Intrinsics.a(file.scheme, "file")) {
                        watched.add(item);
                    }
                }
            }
            ArrayList paths = new ArrayList<>(collections.Iterables.sizeOrDefault(watched, 10));
            for (FileNode fileNode : (ArrayList<FileNode>) watched) {
                paths.add(fileNode.file.path);
            }
            Set pathSet = collections.CollectionUtils.toSet(paths);
            HashMap observers = this.fileObservers;
            Set keys = observers.keySet();
            jvm.Intrinsics.d("<get-keys>(...)", keys);
            // Iterates over a copy of the keys so that removing entries in the loop does not break
            // iteration of the live map.
            for (String path : (List<String>) collections.CollectionUtils.toList(keys)) {
                if (!pathSet.contains(path)) {
                    FileObserver observer = (FileObserver) observers.remove(path);
                    if (observer != null) {
                        observer.stopWatching();
                    }
                }
            }
            for (String path : (Set<String>) pathSet) {
                if (!observers.containsKey(path)) {
                    FileObserver observer = new app.media.DirectoryWatcher(path, this);
                    try {
                        // The observer is stored only once startWatching returns. If it throws,
                        // the path stays unwatched and the next sync tries again.
                        observer.startWatching();
                        observers.put(path, observer);
                    } catch (Throwable e) {
                        errors.ErrorLogger.createFailure(e);
                    }
                }
            }
        }
    }

    public final void showToast(String message) {
        Toast.makeText(requireContext(), message, 0).show();
    }

    /**
     * Queues uninstalls for the given app entries. Nothing is queued when no apps provider can be
     * resolved.
     */
    public final void uninstallApps(List files) {
        if (appsProvider() == null) {
            return;
        }
        kotlin.collections.ArrayDeque queue = this.uninstallQueue;
        boolean wasEmpty = queue.isEmpty();
        int skippedSystem = 0;
        for (app.fs2.XFile file : (List<app.fs2.XFile>) files) {
            // Entries under /system/ are skipped and reported with a single toast, however many
            // were skipped.
            if (jvm.Intrinsics.a(file.scheme, "apps") && strings.StringsJvm.startsWith(file.path, "/system/", false)) {
                skippedSystem = 1;
                continue;
            }
            String packageName = fs.AppsProvider.packageName(file);
            if (packageName != null) {
                queue.addLast(packageName);
            }
        }
        if (skippedSystem != 0) {
            app.util.HashUtils.showMessage(this, 2131624030, "getString(...)");
        }
        // A launch is started only if the queue was empty before; otherwise an earlier chain is
        // already running and these packages are only appended behind it.
        if (wasEmpty) {
            launchNextUninstall();
        }
    }

    /**
     * Launches the uninstall screen for the package at the head of the queue. The head is removed
     * whether or not the launch worked, so the queue only ever holds packages not yet launched.
     */
    public final boolean launchNextUninstall() {
        // keeps going while launching the uninstall intent fails
        boolean failed;
        do {
            kotlin.collections.ArrayDeque queue = this.uninstallQueue;
            // Reads the head through the deque's backing array without removing it; an empty queue
            // ends the chain with false.
            String packageName = (String) queue.firstOrNull();
            if (packageName == null) {
                return false;
            }
            Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE", Uri.parse("package:".concat(packageName)))
                    .putExtra("android.intent.extra.RETURN_RESULT", true);
            jvm.Intrinsics.d("putExtra(...)", intent);
            Object outcome;
            try {
                uninstallLauncher.launch(intent);
                outcome = kotlin.Unit.INSTANCE;
            } catch (Throwable e) {
                outcome = errors.ErrorLogger.createFailure(e);
            }
            Throwable error = core.Outcome.exceptionOrNull(outcome);
            // A failed launch is reported with its message, or an empty toast when it has none,
            // and the loop moves on to the next package.
            if (error != null) {
                String message = error.getMessage();
                if (message == null) {
                    message = "";
                }
                showToast(message);
            }
            failed = outcome instanceof kotlin.Result.Failure;
            queue.removeFirst();
        } while (failed);
        return true;
    }

    /**
     * An empty selection only shows a toast. Otherwise the parent directories are opened first so
     * their listings are loaded before the paste dialog appears.
     */
    public final void transferSelection(boolean move) {
        List files = selection();
        if (files.isEmpty()) {
            app.util.HashUtils.showMessage(this, 2131624465, "getString(...)");
            return;
        }
        openParents(files);
        showPasteDialog(files, move);
    }

    /**
     * Copy (move false) or cut (move true) of the selection. A plain press puts the selection on
     * the clipboard for a later paste, marked as cut only when every file may be moved; with
     * toOtherPane (the long press) it goes straight to the paste dialog for the other pane.
     */
    public final void moveSelection(boolean move, boolean toOtherPane) {
        if (toOtherPane) {
            transferSelection(move);
            return;
        }
        List files = selection();
        if (files.isEmpty()) {
            app.util.HashUtils.showMessage(this, 2131624465, "getString(...)");
            return;
        }
        kotlinx.coroutines.flow.MutableStateFlow clipboard = FileSelection.selectionFlow;
        clipboard.setValue(new PlayerState(new ArrayList<>(files), move && FileSelection.allFilesAllowed(files)));
        String message = getString(com.dormeno.app.R.string.clipboard_count, files.size());
        showToast(message);
    }

    /**
     * Starts a copy or move of files into destination as a background task titled by the
     * operation and labelled with the destination's path and scheme icon; plan is the size count
     * when it is already known. defaults is the bit mask of the arguments left at their default
     * values (bit 4 plan, 5 renames, 6 rename, 7 newName, 8 renameDir, 9 keepOriginal). The
     * FileTransferOperation route carries them all to TransferWorker.
     */
    public static final void startOperation(BrowserFragment fragment, List files, app.fs2.XFile destination,
            boolean move, app.xfile.TransferPlan plan, java.util.Map renames, boolean rename, String newName,
            app.fs2.XFile renameDir, boolean keepOriginal, int defaults) {
        if ((defaults & 0x10) != 0) {
            plan = null;
        }
        // Bit 5: no renames were given; the copy takes an empty map of target paths.
        if ((defaults & 0x20) != 0 || renames == null) {
            renames = kotlin.collections.MapsKt.emptyMap();
        }
        FileTransferOperation job = new FileTransferOperation(files, destination, move, rename, renames, newName, renameDir, keepOriginal);
        int title = move ? com.dormeno.app.R.string.twig_move : com.dormeno.app.R.string.twig_copy;
        String label = fragment.displayPath(destination);
        int icon = app.ui.IconResolver.iconFor(destination.scheme);
        fragment.startTask(new TransferTask(job, title, label, icon, planStat(plan)));
    }

    public final void reload() {
        app.fs2.XFile current = getViewModel().currentDir;
        if (current != null) {
            getViewModel().open(current, "dir");
        }
        getViewModel().refresh();
    }

    /**
     * Back navigation for the pane. Keys are read by prefix: "g:" is a group, "s:" a session,
     * "fav:" a favourite, and anything else a file key. The new state becomes visible only through
     * the rebuildList() call at the end.
     */
    public final void navigateUp() {
        // The treemap takes over back navigation while it is shown, so the list state is left
        // alone.
        if (selectionMode) {
            treemapBack();
            return;
        }
        BrowserViewModel model = getViewModel();
        String key = model.currentKey;
        if (key != null) {
            int index = 0;
            boolean isGroup = strings.StringsJvm.startsWith(key, "g:", false);
            String newKey = null;
            Set expanded = model.expandedKeys;
            // Leaving a group clears both key and directory, leaving the pane with nothing
            // selected.
            if (isGroup) {
                expanded.remove(key);
                model.currentKey = null;
                model.currentDir = null;
            } else if (strings.StringsJvm.startsWith(key, "s:", false)) {
                expanded.remove(key);
                ThumbnailCache.evict(model.sessionFiles(key));
                model.closePreviews(model.sessionFiles(key));
                String connectionScheme = (String) model.sessionConnections.get(key);
                app.dialog.SavedConnection connection;
                if (connectionScheme != null) {
                    connection = (app.dialog.SavedConnection) model.connections.get(connectionScheme);
                } else {
                    connection = null;
                }
                // Returns to the group of the session's connection; if the connection is no longer
                // known, the pane ends with no current key.
                model.currentKey = connection != null ? app.util.HashUtils.concat("g:", app.dialog.ConnectionRegistry.connectionKey(connection))
                        : null;
                model.currentDir = null;
            } else if (strings.StringsJvm.startsWith(key, "fav:", false)) {
                expanded.remove(key);
                model.currentKey = "g:fav";
                model.currentDir = null;
            } else {
                app.fs2.XFile current = model.currentDir;
                // A file key without a current directory has nowhere to go up from, so nothing is
                // changed and nothing is published.
                if (current == null) {
                    return;
                }
                expanded.remove(key);
                app.fs2.XFile keyDir = (app.fs2.XFile) model.keyDirs.get(key);
                String path = current.path;
                kotlin.Pair target;
                resolve: {
                    // When the key's own directory is the current directory, the pane sits at the
                    // root of that entry, so going up starts from the recorded parent rather than
                    // from the current path.
                    if (keyDir == null || !jvm.Intrinsics.a(keyDir.scheme, current.scheme)
                            || !jvm.Intrinsics.a(keyDir.path, path)) {
                        // First asks the model for a target; the node-list search and path
                        // trimming below are used only when it has none.
                        target = model.upTarget(current);
                        if (target == null) {
                            kotlinx.coroutines.flow.StateFlow uiState = model.getStateHolder();
                            Iterator iterator = ((BrowserState) uiState.getValue()).rows.iterator();
                            Object match;
                            do {
                                if (!iterator.hasNext()) {
                                    match = null;
                                    break;
                                }
                                match = iterator.next();
                            } while (!jvm.Intrinsics.a(((TreeItem) match).getKey(), key));
                            FileNode fileNode;
                            if (match instanceof FileNode) {
                                fileNode = (FileNode) match;
                            } else {
                                fileNode = null;
                            }
                            if (fileNode != null) {
                                // A depth-0 node is a top-level entry, so going up from it leaves
                                // the pane with no directory and no key.
                                if (fileNode.depth == 0) {
                                    target = null;
                                    break resolve;
                                }
                                List nodes = ((BrowserState) uiState.getValue()).rows;
                                Iterator nodeIterator = nodes.iterator();
                                while (true) {
                                    if (!nodeIterator.hasNext()) {
                                        index = -1;
                                        break;
                                    }
                                    if (jvm.Intrinsics.a(((TreeItem) nodeIterator.next()).getKey(), key)) {
                                        break;
                                    }
                                    index++;
                                }
                                String groupKey;
                                findGroup: {
                                    // Walks backwards from the node's position to the nearest
                                    // GroupNode above it, so a nested entry returns to the group
                                    // it is listed under.
                                    if (index >= 0) {
                                        index--;
                                        for (; -1 < index; index--) {
                                            if (nodes.get(index) instanceof GroupNode) {
                                                groupKey = ((TreeItem) nodes.get(index)).getKey();
                                                break findGroup;
                                            }
                                        }
                                    }
                                    groupKey = null;
                                }
                                if (groupKey != null) {
                                    target = new kotlin.Pair(groupKey, null);
                                    break resolve;
                                }
                            }
                            // The plain path parent is used only below the root; at "/" or an
                            // empty path the target stays null.
                            if (!jvm.Intrinsics.a(path, "/") && path.length() != 0) {
                                app.fs2.XFile parent = app.fs2.XFile.withChanges(current, current.getParentPath(), false, 0L, null, 253);
                                target = new kotlin.Pair(null, parent);
                            } else {
                                target = null;
                            }
                        }
                    } else {
                        // The parents map gives the row this entry was opened from, which is the
                        // target itself (its key and directory); a throwing provider in the
                        // fallback below counts as no parent.
                        app.fs2.XFile parentDir = model.parents.get(key) == null ? null : (app.fs2.XFile) model.filesByKey.get(model.parents.get(key));
                        if (parentDir != null) {
                            target = new kotlin.Pair(model.parents.get(key), parentDir);
                            if (target == null) {
                                Object parentResult;
                                try {
                                    parentResult = app.fs2.FileSourceFactory.fileSystemOf(parentDir).getParent(parentDir);
                                } catch (Throwable e) {
                                    parentResult = errors.ErrorLogger.createFailure(e);
                                }
                                app.fs2.XFile grandParent = (app.fs2.XFile) (parentResult instanceof kotlin.Result.Failure ? null
                                        : parentResult);
                                if (grandParent != null) {
                                    target = new kotlin.Pair(null, grandParent);
                                } else {
                                    target = null;
                                }
                            }
                        } else {
                            target = null;
                        }
                    }
                }
                app.fs2.XFile targetDir;
                if (target != null) {
                    targetDir = (app.fs2.XFile) target.getSecond();
                } else {
                    targetDir = null;
                }
                // The target is a pair of (key, directory); a pair with only a key, like a group
                // key, leaves currentDir null.
                model.currentDir = targetDir;
                if (target != null) {
                    Object targetKey = target.getFirst();
                    if (targetDir == null) {
                        newKey = (String) targetKey;
                    } else {
                        newKey = (String) targetKey;
                        if (newKey == null) {
                            newKey = model.keyFor(targetDir);
                            if (newKey == null) {
                                // Last-resort key built from scheme and path, for example
                                // "f:file:/sdcard/Music" for a local directory /sdcard/Music.
                                newKey = "f:" + targetDir.scheme + ":" + targetDir.path;
                            }
                        }
                    }
                }
                model.currentKey = newKey;
            }
            // The list publishes the selected folder as the pane's directory: it follows the
            // directory and key that going up reached.
            model.selectedFile = model.currentDir;
            model.rebuildList();
        }
    }

    /**
     * Asks for a password once per "scheme:path". A repeated request for the same file is ignored
     * while lastDialogKey still holds it.
     */
    public final void promptPassword(app.fs2.XFile file) {
        String key = app.util.HashUtils.builderOf(file.scheme, ":").append(file.path).toString();
        if (jvm.Intrinsics.a(lastDialogKey, key)) {
            return;
        }
        androidx.fragment.app.FragmentActivity fragmentHost = getActivity();
        androidx.fragment.app.FragmentActivity context;
        if (fragmentHost == null) {
            context = null;
        } else {
            context = fragmentHost;
        }
        // Without a host context there is no dialog, and the key is not recorded, so a later
        // request can try again.
        if (context == null) {
            return;
        }
        lastDialogKey = key;
        TextView passwordField = new EditText(context);
        TextView rememberBox = new CheckBox(context);
        LinearLayout layout = passwordForm(context, passwordField, rememberBox);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        String title = getString(com.dormeno.app.R.string.repo_password_title, file.getName());
        builder.setTitle(title);
        builder.setView(layout);
        // Cancel, or Back, on a repository folder's prompt closes the folder opened for it, as a failed unlock does, so the next tap asks again.
        android.content.DialogInterface.OnClickListener close = file.isDir ? (dialog, which) -> { getViewModel().dismissKey(UiHelpers.buildFileKey(file)); getViewModel().rebuildList(); } : null;
        builder.setNegativeButton(2131624211, close);
        if (close != null) builder.setOnCancelListener(dialog -> close.onClick(dialog, android.content.DialogInterface.BUTTON_NEGATIVE));
        builder.setPositiveButton(2131624213, new app.dialog.ActionClickListener2(passwordField, this, new IxdetecNode(file, 0, false, false, false), rememberBox, 4));
        // Answered or given up, the request and its message end (as unlockArchive clears them): a later one for the same file asks again.
        builder.setOnDismissListener(dialog -> {
            lastDialogKey = null;
            getViewModel().getStateFlow().setValue(BrowserState.copy(getViewModel().getStateFlow().getValue(), null, null, null, null, 0x120));
        });
        builder.show();
    }

    /**
     * Asks for the password of the backup repository at repoPath (ActionLambda2 4: a favourite
     * that did not open without one; CallbackAdapter2 6: a history entry). OK
     * (ConfirmClickListener2) hands it to onPassword with a result callback that keeps it for
     * repoPath when the box is ticked.
     */
    public final void promptIxdetecPassword(String repoPath, kotlin.jvm.functions.Function2 onPassword) {
        Context context = requireContext();
        EditText passwordField = new EditText(context);
        CheckBox rememberBox = new CheckBox(context);
        LinearLayout layout = passwordForm(context, passwordField, rememberBox);
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(context).setTitle(getString(com.dormeno.app.R.string.repo_password_title, repoPath))
                .setView(layout).setNegativeButton(2131624211, null)
                .setPositiveButton(2131624213, new ConfirmClickListener2(passwordField, onPassword, rememberBox, context, repoPath, this)).show();
    }

    /** The form of the password prompts: the masked password field above the Remember box. */
    private LinearLayout passwordForm(Context context, TextView passwordField, TextView rememberBox) {
        passwordField.setHint(getString(2131624036));
        // 129 is the text class with the password variation, so the typed characters are masked.
        passwordField.setInputType(129);
        rememberBox.setText(getString(2131624037));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(1);
        int padding = (int) (20 * layout.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, 0);
        layout.addView(passwordField);
        layout.addView(rememberBox);
        return layout;
    }

    public final void showOpenAsMenu(app.fs2.XFile file) {
        ArrayList items = new ArrayList<>();
        String title = getString(2131624526);
        jvm.Intrinsics.d("getString(...)", title);
        DiffUtils.addLabeledItem(items, title, 2131165347, 2131034190, new NavigationAction(this, file, 0));
        title = getString(2131624524);
        jvm.Intrinsics.d("getString(...)", title);
        DiffUtils.addLabeledItem(items, title, 2131165305, 2131034190, new NavigationAction(this, file, 1));
        title = getString(2131624521);
        jvm.Intrinsics.d("getString(...)", title);
        DiffUtils.addLabeledItem(items, title, 2131165300, 2131034190, new NavigationAction(this, file, 2));
        title = getString(com.dormeno.app.R.string.media_player);
        jvm.Intrinsics.d("getString(...)", title);
        DiffUtils.addLabeledItem(items, title, 2131165308, 2131034190, new NavigationAction(this, file, 3));
        Context context = requireContext();
        String menuTitle = getString(2131624522);
        jvm.Intrinsics.d("getString(...)", menuTitle);
        DiffUtils.showChoiceDialog(context, menuTitle, items, null);
    }

    /**
     * Does nothing when nothing is selected. The binding may already be gone, in which case only
     * the selection set is cleared.
     */
    public final void clearSelection() {
        AbstractCollection selected = this.selectedNodes;
        if (selected.isEmpty()) {
            return;
        }
        selected.clear();
        app.databinding.PaneListBinding binding = this.binding;
        TreemapView treemap;
        if (binding != null) {
            treemap = (TreemapView) binding.treemap;
        } else {
            treemap = null;
        }
        if (treemap != null) {
            treemap.setSelectedKeys(kotlin.collections.SetsKt.emptySet());
        }
    }

    /**
     * Switches the pane to the treemap. The view is reset to an empty root at zoom 1 with no pan
     * before a scan fills it.
     */
    public final void showTreemap(app.fs2.XFile dir) {
        selectionMode = true;
        jvm.Intrinsics.b(this.binding);
        ((RecyclerView) this.binding.recyclerView).setVisibility(8);
        jvm.Intrinsics.b(this.binding);
        ((TextView) this.binding.emptyText).setVisibility(8);
        MainActivity activity = getParentActivity();
        if (activity != null) {
            activity.refreshToolbar();
        }
        jvm.Intrinsics.b(this.binding);
        ((TreemapView) this.binding.treemap).setVisibility(0);
        jvm.Intrinsics.b(this.binding);
        this.binding.treemapPanel.setVisibility(0);
        jvm.Intrinsics.b(this.binding);
        TreemapView treemap = (TreemapView) this.binding.treemap;
        treemap.root = null;
        treemap.tiles = collections.EmptyList.INSTANCE;
        treemap.scale = 1.0F;
        treemap.panX = 0.0F;
        treemap.panY = 0.0F;
        treemap.invalidate();
        jvm.Intrinsics.b(this.binding);
        String path = displayPath(dir);
        ((TextView) this.binding.pathText).setText(path);
        jvm.Intrinsics.b(this.binding);
        ExtractCallback onTap = new ExtractCallback(this, 0);
        ((TreemapView) this.binding.treemap).setOnTapTile(onTap);
        jvm.Intrinsics.b(this.binding);
        ExtractCallback onLongTap = new ExtractCallback(this, 1);
        ((TreemapView) this.binding.treemap).setOnLongTile(onLongTap);
        File cacheDir = requireContext().getCacheDir();
        jvm.Intrinsics.d("getCacheDir(...)", cacheDir);
        // A fresh tile session in the cache directory is created for every treemap; closeTreemap
        // marks it cancelled.
        ArchiveTreeLoader session = tileCache = new ArchiveTreeLoader(cacheDir);
        loadJob = coroutines.Builders.launch(androidx.lifecycle.O_2.e(getViewLifecycleOwner()), null,
                new TreemapScanCoroutine(this, session, dir, null), 3);
    }

    /**
     * Leaves the treemap. The session and job are cancelled and the stack and selection cleared
     * before the binding check, so this state is reset even when the view no longer exists.
     */
    public final void hideTreemap() {
        selectionMode = false;
        ArchiveTreeLoader session = this.tileCache;
        if (session != null) {
            session.cancelled = true;
        }
        this.tileCache = null;
        kotlinx.coroutines.Job job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        this.loadJob = null;
        treemapStack.clear();
        clearSelection();
        app.databinding.PaneListBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        TreemapView treemap = (TreemapView) binding.treemap;
        treemap.root = null;
        treemap.tiles = collections.EmptyList.INSTANCE;
        treemap.scale = 1.0F;
        treemap.panX = 0.0F;
        treemap.panY = 0.0F;
        treemap.invalidate();
        ((TreemapView) binding.treemap).setVisibility(8);
        binding.treemapPanel.setVisibility(8);
        ((RecyclerView) binding.recyclerView).setVisibility(0);
        MainActivity activity = getParentActivity();
        if (activity != null) {
            activity.refreshToolbar();
        }
        // Renders the model's current state again so the list matches it as soon as it is visible
        // again.
        showState((BrowserState) getViewModel().getStateHolder().getValue());
    }

    /**
     * Clears both selections and refreshes both panes, since a task may have changed files on
     * either side. The result was told by its completion (CompletionNotifier.notifyCompletion).
     */
    public final void onTaskFinished(TransferTask task) {
        jvm.Intrinsics.e("s", task);
        PaneAdapter adapter = this.adapter;
        if (adapter == null) {
            jvm.Intrinsics.h("adapter");
            throw null;
        }
        adapter.clearSelection();
        clearSelection();
        getViewModel().refresh();
        MainActivity activity = getParentActivity();
        if (activity != null) {
            BrowserFragment other = activity.otherPane(this);
            if (other != null) {
                other.getViewModel().refresh();
            }
        }
        E2.g_2 result = task.details;
        if (result != null) {
            // The activity is told only when the task has a result; a task without one only
            // refreshes and clears selections.
            PaneHost finishedActivity = getActivity() instanceof PaneHost ? (PaneHost) getActivity() : null;
            if (finishedActivity != null) {
                finishedActivity.onSessionChanged(task);
            }
        }
    }

    public final MainActivity getParentActivity() {
        androidx.fragment.app.FragmentActivity fragmentHost = getActivity();
        MainActivity none = null;
        androidx.fragment.app.FragmentActivity activity;
        if (fragmentHost == null) {
            activity = null;
        } else {
            activity = fragmentHost;
        }
        return activity instanceof MainActivity ? (MainActivity) activity : none;
    }

    public final int getIndex() {
        BaseBundle args = getArguments();
        return args != null ? args.getInt("index", 0) : 0;
    }

    /**
     * Resolves the view model on first use and caches it in the holder, so later calls return the
     * same instance without asking the store again.
     */
    public final BrowserViewModel getViewModel() {
        androidx.lifecycle.ViewModelLazy holder = viewModelLazy;
        androidx.lifecycle.ViewModel cached = (androidx.lifecycle.ViewModel) holder.getValue();
        return (BrowserViewModel) cached;
    }

    /**
     * Back inside the treemap pops one level, and at the top level it closes the treemap. It
     * returns false only when the treemap is not shown, so the caller can handle back itself.
     */
    public final boolean treemapBack() {
        if (!selectionMode) {
            return false;
        }
        ArrayList stack = this.treemapStack;
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
            showTreemapTop();
        } else {
            hideTreemap();
        }
        return true;
    }

    /**
     * Does nothing when the apps provider or package name is missing. A package with no launch
     * intent opens its settings page or shows a toast, depending on fallbackToSettings.
     */
    public final void launchApp(app.fs2.XFile file, boolean fallbackToSettings) {
        if (appsProvider() != null) {
            String packageName = fs.AppsProvider.packageName(file);
            if (packageName != null) {
                Intent launchIntentForPackage = requireContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage == null) {
                    if (fallbackToSettings) {
                        openAppSettings(file);
                    } else {
                        app.util.HashUtils.showMessage(this, 2131624025, "getString(...)");
                    }
                    return;
                }
                Object outcome;
                try {
                    startActivity(launchIntentForPackage);
                    outcome = kotlin.Unit.INSTANCE;
                } catch (Throwable e) {
                    outcome = errors.ErrorLogger.createFailure(e);
                }
                Throwable error = core.Outcome.exceptionOrNull(outcome);
                if (error != null) {
                    String message = error.getMessage();
                    showToast(message == null ? "" : message);
                }
            }
        }
    }

    public final void pickPath(String startScheme, String startPath, String startLabel) {
        Context context = requireContext();
        String title = getString(2131624102);
        jvm.Intrinsics.e("startScheme", startScheme);
        jvm.Intrinsics.e("startPath", startPath);
        Intent intent = AppHelpers.createPickerIntent(context, title).putExtra("return_path", true).putExtra("start_scheme", startScheme)
                .putExtra("start_path", startPath).putExtra("start_label", startLabel);
        jvm.Intrinsics.d("putExtra(...)", intent);
        pickerLauncher.launch(intent);
    }

    /**
     * Hands the task to the task manager. Exceptions are caught, so a failure always ends as a
     * toast.
     * Returns whether the transfer started.
     */
    public final boolean startTask(TransferTask task) {
        Object started;
        try {
            Context applicationContext = requireContext().getApplicationContext();
            jvm.Intrinsics.d("getApplicationContext(...)", applicationContext);
            started = TransferQueue.start(applicationContext, task);
        } catch (Throwable e) {
            started = errors.ErrorLogger.createFailure(e);
        }
        Throwable error = core.Outcome.exceptionOrNull(started);
        if (error == null) {
            // A false result means the manager did not start the task; only a toast is shown and
            // the clipboard is left as it was.
            if (!(Boolean) started) {
                app.util.HashUtils.showMessage(this, 2131624832, "getString(...)");
                return false;
            }
            TransferRoute job = task.route;
            FileTransferOperation paste;
            if (job instanceof FileTransferOperation) {
                paste = (FileTransferOperation) job;
            } else {
                paste = null;
            }
            // After a move has started, the clipboard is cleared so the moved files cannot be
            // pasted again from their old place.
            if (paste != null && paste.overwrite) {
                FileSelection.clearSelection();
            }
            attachTaskSheet();
            return true;
        }
        String message = error.getMessage();
        if (message == null) {
            message = getString(2131624241);
            jvm.Intrinsics.d("getString(...)", message);
        }
        showToast(message);
        return false;
    }

    /**
     * Opens each distinct (scheme, parent) pair once, however many selected files share it.
     */
    public final void openParents(List files) {
        HashSet seen = new HashSet<>();
        ArrayList distinct = new ArrayList<>();
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            app.fs2.XFile file = (app.fs2.XFile) item;
            String scheme = file.scheme;
            String parent = file.getParentPath();
            if (seen.add(new kotlin.Pair(scheme, parent))) {
                distinct.add(item);
            }
        }
        for (app.fs2.XFile file : (ArrayList<app.fs2.XFile>) distinct) {
            getViewModel().open(new app.fs2.XFile(file.scheme, file.getParentPath(), true, 0L, 0L, false, false, null, 248), "dir");
        }
    }

    public final void openAppSettings(app.fs2.XFile file) {
        if (appsProvider() != null) {
            String packageName = fs.AppsProvider.packageName(file);
            if (packageName != null) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:".concat(packageName)));
                Object outcome;
                try {
                    startActivity(intent);
                    outcome = kotlin.Unit.INSTANCE;
                } catch (Throwable e) {
                    outcome = errors.ErrorLogger.createFailure(e);
                }
                Throwable error = core.Outcome.exceptionOrNull(outcome);
                if (error != null) {
                    String message = error.getMessage();
                    showToast(message == null ? "" : message);
                }
            }
        }
    }

    /**
     * Local files show their raw path and saf files only their name. Other schemes show the scheme
     * label and, when known, the connection host.
     */
    public final String displayPath(app.fs2.XFile file) {
        boolean local = jvm.Intrinsics.a(file.scheme, "file");
        String path = file.path;
        if (!local) {
            String scheme = file.scheme;
            if (jvm.Intrinsics.a(scheme, "saf")) {
                path = file.getName();
            } else {
                BrowserViewModel model = getViewModel();
                jvm.Intrinsics.e("s", scheme);
                app.dialog.SavedConnection connection = (app.dialog.SavedConnection) model.connections.get(scheme);
                if (connection == null) {
                    connection = app.dialog.ConnectionRegistry.findByScheme(scheme);
                }
                String hostName;
                if (connection != null) {
                    hostName = connection.host;
                } else {
                    hostName = null;
                }
                if (hostName == null) {
                    hostName = "";
                }
                // A leading slash is added first. With label "L", host "h" and path "docs" this
                // gives "L:/h/docs"; with no host it gives "L:/docs".
                if (!strings.StringsJvm.startsWith(path, "/", false)) {
                    path = "/".concat(path);
                }
                String label = app.dialog.Formatter.schemeKind(scheme);
                if (hostName.length() == 0) {
                    path = label + ":" + path;
                } else {
                    path = label + ":/" + hostName + path;
                }
            }
        }
        return path;
    }

    /**
     * The name a new archive of files gets before its extension (the compress session,
     * compressSelection).
     */
    public final String archiveBaseName(List files) {
        String baseName;
        String trimmed;
        // A single file suggests its own name without the
        // last extension, and a directory keeps its full
        // name. Several files suggest the parent folder's
        // name, then the current directory's name, then
        // "archive".
        if (files.size() == 1) {
            app.fs2.XFile single = (app.fs2.XFile) files.get(0);
            baseName = single.getName();
            if (!single.isDir) {
                trimmed = strings.Strings.substringBeforeLast(baseName, '.', baseName);
                if (trimmed.length() != 0) {
                    baseName = trimmed;
                }
            }
        } else {
            String parentPath = strings.Strings
                    .trimEnd(((app.fs2.XFile) files.get(0)).getParentPath(), '/');
            trimmed = strings.Strings.substringAfterLast(parentPath, '/', parentPath);
            if (trimmed.length() == 0) {
                app.fs2.XFile current = getViewModel().currentDir;
                if (current != null) {
                    String currentName = current.getName();
                    if (currentName != null) {
                        trimmed = strings.Strings.trimEnd(currentName, '/');
                        if (trimmed == null) {
                            trimmed = "";
                        }
                    } else {
                        trimmed = "";
                    }
                } else {
                    trimmed = "";
                }
            }
            if (trimmed.length() == 0) {
                trimmed = "archive";
            }
            baseName = trimmed;
        }
        return baseName;
    }

    /**
     * An empty list counts as all movable. A move request is refused with a toast when any file
     * cannot be moved, with a separate message when an apps entry is among them.
     */
    public final void showPasteDialog(List files, boolean move) {
        boolean empty = files.isEmpty();
        int visible = 0;
        boolean allMovable;
        check: {
            none: {
                if (!empty) {
                    Iterator iterator = files.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break none;
                        }
                    } while (app.fs2.FileSourceFactory.isWritable((app.fs2.XFile) iterator.next()));
                    allMovable = false;
                    break check;
                }
            }
            allMovable = true;
        }
        if (move && !allMovable) {
            int messageId;
            if (!files.isEmpty()) {
                Iterator iterator = files.iterator();
                do {
                    if (!iterator.hasNext()) {
                        int fallbackId = 2131624596;
                        app.util.HashUtils.showMessage(this, fallbackId, "getString(...)");
                        return;
                    }
                } while (!jvm.Intrinsics.a(((app.fs2.XFile) iterator.next()).scheme, "apps"));
                messageId = 2131624026;
                app.util.HashUtils.showMessage(this, messageId, "getString(...)");
                return;
            }
            messageId = 2131624596;
            app.util.HashUtils.showMessage(this, messageId, "getString(...)");
            return;
        }
        MainActivity activity = getParentActivity();
        BrowserFragment other;
        if (activity != null) {
            other = activity.otherPane(this);
        } else {
            other = null;
        }
        app.fs2.XFile destination;
        if (other != null) {
            destination = other.getViewModel().currentDir;
        } else {
            destination = null;
        }
        if (destination == null) {
            app.util.HashUtils.showMessage(this, 2131624466, "getString(...)");
            return;
        }
        if (!app.fs2.FileSourceFactory.isWritableFolder(destination)) {
            app.util.HashUtils.showMessage(this, 2131624460, "getString(...)");
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        View view = (inflater == null ? getLayoutInflater() : inflater).inflate(2131427376, null, false);
        int missingId = 2131230889;
        CheckBox moveBox = (CheckBox) errors.ErrorLogger.findChildViewById(view, 2131230889);
        if (moveBox != null) {
            missingId = 2131231021;
            ImageView iconView = (ImageView) errors.ErrorLogger.findChildViewById(view, 2131231021);
            if (iconView != null) {
                missingId = 2131231250;
                TextView destinationView = (TextView) errors.ErrorLogger.findChildViewById(view, 2131231250);
                if (destinationView != null) {
                    missingId = 2131231271;
                    TextView sizeView = (TextView) errors.ErrorLogger.findChildViewById(view, 2131231271);
                    if (sizeView != null) {
                        missingId = 2131231273;
                        TextView sourceView = (TextView) errors.ErrorLogger.findChildViewById(view, 2131231273);
                        if (sourceView != null) {
                            LinearLayout layout = (LinearLayout) view;
                            PasteDialogViews views = new PasteDialogViews(layout, moveBox, iconView, destinationView, sizeView,
                                    sourceView);
                            sourceView.setText(files.size() == 1 ? ((app.fs2.XFile) files.get(0)).getName()
                                    : getString(2131624197, Integer.valueOf(files.size())));
                            // The size text is a placeholder until the background coroutine fills
                            // it in.
                            sizeView.setText("\u2026");
                            destinationView.setText(displayPath(destination));
                            iconView.setImageResource(app.ui.IconResolver.iconFor(destination.scheme));
                            moveBox.setChecked(move);
                            // The move box is hidden when not every file can be moved, so such a
                            // paste can only copy.
                            moveBox.setVisibility(!allMovable ? 8 : visible);
                            kotlin.jvm.internal.Ref.ObjectRef sizeInfo = new kotlin.jvm.internal.Ref.ObjectRef();
                            coroutines.Builders.launch(androidx.lifecycle.O_2.e(getViewLifecycleOwner()), null,
                                    new PasteInfoCoroutine(sizeInfo, this, views, files, null), 3);
                            Context context = requireContext();
                            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                            builder.setTitle(2131624201);
                            builder.setView(layout);
                            builder.setNegativeButton(2131624211, null);
                            builder.setPositiveButton(2131624213,
                                    new PasteConfirmListener(this, files, destination, allMovable, views, sizeInfo));
                            builder.show();
                            return;
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * App entries are queued for uninstall at once, without the confirmation dialog. Only the
     * remaining files are counted and confirmed for deletion.
     */
    public final void deleteFiles(List files) {
        ArrayList apps = new ArrayList<>();
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (jvm.Intrinsics.a(((app.fs2.XFile) item).scheme, "apps")) {
                apps.add(item);
            }
        }
        if (!apps.isEmpty()) {
            uninstallApps(apps);
        }
        ArrayList others = new ArrayList<>();
        Iterator otherIterator = files.iterator();
        while (otherIterator.hasNext()) {
            Object item = otherIterator.next();
            if (!jvm.Intrinsics.a(((app.fs2.XFile) item).scheme, "apps")) {
                others.add(item);
            }
        }
        if (others.isEmpty()) {
            return;
        }
        // The delete question (TrashConfirmDialog): its box chooses the trash or deleting for good;
        // the pane is listed again when the task has run.
        Context context = requireContext();
        ConfirmCallback onDone = new ConfirmCallback(new app.anim.FileStorage(context, getViewLifecycleOwner(), new SettingsActionLambda(this, 5)), 0);
        coroutines.Builders.launch(androidx.lifecycle.O_2.e(getViewLifecycleOwner()), null,
                new TrashConfirmDialog(context.getApplicationContext(), context, false, androidx.lifecycle.O_2.e(getViewLifecycleOwner()), onDone, others, null, null), 3);
    }

    public final void showNewFolderDialog(app.fs2.XFile dir) {
        EditText input = new EditText(requireContext());
        input.setHint(getString(2131624324));
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(2131623996);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, (dialog, which) -> UiHelpers.createItem(requireActivity(), dir, input.getText().toString().trim(), true, false, null, refreshAction()));
        builder.show();
    }

    /**
     * The rename dialog of one file. App entries cannot be renamed; a toast is shown
     * instead of the dialog.
     */
    public final void promptEditLabel(app.fs2.XFile file) {
        if (jvm.Intrinsics.a(file.scheme, "apps")) {
            app.util.HashUtils.showMessage(this, 2131624026, "getString(...)");
            return;
        }
        EditText input = new EditText(requireContext());
        input.setText(file.getName());
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(com.dormeno.app.R.string.action_rename);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, (dialog, which) -> renameTo(file, input.getText().toString().trim()));
        builder.show();
    }

    public final void createShortcut(app.fs2.XFile file, String mode, ComponentName component) {
        Context context = requireContext();
        StringBuilder keyBuilder = app.util.HashUtils.builderOf(file.scheme, ":");
        String path = file.path;
        // The id comes from the hash of "scheme:path", so the same file always yields the same
        // shortcut id.
        String shortcutId = app.util.HashUtils.withPrefix(keyBuilder.append(path).toString().hashCode(), "shortcut_");
        Bitmap bitmap;
        // A cached thumbnail is used as the icon only when the thumbs_on preference is set;
        // otherwise the file-type icon is used.
        if (context.getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_on", false)) {
            if (ThumbnailCache.hasThumbnail(file)) {
                String thumbKey = ThumbnailCache.thumbnailKey(file);
                bitmap = (Bitmap) ThumbnailCache.CACHE.get(thumbKey);
            } else {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }
        IconCompat icon;
        if (bitmap != null) {
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Center-crops to a square. A 400x300 thumbnail gives a 300x300 crop starting at x=50,
            // y=0.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - min) / 2, (bitmap.getHeight() - min) / 2,
                    min, min);
            jvm.Intrinsics.d("createBitmap(...)", square);
            icon = IconCompat.createWithBitmap(square);
        } else {
            icon = IconCompat.createWithResource(context, FileIcons.forFile(file));
        }
        shortcuts.ShortcutSpec spec = new shortcuts.ShortcutSpec();
        spec.context = context;
        spec.id = shortcutId;
        String name = file.getName();
        // A file with an empty name is labelled with its path, so root-like entries still get a
        // label.
        spec.label = name.length() == 0 ? path : name;
        spec.icon = icon;
        Intent intent = new Intent(context, OpenShortcutActivity.class);
        intent.setAction("android.intent.action.VIEW");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, so launching from the home screen starts a task of
        // its own.
        intent.setFlags(268435456);
        intent.putExtra("scheme", file.scheme);
        intent.putExtra("path", path);
        intent.putExtra("name", file.getName());
        intent.putExtra("size", file.size);
        intent.putExtra("mode", mode);
        if (component != null) {
            intent.putExtra("component", component.flattenToString());
        }
        spec.intents = new Intent[]{intent};
        if (TextUtils.isEmpty(spec.label)) {
            throw new IllegalArgumentException("Shortcut must have a non-empty label");
        }
        Intent[] intents = spec.intents;
        if (intents == null || intents.length == 0) {
            throw new IllegalArgumentException("Shortcut must have an intent");
        }
        if (getBrowserHost() != null && getBrowserHost().getExtraAction() != null) {
            // In the launcher's create-shortcut picker the shortcut goes back to the launcher.
            dispatchResult(shortcuts.Shortcuts.build(spec));
            return;
        }
        shortcuts.Shortcuts.push(context, spec);
    }

    public final void promptText(String initial, kotlin.jvm.functions.Function1 onConfirm) {
        Context context = requireContext();
        EditText input = new EditText(context);
        input.setText(initial);
        input.setSingleLine();
        input.setSelection(input.getText().length());
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        builder.setTitle(2131624007);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, new InputConfirmListener(input, onConfirm, 1));
        builder.show();
    }

    public final void showSearchDialog(app.fs2.XFile dir) {
        EditText input = new EditText(requireContext());
        input.setHint(getString(2131624600));
        input.setText(searchQuery);
        input.setSelection(input.getText().length());
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());
        String title = getString(com.dormeno.app.R.string.panel_search);
        builder.setTitle(title);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, new FolderSearchListener(input, this, dir));
        builder.show();
    }

    /**
     * The SQL query dialog of a database node, prefilled with sql, or with a SELECT of
     * table when only a table is given. mask marks the arguments left out (2: sql, 4: table). OK
     * (ClickHandler2 mode 0) checks the statement, keeps it in the database's query history and runs it.
     */
    public static final void showQueryDialog(BrowserFragment fragment, FileNode node, String sql, String table, int mask) {
        String text = (mask & 2) == 0 && sql != null ? sql : (mask & 4) == 0 && table != null ? "SELECT * FROM " + app.database.SqliteQueries.quoteName(table) : "";
        EditText input = new EditText(fragment.requireContext());
        input.setText(text);
        input.setSelection(input.getText().length());
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
        builder.setTitle(2131625049);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, null);
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        dialog.getButton(-1).setOnClickListener(new ClickHandler2(input, fragment, new app.util.wrapper.MultiWrapper(fragment.requireContext()), node, dialog, 0));
    }

    /**
     * The search dialog of a database node (in every table, or only in table), starting
     * with text; OK searches (ActionClickListener2 mode 3).
     */
    public final void showRenameEntryDialog(FileNode node, String text, String table) {
        EditText input = new EditText(requireContext());
        input.setHint(getString(2131624600));
        input.setSingleLine();
        input.setText(text);
        input.setSelection(input.getText().length());
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(table == null ? getString(2131625076) : getString(2131625076) + ": " + table);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, new app.dialog.ActionClickListener2(input, this, node, table, 3));
        builder.show();
    }

    /**
     * The CSV export of a table's rows (its search, filters and sort apply): the columns
     * to write are picked, all ticked at first; OK goes on in ActionClickListener2 mode 2.
     */
    public static final void showItemPickerDialog(BrowserFragment fragment, MediaEntry node) {
        ArrayList names = new ArrayList();
        for (Object column : node.getEntry().table.columns) {
            names.add(((app.database.ColumnInfo) column).name);
        }
        boolean[] checked = new boolean[names.size()];
        java.util.Arrays.fill(checked, true);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
        builder.setTitle(node.getEntry().table.name);
        builder.setMultiChoiceItems((CharSequence[]) names.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, new app.dialog.ActionClickListener2(names, fragment, node, checked, 2));
        builder.show();
    }

    /** Asks where to create fileName (the system's file creator); export is written there. */
    public final void createFile(String fileName, CsvExport export) {
        pendingExport = export;
        exportLauncher.launch(fileName);
    }

    /** The file of the waiting export was created (uri), or the user backed out (null). */
    public final void onExportFileCreated(android.net.Uri uri) {
        CsvExport export = pendingExport;
        pendingExport = null;
        if (uri == null || export == null) {
            return;
        }
        try {
            java.io.OutputStream output = requireContext().getContentResolver().openOutputStream(uri);
            if (output != null) {
                export.writeTo(this, output);
            }
        } catch (java.io.IOException e) {
            showToast(e.getMessage() == null ? getString(com.dormeno.app.R.string.export_failed) : e.getMessage());
        }
    }

    /**
     * The command dialog. mode "ssh" runs over conn (sessionId: the scheme it is mounted
     * under, null when it is not connected yet), "local" on this device, as root or through
     * Shizuku when the privileged box is ticked. Run starts it in the background or in a terminal
     * (CommandDialogClickListener); Shortcut saves it as a launcher shortcut (DialogConfirmClickListener).
     */
    public final void showEditDialog(app.dialog.SavedConnection conn, String sessionId, String path, String title, String mode) {
        Context context = requireContext();
        boolean ssh = "ssh".equals(mode);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad / 2, pad, 0);
        EditText commandInput = new EditText(context);
        commandInput.setHint(com.dormeno.app.R.string.cmd_dialog_command);
        form.addView(commandInput);
        EditText workdirInput = new EditText(context);
        workdirInput.setHint(com.dormeno.app.R.string.cmd_dialog_workdir);
        workdirInput.setSingleLine();
        workdirInput.setText(path != null ? path : "");
        form.addView(workdirInput);
        EditText labelInput = new EditText(context);
        labelInput.setHint(com.dormeno.app.R.string.cmd_dialog_label);
        labelInput.setSingleLine();
        form.addView(labelInput);
        CheckBox terminalCheck = new CheckBox(context);
        terminalCheck.setText(com.dormeno.app.R.string.cmd_dialog_in_terminal);
        form.addView(terminalCheck);
        CheckBox loginCheck = new CheckBox(context);
        loginCheck.setText(com.dormeno.app.R.string.cmd_dialog_login_shell);
        loginCheck.setVisibility(ssh ? View.VISIBLE : View.GONE);
        form.addView(loginCheck);
        // The privileged target follows the root setting: 1 su, 2 Shizuku, 0 none.
        int rootMode = app.dialog.RootAccess.mode;
        String privTarget = rootMode == 1 ? "root" : rootMode == 2 ? "shizuku" : null;
        CheckBox privCheck = new CheckBox(context);
        privCheck.setText(com.dormeno.app.R.string.cmd_dialog_privileged);
        privCheck.setVisibility(!ssh && privTarget != null ? View.VISIBLE : View.GONE);
        form.addView(privCheck);
        // Saved commands name their connection by its login URI (ConnectionRegistry.findSaved).
        String connLabel = conn != null ? conn.getLoginUri() : "";
        // A local command in a terminal opens the plain local shell.
        String terminalScheme = ssh ? sessionId : "local";
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setView(form);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(com.dormeno.app.R.string.cmd_dialog_run, new CommandDialogClickListener(this, conn, terminalScheme, commandInput, terminalCheck, mode, privTarget, workdirInput, loginCheck, privCheck, labelInput, connLabel));
        builder.setNeutralButton(com.dormeno.app.R.string.cmd_dialog_shortcut, null);
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        // Set after show so that the shortcut button does not close the dialog before it is handled.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new DialogConfirmClickListener(this, context, dialog, commandInput, conn, terminalCheck, mode, privTarget, workdirInput, loginCheck, privCheck, labelInput, connLabel));
    }

    /** The command dialog under the name MediaInfoTask (kind 2, the folder menu of a mounted ssh connection) calls. */
    public final void launchSession(app.dialog.SavedConnection conn, String sessionId, String path, String title, String mode) {
        showEditDialog(conn, sessionId, path, title, mode);
    }

    /**
     * The command dialog's form as a RemoteCmd: mode "ssh" targets the connection, "local" the
     * device (privTarget "root"/"shizuku" when the privileged box is ticked).
     */
    public static app.dialog.RemoteCmd readEntryInput(EditText commandInput, app.dialog.SavedConnection conn, CheckBox terminalCheck, String mode, String privTarget, EditText workdirInput, CheckBox loginCheck, CheckBox privCheck, EditText labelInput, String connLabel) {
        String target = "ssh".equals(mode) ? "ssh" : privCheck.isChecked() && privTarget != null ? privTarget : "local";
        return new app.dialog.RemoteCmd(connLabel, app.tasks.DialogHelper.trimmedText(workdirInput), commandInput.getText().toString().trim(),
                terminalCheck.isChecked(), loginCheck.isChecked(), app.tasks.DialogHelper.trimmedText(labelInput), target);
    }

    /** The form as a RemoteCmd for a command shortcut (DialogConfirmClickListener): the same as readEntryInput. */
    public static app.dialog.RemoteCmd buildCommand(EditText commandInput, app.dialog.SavedConnection conn, CheckBox terminalCheck, String mode, String privTarget, EditText workdirInput, CheckBox loginCheck, CheckBox privCheck, EditText labelInput, String connLabel) {
        return readEntryInput(commandInput, conn, terminalCheck, mode, privTarget, workdirInput, loginCheck, privCheck, labelInput, connLabel);
    }

    /**
     * Shows the top of the treemap stack with zoom and pan reset. The title gives path, total size
     * and child count, with 0 when the node has no child list.
     */
    public final void showTreemapTop() {
        SearchEntry top = (SearchEntry) collections.CollectionUtils.last(treemapStack);
        jvm.Intrinsics.b(this.binding);
        TreemapView treemap = (TreemapView) this.binding.treemap;
        jvm.Intrinsics.e("n", top);
        treemap.root = top;
        treemap.scale = 1.0F;
        treemap.panX = 0.0F;
        treemap.panY = 0.0F;
        treemap.relayout();
        treemap.invalidate();
        jvm.Intrinsics.b(this.binding);
        String path = displayPath(top.file);
        String size = app.dialog.Formatter.formatSize(top.size);
        List children = top.children;
        String title = getString(2131624840, path, size, children != null ? children.size() : 0);
        ((TextView) this.binding.pathText).setText(title);
    }

    /** showTreemapTop under the name the program's treemap callbacks use (ExtractCallback). */
    public final void showSelectedNode() {
        showTreemapTop();
    }

    public final void runInBackground(kotlin.jvm.functions.Function0 work, kotlin.jvm.functions.Function0 onDone) {
        coroutines.Builders.launch(androidx.lifecycle.O_2.e(getViewLifecycleOwner()), null,
                new BackgroundCoroutine(work, onDone, this, null), 3);
    }

    /**
     * In treemap mode a non-empty treemap selection wins. Otherwise the adapter selection is used,
     * then the focused file; when none exist the result is an empty list.
     */
    public final List selection() {
        List result;
        if (selectionMode) {
            LinkedHashSet selected = this.selectedNodes;
            if (!selected.isEmpty()) {
                ArrayList files = new ArrayList<>(collections.Iterables.sizeOrDefault(selected, 10));
                result = files;
                Iterator iterator = selected.iterator();
                while (iterator.hasNext()) {
                    files.add(((SearchEntry) iterator.next()).file);
                }
                return result;
            }
        }
        PaneAdapter adapter = this.adapter;
        result = collections.EmptyList.INSTANCE;
        List picked;
        if (adapter == null) {
            app.fs2.XFile focused = getViewModel().selectedFile;
            if (focused == null) {
                return result;
            }
            picked = lists.Lists.listOf(focused);
        } else {
            List selectedFiles = adapter.selectedFiles();
            picked = selectedFiles;
            if (selectedFiles.isEmpty()) {
                app.fs2.XFile focused = getViewModel().selectedFile;
                if (focused != null) {
                    result = lists.Lists.listOf(focused);
                }
                return result;
            }
        }
        result = picked;
        return result;
    }

    /**
     * An inactive pane's header is shown at half opacity with a different background; with no view
     * or header nothing changes.
     */
    public final void setActive(boolean active) {
        app.databinding.PaneListBinding binding = this.binding;
        if (binding != null) {
            View header = (LinearLayout) binding.header;
            if (header != null) {
                header.setAlpha(active ? 1.0F : 0.5F);
                header.setBackgroundResource(active ? 2131034195 : 2131034194);
            }
        }
    }

    /**
     * A sheet is attached only while a task is running, the view exists, and the task manager has
     * no observer yet.
     */
    public final void attachTaskSheet() {
        TransferTask current = TransferQueue.pendingWork;
        if (current == null) {
            return;
        }
        if (binding != null && TransferQueue.progressTracker == null) {
            LayoutInflater inflater;
            ProgressHandle sheet;
            sheet = new ProgressHandle(requireContext(), (inflater = getLayoutInflater()) == null ? getLayoutInflater() : inflater,
                    current, sheetShouldOpen(), sheetOnBackground(), sheetOnDone(),
                    new app.media.NodeActionHandler(this, 6));
            actionSheet = sheet;
        }
    }

    /** The sheet hands a finished task to this pane only while the pane is still added. */
    private kotlin.jvm.functions.Function0 sheetShouldOpen() {
        return () -> Boolean.valueOf(isAdded());
    }

    /** "Background": the sheet closes itself and the task goes on under its notification. */
    private kotlin.jvm.functions.Function0 sheetOnBackground() {
        return () -> kotlin.Unit.INSTANCE;
    }

    /** The sheet has closed: the pane forgets it. */
    private kotlin.jvm.functions.Function0 sheetOnDone() {
        return () -> {
            actionSheet = null;
            return kotlin.Unit.INSTANCE;
        };
    }

    /** The size count of a copy (TransferPlan) as the task's totals (DirStat); null while unknown. */
    public static app.ui.DirStat planStat(app.xfile.TransferPlan plan) {
        return plan == null ? null : new app.ui.DirStat(plan.fileCount, plan.dirCount, plan.byteCount);
    }

    /**
     * Completion of one folder's thumbnail task in rebuildThumbnails: the shared counter goes down,
     * and when the last folder is done the list is redrawn (while the pane is still added).
     */
    static kotlin.jvm.functions.Function0 thumbnailsDone(kotlin.jvm.internal.Ref.IntRef remaining, BrowserFragment fragment) {
        return () -> {
            remaining.element--;
            if (remaining.element == 0 && fragment.isAdded() && fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
            return kotlin.Unit.INSTANCE;
        };
    }

    /** A menu entry's action (a Function0 returning Unit) for the entries that have no NavigationAction kind. */
    static kotlin.jvm.functions.Function0 menuAction(Runnable action) {
        return () -> {
            action.run();
            return kotlin.Unit.INSTANCE;
        };
    }

    /**
     * "Add to home screen" of a file: when the launcher can pin shortcuts (or in the launcher's
     * create-shortcut picker), a menu of the shortcut kinds (ActionLambda 1 auto, 2 text, 3 hex,
     * 4 video, 5 another app); else only a message.
     */
    public final void showShortcutMenu(app.fs2.XFile file) {
        Context context = requireContext();
        boolean picker = getBrowserHost() != null && getBrowserHost().getExtraAction() != null;
        if (!picker && !androidx.core.content.pm.ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            app.util.HashUtils.showMessage(this, 2131624165, "getString(...)");
            return;
        }
        ArrayList items = new ArrayList<>();
        DiffUtils.addLabeledItem(items, getString(com.dormeno.app.R.string.shortcut_mode_auto), 2131165370, 2131034190, new ActionLambda(this, file, 1));
        DiffUtils.addLabeledItem(items, getString(2131624524), 2131165305, 2131034190, new ActionLambda(this, file, 2));
        DiffUtils.addLabeledItem(items, getString(2131624521), 2131165300, 2131034190, new ActionLambda(this, file, 3));
        DiffUtils.addLabeledItem(items, getString(com.dormeno.app.R.string.media_player), 2131165308, 2131034190, new ActionLambda(this, file, 4));
        DiffUtils.addLabeledItem(items, getString(2131624526), 2131165347, 2131034190, new ActionLambda(this, file, 5));
        DiffUtils.showChoiceDialog(context, getString(2131624756), items, null);
    }

    /**
     * Stops every observer and empties the map, so the next sync creates them all again. A failure
     * in one observer does not keep the rest running.
     */
    public final void stopFileObservers() {
        HashMap observers = this.fileObservers;
        Iterable values = observers.values();
        jvm.Intrinsics.d("<get-values>(...)", values);
        for (FileObserver observer : (Iterable<FileObserver>) values) {
            try {
                observer.stopWatching();
            } catch (Throwable e) {
                errors.ErrorLogger.createFailure(e);
            }
        }
        observers.clear();
    }

    /**
     * The pane's list: the header (scheme icon and path), the rows of the view model's state in a
     * PaneAdapter, and the empty text. The adapter's callbacks hand rows back to the view model
     * (open, expand, collapse) or to the pane's own file actions.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        binding = app.databinding.PaneListBinding.inflate(inflater, container, false);
        android.content.SharedPreferences prefs = requireContext().getSharedPreferences("twig_prefs", 0);
        // Row density and row text size (Settings) are 0 (small), 1 (normal) or 2 (large), read as
        // FileUtils.appearanceKey reads them; other values fall back to normal, since the adapter
        // accepts only 0 to 2. The default view mode (thumbs_grid) is the view model's, re-read
        // here so that a pane recreated after a change in Settings rebuilds its rows in it.
        int rowSize = app.util3.FileUtils.getRowDensity(requireContext());
        int textSize = prefs.getInt("row_text_size", rowSize);
        int gridMode = prefs.getInt("thumbs_grid", 0);
        if (getViewModel().getDefaultAdapterMode() != gridMode) {
            getViewModel().setDefaultAdapterMode(gridMode);
            getViewModel().rebuildList();
        }
        if (rowSize < 0 || rowSize > 2) rowSize = 1;
        if (textSize < 0 || textSize > 2) textSize = 1;
        PaneHost host = (PaneHost) requireActivity();
        adapter = new PaneAdapter(rowSize,
                node -> { if (host.getExtraAction() != null && host.isMoveTarget(node)) return kotlin.Unit.INSTANCE; boolean opens = getViewModel().shouldOpenFile(node.file, node.getKey()); getViewModel().toggleNode(node); if (opens) openFile(this, node.file); return kotlin.Unit.INSTANCE; },
                new ExtractCallback(this, 8),
                () -> { host.onSelectionChanged(); return kotlin.Unit.INSTANCE; },
                item -> { if (item instanceof FileNode) adapter.selectNode((FileNode) item); return kotlin.Unit.INSTANCE; },
                node -> { DiffUtils.showChoiceDialog(requireContext(), node.file.getName(), buildFileMenu(this, node.file, true, false, true, 4), null); return kotlin.Unit.INSTANCE; },
                true, gridMode, prefs.getBoolean("thumbs_grid_names", true), textSize,
                node -> { showOpenAsMenu(node.file); return kotlin.Unit.INSTANCE; },
                node -> { getViewModel().toggleNode(node); return kotlin.Unit.INSTANCE; },
                false, new app.common.Holder(),
                new app.media.NodeActionHandler(this, 2),
                item -> { getViewModel().toggleNode(item); return kotlin.Unit.INSTANCE; },
                item -> { if (item instanceof FileNode) openWith(this, ((FileNode) item).file); return kotlin.Unit.INSTANCE; },
                item -> { if (item instanceof FileNode) share(this, ((FileNode) item).file); return kotlin.Unit.INSTANCE; },
                host,
                node -> { openFile(this, node.file); return kotlin.Unit.INSTANCE; });
        adapter.setOnInfoPage((node, page) -> { getViewModel().onStatusChanged(node, page); return kotlin.Unit.INSTANCE; });
        adapter.setSqliteModel(getViewModel().getTreeModel());
        adapter.emptyState = (node, row, column) -> { ArchiveLoadCoroutineKt.showCell(this, node, row, column); return kotlin.Unit.INSTANCE; };
        RecyclerView list = (RecyclerView) binding.recyclerView;
        // Tiles (grid modes) share rows of columns at least the chosen grid cell size wide; every
        // other row spans the list. The grid hands the cell width to the adapter (ActionHandler).
        int cell = prefs.getInt("grid_cell", 1);
        com.dormeno.app.ui.AutoFitGrid grid = new com.dormeno.app.ui.AutoFitGrid(requireContext(), cell == 0 ? 72 : cell == 2 ? 128 : 96, new ActionHandler(this, 6));
        grid.setSpanSizeLookup(new GridSpanLookup(this, grid));
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        // With Settings' auto tree indent on, the rows shift left to the shallowest depth in view.
        new RecyclerPreDrawListener(list, adapter, new SettingsActionLambda(this, 10));
        // A touch on the list means the user took over, so a pending scroll to a navigated path
        // is dropped.
        list.setOnTouchListener((v, event) -> {
            awaitingLockPath = false;
            return false;
        });
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireContext().getSharedPreferences("twig_websites", 0).registerOnSharedPreferenceChangeListener(websitesListener);
        // The state is observed for the view's lifetime only, so a destroyed view gets no renders.
        androidx.lifecycle.FlowLiveDataConversions.asLiveData(getViewModel().getStateHolder())
                .observe(getViewLifecycleOwner(), state -> showState((BrowserState) state));
        // The view model lists the roots this pane shows (root_item_<pane>_<id>).
        getViewModel().setMode(getIndex());
        // A new view model has published no rows yet: its root tree (storage roots, groups) is
        // built here, so a started pane lists the local storage; with "Remember location" it opens
        // the folder the pane showed when the app was left. A pane made again (the activity
        // recreated after a changed setting, e.g. hidden files) builds its rows anew.
        // Only MainActivity's panes keep their folder (the picker's and the share screen's panes are numbered 0/1 too).
        boolean remembered = getActivity() instanceof com.dormeno.app.MainActivity;
        if (!getViewModel().getStateHolder().getValue().rows.isEmpty() || !remembered || !getViewModel().restoreLocation()) getViewModel().rebuildList();
        // A pane locked to a start folder (the picker's start_scheme/start_path, PickerPaneFactory)
        // is restricted to it and opens there.
        android.os.Bundle args = getArguments();
        if (args != null && args.getString("lock_scheme") != null && getViewModel().getRestrictedRoot() == null) {
            app.fs2.XFile root = new app.fs2.XFile(args.getString("lock_scheme"), args.getString("lock_path", ""), true, 0L, 0L, true, true, args.getString("lock_label"));
            getViewModel().setRestrictedRoot(root);
            getViewModel().navigate(root, null, false, false);
        }
    }

    /** Whenever the pane is left, its folder is kept for "Remember location" (BrowserViewModel.saveLocation). */
    @Override
    public final void onPause() {
        super.onPause();
        if (getActivity() instanceof com.dormeno.app.MainActivity) getViewModel().saveLocation();
    }

    @Override
    public final void onDestroyView() {
        stopFileObservers();
        requireContext().getSharedPreferences("twig_websites", 0).unregisterOnSharedPreferenceChangeListener(websitesListener);
        binding = null;
        super.onDestroyView();
    }

    /**
     * Shows one state of the view model: path and scheme icon in the header, the rows in the list
     * and the empty text when there are none. A state carrying an error shows it once as a toast.
     */
    public final void showState(BrowserState state) {
        app.databinding.PaneListBinding binding = this.binding;
        if (binding == null || adapter == null) {
            return;
        }
        app.fs2.XFile dir = state.currentDir;
        String path = dir != null ? displayPath(dir) : null;
        ((TextView) binding.pathText).setText(path != null ? path : "");
        ((ImageView) binding.icon).setImageResource(dir != null ? app.ui.IconResolver.iconFor(dir.scheme) : 2131165311);
        List rows = state.rows;
        // Once the list shows the new rows, the pending selection is applied and the list scrolls
        // to a navigated path, a query's row or the selected info row (app.dialog.TaskRunnable 15).
        adapter.submitList(rows, new app.dialog.TaskRunnable(this, 15, state));
        ((TextView) binding.emptyText).setVisibility(rows.isEmpty() && !selectionMode ? 0 : 8);
        if (state.error != null && !state.error.equals(lastDialogKey)) {
            lastDialogKey = state.error;
            showToast(state.error);
        } else if (state.error == null) {
            lastDialogKey = null;
        }
        // A shown message ends with its toast, as a prompt's ends when it closes: the state drops it, so a redraw
        // does not bring it back and the same message set again (the same damaged archive) is a change that shows.
        if (state.error != null) {
            getViewModel().getStateFlow().compareAndSet(state, BrowserState.copy(state, null, null, null, null, 0x130));
        }
        // The prompt shows once per request; unlockArchive clears the request before it answers.
        if (state.passwordFor != null && state.passwordFor != passwordPromptFor) {
            passwordPromptFor = state.passwordFor;
            promptPassword(state.passwordFor);
        } else if (state.passwordFor == null) {
            passwordPromptFor = null;
        }
        MainActivity activity = getParentActivity();
        if (activity != null) {
            activity.refreshToolbar();
        }
        // Runs last so observers follow the list just rendered, which may differ from what the
        // adapter shows while a diff is pending.
        syncFileObservers(rows);
    }

    /**
     * The files the pane acts on. With includeFocused the focused file stands in for an empty
     * selection (as {@link #selection()}); without it only files the user selected count.
     */
    public final ArrayList getSelectedFiles(boolean includeFocused) {
        if (includeFocused) {
            return new ArrayList<>(selection());
        }
        ArrayList files = new ArrayList<>();
        if (selectionMode && !selectedNodes.isEmpty()) {
            for (Object node : selectedNodes) {
                files.add(((SearchEntry) node).file);
            }
            return files;
        }
        if (adapter != null) {
            files.addAll(adapter.selectedFiles());
        }
        return files;
    }

    /**
     * The pane's own back handling: the treemap goes back one level (or closes), then a selection
     * is cleared. False when the pane had nothing to undo, so the activity handles back itself.
     */
    public final boolean handleBack() {
        if (treemapBack()) {
            return true;
        }
        if (adapter != null && !adapter.selectedFiles().isEmpty()) {
            adapter.clearSelection();
            clearSelection();
            return true;
        }
        return false;
    }

    /**
     * Move mode ended with the session kept (MainActivity.completeMoveMode): its dialog shows
     * again, with the destination picked in the other pane.
     */
    public final void finishMove() {
        showDestinationConfirmation();
    }

    /**
     * Opens dir in this pane and scrolls to file (when given) once it is listed. The treemap is
     * closed first so the list is what shows the result.
     */
    public final void reveal(app.fs2.XFile dir, app.fs2.XFile file) {
        if (selectionMode) {
            hideTreemap();
        }
        awaitingLockPath = true;
        getViewModel().openLocation(dir, file, null);
    }

    /**
     * Shows the transfer screen for the running task (TransferQueue.pendingWork). The screen
     * removes itself when nothing is queued.
     */
    public final void showTransfers() {
        androidx.fragment.app.FragmentManager fm = getParentFragmentManager();
        if (fm.findFragmentByTag("transfers") == null) {
            fm.beginTransaction().add(new TransferFragment(), "transfers").commit();
        }
    }

    /**
     * A finished task whose result no screen showed yet: both panes are reloaded (the task may
     * have changed files on either side). Its outcome was told by its completion
     * (CompletionNotifier.notifyCompletion).
     */
    public final void attachSession(TransferTask task) {
        if (adapter != null) {
            adapter.clearSelection();
        }
        getViewModel().refresh();
        MainActivity activity = getParentActivity();
        if (activity != null) {
            BrowserFragment other = activity.otherPane(this);
            if (other != null) {
                other.getViewModel().refresh();
            }
        }
    }

    /**
     * The pane's share/move session model (ContentViewModel), scoped to this pane: the host reads
     * its move-mode state, the session dialogs its session.
     */
    public final ContentViewModel getContentViewModel() {
        return new androidx.lifecycle.ViewModelProvider(this).get(ContentViewModel.class);
    }
    /** From the strip, options and node menus: asks for a folder name in dir. */
    public final void promptNewFolder(app.fs2.XFile dir) {
        showNewFolderDialog(dir);
    }

    public final void promptRename(app.fs2.XFile file) {
        promptEditLabel(file);
    }

    /** The strip's search (MainClickListener 19; its long press is the web search): the search dialog for the folder shown. */
    public final void promptRename() {
        MainActivity activity = getParentActivity();
        if (activity != null) activity.showSearch();
    }

    /**
     * Shows the changed view settings (MainActivityTask 10 after the sort dialog saved): the listing
     * takes the stored sort order and is loaded again, and every row is bound again.
     */
    public final void refreshThumbnailGrid() {
        getViewModel().setGlobalSortSource(app.prefs.SortSpecLoader.load(requireContext()));
        getViewModel().refresh();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The pane's index (0 or 1) under the name the share target screen uses. */
    public final int getPaneIndex() {
        return getIndex();
    }

    /** Opens target in this pane: a folder is entered (focusing focus when given), a file is shown in its folder. */
    public final void navigateTo(app.fs2.XFile target, app.fs2.XFile focus) {
        if (target.isDir) {
            reveal(target, focus);
            return;
        }
        app.fs2.XFile parent = app.fs2.FileSourceFactory.fileSystemOf(target).getParent(target);
        reveal(parent != null ? parent : target, target);
    }
    /** The disk-usage map of a folder or an archive (ArchiveTreeLoader reads both). */
    public final void startScan(app.fs2.XFile target) {
        showTreemap(target);
    }
    /** Leaves selection mode (the treemap) under the program's name, as MainActivity does with hideTreemap before navigating. */
    public final void resetState() {
        hideTreemap();
    }

    /**
     * A tap outside the rows' overlays (MainActivity's touch router PathBuilder, while
     * hasShortcuts) ends reordering the favourites or websites list: the order is saved.
     */
    public final void resetBrowser() {
        getViewModel().endShortcutEdit();
    }

    /** getSelectedFiles under the program's name: with includeFocused the focused file counts when nothing is selected. */
    public final ArrayList collectSelectedEntries(boolean includeFocused) {
        return getSelectedFiles(includeFocused);
    }

    // The members below carry the names the program's listeners and dialogs (app.ui, app.dialog)
    // call; each hands on to this pane's member that does the same.

    /** createShortcut under the program's name (ActionLambda 1-5, MultiActionClickListener 7). */
    public final void pinShortcut(app.fs2.XFile file, String mode, ComponentName component) {
        createShortcut(file, mode, component);
    }

    /**
     * Copy (move false) or move (move true) of files as a transfer session (ContentViewModel.session)
     * confirmed in its dialog (ItemInfoDialog): into the other pane's folder, which the dialog's
     * destination row changes through move mode; its move box starts at move. The session's load
     * measures the files. The two other flags (callers pass true, false) change nothing in this pane.
     */
    public final void confirmTransfer(List files, boolean move, boolean confirm, boolean quiet) {
        getContentViewModel().session = new ShareTargetChecker(files, otherPaneDir(), move, false, null, null, null, 0x90);
        getContentViewModel().load();
        showDestinationConfirmation();
    }

    /** The folder the other pane shows, where a session's files go unless another is picked; null without one. */
    public final app.fs2.XFile otherPaneDir() {
        MainActivity activity = getParentActivity();
        BrowserFragment other = activity != null ? activity.otherPane(this) : null;
        return other != null ? other.getViewModel().currentDir : null;
    }

    /** openParents under the program's name: each distinct parent folder of files is opened once. */
    public final void restoreLocations(List files) {
        openParents(files);
    }

    /** The pane's view model under the program's name. */
    public final BrowserViewModel model() {
        return getViewModel();
    }

    /**
     * rebuildThumbnails under the name the strip's long press (MainMenuLongClickListener 20, which
     * calls it only when a folder or a file with a cached thumbnail is selected) and ActionLambda
     * 11/12 use: the cached thumbnails are dropped and made again.
     */
    public final void deleteSelectedEntries(List files) {
        rebuildThumbnails(this, files);
    }

    /** deleteFiles under the name ListActions kind 0 uses. */
    public final void deleteSelection(List files) {
        deleteFiles(files);
    }

    /**
     * Opens file as an overlay listing (an archive's entries, or a file after the large-file
     * question unless preview); goBack is where the listing returns to (previewCoroutine).
     */
    public final void startPreviewJob(app.fs2.XFile file, app.fs2.XFile goBack, boolean preview) {
        // The program's pane shows an archive's entries by expanding its row in the tree
        // (BrowserViewModel.toggleNode); a file without a row is first revealed in its folder.
        for (Object row : ((BrowserState) getViewModel().getStateFlow().getValue()).rows) {
            if (row instanceof FileNode && ((FileNode) row).file.scheme.equals(file.scheme)
                    && ((FileNode) row).file.path.equals(file.path)) {
                getViewModel().toggleNode((FileNode) row);
                return;
            }
        }
        navigateTo(file, file);
    }

    /** The "open as" menu of file under the program's name. */
    public final void showItemMenu(app.fs2.XFile file) {
        showOpenAsMenu(file);
    }

    /** The "open as" menu of file; anchor (callers pass null) is not used. */
    public final void showItemMenu(app.fs2.XFile file, Object anchor) {
        showOpenAsMenu(file);
    }

    /** copyToClipboard under the program's name: files become the clipboard selection. */
    public static final void updateSelection(BrowserFragment fragment, List files) {
        copyToClipboard(fragment, files);
    }

    /** openWith under the program's name: the system's "open with" chooser for file. */
    public static final void ensureAccess(BrowserFragment fragment, app.fs2.XFile file) {
        openWith(fragment, file);
    }

    /** launchApp under the program's name (an installed app's entry of the "apps" file system). */
    public final void openInstalledApp(app.fs2.XFile file, boolean fallbackToSettings) {
        launchApp(file, fallbackToSettings);
    }

    /** Shares files (one send intent for all of them); a failure ends as a toast, as share does. */
    public final void runOnItems(List files) {
        try {
            app.dialog.FileIntents.shareFiles(requireContext(), files);
        } catch (Throwable e) {
            app.util.HashUtils.showMessage(this, 2131624523, "getString(...)");
        }
    }

    /** uninstallApps under the program's name: the apps are queued and uninstalled one by one. */
    public final void queueItems(List files) {
        uninstallApps(files);
    }

    /** The activity that holds the panes, or null while the pane is detached. */
    public final PaneHost getBrowserHost() {
        return getActivity() instanceof PaneHost ? (PaneHost) getActivity() : null;
    }

    /**
     * Starts a compress session of files (ContentViewModel.session) and shows its dialog
     * (CompressDialog): the archive goes into the other pane's folder, or with the dialog's
     * use-target box into the folder of file; the name, format and level start from the last ones used
     * ("compress_format", "compress_level"). The session's load measures the sources.
     */
    public final void showCompressOptions(List files, boolean askName, boolean includeHidden, app.fs2.XFile file) {
        android.content.SharedPreferences prefs = requireContext().getSharedPreferences("twig_prefs", 0);
        app.archive.ArchiveFormat format = app.archive.ArchiveFormat.valueOf(prefs.getString("compress_format", "ZIP"));
        app.archive.CompressLevel level = app.archive.CompressLevel.valueOf(prefs.getString("compress_level", "NORMAL"));
        String name = archiveBaseName(files) + "." + format.extensionFor(level);
        app.fs2.XFile target = app.fs2.FileSourceFactory.fileSystemOf(file).getParent(file);
        CompressOptions options = new CompressOptions(name, format, level, target, target != null ? target.path : null);
        getContentViewModel().session = new ShareTargetChecker(files, otherPaneDir(), false, false, options, null, null, 0x80);
        getContentViewModel().load();
        showDestinationConfirmation();
    }

    /** The compress session for the selection (strip button), next to it; an empty selection only shows a toast. */
    public final void compressSelection(boolean includeFocused) {
        List files = getSelectedFiles(includeFocused);
        if (files.isEmpty()) {
            app.util.HashUtils.showMessage(this, 2131624465, "getString(...)");
            return;
        }
        showCompressOptions(files, true, false, (app.fs2.XFile) files.get(0));
    }

    /**
     * The dialog of the pane's session, under the tag move mode looks for
     * (MainActivity.onMoveRequested): CompressDialog for a compress session, ItemInfoDialog for a
     * copy, move or extract.
     */
    public final void showDestinationConfirmation() {
        ShareTargetChecker session = getContentViewModel().session;
        androidx.fragment.app.DialogFragment dialog = session != null && session.root != null ? new CompressDialog() : new ItemInfoDialog();
        dialog.show(getChildFragmentManager(), "destination-confirmation");
    }

    /** The session dialog's destination row (ActionClickListener 3): move mode picks it in the other pane. */
    public final void launchPicker() {
        PaneHost host = getBrowserHost();
        if (host != null) {
            host.onMoveRequested(this);
        }
    }

    /**
     * Puts items of the trash back at their original paths as a task of the transfer model
     * (TransferWorker -> TransferOperations.restore); each is paired with its trash entry.
     */
    public final void restoreFromTrash(List files) {
        app.dialog.RootFileSystem trash = (app.dialog.RootFileSystem) app.fs2.FileSourceFactory.forScheme("trash");
        ArrayList targets = new ArrayList<>();
        for (Object file : files) {
            targets.add(new kotlin.Pair(file, trash.splitPath((app.fs2.XFile) file)));
        }
        startTask(new TransferTask(new TargetFileList(targets), com.dormeno.app.R.string.trash_restore, "", 0, null));
    }

    /** The pane's listing is loaded again (after a create or rename). */
    final kotlin.jvm.functions.Function0 refreshAction() {
        return () -> {
            getViewModel().refresh();
            return kotlin.Unit.INSTANCE;
        };
    }

    /**
     * Renames file to name off the main thread, then reloads the listing; a blank name or the
     * current name does nothing, a failure ends as a toast (runInBackground).
     */
    public final void renameTo(app.fs2.XFile file, String name) {
        if (name.length() == 0 || name.equals(file.getName())) {
            return;
        }
        // The old name leaves the selection, as after a transfer (onTaskFinished).
        adapter.clearSelection();
        clearSelection();
        runInBackground(() -> app.fs2.FileSourceFactory.fileSystemOf(file).rename(file, name), refreshAction());
    }

    /** buildNodeMenu under the program's name (the treemap's and the tree's long-press menus, ExtractCallback). */
    public static ArrayList buildTreeMenu(BrowserFragment fragment, TreeItem node, app.fs2.XFile file,
            kotlin.jvm.functions.Function0 customAction, int defaults) {
        return buildNodeMenu(fragment, node, file, customAction, defaults);
    }

    /** buildFileMenu under the program's name; the row's node is not needed for the file's entries. */
    public static ArrayList buildContextMenu(BrowserFragment fragment, app.fs2.XFile file, boolean bookmark,
            boolean terminal, boolean copyPath, FileNode node, int defaults) {
        return buildFileMenu(fragment, file, bookmark, terminal, copyPath, defaults);
    }

    /**
     * Unlocks the ixdetec repository of node with password (ActionClickListener2 kind 4, the
     * password dialog of promptPassword) and shows its snapshots; with remember, SavePasswordAction
     * keeps the password once it opened the repository.
     */
    public final void openRepository(IxdetecNode node, String password, boolean remember) {
        app.fs2.XFile repoDir = node.repoDir;
        // The prompt of an archive (a file, not a repository folder): the view model checks and keeps its password.
        if (!repoDir.isDir) {
            getViewModel().unlockArchive(repoDir, password, remember);
            return;
        }
        getViewModel().openRepository(node.repoDir, password, new SavePasswordAction(remember, this, node, password));
    }

    /** runOnItems under the name ActionLambda kind 7 uses: the files are shared. */
    public final void processFiles(List files) {
        runOnItems(files);
    }

    /** launchNextUninstall under the program's name (the uninstall screen's result): false when the queue is empty. */
    public final boolean runUninstallQueue() {
        return launchNextUninstall();
    }

    /**
     * The history of locations (the strip's history button; BrowserViewModel.saveBookmark keeps the
     * last 16 in FileUtils' "twig_history"): a pick opens the entry (CallbackAdapter2 6: a backup
     * repository's entry asks its password first). The long press (flag true) shows the same list.
     */
    public final void showHistoryDialog(boolean longPress) {
        Context context = requireContext();
        List entries = app.util3.FileUtils.loadHistory(context);
        app.dialog.CallbackAdapter2 open = new app.dialog.CallbackAdapter2(1, this, BrowserFragment.class, "openHistoryEntry", "openHistoryEntry(Lapp/dialog/HistoryEntry;)V", 0, 6);
        ArrayList items = new ArrayList<>();
        for (Object item : entries) {
            app.dialog.HistoryEntry entry = (app.dialog.HistoryEntry) item;
            String label = entry.connLabel.length() == 0 ? entry.path : entry.connLabel + ": " + entry.path;
            DiffUtils.addLabeledItem(items, label, com.dormeno.app.R.drawable.ic_panel_history, 2131034190,
                    menuAction(() -> open.invoke(entry)));
        }
        DiffUtils.showChoiceDialog(context, getString(com.dormeno.app.R.string.panel_history), items, null);
    }

    /**
     * Select by pattern (the strip's pattern button; deselect true from its long press): a glob such
     * as "*.jpg" and whether files and folders count, applied to the children of the current folder's
     * row by the first commit's SelectionClickListener and FileSelectionHandler (which keeps the
     * choices and the last 20 patterns).
     */
    public final void showSelectDialog(boolean deselect) {
        Context context = requireContext();
        app.fs2.XFile dir = getViewModel().selectedFile;
        TreeItem parentRow = this.adapter != null ? getViewModel().findParentRow(this.adapter.getCurrentList()) : null;
        if (dir == null || parentRow == null) {
            app.util.HashUtils.showMessage(this, 2131624681, "getString(...)");
            return;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("twig_prefs", 0);
        List patterns = app.util3.FileUtils.loadSelectionPatterns(context);
        EditText input = new EditText(context);
        input.setSingleLine();
        input.setText(patterns.isEmpty() ? "*" : (String) patterns.get(0));
        CheckBox files = new CheckBox(context);
        files.setText(com.dormeno.app.R.string.pattern_files);
        files.setChecked(prefs.getBoolean("pattern_select_files", true));
        CheckBox folders = new CheckBox(context);
        folders.setText(com.dormeno.app.R.string.pattern_folders);
        folders.setChecked(prefs.getBoolean("pattern_select_folders", false));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(files);
        layout.addView(folders);
        app.sqlite.FileSelectionHandler handler = new app.sqlite.FileSelectionHandler(this, dir, context.getApplicationContext(), parentRow, 1);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        builder.setTitle(com.dormeno.app.R.string.panel_pattern);
        builder.setView(layout);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, new SelectionClickListener(handler, input, files, folders, deselect ? 0 : 1));
        builder.show();
    }

    /**
     * Rename of several files (the strip's rename with a multiple selection, ListActions kind 4):
     * one name question per file, in order; OK renames it (renameTo) and asks for the next, Cancel
     * stops. A single file gets promptEditLabel.
     */
    public final void showRenameDialog(List files) {
        if (files.size() == 1) {
            promptEditLabel((app.fs2.XFile) files.get(0));
            return;
        }
        showBatchRenameDialog(files);
    }

    /**
     * Batch rename with a pattern: a template such as "photo_{number}{ext}" ({name} the base
     * name, {ext} the dot and extension, {number} counting from 1, {date} yyyyMMdd) gives each file
     * its new name through RenameFormatter; the dialog previews the names, and OK renames them all
     * (DiffUtils.applyRename checks clashes first) off the main thread, then reloads the listing.
     */
    public final void showBatchRenameDialog(List files) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(context);
        input.setSingleLine();
        input.setText("{name}{ext}");
        TextView preview = new TextView(context);
        layout.addView(input);
        layout.addView(preview);
        kotlin.jvm.internal.Ref.ObjectRef names = new kotlin.jvm.internal.Ref.ObjectRef();
        Runnable update = () -> {
            try {
                names.element = RenameFormatter.renameFiles(files, FileTypeResolver.FULL_NAME, false, "", "", false, false, 1,
                        "1", false, null, "", false, LetterCase.KEEP, input.getText().toString(), false);
                preview.setText(android.text.TextUtils.join("\n", (List) names.element));
            } catch (RuntimeException e) {
                names.element = null;
                preview.setText(com.dormeno.app.R.string.rename_pattern_error);
            }
        };
        update.run();
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable text) {
                update.run();
            }
        });
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        builder.setTitle(com.dormeno.app.R.string.action_rename);
        builder.setView(layout);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, (dialog, which) -> {
            List outputs = (List) names.element;
            if (outputs == null) {
                return;
            }
            adapter.clearSelection();
            clearSelection();
            runInBackground(() -> {
                DiffUtils.applyRename(context, new ArrayList<>(files), outputs, new java.util.HashMap<>(), () -> kotlin.Unit.INSTANCE);
                return kotlin.Unit.INSTANCE;
            }, refreshAction());
        });
        builder.show();
    }

    final void renameEach(List files, int index) {
        if (index >= files.size() || !isAdded()) {
            return;
        }
        app.fs2.XFile file = (app.fs2.XFile) files.get(index);
        EditText input = new EditText(requireContext());
        input.setSingleLine();
        input.setText(file.getName());
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(com.dormeno.app.R.string.action_rename);
        builder.setView(input);
        builder.setNegativeButton(2131624211, null);
        builder.setPositiveButton(2131624213, (dialog, which) -> {
            renameTo(file, input.getText().toString().trim());
            renameEach(files, index + 1);
        });
        builder.show();
    }

    /**
     * Size of the selection (the strip's size button; the long press counts the focused file too
     * when nothing is selected): files, folders and bytes are counted below it on a worker thread
     * (TransferOperations.measureArchive, hidden entries included) and shown in a dialog.
     */
    public final void calculateSizes(boolean includeFocused) {
        List files = getSelectedFiles(includeFocused);
        if (files.isEmpty()) {
            app.util.HashUtils.showMessage(this, 2131624465, "getString(...)");
            return;
        }
        kotlin.jvm.internal.Ref.ObjectRef result = new kotlin.jvm.internal.Ref.ObjectRef();
        runInBackground(() -> {
            result.element = TransferOperations.measureArchive(files, true, app.fs2.CancelSignal.NEVER);
            return kotlin.Unit.INSTANCE;
        }, () -> {
            app.ui.DirStat totals = (app.ui.DirStat) result.element;
            if (totals != null && isAdded()) {
                new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext())
                        .setTitle(files.size() == 1 ? ((app.fs2.XFile) files.get(0)).getName() : getString(2131624197, Integer.valueOf(files.size())))
                        .setMessage(app.dialog.Formatter.formatSize(totals.totalBytes) + "\n" + totals.fileCount + " / " + totals.dirCount)
                        .setPositiveButton(2131624213, null)
                        .show();
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /** The long press of the toolbar's up button: the list goes back to its top. */
    public final void restoreScrollPosition() {
        if (binding != null) {
            ((RecyclerView) binding.recyclerView).scrollToPosition(0);
        }
    }

    /**
     * The long press of the toolbar's terminal item (MainActivityTask 4): a terminal opens in the
     * folder shown (a local folder only; other places get a message).
     */
    public final void openCurrentFile() {
        app.fs2.XFile dir = getViewModel().currentDir;
        if (dir == null || !jvm.Intrinsics.a(dir.scheme, "file")) {
            app.util.HashUtils.showMessage(this, 2131624466, "getString(...)");
            return;
        }
        AppHelpers.openTerminalAs(requireContext(), dir.path, 0, 28);
    }

    /**
     * The long-press menu of a row while several files are selected (ExtractCallback): the
     * selection actions of ListActions: copy (2) and move (3) to the other pane, rename (4), extract
     * (5), to the clipboard (1), delete (0).
     */
    public final void showSelectionMenu(app.fs2.XFile file, List files) {
        ArrayList selection = new ArrayList<>(files);
        ArrayList items = new ArrayList<>();
        DiffUtils.addLabeledItem(items, getString(com.dormeno.app.R.string.action_copy), com.dormeno.app.R.drawable.ic_panel_copy, 2131034190, new ListActions(this, selection, 2));
        DiffUtils.addLabeledItem(items, getString(com.dormeno.app.R.string.action_move), com.dormeno.app.R.drawable.ic_panel_move, 2131034190, new ListActions(this, selection, 3));
        DiffUtils.addLabeledItem(items, getString(com.dormeno.app.R.string.action_rename), com.dormeno.app.R.drawable.ic_panel_rename, 2131034190, new ListActions(this, selection, 4));
        DiffUtils.addLabeledItem(items, getString(com.dormeno.app.R.string.extract), com.dormeno.app.R.drawable.ic_panel_compress, 2131034190, new ListActions(this, selection, 5));
        DiffUtils.addLabeledItem(items, getString(com.dormeno.app.R.string.text_extract), com.dormeno.app.R.drawable.ic_panel_copy_dup, 2131034190, new ListActions(this, selection, 1));
        DiffUtils.addLabeledItem(items, getString(com.dormeno.app.R.string.panel_delete), com.dormeno.app.R.drawable.ic_panel_delete, 2131034190, new ListActions(this, selection, 0));
        DiffUtils.showChoiceDialog(requireContext(), getString(2131624197, Integer.valueOf(selection.size())), items, null);
    }

    /** rebuildThumbnails under the name NavigationAction kind 13 uses: the files' thumbnails are made again. */
    public final void showDestinationConfirmation(List files) {
        rebuildThumbnails(this, files);
    }

    /**
     * Extracts each archive of files into a folder named after it (stripArchiveExtension): next to
     * the archive, or with toOtherPane in the other pane's folder. The archive is streamed whole by
     * TransferWorker (FileTransferOperation with the archive as sourceDir). Other files are skipped;
     * with no archive at all only a toast is shown.
     */
    public final void extractSelection(List files, boolean toOtherPane) {
        app.fs2.XFile otherDir = null;
        if (toOtherPane) {
            MainActivity activity = getParentActivity();
            BrowserFragment other = activity != null ? activity.otherPane(this) : null;
            otherDir = other != null ? other.getViewModel().currentDir : null;
        }
        // The other pane's folder, while an archive is open there, is the archive's own file: refused as Copy is.
        if (otherDir != null && !app.fs2.FileSourceFactory.isWritableFolder(otherDir)) {
            app.util.HashUtils.showMessage(this, 2131624460, "getString(...)");
            return;
        }
        boolean started = false;
        // Entries selected inside a browsed archive are copied out of it as they are: into the
        // other pane's folder, or next to the archive.
        ArrayList entries = new ArrayList();
        for (Object item : files) {
            if (app.fs2.FileSourceFactory.fileSystemOf((app.fs2.XFile) item) instanceof app.archive.ArchiveFileSystem2) {
                entries.add(item);
            }
        }
        // An encrypted zip or 7z asks for its password first (the pane's prompt); the extraction
        // starts again once the answer is right (BrowserViewModel.afterUnlock). A damaged one is
        // answered with its read error, as a tap on its row is, and left out of the extraction.
        ArrayList damaged = new ArrayList();
        for (Object item : files) {
            app.fs2.XFile archive = (app.fs2.XFile) item;
            String format = app.archive.ArchiveFormats.getFormat(archive);
            if (("zip".equals(format) || "7z".equals(format)) && !entries.contains(archive)) {
                app.archive.ArchiveFileSystem2 archiveFs = (app.archive.ArchiveFileSystem2) app.fs2.FileSourceFactory.forScheme(format);
                try {
                    archiveFs.mount(archive);
                    if (archiveFs.getPassword(archive.path) == null && (archiveFs.isEncrypted(archive.path) || archiveFs.isMultiVolume(archive.path))) {
                        getViewModel().afterUnlock.put(archive.path, () -> extractSelection(files, toOtherPane));
                        BrowserViewModel.handleError(getViewModel(), new app.archive.ArchivePasswordException(archive.path, false), archive);
                        return;
                    }
                } catch (com.dormeno.core.FsException e) {
                    BrowserViewModel.handleError(getViewModel(), e, archive);
                    damaged.add(archive);
                }
            }
        }
        if (!entries.isEmpty()) {
            app.fs2.XFile entry = (app.fs2.XFile) entries.get(0);
            app.fs2.XFile archiveFile = ((app.archive.ArchiveFileSystem2) app.fs2.FileSourceFactory.fileSystemOf(entry))
                    .getMount(app.archive.ArchiveFileSystem2.archivePathOf(entry.path));
            // A compressed tar is browsed as its unpacked copy in the app's cache: the archive is the file of the
            // pane's row whose opened folder is that copy.
            for (java.util.Map.Entry<String, app.fs2.XFile> opened : getViewModel().getDirectoryByKey().entrySet()) {
                app.fs2.XFile row = getViewModel().filesByKey.get(opened.getKey());
                if (row != null && app.archive.ArchiveFileSystem2.archivePathOf(opened.getValue().path).equals(archiveFile.path)) archiveFile = row;
            }
            app.fs2.XFile destDir = otherDir != null ? otherDir : app.fs2.FileSourceFactory.fileSystemOf(archiveFile).getParent(archiveFile);
            if (destDir != null) {
                TransferTask task = new TransferTask(new FileTransferOperation(entries, destDir, false, true, new HashMap<>(), null, null, false),
                        com.dormeno.app.R.string.extract, displayPath(destDir), app.ui.IconResolver.iconFor(destDir.scheme), null);
                // A start refused while another transfer runs was answered by startTask's toast.
                if (!startTask(task)) {
                    return;
                }
                started = true;
            }
        }
        for (Object item : files) {
            app.fs2.XFile archive = (app.fs2.XFile) item;
            if (archive.isDir || !app.archive.ArchiveFormats.isArchive(archive) || entries.contains(archive) || damaged.contains(archive)) {
                continue;
            }
            app.fs2.XFile destDir = otherDir;
            if (destDir == null) {
                destDir = app.fs2.FileSourceFactory.fileSystemOf(archive).getParent(archive);
            }
            if (destDir == null) {
                continue;
            }
            String folderName = stripArchiveExtension(archive.getName());
            FileTransferOperation job = new FileTransferOperation(kotlin.collections.CollectionsKt.listOf(archive), destDir, false, true,
                    new HashMap<>(), folderName, archive, false);
            TransferTask task = new TransferTask(job, com.dormeno.app.R.string.extract, displayPath(destDir), app.ui.IconResolver.iconFor(destDir.scheme), null);
            // One transfer runs at a time: the selection's further archives wait in the queue, each started when the one before ends.
            if (started) {
                synchronized (TransferQueue.INSTANCE) {
                    TransferQueue.queue.addLast(task);
                }
                continue;
            }
            // Refused while another transfer runs (startTask's toast): the selection's further archives are not queued
            // either, each refused as one archive alone is.
            if (!startTask(task)) {
                return;
            }
            started = true;
        }
        if (!started && damaged.isEmpty()) {
            app.util.HashUtils.showMessage(this, 2131624465, "getString(...)");
        }
    }

    /** The strip's extract button (MainClickListener 16; long press: into the other pane): the selected archives are extracted. */
    public final void extractSelected(boolean toOtherPane) {
        extractSelection(getSelectedFiles(false), toOtherPane);
    }

    /** After a change the pane's listing is loaded again (SettingsActionLambda 15/16). */
    public static final void setRefreshing(BrowserFragment fragment) {
        fragment.getViewModel().refresh();
    }

    /** The toolbar's navigation button (ic_panel_up, MainClickListener 0 / ExplorerClickListener 1): one folder up. */
    public final void applyPendingSelection() {
        navigateUp();
    }

    /**
     * The search entry of a folder's menus (search icon and title: ActionFunction0 4 and 7,
     * ActionLambda 13, NavigationAction 29): the search dialog started on that folder.
     */
    public final void showRenameDialog(app.fs2.XFile file) {
        showSearchDialog(file);
    }

    /** displayPath under the name the compress dialog and the search rows use: the label of file's path. */
    public final String getMimeType(app.fs2.XFile file) {
        return displayPath(file);
    }

    /** getString(resId, args) for callers that hold the pane. */
    public final String formatString(int resId, Object[] args) {
        return getString(resId, args);
    }

    /** getString(resId, arg). */
    public final String getFormattedString(int resId, String arg) {
        return getString(resId, arg);
    }

    /** An error message as a toast. */
    public final void showError(String message) {
        showToast(message);
    }

    /** requireContext under the program's name. */
    public final Context getHostContext() {
        return requireContext();
    }

    /** getSelectedFiles under the strip's long-press name. */
    public final ArrayList selectedItems(boolean includeFocused) {
        return getSelectedFiles(includeFocused);
    }

    /** showState under the program's name. */
    public final void renderState(BrowserState state) {
        showState(state);
    }

    /** The selected files (selection()) under the share target screen's name. */
    public final List getSelection() {
        return selection();
    }

    /** The checked files (PickerClickListener returns the non-directories among them in file mode). */
    public final List currentListItems() {
        return getSelectedFiles(false);
    }

    /**
     * Pins a launcher shortcut that opens file in this app: a folder opens itself, a file its
     * folder with the file selected. The id comes from "scheme:path", so pinning the same item
     * again replaces it. Launchers that cannot pin get a message.
     */
    public final void createPinnedShortcut(app.fs2.XFile file) {
        Context context = requireContext();
        // In the launcher's create-shortcut picker the shortcut goes back to the launcher (tree
        // model of the picker) instead of being pinned.
        boolean picker = getActivity() instanceof PaneHost && ((PaneHost) getActivity()).getExtraAction() != null;
        if (!picker && !androidx.core.content.pm.ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            app.util.HashUtils.showMessage(this, 2131624165, "getString(...)");
            return;
        }
        String path = file.path;
        String topDir = file.isDir ? path : file.getParentPath();
        Intent intent = app.util2.AppUtils.createRevealIntent(context, file.scheme, topDir, file.isDir ? null : path)
                .setAction("android.intent.action.VIEW");
        String shortcutId = "shortcut_" + (file.scheme + ":" + path).hashCode();
        String name = file.getName();
        androidx.core.content.pm.ShortcutInfoCompat.Builder builder = new androidx.core.content.pm.ShortcutInfoCompat.Builder(context, shortcutId);
        builder.setShortLabel(name.length() != 0 ? name : topDir);
        builder.setIcon(IconCompat.createWithResource(context, file.isDir ? 2131165311 : FileIcons.forFile(file)));
        builder.setIntents(new Intent[]{intent});
        if (picker) {
            ((PaneHost) getActivity()).getExtraAction().invoke(builder.build());
            return;
        }
        androidx.core.content.pm.ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);
    }

    /**
     * Returns a built shortcut to the activity that asked for one (a host with an extra action,
     * such as a shortcut picker): the result intent is set and the activity finishes.
     */
    public final void dispatchResult(androidx.core.content.pm.ShortcutInfoCompat shortcut) {
        androidx.fragment.app.FragmentActivity activity = requireActivity();
        if (activity instanceof PaneHost && ((PaneHost) activity).getExtraAction() != null) {
            ((PaneHost) activity).getExtraAction().invoke(shortcut);
            return;
        }
        activity.setResult(android.app.Activity.RESULT_OK, androidx.core.content.pm.ShortcutManagerCompat.createShortcutResultIntent(activity, shortcut));
        activity.finish();
    }
}
