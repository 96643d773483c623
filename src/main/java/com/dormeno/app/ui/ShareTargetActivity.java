/*
 * Collects what another app shares and lets the user copy it into a folder chosen in a two-pane
 * browser. onCreate keeps the stream URIs that DiffUtils.isLocalFileAllowed accepts and asks the
 * content resolver for each one's name and size; it reads shared text only for a SEND intent that
 * carries no stream. With neither files nor text it shows a toast and finishes. Otherwise it binds
 * the layout and sets up the toolbar, the footer and a PanePagerController, then asks for
 * biometric authentication. The footer buttons (ShareClickListener) turn the collected items into
 * "share" file-system files and start a copy into the active pane's folder, and onSessionChanged
 * closes the screen after a transfer that neither failed nor was cancelled.
 */
package com.dormeno.app.ui;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.core.content.IntentCompat;

import kotlin.Result.Failure;
import E2.g_2;

import kotlin.collections.EmptyList;

import app.dialog.SavedConnection;
import app.dialog.ShareFileSystem;
import app.dialog.ThemeActivity;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.jvm.functions.Function1;

import T3.d_2;

import app.ui.ActionLambda3;
import app.ui.BrowserFragment;
import app.ui.DiffUtils;
import app.ui.IncomingItem;
import app.ui.PaneHost;
import app.ui.PanePagerController;
import app.ui.PathBuilder;
import app.ui.PermissionResultCallback;
import app.ui.SecurityDialogs;
import app.ui.SelectionHighlight;
import com.dormeno.app.R;
import java.nio.charset.StandardCharsets;
import java.util.List;
import app.ui.ShareDialogClickListener;
import app.ui.ShareTargetCallback;
import app.ui.TransferTask;
import app.ui.TreeItem;
import app.ui.UiHelpers;

import b3.j_2;

import kotlinx.coroutines.Job;

import androidx.activity.result.ActivityResultLauncher;
import views.MultiBinding;

import com.dormeno.app.FileSystemSetup;

import shared.ViewLookup;
import app.util3.FileUtils;

import app.share.PlaylistExportPanel;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Receives ACTION_SEND and ACTION_SEND_MULTIPLE intents from other apps and lets the user pick
 * where to save the shared files or text in a two-pane file browser.
 */
