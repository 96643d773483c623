package com.dormeno.app.ui;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import com.dormeno.app.ui.PickerPaneFactory;
import app.dialog.MediaStore;
import app.dialog.ThemeActivity;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.PickerClickListener;
import app.ui.PickerDialogClickListener;
import app.ui.TreeItem;

import com.dormeno.app.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

/**
 * Picks a file or a folder for another screen. In: title, pick_dir (a folder instead of a file),
 * start_scheme/start_path/start_label (where browsing starts), require_writable_dir (default true:
 * only a writable folder may be picked), return_path (the caller reads the picked_* extras; without
 * it the result also carries a readable Uri of each picked file), Intent.EXTRA_ALLOW_MULTIPLE.
 * Out (RESULT_OK): picked_scheme, picked_path, picked_name.
 *
 * Folders are listed through the file system of their scheme (FileSourceFactory): tap a folder to
 * open it, Up for its parent, tap a file (or Select for a folder) to pick. Subclasses that give a
 * tree model (CreateShortcutActivity) browse in a pane (BrowserFragment) instead.
 */
public class PickerActivity extends ThemeActivity implements app.ui.PaneHost {
    public static final int DEFAULT_INDEX = 0;
    /** Fragment tag of the pane that subclasses with a tree model browse in. */
    public static final String PANE_TAG = "picker_pane";

    public PickerBinding binding;
    public ActivityResultLauncher permissionLauncher;
    /** The running confirmation (PickerAction). */
    public Job pendingJob;
    public boolean canConfirm = true;
    public boolean pickDirectory;
    public boolean allowMultiple;
    public XFile currentDir;
    public List<XFile> entries = Collections.emptyList();
    public final LinkedHashSet<XFile> checked = new LinkedHashSet<>();
    private final ExecutorService lister = Executors.newSingleThreadExecutor();
    private int listToken;

    public PickerBinding getBinding() {
        return binding;
    }

    /** The shortcut callback of a subclass; the plain picker has none. */
    public Function1 getTreeModel() {
        return null;
    }

    /** Whether a file may be picked (folders are always listed). */
    public boolean acceptFile(XFile file) {
        return true;
    }

