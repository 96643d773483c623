package app.ui;

import android.content.Context;
import android.content.Intent;

import app.dialog.FileIntents;
import app.dialog.MediaStore;
import app.dialog.PlaylistTrack;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import com.dormeno.app.R;
import com.dormeno.app.ui.MusicPlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The block the strip's long-press "play" launches: the selected audio files and the
 * audio files found in the selected folders (recursively, by name within a folder) become a
 * playlist that starts playing, then the player screen opens. Folders and files are read on a
 * worker thread; with no audio at all the pane shows media_no_audio_found.
 */
public final class LoadTracksTask implements Function2<Object, Object, Object> {
    /** Folder levels searched below a selected folder. */
    public static final int MAX_DEPTH = 8;

    public final BrowserFragment fragment;
    public final Context context;
    public final List selection;
    public final Map tracks;

    public LoadTracksTask(BrowserFragment fragment, Context context, List selection, Map tracks, Continuation completion) {
        this.fragment = fragment;
        this.context = context;
        this.selection = selection;
        this.tracks = tracks;
    }

    /** Entries the long-press "play" accepts: folders (searched for audio) and audio files. */
    public static boolean isPlayable(XFile file) {
        return file.isDir || FileIntents.isAudio(file);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        new Thread(() -> {
            ArrayList<PlaylistTrack> found = new ArrayList<>();
            for (Object entry : this.selection) {
                XFile file = (XFile) entry;
                if (file.isDir) {
                    collect(file, 0, found);
                } else {
                    Object known = this.tracks.get(file);
                    PlaylistTrack track = known instanceof PlaylistTrack ? (PlaylistTrack) known : this.fragment.getViewModel().trackOf(file);
                    if (track != null) {
                        found.add(track);
                    }
                }
            }
            String title = titleOf();
            this.fragment.mainHandler.post(() -> {
                if (found.isEmpty()) {
                    if (this.fragment.getView() != null) {
                        this.fragment.showToast(this.context.getString(R.string.media_no_audio_found));
                    }
                    return;
                }
                QueueManager.playPlaylist(this.context, MediaStore.INSTANCE.createNamedPlaylist(this.context, title, found), 0, 0);
                this.context.startActivity(new Intent(this.context, MusicPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            });
        }, "twig-load-tracks").start();
        return Unit.INSTANCE;
    }

    /** One selected item gives its name (a folder's or a file's parent folder's), several "Selection". */
    private String titleOf() {
        if (this.selection.size() == 1) {
            XFile file = (XFile) this.selection.get(0);
            if (file.isDir) {
                return file.getName();
            }
            String parent = file.getParentPath();
            String trimmed = parent.endsWith("/") && parent.length() > 1 ? parent.substring(0, parent.length() - 1) : parent;
            String name = trimmed.substring(trimmed.lastIndexOf('/') + 1);
            return name.isEmpty() ? "/" : name;
        }
        return this.context.getString(R.string.w6_music_selection);
    }

    private void collect(XFile dir, int depth, List<PlaylistTrack> out) {
        List<XFile> children;
        try {
            children = new ArrayList<>(FileSourceFactory.fileSystemOf(dir).listFiles(dir));
        } catch (Exception e) {
            return;
        }
        Collections.sort(children, new Comparator<XFile>() {
            @Override
            public int compare(XFile a, XFile b) {
                return a.getName().toLowerCase(Locale.ROOT).compareTo(b.getName().toLowerCase(Locale.ROOT));
            }
        });
        for (XFile child : children) {
            if (child.isDir) {
                if (depth < MAX_DEPTH) {
                    collect(child, depth + 1, out);
                }
            } else if (FileIntents.isAudio(child)) {
                PlaylistTrack track = this.fragment.getViewModel().trackOf(child);
                if (track != null) {
                    out.add(track);
                }
            }
        }
    }
}
