package app.dialog;

import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.concurrent.ThreadFactory;

/* Thread factory that names each worker thread after the job index it was created for. */
public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Picks the thread to build: 0 to 22 each map to one fixed thread name, and any other value
     * gets the fallback name at the end.
     */
    public final int index;

    public NamedThreadFactory(int i){ this.index = i; }

    @Override
    public final Thread newThread(Runnable r) {
        switch (index) {
            case 22: return A.d_2.t(r, "twig-priv-read", true);
            case 21: return A.d_2.t(r, "WebsiteIcons", true);
            case 20: return A.d_2.t(r, "twig-wave-cache", true);
            case 19: return A.d_2.t(r, "twig-waveform", true);
            case 18: return A.d_2.t(r, "twig-video", true);
            case 17: return A.d_2.t(r, "twig-thumbs", true);
            case 16: return A.d_2.t(r, "twig-progress", true);
            // Reading the static field loads the owning class first.
            case 15: int i1 = PlaylistActivity.INITIAL_STATE; Thread v1 = A.d_2.t(r, "twig-pl", true); return v1;
            case 14: return A.d_2.t(r, "player-connect", true);
            // The only case that builds a plain Thread directly instead of going through A.d_2.t.
            case 13: Thread v2 = new Thread(r, "pdf-render"); return v2;
            // As with case 15, the field read loads the class before the thread exists.
            case 12: int i2 = MusicService.initMarker; Thread v3 = A.d_2.t(r, "twig-music-notif", true); return v3;
            case 11: int i3 = MusicPlayerActivity.requestCode; Thread v4 = A.d_2.t(r, "twig-music-ui", true); return v4;
            case 10: return A.d_2.t(r, "twig-music-meta", true);
            case 9: return A.d_2.t(r, "twig-music-io", true);
            case 8: return A.d_2.t(r, "twig-music-art", true);
            case 7: return A.d_2.t(r, "twig-link-targets", true);
            case 6: return A.d_2.t(r, "twig-sniff", true);
            case 5: return A.d_2.t(r, "twig-icons", true);
            case 4: return A.d_2.t(r, "twig-prefetch", true);
            case 3: return A.d_2.t(r, "twig-audio-close", true);
            case 2: return A.d_2.t(r, "twig-audio-prefetch", true);
            case 1: return A.d_2.t(r, "twig-install", true);
            case 0: return A.d_2.t(r, "twig-media-info", true);
        }
        // Indexes outside 0 to 23 fall through to here.
        return new Thread(r, "ExoPlayer:AudioTrackReleaseThread");
    }
}
