package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of res/layout/item_playlist_track.xml: one playlist row (number or play mark,
 * cover, title, info line, duration, menu button). PlaylistAdapter finds the views by id and
 * builds it.
 */
public final class PlaylistTrackBinding {
    public final LinearLayout root;
    public final TextView infoText;
    public final ImageView coverThumbnail;
    public final TextView durationText;
    public final ImageButton menuButton;
    public final TextView numberText;
    public final TextView titleText;

    public PlaylistTrackBinding(LinearLayout root, TextView infoText, ImageView coverThumbnail, TextView durationText, ImageButton menuButton, TextView numberText, TextView titleText) {
        this.root = root;
        this.infoText = infoText;
        this.coverThumbnail = coverThumbnail;
        this.durationText = durationText;
        this.menuButton = menuButton;
        this.numberText = numberText;
        this.titleText = titleText;
    }

    public LinearLayout getRoot() {
        return this.root;
    }
}
