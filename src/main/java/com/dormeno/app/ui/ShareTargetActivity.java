package com.dormeno.app.ui;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import intents.IndexEntry;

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
import app.ui.MediaController;
import app.ui.PanePagerController;
import app.ui.PathBuilder;
import app.ui.PermissionResultCallback;
import app.ui.SecurityDialogs;
import app.ui.SelectionHighlight;
import app.ui.ShareClickListener;
import app.ui.ShareDialogClickListener;
import app.ui.ShareTargetCallback;
import app.ui.TransferTask;
import app.ui.TreeItem;
import app.ui.UiHelpers;

import b3.j_2;

import prefs.TwigPrefs;

import androidx.activity.result.ActivityResultLauncher;
import panes.PlaybackStateHolder;

import support.ContextUtils;

import views.ViewLookup;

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
public final class ShareTargetActivity extends ThemeActivity implements MediaController {
    /**
     * Field initializers, so all three launchers exist before onCreate runs and before any method
     * below can call a(...) on them.
     */
    public final ActivityResultLauncher documentTreeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new PermissionResultCallback(this, 0)
    );
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new PermissionResultCallback(this, 1)
    );
    public final ActivityResultLauncher documentLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocumentTree(),
            new PermissionResultCallback(this, 2)
    );

    public final PathBuilder gestureRouter = new PathBuilder();
    public ArrayList incoming;
    public String sharedText;
    public SelectionHighlight fullscreenLayout;
    public PanePagerController browser;
    public ShareFileSystem shareChannel;
    public PlaylistExportPanel binding;
    public TwigPrefs preferences;

    public static final int INITIAL_PANE = 0;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Normal dispatch is passed in as a lambda, so gestureRouter decides whether and when
        // super.dispatchTouchEvent runs.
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
        // Any other action, or a SEND or SEND_MULTIPLE without EXTRA_STREAM, leaves rawStreams at
        // this initial value.
        Iterable rawStreams = EmptyList.INSTANCE;
        if (Intent.ACTION_SEND.equals(action)) {
            Uri uri;
            // From API 33 the untyped getParcelableExtra overloads are deprecated, so the
            // IndexEntry helpers are used there instead.
            if (Build.VERSION.SDK_INT >= 33) {
                uri = (Uri) IndexEntry.getStream(intent);
            } else {
                uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (uri != null) {
                rawStreams = u.g_2.c0(uri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            Iterable out;
            if (Build.VERSION.SDK_INT >= 33) {
                out = IndexEntry.getStreamList(intent);
            } else {
                out = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }
            if (out != null) {
                rawStreams = out;
            }
        }
        ArrayList<Uri> streams = new ArrayList<>();
        // URIs rejected by isLocalFileAllowed are dropped without notice, so a share made only of
        // such URIs ends up with no files.
        for (Object stream : rawStreams) {
            if (DiffUtils.isLocalFileAllowed(this, (Uri) stream)) {
                streams.add((Uri) stream);
            }
        }

        // Build IncomingItem list by querying each URI for its display name and size directly.
        ArrayList<IncomingItem> items = new ArrayList<>();
        for (Uri uri : streams) {
            String name = null;
            // Stays 0 when the provider has no SIZE column or a null size, so 0 means unknown as
            // well as empty.
            long size = 0L;
            // query may return null, and try-with-resources closes the cursor on every path.
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIdx = cursor.getColumnIndex(OpenableColumns.SIZE);
                    name = nameIdx >= 0 ? cursor.getString(nameIdx) : null;
                    size = (sizeIdx >= 0 && !cursor.isNull(sizeIdx)) ? cursor.getLong(sizeIdx) : 0L;
                }
            } catch (Throwable ignored) {
                // A provider that cannot be queried still gets a name from the URI below.
            }
            if (name == null) {
                String lastSegment = uri.getLastPathSegment();
                // A URI that yields no name here is skipped entirely, so incoming can hold fewer
                // entries than streams.
                name = lastSegment != null ? j_2.j1(lastSegment, '/', lastSegment) : null;
            }
            if (name != null) {
                items.add(new IncomingItem(uri, name, size));
            }
        }
        incoming = items;

        // Pick up a shared text string (ACTION_SEND with EXTRA_TEXT or ClipData, no stream).
        Intent textIntent = getIntent();
        sharedText = null;
        // Text is only taken from a SEND that has no EXTRA_STREAM; a ClipData holding any URI also
        // keeps sharedText null.
        if (Intent.ACTION_SEND.equals(textIntent.getAction()) && !textIntent.hasExtra(Intent.EXTRA_STREAM)) {
            android.content.ClipData clip = textIntent.getClipData();
            boolean clipHasUri = false;
            if (clip != null) {
                for (int index = 0; index < clip.getItemCount(); index++) {
                    if (clip.getItemAt(index).getUri() != null) {
                        clipHasUri = true;
                        break;
                    }
                }
            }
            if (!clipHasUri) {
                CharSequence text = textIntent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                // ClipData text is a fallback used only when EXTRA_TEXT is absent and the clip has
                // exactly one item.
                if (text == null && clip != null && clip.getItemCount() == 1) {
                    android.content.ClipData.Item firstClip = clip.getItemAt(0);
                    text = firstClip != null ? firstClip.getText() : null;
                }
                sharedText = (text != null) ? text.toString() : null;
                // An empty string counts as no text, so a share with only "" reaches the finish
                // below.
                if (sharedText != null && sharedText.isEmpty()) {
                    sharedText = null;
                }
            }
        }

        // With no files and no text the activity finishes before inflating, leaving binding,
        // browser and fullscreenLayout null; onPause and onResume check for that.
        if (incoming.isEmpty() && sharedText == null) {
            Toast.makeText(this, getString(2131624943), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Bind the layout's views, failing on the first one that is missing.
        View view = getLayoutInflater().inflate(2131427370, null, false);
        // missingId always holds the id currently being looked up, so the exception names the
        // first view that is absent.
        int missingId = 2131230865;
        PlaylistExportPanel inflated = null;
        lookup:
        {
            View paneView = ViewLookup.findChildViewById(view, 2131230865);
            if (paneView == null) {
                // Each break leaves inflated null and skips the remaining lookups.
                break lookup;
            }
            PlaybackStateHolder panes = PlaybackStateHolder.bind(paneView);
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
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        binding = inflated;
        setContentView((LinearLayout) view);

        // FULLSCREEN.
        fullscreenLayout = new SelectionHighlight(this, (LinearLayout) binding.root);
        // The fullscreen flag is reread from twig_prefs here and in onResume, onWindowFocusChanged
        // and onConfigurationChanged, so a change made while the activity is hidden applies on
        // return.
        fullscreenLayout.setSelected(getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("fullscreen", false));

        // TOOLBAR.
        String title = getString(2131624274);
        ((Toolbar) binding.viewModel).setTitle(title);
        UiHelpers.configureToolbar(
                this,
                (Toolbar) binding.viewModel,
                getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("toolbar_at_bottom", false)
        );
        ((Toolbar) binding.viewModel).setNavigationOnClickListener(new ShareClickListener(this, 0));

        // FOOTER.
        CharSequence displayName;
        if (sharedText != null) {
            displayName = getString(2131624967);
        } else {
            // A text share shows a fixed string, one file shows its name, and several files show a
            // string formatted with their count.
            displayName = incoming.size() == 1 ? ((IncomingItem) incoming.get(0)).name : getString(2131624269, incoming.size());
        }
        ((TextView) binding.launcher).setText(displayName);
        if (sharedText != null) {
            ((EditText) binding.items).setVisibility(View.VISIBLE);
            ((EditText) binding.items).setText(getString(2131624967));
            ((TextView) binding.dataSource).setText(2131625175);
        }

        ContextUtils.registerFileHandlers(this);

        // The source registered as "share" must be a ShareFileSystem, or this cast throws
        // ClassCastException.
        shareChannel = (ShareFileSystem) FileSourceFactory.get("share");

        // onSaveInstanceState writes the active pane into the Bundle that comes back here as
        // bundle.
        browser = new PanePagerController(
                this,
                (Toolbar) binding.viewModel,
                (PlaybackStateHolder) binding.scope,
                bundle,
                ActionLambda3.SHARE_PANE_TITLE,
                ActionLambda3.CREATE_PICKER_FRAGMENT,
                new ShareTargetCallback(this, 0)
        );

        ((TextView) binding.primaryAction).setOnClickListener(new ShareClickListener(this, 1));
        ((TextView) binding.dataSource).setOnClickListener(new ShareClickListener(this, 2));

        // Called last, after binding, browser and the click listeners are set.
        SecurityDialogs.authenticateBiometric(new ShareTargetCallback(this, 1), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // binding is null when onCreate finished early.
        if (binding != null) {
            ((PaneLayout) ((PlaybackStateHolder) binding.scope).paneLayout).snapToPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (browser != null) {
            browser.resume();
        }
        if (binding != null) {
            UiHelpers.configureToolbar(
                    this,
                    (Toolbar) binding.viewModel,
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
            // Written before super so the value is part of the saved state.
            outState.putInt("picker_browser_active_pane", browser.activePane);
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
        browser.selectPane(browser.activePane, false);
        fullscreenLayout.setSelected(getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("fullscreen", false));
    }

    // Lets the browser continue once storage access is available; otherwise asks for it.
    public final void ensureStorageAccess() {
        // API 30 and later check all-files access; older versions check the READ_EXTERNAL_STORAGE
        // runtime permission.
        boolean granted = Build.VERSION.SDK_INT >= 30
                ? Environment.isExternalStorageManager()
                : Y.i.i(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            browser.proceed();
        } else if (Build.VERSION.SDK_INT >= 30) {
            // No runtime permission request grants all-files access, so a dialog is shown; it
            // matches showPermissionRationale except for the listener's second argument.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(2131624689);
            builder.setMessage(2131624688);
            builder.setPositiveButton(2131624687, new ShareDialogClickListener(this, 1));
            builder.setNegativeButton(2131624284, null);
            builder.show();
        } else {
            // Read and write are requested together in one call.
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionLauncher.launch(perms);
        }
    }

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    @Override
    public final l_2 getCallback() {
        return null;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final boolean canRemove(@NonNull BrowserFragment self) {
        // Only the active pane can be removed.
        return self.getPaneIndex() == browser.activePane;
    }

    @Override
    public final void stop() {
        // Both panes, 0 and 1, are cleared; a pane that getPane returns as null is skipped.
        for (int index = 0; index < 2; index++) {
            BrowserFragment pane = browser.getPane(index);
            if (pane != null) {
                pane.getSelection().clear();
            }
        }
    }

    @Override
    public final void clearSelection() {
        stop();
    }

    @Override
    public final boolean handleKey(@NonNull TreeItem node) {
        return false;
    }

    @Override
    public final void showMenu(BrowserFragment source) {
        browser.selectPane(source.getPaneIndex(), false);
    }

    @Override
    public final void setSpeed(float speed) {
        if (!ViewLookup.isDualPane(browser.activity)) {
            // In single-pane layout a negative value selects pane 1 and zero or positive selects
            // pane 0; dual-pane layout ignores it.
            browser.selectPane(speed < 0 ? 1 : 0, true);
        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void setFilter(@NonNull SavedConnection conn) {
        Toast.makeText(this, getString(2131624928), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void openUri(Uri file) {
    }

    @Override
    public final boolean isSelected(@NonNull XFile file) {
        return false;
    }

    @Override
    public final void showDetails(@NonNull BrowserFragment self) {
        browser.activate(self);
    }

    @Override
    public final boolean isEnabled(@NonNull BrowserFragment source) {
        return false;
    }

    @Override
    public final void addItem(@NonNull TransferTask session) {
        g_2 tunnel = session.details;
        // A session that is cancelled, has no tunnel, or whose tunnel.X is an f_2 keeps the
        // activity open.
        if (tunnel != null && !(tunnel.X instanceof Failure) && !session.cancelled.get()) {
            finish();
        }
    }

    @Override
    public final void setName(String name) {
        // Only "saf" opens the document picker; any other name just shows a toast.
        if (!name.equals("saf")) {
            Toast.makeText(this, getString(2131624928), Toast.LENGTH_SHORT).show();
            return;
        }
        Object result;
        // Any Throwable from launching is caught and its message is shown, with an empty string
        // when the message is null.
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
    public final BrowserFragment replace(@NonNull BrowserFragment self) {
        // Returns the other pane: 0 maps to 1 and 1 to 0, so the index must be 0 or 1.
        return browser.getPane(1 - self.getPaneIndex());
    }

    public final BrowserFragment currentPane() {
        return browser.getPane(browser.activePane);
    }

    public final void showPermissionRationale() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(2131624689);
        builder.setMessage(2131624688);
        builder.setPositiveButton(2131624687, new ShareDialogClickListener(this, 0));
        builder.setNegativeButton(2131624284, null);
        builder.show();
    }
}
