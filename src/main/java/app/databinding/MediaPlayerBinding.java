/*
 * Resolves the media player layout's views by id and keeps them in public final fields beside a
 * FrameLayout root. inflate builds the tree, adds it to a parent only on request, and passes it to
 * bind; bind looks up thirty-two ids in the alphabetical order of their names, throws on the first
 * one that is absent, and only then calls the private constructor. A binding object therefore
 * exists only with every field non-null, and its references never change afterwards. Callers read
 * the fields directly; the class keeps no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.BitmapCueView;
import com.dormeno.app.ui.EpisodeSeekBar;

/** View binding for res/layout/activity_media_player.xml: its root and the views the code reaches by id. */
public final class MediaPlayerBinding implements ViewBinding {
    /**
     * The inflated root itself, not a child found by id; bind's cast makes any root other than a
     * FrameLayout fail.
     */
    private final FrameLayout rootView;
    public final LinearLayout audioInfo;
    public final TextView audioTitle;
    public final BitmapCueView bitmapCues;
    public final LinearLayout bottomBar;
    public final ImageButton btnAudio;
    public final ImageButton btnIntroMark;
    public final ImageButton btnLoop;
    public final ImageButton btnNext;
    public final ImageButton btnOutroMark;
    public final ImageButton btnPlay;
    public final ImageButton btnPrevious;
    public final ImageButton btnRotation;
    public final ImageButton btnScale;
    public final ImageButton btnSubtitles;
    public final LinearLayout controls;
    /**
     * Separate from bitmapCues above: both are BitmapCueView, but they come from two ids,
     * bitmap_cues and cue_view, and bind requires each.
     */
    public final BitmapCueView cueView;
    public final TextView durationText;
    public final TextView overlayText;
    public final ImageButton playPauseButton;
    public final ProgressBar progress;
    /**
     * Bound from progress_bar, distinct from progress above; the layout must declare both ids.
     */
    public final ProgressBar progressBar;
    public final EpisodeSeekBar seekBar;
    public final LinearLayout skipButtons;
    public final TextView speedIndicator;
    public final TextView speedLabel;
    public final TextView statusText;
    public final TextView subtitleText;
    public final SurfaceView surface;
    /**
     * Bound from surface_view, distinct from surface above; bind requires both SurfaceView ids.
     */
    public final SurfaceView surfaceView;
    public final TextView timeLabel;
    public final TextView timeText;
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind after every lookup succeeded; argument order here
     * must match the constructor call at the end of bind.
     */
    private MediaPlayerBinding(FrameLayout rootView, LinearLayout audioInfo, TextView audioTitle, BitmapCueView bitmapCues, LinearLayout bottomBar, ImageButton btnAudio, ImageButton btnIntroMark, ImageButton btnLoop, ImageButton btnNext, ImageButton btnOutroMark, ImageButton btnPlay, ImageButton btnPrevious, ImageButton btnRotation, ImageButton btnScale, ImageButton btnSubtitles, LinearLayout controls, BitmapCueView cueView, TextView durationText, TextView overlayText, ImageButton playPauseButton, ProgressBar progress, ProgressBar progressBar, EpisodeSeekBar seekBar, LinearLayout skipButtons, TextView speedIndicator, TextView speedLabel, TextView statusText, TextView subtitleText, SurfaceView surface, SurfaceView surfaceView, TextView timeLabel, TextView timeText, Toolbar toolbar) {
        this.rootView = rootView;
        this.audioInfo = audioInfo;
        this.audioTitle = audioTitle;
        this.bitmapCues = bitmapCues;
        this.bottomBar = bottomBar;
        this.btnAudio = btnAudio;
        this.btnIntroMark = btnIntroMark;
        this.btnLoop = btnLoop;
        this.btnNext = btnNext;
        this.btnOutroMark = btnOutroMark;
        this.btnPlay = btnPlay;
        this.btnPrevious = btnPrevious;
        this.btnRotation = btnRotation;
        this.btnScale = btnScale;
        this.btnSubtitles = btnSubtitles;
        this.controls = controls;
        this.cueView = cueView;
        this.durationText = durationText;
        this.overlayText = overlayText;
        this.playPauseButton = playPauseButton;
        this.progress = progress;
        this.progressBar = progressBar;
        this.seekBar = seekBar;
        this.skipButtons = skipButtons;
        this.speedIndicator = speedIndicator;
        this.speedLabel = speedLabel;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.surface = surface;
        this.surfaceView = surfaceView;
        this.timeLabel = timeLabel;
        this.timeText = timeText;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root that was handed to bind, the view to pass to setContentView or add to a
     * container; it is the same object on every call.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a detached tree: no parent supplies layout params and nothing is attached, so the
     * caller places the root itself.
     */
    public static MediaPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MediaPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so the root gets layout params generated by that
        // parent; attaching happens below, after inflation.
        View root = inflater.inflate(R.layout.activity_media_player, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent then throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also accepts a root inflated elsewhere. Example: if btn_loop is absent but the six earlier
     * ids exist, the throw names btn_loop and the remaining twenty-five lookups never run.
     */
    public static MediaPlayerBinding bind(View rootView) {
        // Reused for every lookup so each throw names the id that just failed.
        int id;
        id = R.id.audio_info;
        // findViewById searches the root and its descendants; assigning to the declared type casts
        // the result, so a view with this id but another class throws ClassCastException instead
        // of the missing-view error.
        LinearLayout audioInfo = rootView.findViewById(id);
        if (audioInfo == null) {
            // Ends bind before any binding is built, so callers never see a partly filled object.
            throw missing(rootView, id);
        }
        id = R.id.audio_title;
        TextView audioTitle = rootView.findViewById(id);
        if (audioTitle == null) {
            throw missing(rootView, id);
        }
        id = R.id.bitmap_cues;
        BitmapCueView bitmapCues = rootView.findViewById(id);
        if (bitmapCues == null) {
            throw missing(rootView, id);
        }
        id = R.id.bottom_bar;
        LinearLayout bottomBar = rootView.findViewById(id);
        if (bottomBar == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_audio;
        ImageButton btnAudio = rootView.findViewById(id);
        if (btnAudio == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_intro_mark;
        ImageButton btnIntroMark = rootView.findViewById(id);
        if (btnIntroMark == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_loop;
        ImageButton btnLoop = rootView.findViewById(id);
        if (btnLoop == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_next;
        ImageButton btnNext = rootView.findViewById(id);
        if (btnNext == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_outro_mark;
        ImageButton btnOutroMark = rootView.findViewById(id);
        if (btnOutroMark == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_play;
        ImageButton btnPlay = rootView.findViewById(id);
        if (btnPlay == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_previous;
        ImageButton btnPrevious = rootView.findViewById(id);
        if (btnPrevious == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_rotation;
        ImageButton btnRotation = rootView.findViewById(id);
        if (btnRotation == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_scale;
        ImageButton btnScale = rootView.findViewById(id);
        if (btnScale == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_subtitles;
        ImageButton btnSubtitles = rootView.findViewById(id);
        if (btnSubtitles == null) {
            throw missing(rootView, id);
        }
        id = R.id.controls;
        LinearLayout controls = rootView.findViewById(id);
        if (controls == null) {
            throw missing(rootView, id);
        }
        id = R.id.cue_view;
        BitmapCueView cueView = rootView.findViewById(id);
        if (cueView == null) {
            throw missing(rootView, id);
        }
        id = R.id.duration_text;
        TextView durationText = rootView.findViewById(id);
        if (durationText == null) {
            throw missing(rootView, id);
        }
        id = R.id.overlay_text;
        TextView overlayText = rootView.findViewById(id);
        if (overlayText == null) {
            throw missing(rootView, id);
        }
        id = R.id.play_pause_button;
        ImageButton playPauseButton = rootView.findViewById(id);
        if (playPauseButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.progress;
        ProgressBar progress = rootView.findViewById(id);
        if (progress == null) {
            throw missing(rootView, id);
        }
        id = R.id.progress_bar;
        ProgressBar progressBar = rootView.findViewById(id);
        if (progressBar == null) {
            throw missing(rootView, id);
        }
        id = R.id.seek_bar;
        // EpisodeSeekBar is an app class; the element under seek_bar must be that class or a
        // subclass, else the cast on this assignment fails.
        EpisodeSeekBar seekBar = rootView.findViewById(id);
        if (seekBar == null) {
            throw missing(rootView, id);
        }
        id = R.id.skip_buttons;
        LinearLayout skipButtons = rootView.findViewById(id);
        if (skipButtons == null) {
            throw missing(rootView, id);
        }
        id = R.id.speed_indicator;
        TextView speedIndicator = rootView.findViewById(id);
        if (speedIndicator == null) {
            throw missing(rootView, id);
        }
        id = R.id.speed_label;
        TextView speedLabel = rootView.findViewById(id);
        if (speedLabel == null) {
            throw missing(rootView, id);
        }
        id = R.id.status_text;
        TextView statusText = rootView.findViewById(id);
        if (statusText == null) {
            throw missing(rootView, id);
        }
        id = R.id.subtitle_text;
        TextView subtitleText = rootView.findViewById(id);
        if (subtitleText == null) {
            throw missing(rootView, id);
        }
        id = R.id.surface;
        SurfaceView surface = rootView.findViewById(id);
        if (surface == null) {
            throw missing(rootView, id);
        }
        id = R.id.surface_view;
        SurfaceView surfaceView = rootView.findViewById(id);
        if (surfaceView == null) {
            throw missing(rootView, id);
        }
        id = R.id.time_label;
        TextView timeLabel = rootView.findViewById(id);
        if (timeLabel == null) {
            throw missing(rootView, id);
        }
        id = R.id.time_text;
        TextView timeText = rootView.findViewById(id);
        if (timeText == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        // Toolbar here is the AndroidX appcompat class; a platform android.widget.Toolbar under
        // this id fails the cast.
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        // Reached only after all thirty-two lookups succeed; the FrameLayout cast of the root
        // comes last, so a wrong root type is reported only when every child id was found.
        return new MediaPlayerBinding((FrameLayout) rootView, audioInfo, audioTitle, bitmapCues, bottomBar, btnAudio, btnIntroMark, btnLoop, btnNext, btnOutroMark, btnPlay, btnPrevious, btnRotation, btnScale, btnSubtitles, controls, cueView, durationText, overlayText, playPauseButton, progress, progressBar, seekBar, skipButtons, speedIndicator, speedLabel, statusText, subtitleText, surface, surfaceView, timeLabel, timeText, toolbar);
    }

    /**
     * getResourceName turns the int id into package:type/name form, so a missing toolbar yields a
     * message ending in id/toolbar.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
