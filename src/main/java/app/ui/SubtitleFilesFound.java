package app.ui;

import app.dialog.SubMemo;
import app.fs2.XFile;

import com.dormeno.app.ui.MediaPlayerActivity;

import java.util.List;

/**
 * Main-thread end of the media player's subtitle search (TaskRunnable kind 11): hands the found
 * subtitle files to the player while it still shows the file they were searched for, and turns
 * one on. A file matching the remembered external subtitle wins; otherwise the file named like
 * the video (start) is taken unless the memo remembers "off" or an embedded track, in which case
 * the embedded selection is synced instead.
 */
public final class SubtitleFilesFound implements Runnable {
    public final MediaPlayerActivity activity;
    public final XFile target;
    public final List files;
    public final XFile start;

    public SubtitleFilesFound(MediaPlayerActivity activity, XFile target, List files, XFile start) {
        this.activity = activity;
        this.target = target;
        this.files = files;
        this.start = start;
    }

    @Override
    public void run() {
        MediaPlayerActivity activity = this.activity;
        // A result for a file the player has already left, or for a closing player, is dropped.
        if (!activity.getCurrentFile().equals(this.target) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Menu indices past the external files (embedded tracks) move by the change in their
        // number.
        int oldSize = activity.getSubtitleFiles().size();
        if (activity.getSubtitleIndex() > oldSize) {
            activity.setSubtitleIndex(activity.getSubtitleIndex() + this.files.size() - oldSize);
        }
        activity.setSubtitleFiles(this.files);
        XFile subtitle = activity.findMatchingSubtitleFile(this.files);
        if (subtitle != null) {
            activity.setExternalSubtitleRestored(true);
        } else {
            SubMemo memo = activity.getMediaMemo().sub;
            if (memo == null || memo.kind == 2) {
                subtitle = this.start;
            }
        }
        if (subtitle != null) {
            activity.playSubtitleItem(subtitle);
        } else {
            activity.syncSubtitleSelection();
        }
    }
}
