package app.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The seven views of a row or screen binding; which view each field holds depends on the
 * constructor (CompareAdapter's compare row, ShareTargetActivity's screen). The other roles this
 * class held are in PlaylistExportPanelDetached.
 */
public final class PlaylistExportPanel {
    public final Object context;
    public final Object anchor;
    public final Object label;
    public final Object provider;
    public final Object content;
    public final Object state;
    public final Object store;

    public PlaylistExportPanel(LinearLayout root, Object container, TextView title, View message, View body,
            View progress, View footer) {
        context = root;
        anchor = container;
        label = title;
        provider = message;
        content = body;
        state = progress;
        store = footer;
    }

    public PlaylistExportPanel(LinearLayout root, ImageView icon, ImageView badge, View divider, ImageView thumbnail,
            TextView title, TextView subtitle) {
        context = root;
        provider = icon;
        content = badge;
        anchor = divider;
        state = thumbnail;
        label = title;
        store = subtitle;
    }

}
