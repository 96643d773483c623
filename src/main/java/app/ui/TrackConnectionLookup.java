package app.ui;

import android.content.Context;

import app.dialog.ConnectionRegistry;
import app.dialog.PlaylistTrack;
import app.dialog.SavedConnection;

/**
 * The saved connection of a "conn" playlist track (found by the label the track carries), as
 * M3uPlaylistWriter.buildM3u8 asks for it when it writes a connection track's location; null when
 * no saved connection carries that label.
 */
public final class TrackConnectionLookup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PlaylistDrawer host;

    public TrackConnectionLookup(PlaylistDrawer host) {
        super(1);
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        PlaylistTrack track = (PlaylistTrack) obj;
        SavedConnection connection = ConnectionRegistry.findSaved((Context) this.host.context, track.connLabel);
        return connection;
    }
}
