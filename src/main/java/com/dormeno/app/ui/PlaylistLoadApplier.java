package com.dormeno.app.ui;

import app.fs2.XFile;

import java.util.List;

/**
 * Applies the entries of an external subtitle file that TaskRunnable2 (mode 2) loaded in the
 * background for MediaPlayerActivity.playSubtitleItem, then starts showing them (showExternalCues).
 * host, primary, secondary and tertiary keep that class's roles.
 */
public final class PlaylistLoadApplier implements Runnable {
    public final int key;
    public final Object host;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public PlaylistLoadApplier(int i, MediaPlayerActivity mediaPlayerActivity, XFile xFile, List list, XFile xFile2) {
        this.key = i;
        this.host = mediaPlayerActivity;
        this.primary = xFile;
        this.secondary = list;
        this.tertiary = xFile2;
    }

    @Override
    public final void run() {
        MediaPlayerActivity this$0 = (MediaPlayerActivity) this.host;
        int i = MediaPlayerActivity.DEFAULT_MODE;
        T2.i.e("$this_runCatching", this$0);
        XFile xFile = (XFile) this.primary;
        T2.i.e("$target", xFile);
        List filesIn = (List) this.secondary;
        XFile f = (XFile) this.tertiary;
        T2.i.e("$f", f);
        // key is the subtitle generation at request time. The result is dropped if a newer
        // subtitle choice started, the file changed, or the activity is finishing or destroyed.
        if (this.key == this$0.getSubtitleGeneration()) {
            XFile currentFile = this$0.currentFile;
            if (currentFile == null) {
                T2.i.h("file");
                throw null;
            }
            if (currentFile.equals(xFile) && !this$0.isFinishing() && !this$0.isDestroyed()) {
                this$0.setBitmapCueList(filesIn);
                // indexOf gives -1 when f is absent, which makes subtitleIndex 0.
                // Otherwise it points just past f.
                this$0.setSubtitleIndex(((List) this$0.getSubtitleFiles()).indexOf(f) + 1);
                this$0.setSubtitlesActive(true);
                this$0.showExternalCues(this.key);
            }
        }
    }
}
