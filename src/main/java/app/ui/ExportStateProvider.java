package app.ui;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

/**
 * Saves the playlists drawer's pending export (the playlist id waiting for its destination
 * picker) under "id", so PlaylistDrawer restores it after the activity is recreated. Kind 0 is
 * the only one the callers use.
 */
public final class ExportStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final PlaylistDrawer drawer;

    public ExportStateProvider(int kind, PlaylistDrawer drawer) {
        this.kind = kind;
        this.drawer = drawer;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putString("id", ((StateViewModel) drawer.state).title);
        return bundle;
    }
}
