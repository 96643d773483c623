/*
 * Wires the playlists drawer of a player screen. The constructor attaches an EntryAdapter to the
 * list and restores the id of a playlist being exported. It registers the export picker and a
 * saved-state provider under the shared key "playlist_export", then hooks the export button. The
 * public methods act on a chosen Playlist: export, rename, play, or reload the list.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MediaStore;
import app.dialog.MultiActionClickListener;
import app.dialog.Playlist;
import app.dialog.PlaylistStore;
import app.dialog.ThemeActivity;
import app.ui.listeners.CallbackHandler;

import com.dormeno.app.ui.MusicPlayerActivity;


/**
 * The playlists drawer of the player screens (moved out of app.share.PlaylistExportPanel, which
 * held it with unrelated roles): context is the activity, anchor the DrawerLayout, label the
 * export callback, provider the done callback, content the list adapter, state the saved export
 * id and store the picker launcher.
 */
public final class PlaylistDrawer {
    public final Object context;
    public final Object anchor;
    public final Object label;
    public final Object provider;
    public final Object content;
    public final Object state;
    public final Object store;

    public PlaylistDrawer(ThemeActivity activity, DrawerLayout drawer, RecyclerView list, View exportButton,
            kotlin.jvm.functions.Function2 onExport, kotlin.jvm.functions.Function2 onDone) {
        context = activity;
        anchor = drawer;
        label = (kotlin.jvm.internal.Lambda) onExport;
        provider = onDone;
        content = new EntryAdapter(this);
        // The StateViewModel comes from the activity's ViewModelProvider, so the export id in it
        // survives configuration changes; the restored bundle read next refills it after
        // recreation from saved state.
        StateViewModel viewModel = (StateViewModel) new androidx.lifecycle.ViewModelProvider(activity).get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(StateViewModel.class));
        androidx.savedstate.SavedStateRegistry savedStateController = activity.getSavedStateRegistry();
        // consumeRestoredStateForKey hands the bundle back only once, so a later call for the same
        // key gets null; with no saved state, title keeps what the view model already holds.
        BaseBundle restored = savedStateController.consumeRestoredStateForKey("playlist_export");
        if (restored != null) {
            viewModel.title = restored.getString("id");
        }
        state = viewModel;
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        CallbackHandler callback = new CallbackHandler(7, this);
        store = activity.getActivityResultRegistry().register("playlist_export", contract, callback);
        androidx.savedstate.SavedStateRegistry registry = savedStateController;
        // SavedStateRegistry refuses a second provider under a key already in use, so any earlier
        // provider for "playlist_export" is removed first; without this, building a second drawer
        // on the same activity would throw.
        registry.unregisterSavedStateProvider("playlist_export");
        registry.registerSavedStateProvider("playlist_export", new ExportStateProvider(0, this));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter((RecyclerView.Adapter) content);
        exportButton.setOnClickListener(new ActionClickListener2(4, this));
    }

    /**
     * Player screens get a default export callback built from the activity, and
     * BinaryAction.ACTION_NAMED_CALLBACK as the done callback.
     */
    public PlaylistDrawer(MusicPlayerActivity activity, DrawerLayout drawer, RecyclerView list,
            View exportButton) {
        this(activity, drawer, list, exportButton, new MultiCaseFunction2(1, activity), BinaryAction.ACTION_NAMED_CALLBACK);
    }

    public void exportPlaylist(Playlist playlist) {
        // Special playlists are not exported; nothing is recorded or launched for them.
        if (playlist.isSpecial()) {
            return;
        }
        ((StateViewModel) state).title = playlist.id;
        // The id was put in the view model just before launching, so it is still there, and
        // restorable, when the picker's result comes back.
        Context activity = (ThemeActivity) context;
        Intent intent = AppHelpers.pickerIntent(activity, activity.getString(2131624607));
        ((ActivityResultLauncher) store).launch(intent);
    }

    public void refresh() {
        ((EntryAdapter) content).reload();
    }

    public void showRenameDialog(Playlist playlist) {
        // Renaming is offered only for playlists that are neither the favorite list nor hold a
        // favorite track; otherwise the call does nothing.
        if (!playlist.isFavorite() && !playlist.hasFavoriteTrack()) {
            ThemeActivity activity = (ThemeActivity) context;
            EditText input = new EditText(activity);
            input.setText(playlist.name);
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
            builder.setTitle(playlist.isSpecial() ? 2131624640 : 2131624638);
            builder.setView(input);
            builder.setPositiveButton(android.R.string.ok, new MultiActionClickListener(input, this, playlist, 10));
            builder.setNegativeButton(2131624284, null);
            UiHelpers.showWithKeyboard(builder.create(), input, false);
        }
    }

    public void playPlaylist(Playlist playlist) {
        // The playlist is read again from PlaylistStore by its id rather than taken from the
        // argument, so tracks and resume point come from the store; an unknown id or an empty
        // track list leaves queue and drawer untouched.
        Playlist loaded = PlaylistStore.find((ThemeActivity) context, playlist.id);
        if (loaded == null) {
            return;
        }
        if (loaded.tracks.isEmpty()) {
            return;
        }
        QueueManager queue = QueueManager.instance;
        // The stored resume point, a track index and a position in milliseconds, goes to
        // loadPlaylist; the drawers close only after the queue is loaded.
        int trackIndex = loaded.lastIndex;
        long positionMs = loaded.lastPosMs;
        queue.loadPlaylist((ThemeActivity) context, loaded, trackIndex, positionMs, true);
        ((DrawerLayout) anchor).closeDrawers();
    }
}