    /** A tap on a pane node (pane mode); true when the node was picked. */
    public boolean onItemClick(TreeItem node) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> reload());
        pickDirectory = getIntent().getBooleanExtra("pick_dir", false);
        allowMultiple = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        binding = buildViews();
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        String title = getIntent().getStringExtra("title");
        binding.toolbar.setTitle(title != null ? title : getString(pickDirectory ? R.string.action_directory_picker : R.string.action_file_picker));
        binding.toolbar.setNavigationOnClickListener(new PickerClickListener(this, 0));
        binding.cancelButton.setOnClickListener(new PickerClickListener(this, 1));
        binding.upButton.setOnClickListener(v -> {
            XFile parent = currentDir != null ? parentOf(currentDir) : null;
            if (parent != null) {
                open(parent);
            }
        });
        binding.selectButton.setOnClickListener(v -> confirmSelection());
        binding.list.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));

        if (getTreeModel() != null) {
            // Pane mode: the pane lists the roots (connections, websites, favorites) as a tree.
            binding.list.setVisibility(View.GONE);
            binding.upButton.setVisibility(View.GONE);
            binding.selectButton.setVisibility(View.GONE);
            binding.paneContainer.setVisibility(View.VISIBLE);
            if (getBrowserFragment() == null) {
                Fragment pane = (Fragment) new PickerPaneFactory(this).invoke(DEFAULT_INDEX);
                getSupportFragmentManager().beginTransaction().add(binding.paneContainer.getId(), pane, PANE_TAG).commitNow();
            }
            reloadFiles();
            return;
        }
        String scheme = getIntent().getStringExtra("start_scheme");
        XFile start;
        if (scheme != null) {
            String path = getIntent().getStringExtra("start_path");
            start = new XFile(scheme, path != null ? path : "", true, 0L, 0L, false, false, getIntent().getStringExtra("start_label"));
        } else {
            String saved = savedInstanceState != null ? savedInstanceState.getString("picker_path") : null;
            start = new XFile("file", saved != null ? saved : Environment.getExternalStorageDirectory().getPath(), true);
        }
        open(start);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentDir != null && "file".equals(currentDir.scheme)) {
            outState.putString("picker_path", currentDir.path);
        }
    }

    @Override
    public void onDestroy() {
        lister.shutdownNow();
        super.onDestroy();
    }

    private PickerBinding buildViews() {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView subtitle = new TextView(this);
        subtitle.setPadding(pad, 0, pad, pad / 2);
        root.addView(subtitle);
        TextView pathText = new TextView(this);
        pathText.setPadding(pad, 0, pad, pad / 2);
        root.addView(pathText);
        FrameLayout content = new FrameLayout(this);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.picker_empty);
        empty.setPadding(pad, pad, pad, pad);
        empty.setVisibility(View.GONE);
        FragmentContainerView pane = new FragmentContainerView(this);
        pane.setId(View.generateViewId());
        pane.setVisibility(View.GONE);
        content.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(empty);
        content.addView(pane, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button up = new Button(this);
        up.setText(R.string.picker_up);
        Button cancel = new Button(this);
        cancel.setText(R.string.picker_cancel);
        Button select = new Button(this);
        select.setText(R.string.picker_select);
        Button confirm = new Button(this);
        confirm.setText(R.string.picker_select);
        confirm.setVisibility(View.GONE);
        for (Button button : new Button[]{up, cancel, select, confirm}) {
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PickerBinding(root, toolbar, subtitle, pathText, list, empty, pane, up, cancel, select, confirm);
    }

    public BrowserFragment getBrowserFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PANE_TAG);
        return fragment instanceof BrowserFragment ? (BrowserFragment) fragment : null;
    }

    public BrowserFragment currentBrowserFragment() {
        return getBrowserFragment();
    }

    public BrowserFragment getHost() {
        return getBrowserFragment();
    }

    public void reload() {
        reloadFiles();
    }

    /** Lists the current folder again. */
    public void reloadFiles() {
        if (currentDir != null) {
            open(currentDir);
        }
    }

    private static XFile parentOf(XFile dir) {
        try {
            return FileSourceFactory.fileSystemOf(dir).getParent(dir);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Lists dir in the background: folders first, then (file mode) the files, each by name. */
    public void open(XFile dir) {
        currentDir = dir;
        checked.clear();
        final int token = ++listToken;
        updateState();
        lister.execute(() -> {
            List<XFile> listed = null;
            String error = null;
            try {
                FileSystem fileSystem = FileSourceFactory.fileSystemOf(dir);
                listed = new ArrayList<>();
                for (Object item : fileSystem.listFiles(dir)) {
                    XFile file = (XFile) item;
                    if (file.isDir || !pickDirectory) {
                        listed.add(file);
                    }
                }
                Collections.sort(listed, (a, b) -> a.isDir != b.isDir ? (a.isDir ? -1 : 1)
                        : a.getName().toLowerCase(Locale.ROOT).compareTo(b.getName().toLowerCase(Locale.ROOT)));
            } catch (RuntimeException e) {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            final List<XFile> files = listed;
            final String message = error;
            runOnUiThread(() -> showListing(token, files, message));
        });
    }

    private void showListing(int token, List<XFile> files, String error) {
        if (token != listToken || isFinishing()) {
            return;
        }
        entries = files != null ? files : Collections.emptyList();
        List<String> labels = new ArrayList<>();
        for (XFile file : entries) {
            labels.add(file.isDir ? file.getName() + "/" : file.getName());
        }
        boolean multiple = allowMultiple && !pickDirectory;
        binding.list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        binding.list.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, labels));
        binding.emptyText.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        if (error != null) {
            binding.emptyText.setText(getString(R.string.error_with_details, error));
        } else {
            binding.emptyText.setText(R.string.picker_empty);
        }
        updateState();
    }

    private void onEntryClick(XFile entry) {
        if (entry.isDir) {
            open(entry);
            return;
        }
        if (!acceptFile(entry)) {
            Toast.makeText(this, R.string.picker_no_files, Toast.LENGTH_SHORT).show();
            return;
        }
        if (allowMultiple) {
            if (!checked.remove(entry)) {
                checked.add(entry);
            }
            updateState();
            return;
        }
        List<XFile> one = new ArrayList<>();
        one.add(entry);
        returnSelection(one);
    }

    /** The select button: the current folder (folder mode) or the checked files (several files). */
    private void confirmSelection() {
        if (!canConfirm) {
            return;
        }
        if (pickDirectory) {
            XFile dir = currentDir;
            if (dir == null) {
                return;
            }
            if (getIntent().getBooleanExtra("require_writable_dir", true) && !isWritable(dir)) {
                Toast.makeText(this, R.string.picker_not_writable, Toast.LENGTH_SHORT).show();
                return;
            }
            List<XFile> one = new ArrayList<>();
            one.add(dir);
            returnSelection(one);
            return;
        }
        if (checked.isEmpty()) {
            Toast.makeText(this, R.string.bulk_no_files, Toast.LENGTH_SHORT).show();
            return;
        }
        returnSelection(new ArrayList<>(checked));
    }

    private static boolean isWritable(XFile dir) {
        try {
            return FileSourceFactory.isWritable(dir) && !FileSourceFactory.fileSystemOf(dir).isReadOnly();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Path line and buttons follow the current folder and the selection. */
    public void updateState() {
        XFile dir = currentDir;
        binding.pathText.setText(dir == null ? "" : "file".equals(dir.scheme) ? dir.path : dir.scheme + ":" + dir.path);
        binding.upButton.setEnabled(dir != null && parentOf(dir) != null);
        if (getTreeModel() == null) {
            binding.selectButton.setVisibility(pickDirectory || allowMultiple ? View.VISIBLE : View.GONE);
        }
        binding.selectButton.setEnabled(canConfirm && (pickDirectory || !checked.isEmpty()));
        binding.selectButton.setAlpha(binding.selectButton.isEnabled() ? 1.0f : 0.4f);
    }

    /**
     * Ends the picker with files: picked_scheme/picked_path/picked_name of the first and, unless
     * return_path was asked for, a readable Uri of each file (data, and clip data for several).
     */
    public void returnSelection(List<XFile> files) {
        if (files.isEmpty()) {
            return;
        }
        XFile first = files.get(0);
        Intent result = new Intent()
                .putExtra("picked_scheme", first.scheme)
                .putExtra("picked_path", first.path)
                .putExtra("picked_name", first.getName());
        if (!getIntent().getBooleanExtra("return_path", false)) {
            List<Uri> uris = new ArrayList<>();
            for (XFile file : files) {
                if (!file.isDir) {
                    try {
                        uris.add(MediaStore.INSTANCE.buildStreamUri(this, file));
                    } catch (RuntimeException e) {
                        // A file the stream provider cannot serve is returned by path only.
                    }
                }
            }
            if (!uris.isEmpty()) {
                result.setData(uris.get(0));
                if (uris.size() > 1) {
                    ClipData clip = ClipData.newRawUri(null, uris.get(0));
                    for (int i = 1; i < uris.size(); i++) {
                        clip.addItem(new ClipData.Item(uris.get(i)));
                    }
                    result.setClipData(clip);
                }
                result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }

    // The pane's host (pane mode): one pane, nothing to move between panes; the extra action is
    // the subclass's tree model (the launcher shortcut result).
    @Override public void onPaneFocused(BrowserFragment pane) { }
    @Override public void openConnection(app.dialog.SavedConnection connection) { }
    @Override public void stop() { }
    @Override public boolean onMoveRequested(BrowserFragment sourcePane) { return false; }
    @Override public boolean isMoveModeActive() { return false; }
    @Override public void refreshAllPanes() { reloadFiles(); }
    @Override public boolean isMoveTarget(TreeItem node) { return false; }
    @Override public boolean isActivePane(BrowserFragment pane) { return true; }
    @Override public boolean interceptOpen(XFile file) { return false; }
    @Override public void refreshToolbar() { }
    @Override public void onSafUriPicked(Uri uri) { }
    @Override public void onPaneSwitchRequested(BrowserFragment pane) { }
    @Override public void onSlide(float offset) { }
    @Override public Function1 getExtraAction() { return getTreeModel(); }
    @Override public boolean isPickerMode() { return true; }
    @Override public void addConnection(String type) { }
    @Override public void onSelectionChanged() { }
    @Override public BrowserFragment otherPane(BrowserFragment pane) { return null; }

    public void closePicker() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Asks for all-files access (settings) or leaves the picker. */
    public void requestStorageAccess() {
        new MaterialAlertDialogBuilder(this)
                .setMessage(R.string.picker_storage_access)
                .setPositiveButton(android.R.string.ok, new PickerDialogClickListener(this, 0))
                .setNegativeButton(android.R.string.cancel, new PickerDialogClickListener(this, 1))
                .setCancelable(false)
                .show();
    }
}
