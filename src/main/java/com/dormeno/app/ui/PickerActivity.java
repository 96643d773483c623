package com.dormeno.app.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.dialog.MediaStore;
import app.dialog.ThemeActivity;
import app.fs2.XFile;
import app.ui.ActionLambda3;
import app.ui.BrowserFragment;
import app.ui.PanePagerController;
import app.ui.PickerAction;
import app.ui.PickerCallback;
import app.ui.PickerClickListener;
import app.ui.PickerDialogClickListener;
import app.ui.TreeItem;

import com.dormeno.app.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

/**
 * Picks a file or a folder for another screen, browsing in two panes (PanePagerController). In:
 * title, pick_dir (a folder instead of a file), start_scheme/start_path/start_label (the panes
 * are locked there, PickerPaneFactory), require_writable_dir (default true: the select button
 * takes only a writable folder, PickerAction), return_path (the caller reads the picked_* extras;
 * without it the result also carries a readable Uri of each picked file),
 * Intent.EXTRA_ALLOW_MULTIPLE. Out (RESULT_OK): picked_scheme, picked_path, picked_name.
 *
 * A tapped file is picked (interceptOpen); the select button (PickerClickListener) returns the
 * pane's folder in folder mode, else the checked files. Subclasses with a tree model
 * (CreateShortcutActivity) take row taps through onItemClick and return the shortcut that their
 * confirm button builds through the tree model (getExtraAction).
 */
public class PickerActivity extends ThemeActivity implements app.ui.PaneHost {
    public static final int DEFAULT_INDEX = 0;

    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new PickerCallback(this, 0));
    public final ActivityResultLauncher permissionsLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), new PickerCallback(this, 1));
    public final ActivityResultLauncher documentLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocumentTree(), new PickerCallback(this, 2));

    public PickerBinding binding;
    public PanePagerController browser;
    /** The job that keeps the select button in step with the active pane's folder (PickerAction). */
    public Job pendingJob;
    public boolean canConfirm = true;
    public boolean pickDirectory;
    public boolean allowMultiple;

    public PickerBinding getBinding() {
        return binding;
    }

    /** The shortcut callback of a subclass; the plain picker has none. */
    public Function1 getTreeModel() {
        return null;
    }

    /** Whether a tapped file may be picked. */
    public boolean acceptFile(XFile file) {
        return !pickDirectory;
    }

    /** A tap on a pane row (tree-model subclasses); true when the row was picked. */
    public boolean onItemClick(TreeItem node) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickDirectory = getIntent().getBooleanExtra("pick_dir", false);
        allowMultiple = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        binding = PickerBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        String title = getIntent().getStringExtra("title");
        binding.toolbar.setTitle(title != null ? title : getString(pickDirectory ? R.string.action_directory_picker : R.string.action_file_picker));
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        binding.toolbar.setNavigationOnClickListener(new PickerClickListener(this, 0));
        binding.cancelButton.setOnClickListener(new PickerClickListener(this, 1));
        binding.selectButton.setOnClickListener(new PickerClickListener(this, 2));
        binding.selectButton.setVisibility(getTreeModel() == null && (pickDirectory || allowMultiple) ? View.VISIBLE : View.GONE);
        browser = new PanePagerController(this, binding.toolbar, binding.panes, savedInstanceState,
                ActionLambda3.PICKER_PANE_TITLE, (Function1) new PickerPaneFactory(this), new PickerAction(this, 0));
        // Without storage access the picker asks for it first; PickerCallback takes the answer.
        if (Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager()
                : Y.i.i(this, Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
            browser.proceed();
        } else if (Build.VERSION.SDK_INT >= 30) {
            requestStorageAccess();
        } else {
            permissionsLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        browser.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("picker_browser_active_pane", browser.getActivePane());
        super.onSaveInstanceState(outState);
    }

    /** The active pane. */
    public BrowserFragment getBrowserFragment() {
        return browser != null ? browser.getPane(browser.getActivePane()) : null;
    }

    public BrowserFragment currentBrowserFragment() {
        return getBrowserFragment();
    }

    public BrowserFragment getHost() {
        return getBrowserFragment();
    }

    /** The active pane lists its folder again. */
    public void reload() {
        BrowserFragment pane = getBrowserFragment();
        if (pane != null) {
            pane.reload();
        }
    }

    /** Follows a newly active pane; subclasses that watch the pane (CreateShortcutActivity) start again. */
    public void reloadFiles() {
    }

    /** After a pane switch (PickerAction). */
    public void updateState() {
        reloadFiles();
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

    // The panes' host: nothing to move between the panes; the extra action is the subclass's tree
    // model (the launcher shortcut result).
    @Override public void onPaneFocused(BrowserFragment pane) { browser.onPaneSelected(pane); }
    @Override public void openConnection(app.dialog.SavedConnection connection) { }
    @Override public void stop() { }
    @Override public boolean onMoveRequested(BrowserFragment sourcePane) { return false; }
    @Override public boolean isMoveModeActive() { return false; }
    @Override public void refreshAllPanes() { }
    @Override public boolean isMoveTarget(TreeItem node) { return onItemClick(node); }
    @Override public boolean isActivePane(BrowserFragment pane) { return pane.getPaneIndex() == browser.getActivePane(); }
    @Override public void refreshToolbar() { }
    @Override public void onSafUriPicked(Uri uri) { }
    @Override public void onPaneSwitchRequested(BrowserFragment pane) { browser.selectPane(pane.getPaneIndex(), false); }
    @Override public void onSlide(float offset) { }
    @Override public Function1 getExtraAction() { return getTreeModel(); }
    @Override public boolean isPickerMode() { return true; }
    @Override public void onSelectionChanged() { }
    @Override public BrowserFragment otherPane(BrowserFragment pane) { return browser.getPane(1 - pane.getPaneIndex()); }

    /** A file the pane would open is picked instead (the plain picker); a picker opens no viewer. */
    @Override
    public boolean interceptOpen(XFile file) {
        if (getTreeModel() == null && acceptFile(file)) {
            returnSelection(Collections.singletonList(file));
        }
        return true;
    }

    /** The document tree ("saf") is added through the system's folder picker (PickerCallback 2). */
    @Override
    public void addConnection(String type) {
        if ("saf".equals(type)) {
            documentLauncher.launch(null);
        }
    }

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
