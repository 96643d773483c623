/*
 * Handles a menu item click in one of two modes, fixed by the constructor used. Mode 0 asks the
 * launcher to pin a shortcut for a settings entry and shows a toast when pinning is unavailable or
 * fails. Mode 1 flips the playlist activity's search mode, keeps the menu item's check mark in
 * step, and refreshes the list. Both modes report the click as handled.
 */
package app.ui;

import android.content.Context;
import android.view.MenuItem;
import android.widget.Toast;

import com.dormeno.app.ui.PlaylistActivity;

import kotlin.Unit;
import T2.Intrinsics;
import app.dialog.SettingsEntry;
import app.ui.PlaylistAdapter;
import androidx.appcompat.widget.PopupMenu;
import app.shortcut.LaunchUtils;
import databinding.ActivityPlaylistBinding;
import androidx.core.content.pm.ShortcutManagerCompat;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public final Context context;
    /**
     * 0 for the settings-entry constructor and 1 for the playlist constructor; any other value
     * takes the playlist branch.
     */
    public final int kind;
    /**
     * Holds a SettingsEntry in mode 0 and the clicked MenuItem in mode 1. The casts below depend
     * on this pairing.
     */
    public final Object target;

    public MenuItemClickHandler(Context context, PopupMenu popupMenuHelper, SettingsEntry settingsEntry) {
        this.kind = 0;
        this.context = context;
        this.target = settingsEntry;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Object result;
        switch (this.kind) {
            case 0:
                SettingsEntry settingsEntry = (SettingsEntry) this.target;
                Intrinsics.checkNotNullParameter("it", menuItem);
                // Without pinned-shortcut support only a toast is shown; the click is still reported as handled.
                if (!ShortcutManagerCompat.isRequestPinShortcutSupported(this.context)) {
                    Toast.makeText(this.context, 2131624698, 0).show();
                } else {
                    try {
                        // Both a false return and any exception from building or requesting the
                        // shortcut end up in the catch. The outcome is then tested through
                        // E2.g_2.a, and a non-null value shows the failure toast.
                        if (!ShortcutManagerCompat.requestPinShortcut(this.context, LaunchUtils.buildActivityShortcut(this.context, settingsEntry), null)) {
                            throw new IllegalStateException("Check failed.");
                        }
                        result = Unit.INSTANCE;
                    } catch (Throwable th) {
                        result = T3.d_2.t(th);
                    }
                    if (E2.g_2.a(result) != null) {
                        Toast.makeText(this.context, 2131624697, 0).show();
                    }
                }
                return true;
            default:
                Intrinsics.checkNotNullParameter("it", menuItem);
                PlaylistActivity playlistActivity = (PlaylistActivity) this.context;
                // When search mode is off and the search bar is visible, toggleSearch runs before
                // the flag flips.
                if (!playlistActivity.searchActive) {
                    ActivityPlaylistBinding textViewerBinding = playlistActivity.binding;
                    // An unset binding throws here, so this handler needs the activity's views to
                    // be inflated first.
                    if (textViewerBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    } else if (textViewerBinding.searchBar.getVisibility() == 0) {
                        playlistActivity.toggleSearch();
                    }
                }
                boolean z = !playlistActivity.searchActive;
                playlistActivity.searchActive = z;
                // Entering search mode resets scrollPosition to -1. Leaving it keeps the current
                // value.
                if (z) {
                    playlistActivity.scrollPosition = -1;
                }
                ((MenuItem) this.target).setChecked(playlistActivity.searchActive);
                PlaylistAdapter recyclerAdapter = playlistActivity.adapter;
                if (recyclerAdapter != null) {
                    recyclerAdapter.refresh();
                    return true;
                }
                // Reached only when the adapter was never set; a refresh cannot happen without it.
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
        }
    }

    public MenuItemClickHandler(PlaylistActivity playlistActivity, MenuItem menuItem) {
        this.kind = 1;
        this.context = playlistActivity;
        this.target = menuItem;
    }
}
