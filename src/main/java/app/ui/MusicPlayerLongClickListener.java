/*
 * Handles long clicks in the music player, with the action number given at construction choosing
 * the behaviour. Each action reads the current item from QueueManager and does nothing when there
 * is none. Action 0 opens the main activity to reveal the current file's folder, 1 offers the
 * current track to a playlist, 2 shows file details, 3 removes the current track from the stored
 * queue and the live queue, and any other number stops playback. Every branch returns true, so the
 * long click is always consumed.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;
import app.dialog.ConnectionRegistry;
import app.dialog.MediaStore;
import app.dialog.PlaylistTrack;
import app.dialog.SavedConnection;
import app.fs2.XFile;
import com.dormeno.app.ui.MusicPlayerActivity;

public final class MusicPlayerLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final MusicPlayerActivity activity;

    public MusicPlayerLongClickListener(MusicPlayerActivity musicPlayerActivity, int action) {
        this.action = action;
        this.activity = musicPlayerActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        MusicPlayerActivity musicPlayerActivity = this.activity;
        switch (this.action) {
            // Only local file items, and items on a saved connection that is not a media server,
            // are revealed. An unknown scheme or a media-server connection leaves target null, so
            // nothing opens.
            case 0: {
                T2.i.e("this$0", musicPlayerActivity);
                XFile currentFile = QueueManager.currentMediaItem();
                if (currentFile != null) {
                    XFile target = null;
                    String str = currentFile.scheme;
                    if (!T2.i.a(str, "file")) {
                        SavedConnection savedConnection = ConnectionRegistry.findByScheme(str);
                        if (savedConnection != null && !savedConnection.isMediaServer()) {
                            target = currentFile;
                        }
                    } else {
                        target = currentFile;
                    }
                    if (target != null) {
                        String parentPath = target.getParentPath();
                        String scheme = target.scheme;
                        T2.i.e("scheme", scheme);
                        Intent intent = new Intent(musicPlayerActivity, MainActivity.class);
                        intent.setFlags(603979776);
                        // The main activity receives the scheme and the parent folder, plus the
                        // file's own path when it has one, so it can point at the entry inside
                        // that folder.
                        intent.putExtra("reveal_scheme", scheme);
                        intent.putExtra("reveal_path", parentPath);
                        String path = target.path;
                        if (path != null) {
                            intent.putExtra("reveal_file", path);
                        }
                        musicPlayerActivity.startActivity(intent);
                    }
                }
                return true;
            }
            case 1: {
                T2.i.e("this$0", musicPlayerActivity);
                PlaylistTrack currentTrack = QueueManager.currentEntry();
                if (currentTrack != null) {
                    PlaylistTrack target = null;
                    // Temporary tracks are skipped, so they cannot be added to a playlist from
                    // here.
                    if (!currentTrack.isTemporary()) {
                        target = currentTrack;
                    }
                    if (target != null) {
                        PlaylistPicker.show(musicPlayerActivity, u.g_2.c0(target));
                    }
                }
                return true;
            }
            case 2: {
                T2.i.e("this$0", musicPlayerActivity);
                XFile currentFile = QueueManager.currentMediaItem();
                if (currentFile != null) {
                    AppHelpers.showSizeDialog(musicPlayerActivity, currentFile, R.string.file_details);
                }
                return true;
            }
            case 3: {
                T2.i.e("this$0", musicPlayerActivity);
                PlaylistTrack currentTrack = QueueManager.currentEntry();
                if (currentTrack != null) {
                    // Both removals use the key built from the same track, so the stored queue and
                    // the in-memory queue drop the same entry.
                    MediaStore.INSTANCE.removeTrack(musicPlayerActivity, QueueManager.queueId, currentTrack.buildKey());
                    QueueManager.removeTrack(currentTrack.buildKey());
                }
                return true;
            }
            default: {
                T2.i.e("this$0", musicPlayerActivity);
                // Any action number other than 0 to 3 reaches this branch.
                PlaybackReset.stopPlayback(musicPlayerActivity);
                return true;
            }
        }
    }
}
