/*
 * Feeds a list view with history entries in mode 0 or playback marks in any other mode, read from
 * the list inside a shared Ref.ObjectRef, so replacing its element changes what later calls see.
 * Each row reuses a recycled view when one is passed, and otherwise inflates the row layout. It
 * then looks up the entry's saved connection in the label-keyed map to build the address it shows.
 * History rows choose an icon by entry kind and hide the badge; playback rows use a fixed icon and
 * show position, duration and location in the badge.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.RowBinding;
import app.dialog.HistoryEntry;
import app.dialog.PlaybackMark;
import app.dialog.IxdetecLocation;
import app.dialog.SavedConnection;
import app.util.SiteUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class ConnectionListAdapter
extends BaseAdapter {
    public final int mode;
    /**
     * Read on every call and never copied, so the count, items and rows always follow the current
     * list.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef source;
    public final LayoutInflater inflater;
    /**
     * Saved connections keyed by connection label; a label that is not in the map yields null.
     */
    public final LinkedHashMap connections;
    public final Context context;

    public ConnectionListAdapter(kotlin.jvm.internal.Ref.ObjectRef source, LayoutInflater layoutInflater, LinkedHashMap linkedHashMap, Context context, int n) {
        super();
        this.mode = n;
        this.source = source;
        this.inflater = layoutInflater;
        this.connections = linkedHashMap;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ((List) this.source.element).size();
    }

    @Override
    public Object getItem(int n) {
        switch (this.mode) {
            case 0:
                return (HistoryEntry) ((List) this.source.element).get(n);
            default:
                return (PlaybackMark) ((List) this.source.element).get(n);
        }
    }

    @Override
    public long getItemId(int n) {
        // Ids are just positions, so an id does not stay with its item when the list changes.
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        T2.i.e("parent", viewGroup);
        switch (this.mode) {
            case 0: {
                RowBinding row;
                if (view != null) {
                    // A recycled row is rebound instead of inflating a new one.
                    row = RowBinding.bind(view);
                } else {
                    row = RowBinding.bind(this.inflater.inflate(2131427406, viewGroup, false));
                }
                HistoryEntry historyEntry = (HistoryEntry) ((List) this.source.element).get(n);
                boolean isIxdetec = T2.i.a(historyEntry.kind, "ixdetec");
                String repoConnLabel = historyEntry.repoConnLabel;
                String connLabel = historyEntry.connLabel;
                // Ixdetec entries look up their connection by repoConnLabel and all others by
                // connLabel. A missing key gives null, which the address builders receive as is.
                SavedConnection savedConnection = (SavedConnection) this.connections.get(isIxdetec ? repoConnLabel : connLabel);
                String kind = historyEntry.kind;
                String path = historyEntry.path;
                String string;
                if (T2.i.a(kind, "ixdetec")) {
                    String repoPath = historyEntry.repoPath;
                    String snapshotLabel = historyEntry.snapshotLabel;
                    String address = SiteUtils.buildAddress(repoConnLabel, repoPath, savedConnection);
                    String trimmed = b3.j_2.t1(repoPath, '/');
                    String repoName = b3.j_2.j1(trimmed, '/', trimmed);
                    // Fallback for an empty repository name: the connection's display URL, else
                    // repoConnLabel, else "/" when that label is empty too. With no connection and
                    // an empty label the row shows "/".
                    if (repoName.length() == 0) {
                        if (savedConnection != null) {
                            repoName = savedConnection.getDisplayUrl();
                            if (repoName == null) {
                                repoName = repoConnLabel.length() == 0 ? "/" : repoConnLabel;
                            }
                        } else {
                            repoName = repoConnLabel.length() == 0 ? "/" : repoConnLabel;
                        }
                    }
                    // The display text of this location, built with an empty last argument,
                    // becomes the row text for ixdetec entries.
                    string = new IxdetecLocation(address, repoName, path, snapshotLabel, "").display();
                } else {
                    string = SiteUtils.buildUrl(connLabel, path, savedConnection);
                }
                // Only git entries wrap the address in a format string; every other kind shows it
                // as built.
                String title = T2.i.a(kind, "git") ? this.context.getString(2131624419, string) : string;
                row.title.setText(title);
                int icon;
                // Icon order is ixdetec, then git, then an empty connLabel as a local file, and
                // otherwise by protocol.
                if (T2.i.a(kind, "ixdetec")) {
                    icon = 2131165379;
                } else if (T2.i.a(kind, "git")) {
                    icon = 2131165329;
                } else if (connLabel.length() == 0) {
                    icon = IconResolver.iconFor("file");
                } else {
                    HashMap icons = IconResolver.ICONS;
                    String protocol;
                    // The connection's own protocol wins; without a connection or a protocol, one
                    // is computed from the label and "://".
                    if (savedConnection == null || (protocol = savedConnection.protocol) == null) {
                        protocol = b3.j_2.m1(connLabel, "://");
                    }
                    icon = IconResolver.iconFor(protocol);
                }
                row.icon.setImageResource(icon);
                // 8 is View.GONE, so history rows never show the badge.
                row.badge.setVisibility(8);
                LinearLayout root = row.getRoot();
                T2.i.d("getRoot(...)", root);
                return root;
            }
            default: {
                RowBinding row;
                if (view != null) {
                    row = RowBinding.bind(view);
                } else {
                    row = RowBinding.bind(this.inflater.inflate(2131427406, viewGroup, false));
                }
                PlaybackMark playbackMark = (PlaybackMark) ((List) this.source.element).get(n);
                String name = playbackMark.name;
                row.title.setText(name);
                row.icon.setImageResource(2131165370);
                TextView badge = (TextView) row.badge;
                // 0 is View.VISIBLE, since playback rows always carry badge text.
                badge.setVisibility(0);
                String connLabel = playbackMark.connLabel;
                SavedConnection savedConnection = (SavedConnection) this.connections.get(connLabel);
                String location = SiteUtils.buildUrl(connLabel, playbackMark.path, savedConnection);
                String position = AppHelpers.formatDuration(playbackMark.position);
                long duration = playbackMark.duration;
                // A duration of zero or less shows "--:--" instead of a formatted time; the
                // position is always formatted.
                badge.setText(this.context.getString(2131624424, position, duration > 0L ? AppHelpers.formatDuration(duration) : "--:--", location));
                LinearLayout root = row.getRoot();
                T2.i.d("getRoot(...)", root);
                return root;
            }
        }
    }
}
