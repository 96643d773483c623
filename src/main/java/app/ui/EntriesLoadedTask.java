package app.ui;

import androidx.media3.common.text.Cue;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.extractor.text.CuesWithTiming;

import com.dormeno.app.ui.MediaPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import app.fs2.XFile;

/**
 * Shows the cues of an external subtitle file that TaskRunnable2 (mode 2) loaded for
 * MediaPlayerActivity.playSubtitleItem. Runs on the UI thread and posts itself again every 200 ms,
 * each time showing the text of the entries at the player's position. It stops for good once the
 * load is stale: another subtitle choice bumped subtitleGeneration, another video is playing, or
 * the activity is going away.
 */
public final class EntriesLoadedTask implements Runnable {
    public final int generation;
    public final MediaPlayerActivity activity;
    public final XFile video;
    public final List entries;
    public final XFile subtitle;

    public EntriesLoadedTask(int generation, MediaPlayerActivity activity, XFile video, List entries, XFile subtitle) {
        this.generation = generation;
        this.activity = activity;
        this.video = video;
        this.entries = entries;
        this.subtitle = subtitle;
    }

    @Override
    public final void run() {
        MediaPlayerActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed() || activity.getSubtitleGeneration() != this.generation) {
            return;
        }
        XFile current = activity.currentFile;
        if (current == null || !current.scheme.equals(this.video.scheme) || !current.path.equals(this.video.path)) {
            return;
        }
        if (activity.getSubtitlesActive()) {
            ExoPlayer player = activity.getPlayer();
            if (player != null) {
                activity.setSubtitleText(textAt(player.getCurrentPosition() * 1000L));
            }
        }
        activity.getHandler().postDelayed(this, 200L);
    }

    /** The texts of all entries showing at positionUs, one per line, or null when none is. */
    public final String textAt(long positionUs) {
        ArrayList<String> lines = new ArrayList<>();
        for (Object item : this.entries) {
            CuesWithTiming entry = (CuesWithTiming) item;
            // Entries are sorted by start, so the rest start later still.
            if (entry.startTimeUs > positionUs) {
                break;
            }
            if (entry.endTimeUs != androidx.media3.common.C.TIME_UNSET && positionUs >= entry.endTimeUs) {
                continue;
            }
            for (Cue cue : entry.cues) {
                if (cue.text != null && cue.text.length() > 0 && !lines.contains(cue.text.toString())) {
                    lines.add(cue.text.toString());
                }
            }
        }
        return lines.isEmpty() ? null : String.join("\n", lines);
    }
}
