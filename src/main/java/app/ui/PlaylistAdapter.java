/*
 * Binds a PlaylistActivity's tracks to RecyclerView rows and keeps one row marked as now playing.
 * filterItems replaces items with the tracks that match the activity's search query, recomputes
 * selectedIndex from the activity and rebinds every row. refreshSelection rebinds only the rows
 * whose mark changed. A full bind sets the number, title, info line, duration, cover and
 * listeners. A payload bind limited to "colors" and "number" redraws only the number and the
 * colors. isCurrentlyPlaying ties a row to QueueManager's current entry when the queue belongs to
 * this playlist.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormeno.app.R;
import app.dialog.Formatter;
import app.dialog.PlaylistTrack;
import app.fs2.XFile;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import androidx.recyclerview.widget.RecyclerView;

public final class PlaylistAdapter extends RecyclerView.Adapter {
    public final PlaylistActivity activity;
    /**
     * Starts empty so getItemCount returns 0 until the first filterItems call.
     */
    public List items = kotlin.collections.EmptyList.INSTANCE;
    /**
     * Position in items of the now-playing track, or -1 when there is none; set by filterItems and
     * refreshSelection.
     */
    public int selectedIndex = -1;

    public PlaylistAdapter(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_track, parent, false);
        // i always holds the id being looked up, so the exception below names the first child that
        // is absent.
        int i = R.id.info_text;
        TextView info = (TextView) w3.v_2.y(view, R.id.info_text);
        if (info != null) {
            i = R.id.cover_thumbnail;
            ImageView cover = (ImageView) w3.v_2.y(view, R.id.cover_thumbnail);
            if (cover != null) {
                i = R.id.duration_text;
                TextView duration = (TextView) w3.v_2.y(view, R.id.duration_text);
                if (duration != null) {
                    i = R.id.menu_button;
                    ImageButton menu = (ImageButton) w3.v_2.y(view, R.id.menu_button);
                    if (menu != null) {
                        i = R.id.number_text;
                        TextView number = (TextView) w3.v_2.y(view, R.id.number_text);
                        if (number != null) {
                            i = R.id.title_text;
                            TextView title = (TextView) w3.v_2.y(view, R.id.title_text);
                            if (title != null) {
                                LinearLayout layout = (LinearLayout) view;
                                return new LinearLayoutHolder(new app.ui.binding.PlaylistTrackBinding(layout, info, cover, duration, menu, number, title));
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the six required children is missing from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayoutHolder h = (LinearLayoutHolder) holder;
        // The number column shows ≡ while a search is active, ▶ for the playing track, and
        // otherwise the 1-based position, so position 0 shows "1".
        PlaylistTrack track = (PlaylistTrack) items.get(position);
        ((TextView) h.binding.numberText).setText(activity.searchActive ? "≡" : isCurrentlyPlaying(track) ? "▶" : String.valueOf(position + 1));
        bindColors(h, track);
        PlaylistActivity playlistActivity = activity;
        XFile archiveFile;
        // The cover cache is read while holding its own monitor, like any other code that locks
        // it.
        synchronized (playlistActivity.coverCache) {
            archiveFile = (XFile)playlistActivity.coverCache.get(track.buildKey());
        }
        String titleText = track.title;
        // An empty title falls back to the display name.
        if (titleText.length() == 0) {
            titleText = track.getDisplayName();
        }
        ((TextView) h.binding.titleText).setText(track.artist.length() > 0 ? l.E_2.g(track.artist, " - ", titleText) : titleText);
        // Uses the larger of the track's size and the cached file's size, where no cached file
        // counts as 0; for example, a size of 0 with a cached 4000000 gives 4000000.
        long effectiveSize = Math.max(track.size, archiveFile != null ? archiveFile.size : 0L);
        List infoParts = new ArrayList(4);
        String extension = track.getDisplayName();
        int dotIndex = b3.j_2.R0(extension, '.', 0, 6);
        // A dotIndex of 0 or less gives no extension; otherwise the text after it is lower-cased
        // here and upper-cased when added, so "Song.FLAC" shows as "FLAC".
        extension = dotIndex <= 0 ? "" : extension.substring(dotIndex + 1).toLowerCase(Locale.ROOT);
        String finalExtension = null;
        if (extension.length() > 0) finalExtension = extension;
        if (finalExtension != null) infoParts.add(finalExtension.toUpperCase(Locale.ROOT));
        if (track.sampleRate > 0) {
            // Whole kHz values print with no decimals and others with one, so 48000 gives "48kHz"
            // and 44100 gives "44.1kHz".
            float sr = (float)track.sampleRate / 1000.0f;
            infoParts.add((sr % 1.0f == 0.0f) ? String.format("%.0fkHz", sr) : String.format("%.1fkHz", sr));
        }
        // Rounds to the nearest kbps: 320499 gives 320999 / 1000 = 320, and 127500 gives 128.
        if (track.bitrate > 0) infoParts.add(((track.bitrate + 500) / 1000) + "kbps");
        if (effectiveSize > 0) infoParts.add(Formatter.formatSize(effectiveSize));
        String infoText = F2.j_2.h1(infoParts, " · ", null, null, null, 62);
        ((TextView) h.binding.infoText).setText(infoText);
        ((TextView) h.binding.infoText).setVisibility(infoText.length() == 0 ? 8 : 0);
        TextView durationText = (TextView) h.binding.durationText;
        // Durations of an hour or more use h:mm:ss and shorter ones use mm:ss, so 3725000 ms shows
        // "1:02:05", 185000 ms shows "03:05", and 0 or less shows nothing.
        durationText.setText(track.durationMs <= 0 ? "" : ((track.durationMs / 1000 / 3600) > 0 ? String.format("%d:%02d:%02d", new Object[]{Long.valueOf(track.durationMs / 1000 / 3600), Long.valueOf((track.durationMs / 1000 / 60) % 60), Long.valueOf((track.durationMs / 1000) % 60)}) : String.format("%02d:%02d", new Object[]{Long.valueOf((track.durationMs / 1000) / 60), Long.valueOf((track.durationMs / 1000) % 60)})));
        // On this branch the row gets the music-note placeholder and its tag becomes this track's
        // key, so a recycled row stops carrying a previous track's key.
        if (!T2.i.a(((ImageView) h.binding.coverThumbnail).getTag(R.id.cover_thumbnail), track.buildKey())) {
            ((ImageView) h.binding.coverThumbnail).setImageResource(R.drawable.ic_music_note);
            ((ImageView) h.binding.coverThumbnail).setTag(R.id.cover_thumbnail, track.buildKey());
        }
        // Without a cached file the placeholder set above stays in place.
        if (archiveFile != null) {
           ThumbnailCache.INSTANCE.load((ImageView) h.binding.coverThumbnail, archiveFile, 0, false);
        }
        ((LinearLayout) h.binding.root).setOnClickListener(new PlaylistClickListener(activity, track, 0));
        ((LinearLayout) h.binding.root).setOnLongClickListener(new PlaylistLongClickListener(activity, h, track));
        ((TextView) h.binding.numberText).setOnTouchListener(new MultiTouchListener(activity, 2, h));
        ((ImageButton) h.binding.menuButton).setOnClickListener(new PlaylistClickListener(activity, track, 1));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        LinearLayoutHolder h = (LinearLayoutHolder) holder;
        T2.i.e("payloads", payloads);
        // An empty payload list means a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(h, position);
            return;
        }
        // Only "colors" and "number" payloads allow a partial rebind
        Iterator iterator = payloads.iterator();
        while (iterator.hasNext()) {
            Object payload = iterator.next();
            // A mixed list such as ["colors", "title"] still falls back to a full bind.
            if (!T2.i.a(payload, "colors") && !T2.i.a(payload, "number")) {
                onBindViewHolder(h, position);
                return;
            }
        }
        ((TextView) h.binding.numberText).setText(activity.searchActive ? "≡" : isCurrentlyPlaying((PlaylistTrack) items.get(position)) ? "▶" : String.valueOf(position + 1));
        // The title, info, duration, cover and listeners keep the values from the last full bind.
        bindColors(h, (PlaylistTrack) items.get(position));
    }

    public final void bindColors(LinearLayoutHolder h, PlaylistTrack track) {
        boolean isPlaying = isCurrentlyPlaying(track);
        PlaylistActivity playlistActivity = activity;
        // A color value of 0 counts as unset: the accent falls back to a value from
        // R.color.colorAccent, and the background falls back to the activity's default background
        // color.
        int rawAccent = playlistActivity.coverColor == 0 ? t.b_2.a(playlistActivity, R.color.colorAccent) : playlistActivity.coverColor;
        int dominant = playlistActivity.dominantColor == 0 ? playlistActivity.defaultBackgroundColor() : playlistActivity.dominantColor;
        // The adjusted accent is applied only to the playing row's number and title; the other
        // rows use the scheme's colors.
        int accentColor = AppHelpers.ensureContrast(rawAccent, dominant);
        ((TextView) h.binding.numberText).setTextColor(isPlaying ? accentColor : activity.colorScheme.secondary);
        ((TextView) h.binding.titleText).setTextColor(isPlaying ? accentColor : activity.colorScheme.primary);
        ((TextView) h.binding.infoText).setTextColor(activity.colorScheme.secondary);
        ((TextView) h.binding.durationText).setTextColor(activity.colorScheme.secondary);
        ((ImageButton) h.binding.menuButton).setColorFilter(activity.colorScheme.primary);
    }

    /**
     * True only when the queue id matches this playlist, the queue has entries, and the current
     * entry's buildKey matches the track's.
     */
    public final boolean isCurrentlyPlaying(PlaylistTrack track) {
        String currentPlayQueueId = QueueManager.queueId;
        String currentPlaylistId = activity.playlistId;
        // A null playlistId ends in an exception here, so the activity must set it before any row
        // is bound.
        if (currentPlaylistId == null) {
            T2.i.h("playlistId");
            throw null;
        }
        if (T2.i.a(currentPlayQueueId, currentPlaylistId) && !((Collection) QueueManager.entries).isEmpty()) {
            PlaylistTrack currentTrack = QueueManager.currentEntry();
            return T2.i.a(currentTrack != null ? currentTrack.buildKey() : null, track.buildKey());
        }
        return false;
    }

    public final void filterItems(List list) {
        T2.i.e("list", list);
        PlaylistActivity playlistActivity = activity;
        List filteredList = list;
        // With an empty query, items takes the caller's list object itself and not a filtered
        // copy.
        if (playlistActivity.searchQuery.length() != 0) {
            filteredList = new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object elem = iterator.next();
                PlaylistTrack track = (PlaylistTrack) elem;
                // Five fields are checked per track, and the first field that passes the query
                // check keeps the track.
                List fieldsList = F2.k_2.H0(new String[]{track.title, track.artist, track.album, track.getDisplayName(), track.path});
                boolean matches = false;
                if (!fieldsList.isEmpty()) {
                    Iterator textIterator = fieldsList.iterator();
                    while (textIterator.hasNext()) {
                        String text = (String)textIterator.next();
                        if (b3.j_2.D0(text, playlistActivity.searchQuery, true)) {
                            matches = true;
                            break;
                        }
                    }
                }
                if (matches) filteredList.add(elem);
            }
        }
        items = filteredList;
        // The selection is recomputed against the new items, since positions shift when the filter
        // changes.
        Integer nowPlayingIndex = activity.findNowPlayingIndex();
        selectedIndex = nowPlayingIndex != null ? nowPlayingIndex.intValue() : -1;
        notifyDataSetChanged();
    }

    /** PlaylistActivity's name for filterItems: shows [list] through the current search query. */
    public final void setTracks(List list) {
        filterItems(list);
    }

    /** PlaylistActivity's name for refreshSelection: moves the now-playing mark. */
    public final void refresh() {
        refreshSelection();
    }

    /**
     * Does nothing when the index is unchanged, and skips indices outside items, such as -1 or a
     * position past the filtered size.
     */
    public final void refreshSelection() {
        int initialState = PlaylistActivity.INITIAL_STATE;
        Integer nowPlayingIndex = activity.findNowPlayingIndex();
        int newSelected = nowPlayingIndex != null ? nowPlayingIndex.intValue() : -1;
        if (newSelected == selectedIndex) return;
        int oldSelected = selectedIndex;
        selectedIndex = newSelected;
        // For example, a move from row 3 to row 5 in a 10-item list rebinds just rows 3 and 5.
        if (oldSelected >= 0 && oldSelected < items.size()) notifyItemChanged(oldSelected);
        if (newSelected >= 0 && newSelected < items.size()) notifyItemChanged(newSelected);
    }
}
