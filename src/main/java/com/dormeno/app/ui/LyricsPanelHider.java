/*
 * Hides the music player's lyrics view when run, and throws when the activity's binding is null.
 */
package com.dormeno.app.ui;

import app.ui.binding.MusicPlayerViews;

/** Hides the lyrics panel of the music player (was task 10 of app.anim.TaskRunner). */
public final class LyricsPanelHider implements Runnable {
    public final Object target;

    public LyricsPanelHider(MusicPlayerActivity activity) {
        this.target = activity;
    }

    @Override
    public final void run() {
                int requestCode = MusicPlayerActivity.requestCode;
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) this.target;
                T2.i.e("this$0", musicPlayerActivity);
                MusicPlayerViews lyricsHolder = musicPlayerActivity.binding;
                if (lyricsHolder != null) {
                    // 8 is View.GONE, so the lyrics view is hidden and takes no layout space.
                    lyricsHolder.lyricsView.setVisibility(8);
                    return;
                } else {
                    T2.i.h("b");
                    throw null;
                }
    }
}