public final class ShareTargetActivity extends ThemeActivity implements PaneHost {
    /**
     * The three launchers share PermissionResultCallback and are told apart by its second argument
     * (0, 1 or 2). They are registered as field initializers so registration happens before the
     * activity starts, which the Activity Result API requires.
     */
    public final ActivityResultLauncher documentTreeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new PermissionResultCallback(this, 0)
    );
    /**
     * Launched from ensureStorageAccess below API 30 with both the read and the write storage
     * permissions.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new PermissionResultCallback(this, 1)
    );
    /**
     * Launched by addConnection("saf") with a null starting location, which opens the system
     * folder-tree picker.
     */
    public final ActivityResultLauncher documentLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocumentTree(),
            new PermissionResultCallback(this, 2)
    );

    /**
     * Every touch on the screen passes through this router first (see dispatchTouchEvent).
     */
    public final PathBuilder gestureRouter = new PathBuilder();
    /**
     * Holds one IncomingItem per accepted stream whose name could be found; it is empty when only
     * text was shared.
     */
    public ArrayList incoming;
    /**
     * Holds non-empty text, or null when the intent carried a stream, carried a ClipData URI, or
     * had no text.
     */
    public String sharedText;
    public SelectionHighlight fullscreenLayout;
    public PanePagerController browser;
    public ShareFileSystem shareChannel;
    public PlaylistExportPanel binding;
    public Job preferences;

    public static final int INITIAL_PANE = 0;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // The router is given a callback to the default dispatch, so it decides whether the normal
        // view dispatch runs.
        return gestureRouter.handleTouch(
                this,
                event,
                () -> super.dispatchTouchEvent(event)
        );
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Extract URIs from the share intent. We support SEND and SEND_MULTIPLE.
        Intent intent = getIntent();
        String action = intent.getAction();
        // Stays empty for any other action, or when the stream extra is missing.
        Iterable rawStreams = EmptyList.INSTANCE;
        if (Intent.ACTION_SEND.equals(action)) {
            Uri uri;
            // API 33 and up use the typed IntentCompat overload; older releases use the untyped
            // call and a cast.
            if (Build.VERSION.SDK_INT >= 33) {
                uri = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri.class);
            } else {
                uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (uri != null) {
                rawStreams = u.g_2.c0(uri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            Iterable out;
            if (Build.VERSION.SDK_INT >= 33) {
                out = IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri.class);
            } else {
                out = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }
            if (out != null) {
                rawStreams = out;
            }
        }
        // Streams that DiffUtils.isLocalFileAllowed rejects are dropped here, before any provider
        // is queried.
        ArrayList<Uri> streams = new ArrayList<>();
        for (Object stream : rawStreams) {
            if (DiffUtils.isLocalFileAllowed(this, (Uri) stream)) {
                streams.add((Uri) stream);
            }
        }

        // Build IncomingItem list by querying each URI for its display name and size directly.
        ArrayList<IncomingItem> items = new ArrayList<>();
        for (Uri uri : streams) {
            String name = null;
            long size = 0L;
            // try-with-resources closes the cursor. A null cursor or an empty result leaves name
            // null and size 0.
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIdx = cursor.getColumnIndex(OpenableColumns.SIZE);
                    name = nameIdx >= 0 ? cursor.getString(nameIdx) : null;
                    // A missing SIZE column, or a NULL value in it, gives 0.
                    size = (sizeIdx >= 0 && !cursor.isNull(sizeIdx)) ? cursor.getLong(sizeIdx) : 0L;
                }
            } catch (Throwable ignored) {
                // A provider that cannot be queried still gets a name from the URI below.
            }
            // When the provider gave no name, the name is derived from the URI's last path
            // segment. A URI without one gives no name.
            if (name == null) {
                String lastSegment = uri.getLastPathSegment();
                name = lastSegment != null ? j_2.j1(lastSegment, '/', lastSegment) : null;
            }
            // Streams that end up with no name are skipped, so incoming can hold fewer entries
            // than streams.
            if (name != null) {
                items.add(new IncomingItem(uri, name, size));
            }
        }
        incoming = items;

        // Pick up a shared text string (ACTION_SEND with EXTRA_TEXT or ClipData, no stream).
        Intent textIntent = getIntent();
        sharedText = null;
        // Text is looked for only in ACTION_SEND without EXTRA_STREAM, so SEND_MULTIPLE never
        // yields text.
        if (Intent.ACTION_SEND.equals(textIntent.getAction()) && !textIntent.hasExtra(Intent.EXTRA_STREAM)) {
            android.content.ClipData clip = textIntent.getClipData();
            boolean clipHasUri = false;
            if (clip != null) {
                // A ClipData item that carries a URI marks the share as a file share, and the text
                // path is skipped.
                for (int index = 0; index < clip.getItemCount(); index++) {
                    if (clip.getItemAt(index).getUri() != null) {
                        clipHasUri = true;
                        break;
                    }
                }
            }
            if (!clipHasUri) {
                CharSequence text = textIntent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                // EXTRA_TEXT takes precedence. The clip's text is used only when there is no
                // EXTRA_TEXT and the clip holds exactly one item.
                if (text == null && clip != null && clip.getItemCount() == 1) {
                    android.content.ClipData.Item firstClip = clip.getItemAt(0);
                    text = firstClip != null ? firstClip.getText() : null;
                }
                sharedText = (text != null) ? text.toString() : null;
                // Empty text counts as no text, so a share of "" does not keep the screen open.
                if (sharedText != null && sharedText.isEmpty()) {
                    sharedText = null;
                }
            }
        }

        // Example: a SEND with no stream and an empty EXTRA_TEXT ends here, before any layout is
        // inflated, so binding, browser and fullscreenLayout stay null. onPause, onResume,
        // onSaveInstanceState and onWindowFocusChanged check them for null.
        if (incoming.isEmpty() && sharedText == null) {
            Toast.makeText(this, getString(2131624943), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Bind the layout's views, failing on the first one that is missing.
        View view = getLayoutInflater().inflate(2131427370, null, false);
        // missingId is updated before each lookup, so after a break it names the view that was not
        // found, for the exception message.
        int missingId = 2131230865;
        PlaylistExportPanel inflated = null;
        lookup:
        {
            // The labelled block is left with break at the first absent view, which leaves
            // inflated null.
            View paneView = ViewLookup.findChildViewById(view, 2131230865);
            if (paneView == null) {
                break lookup;
            }
            MultiBinding panes = MultiBinding.bindPanes(paneView);
            missingId = 2131230878;
            TextView actionView = (TextView) ViewLookup.findChildViewById(view, 2131230878);
            if (actionView == null) {
                break lookup;
            }
            missingId = 2131230880;
            TextView saveView = (TextView) ViewLookup.findChildViewById(view, 2131230880);
            if (saveView == null) {
                break lookup;
            }
            missingId = 2131231296;
            EditText nameField = (EditText) ViewLookup.findChildViewById(view, 2131231296);
            if (nameField == null) {
                break lookup;
            }
            missingId = 2131231308;
            Toolbar toolbar = (Toolbar) ViewLookup.findChildViewById(view, 2131231308);
            if (toolbar == null) {
                break lookup;
            }
            missingId = 2131231357;
            TextView summaryView = (TextView) ViewLookup.findChildViewById(view, 2131231357);
            if (summaryView == null) {
                break lookup;
            }
            inflated = new PlaylistExportPanel((LinearLayout) view, panes, actionView, saveView, nameField,
                    toolbar, summaryView);
        }
        if (inflated == null) {
            // The message carries the resource name of the first view that was missing.
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        binding = inflated;
        setContentView((LinearLayout) view);

        // FULLSCREEN.
        fullscreenLayout = new SelectionHighlight(this, (LinearLayout) binding.context);
        // Fullscreen follows the "fullscreen" preference (default false). onResume,
        // onWindowFocusChanged and onConfigurationChanged apply it again.
        fullscreenLayout.setSelected(getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("fullscreen", false));

        // TOOLBAR.
        String title = getString(2131624274);
        ((Toolbar) binding.state).setTitle(title);
        // The toolbar position follows "toolbar_at_bottom" (default false), which onResume checks
        // again.
        UiHelpers.configureToolbar(
                this,
                (Toolbar) binding.state,
                getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("toolbar_at_bottom", false)
        );
        ((Toolbar) binding.state).setNavigationOnClickListener(new ShareClickListener(this, 0));

        // FOOTER.
        CharSequence displayName;
        // The footer label is a fixed string for text shares, the item's name for one file, or a
        // string formatted with the count for several. For example, three accepted streams give
        // getString(2131624269, 3).
        if (sharedText != null) {
            displayName = getString(2131624967);
        } else {
            displayName = incoming.size() == 1 ? ((IncomingItem) incoming.get(0)).name : getString(2131624269, incoming.size());
        }
        ((TextView) binding.store).setText(displayName);
        // For text shares the name field is shown and filled in, and the second button gets the
        // new-folder-share label. ShareClickListener reads this field as the file name.
        if (sharedText != null) {
            ((EditText) binding.content).setVisibility(View.VISIBLE);
            ((EditText) binding.content).setText(getString(2131624967));
            ((TextView) binding.provider).setText(R.string.action_new_folder_share);
        }

        // Runs before FileSourceFactory.forScheme("share"), whose result is cast to
        // ShareFileSystem.
        FileSystemSetup.registerFileHandlers(this);

        shareChannel = (ShareFileSystem) FileSourceFactory.forScheme("share");

        // The saved bundle is passed on here. onSaveInstanceState writes the active pane index
        // into it under "picker_browser_active_pane".
        browser = new PanePagerController(
                this,
                (Toolbar) binding.state,
                (MultiBinding) binding.anchor,
                bundle,
                ActionLambda3.SHARE_PANE_TITLE,
                ActionLambda3.CREATE_PICKER_FRAGMENT,
                new ShareTargetCallback(this, 0)
        );

        ((TextView) binding.label).setOnClickListener(new ShareClickListener(this, 1));
        ((TextView) binding.provider).setOnClickListener(new ShareClickListener(this, 2));

        // Authentication is requested last, once the whole UI is built. Its result arrives through
        // ShareTargetCallback kind 1.
        SecurityDialogs.authenticateBiometric(new ShareTargetCallback(this, 1), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // binding is null when onCreate returned early.
        if (binding != null) {
            ((PaneLayout) ((MultiBinding) binding.anchor).paneLayout).snapToPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // browser is null when onCreate returned early, so there is nothing to resume.
        if (browser != null) {
            browser.resume();
        }
        if (binding != null) {
            UiHelpers.configureToolbar(
                    this,
                    (Toolbar) binding.state,
                    getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("toolbar_at_bottom", false)
            );
        }
        if (fullscreenLayout != null) {
            fullscreenLayout.setSelected(getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("fullscreen", false));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (browser != null) {
            // The active pane index goes into outState together with what super stores. onCreate
            // hands the restored bundle to PanePagerController.
            outState.putInt("picker_browser_active_pane", browser.getActivePane());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if ((fullscreenLayout != null)) {
                fullscreenLayout.setSelected(getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("fullscreen", false));
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The active pane is selected again with the false flag, the same flag
        // onPaneSwitchRequested uses, and then fullscreen is applied again.
        browser.selectPane(browser.getActivePane(), false);
        fullscreenLayout.setSelected(getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("fullscreen", false));
    }

    // Lets the browser continue once storage access is available; otherwise asks for it.
    public final void ensureStorageAccess() {
        // On API 30 and up the check is all-files access through isExternalStorageManager. Below
        // that it checks whether READ_EXTERNAL_STORAGE is PERMISSION_GRANTED.
        boolean granted = Build.VERSION.SDK_INT >= 30
                ? Environment.isExternalStorageManager()
                : Y.i.i(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            browser.proceed();
        } else if (Build.VERSION.SDK_INT >= 30) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(2131624689);
            builder.setMessage(2131624688);
            builder.setPositiveButton(2131624687, new ShareDialogClickListener(this, 1));
            builder.setNegativeButton(2131624284, null);
            builder.show();
        } else {
            // Below API 30 both storage permissions are requested together, and
            // permissionLauncher's callback receives the result.
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionLauncher.launch(perms);
        }
    }

    /**
     * The share screen never enters move mode and never acts as a picker.
     */
    @Override
    public final boolean isMoveModeActive() {
        return false;
    }

    @Override
    public final boolean isPickerMode() {
        return false;
    }

    @Override
    public final Function1 getExtraAction() {
        return null;
    }

    @Override
    public final void refreshToolbar() {
    }

    /**
     * A pane is active when its index equals the pager's active index.
     */
    @Override
    public final boolean isActivePane(@NonNull BrowserFragment self) {
        return self.getPaneIndex() == browser.getActivePane();
    }

    @Override
    public final void onSelectionChanged() {
        // Clears the selection in both panes, indices 0 and 1, and skips a pane that getPane
        // returns as null.
        for (int index = 0; index < 2; index++) {
            BrowserFragment pane = browser.getPane(index);
            if (pane != null) {
                pane.getSelection().clear();
            }
        }
    }

    /**
     * Stopping here only clears both panes' selections.
     */
    @Override
    public final void stop() {
        onSelectionChanged();
    }

    @Override
    public final boolean isMoveTarget(@NonNull TreeItem node) {
        return false;
    }

    @Override
    public final void onPaneSwitchRequested(BrowserFragment source) {
        browser.selectPane(source.getPaneIndex(), false);
    }

    @Override
    public final void onSlide(float speed) {
        // Single-pane layouts only. A negative speed selects pane 1 and a zero or positive speed
        // selects pane 0, with the true flag. For example, a speed of -3.5 gives selectPane(1,
        // true).
        if (!FileUtils.isDualPane(browser.getActivity())) {
            browser.selectPane(speed < 0 ? 1 : 0, true);
        }
    }

    @Override
    public final void refreshAllPanes() {
    }

    /**
     * Saved connections are not opened from this screen; a short toast is shown instead.
     */
    @Override
    public final void openConnection(@NonNull SavedConnection conn) {
        Toast.makeText(this, getString(2131624928), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSafUriPicked(Uri file) {
    }

    @Override
    public final boolean interceptOpen(@NonNull XFile file) {
        return false;
    }

    @Override
    public final void onPaneFocused(@NonNull BrowserFragment self) {
        browser.onPaneSelected(self);
    }

    @Override
    public final boolean onMoveRequested(@NonNull BrowserFragment source) {
        return false;
    }

    @Override
    public final void onSessionChanged(@NonNull TransferTask session) {
        // The screen finishes only when details are present, their X is not a kotlin
        // Result.Failure and the task was not cancelled. Otherwise the screen stays open.
        g_2 tunnel = session.details;
        if (tunnel != null && !(tunnel.X instanceof Failure) && !session.cancelled.get()) {
            finish();
        }
    }

    @Override
    public final void addConnection(String name) {
        // Only "saf" is handled. Any other name gets the same toast as openConnection.
        if (!name.equals("saf")) {
            Toast.makeText(this, getString(2131624928), Toast.LENGTH_SHORT).show();
            return;
        }
        Object result;
        // An exception from launch is caught rather than thrown. When g_2.a yields a throwable,
        // its message, or "" when the message is null, is shown in a long toast.
        try {
            documentLauncher.launch(null);
            result = E2.k_2.a;
        } catch (Throwable th) {
            result = d_2.t(th);
        }
        Throwable failure = g_2.a(result);
        if (failure != null) {
            String message = failure.getMessage();
            Toast.makeText(this, getString(2131624775, message != null ? message : ""), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final BrowserFragment otherPane(@NonNull BrowserFragment self) {
        // Panes are indexed 0 and 1, so 1 - index gives the other one: 0 gives 1 and 1 gives 0.
        return browser.getPane(1 - self.getPaneIndex());
    }

    /**
     * ShareClickListener treats a null result here as having no folder.
     */
    public final BrowserFragment currentPane() {
        return browser.getPane(browser.getActivePane());
    }

    /**
     * Shows the same dialog as ensureStorageAccess, but its positive button uses
     * ShareDialogClickListener kind 0.
     */
    public final void showPermissionRationale() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(2131624689);
        builder.setMessage(2131624688);
        builder.setPositiveButton(2131624687, new ShareDialogClickListener(this, 0));
        builder.setNegativeButton(2131624284, null);
        builder.show();
    }

    /**
     * Buttons of the share screen (ShareTargetActivity). Kind 0 (toolbar navigation) leaves it, kind 1
     * (save) saves the shared files or text into the current pane's folder, kind 2 asks for a new
     * folder there. Nested here so that it is built together with the screen.
     */
    public static final class ShareClickListener implements View.OnClickListener {
        public final ShareTargetActivity activity;
        /**
         * 0 is navigation, 1 is save and 2 is new folder. Any other value falls through to the
         * save path.
         */
        public final int kind;

        public ShareClickListener(ShareTargetActivity activity, int kind) {
            this.activity = activity;
            this.kind = kind;
        }

        @Override
        public final void onClick(View view) {
            // Kind 0 needs no folder, so it finishes before any pane is looked up.
            if (kind == 0) {
                activity.finish();
                return;
            }
            BrowserFragment pane = activity.currentPane();
            XFile dir = pane != null ? pane.getViewModel().currentDir : null;
            // Save and new folder both need the active pane's current directory. A missing pane,
            // no current directory, or a non-directory only shows a toast.
            if (dir == null || !dir.isDir) {
                Toast.makeText(activity, R.string.share_target_no_folder, Toast.LENGTH_SHORT).show();
                return;
            }
            if (kind == 2) {
                pane.promptNewFolder(dir);
                return;
            }
            // The shared streams are read through the "share" file system and copied like any other
            // files; the screen closes once the transfer has finished (onSessionChanged).
            List<XFile> files = new ArrayList<>();
            // The text file is added before the incoming items, so it comes first in the copy
            // list.
            if (activity.sharedText != null) {
                // Shared text goes as a data URI that the "share" file system reads, named as typed (or
                // shared.txt), so a name the folder holds is asked like a shared file's.
                String typed = ((EditText) activity.binding.content).getText().toString().trim();
                byte[] bytes = activity.sharedText.getBytes(StandardCharsets.UTF_8);
                // The UTF-8 bytes give both the payload and the size, and NO_WRAP keeps the URI on
                // one line. For example, "hi" gives 2 bytes, encoded as aGk=, with size 2.
                Uri data = Uri.parse("data:text/plain;charset=utf-8;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP));
                // The field is trimmed, so an empty or whitespace-only name falls back to
                // shared.txt.
                files.add(ShareFileSystem.createShareFile(data, typed.isEmpty() ? "shared.txt" : typed, bytes.length));
            }
            for (Object item : activity.incoming) {
                IncomingItem incoming = (IncomingItem) item;
                files.add(ShareFileSystem.createShareFile(incoming.uri, incoming.name, incoming.size));
            }
            // The list and the destination folder are passed with the remaining arguments as they
            // stand, including 1008.
            BrowserFragment.startOperation(pane, files, dir, false, null, null, false, null, null, false, 1008);
        }
    }
}
