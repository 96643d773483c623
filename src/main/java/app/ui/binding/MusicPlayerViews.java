/*
 * Binds the music player layout: inflate builds the view tree, and bind casts its root to
 * DrawerLayout. The private constructor then resolves twenty-one views by id through require, in
 * field order. require throws a NullPointerException naming the first id it cannot find, so
 * construction never completes with a view left unset. The fields are final and nothing is looked
 * up again after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dormeno.app.R;
import com.dormeno.app.ui.LyricsView;
import com.dormeno.app.ui.WaveformSeekBar;

/** View binding for res/layout/u4_music_player.xml, the music player screen. */
public final class MusicPlayerViews implements ViewBinding {
    private final DrawerLayout rootView;
    public final LinearLayout topBar;
    public final ImageButton backButton;
    public final TextView titleText;
    public final TextView artistText;
    public final ImageButton playlistButton;
    public final ImageButton menuButton;
    public final ImageView artwork;
    public final LyricsView lyricsView;
    public final WaveformSeekBar waveformView;
    public final TextView currentTimeText;
    public final TextView durationText;
    public final LinearLayout controls;
    public final ImageButton likeButton;
    public final ImageButton prevButton;
    public final ImageButton playButton;
    public final ImageButton nextButton;
    public final ImageButton repeatButton;
    public final ImageButton optionsButton;
    public final LinearLayout drawer;
    public final RecyclerView playlistList;
    public final Button exportButton;

    /**
     * Each require call takes its result type from the field it is assigned to. A view with the
     * right id but the wrong class fails here with ClassCastException rather than at first use.
     */
    private MusicPlayerViews(DrawerLayout rootView) {
        this.rootView = rootView;
        this.topBar = require(rootView, R.id.u4_music_top_bar);
        this.backButton = require(rootView, R.id.u4_music_back);
        this.titleText = require(rootView, R.id.u4_music_title);
        this.artistText = require(rootView, R.id.u4_music_artist);
        this.playlistButton = require(rootView, R.id.u4_music_playlist);
        this.menuButton = require(rootView, R.id.u4_music_menu);
        this.artwork = require(rootView, R.id.u4_music_artwork);
        this.lyricsView = require(rootView, R.id.u4_music_lyrics);
        this.waveformView = require(rootView, R.id.u4_music_waveform);
        // Field names and ids differ in places: currentTimeText uses the position id, and
        // playlistList uses the playlists id.
        this.currentTimeText = require(rootView, R.id.u4_music_position);
        this.durationText = require(rootView, R.id.u4_music_duration);
        this.controls = require(rootView, R.id.u4_music_controls);
        this.likeButton = require(rootView, R.id.u4_music_like);
        this.prevButton = require(rootView, R.id.u4_music_prev);
        this.playButton = require(rootView, R.id.u4_music_play);
        this.nextButton = require(rootView, R.id.u4_music_next);
        this.repeatButton = require(rootView, R.id.u4_music_repeat);
        this.optionsButton = require(rootView, R.id.u4_music_options);
        this.drawer = require(rootView, R.id.u4_music_drawer);
        this.playlistList = require(rootView, R.id.u4_music_playlists);
        this.exportButton = require(rootView, R.id.u4_music_export);
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static MusicPlayerViews inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false and adds the view afterwards, so parent still supplies
     * layout params. Attaching with a null parent throws NullPointerException at addView.
     */
    public static MusicPlayerViews inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.u4_music_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MusicPlayerViews bind(View rootView) {
        // bind itself looks nothing up. The cast throws ClassCastException before the constructor
        // runs if the root is not a DrawerLayout.
        return new MusicPlayerViews((DrawerLayout) rootView);
    }

    /**
     * The unchecked cast depends on each caller assigning the result to a field whose type matches
     * the view's real class.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
