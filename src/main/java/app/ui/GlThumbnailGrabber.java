/*
 * Grabs one frame of a video as a thumbnail by listening to an ExoPlayer and rendering into an
 * OpenGL framebuffer owned by a ThumbLoader. The Ref objects and the latch are shared with the
 * code that created the listener. Once a video track with a known size appears, onTracksChanged
 * builds the surface, texture and framebuffer and points the player at them; onEvents then seeks
 * once to a tenth of the duration; onRenderedFirstFrame captures once into resultRef and releases
 * the latch. A player error releases the latch as well, so a waiting thread is let go on playback
 * errors too.
 */
package app.ui;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

public final class GlThumbnailGrabber implements Player.Listener {
    public final kotlin.jvm.internal.Ref.ObjectRef grabberRef;
    public final CountDownLatch frameLatch;
    public final ExoPlayer player;
    public final kotlin.jvm.internal.Ref.ObjectRef resultRef;
    public final kotlin.jvm.internal.Ref.BooleanRef seekRequested;
    public final kotlin.jvm.internal.Ref.BooleanRef finished;

    public GlThumbnailGrabber(kotlin.jvm.internal.Ref.ObjectRef objectRef, ExoPlayer exoPlayer, kotlin.jvm.internal.Ref.BooleanRef booleanRef, kotlin.jvm.internal.Ref.BooleanRef booleanRef2, kotlin.jvm.internal.Ref.ObjectRef objectRef2, CountDownLatch countDownLatch) {
        this.grabberRef = objectRef;
        this.player = exoPlayer;
        this.seekRequested = booleanRef;
        this.finished = booleanRef2;
        this.resultRef = objectRef2;
        this.frameLatch = countDownLatch;
    }


    @Override
    public final void onPlayerError(PlaybackException error) {
        T2.i.e("error", error);
        Log.w("twig", "thumbs: gl grab player error: ".concat(error.getErrorCodeName()), error);
        // Counting down here sets neither finished nor resultRef, so the waiter carries on with
        // whatever resultRef held before.
        this.frameLatch.countDown();
    }


    @Override
    public final void onRenderedFirstFrame() {
        if (this.finished.element) {
            return;
        }
        // The flag is set before capturing so that any further rendered-first-frame callback
        // returns at once instead of capturing again and counting the latch down a second time.
        this.finished.element = true;
        Object capture;
        try {
            ThumbLoader thumbLoader = (ThumbLoader) this.grabberRef.element;
            // With no ThumbLoader in grabberRef the result is simply null; an exception from
            // capture is caught here instead of escaping into the player's callback.
            capture = thumbLoader != null ? thumbLoader.capture() : null;
        } catch (Throwable th) {
            capture = T3.d_2.t(th);
        }
        Throwable thExceptionOrNull = E2.g_2.a(capture);
        if (thExceptionOrNull != null) {
            Log.w("twig", "thumbs: gl grab capture failed: " + thExceptionOrNull);
        }
        // A caught failure has been logged above and is then stored as null, so resultRef ends up
        // holding either the capture result or null.
        if (capture instanceof kotlin.Result.Failure) {
            capture = null;
        }
        this.resultRef.element = capture;
        this.frameLatch.countDown();
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        Object next;
        T2.i.e("tracks", tracks);
        ThumbLoader thumbLoader = (ThumbLoader) this.grabberRef.element;
        // Setup runs only while the loader has no surface, so once the surface exists, later track
        // changes do nothing.
        if (thumbLoader != null && thumbLoader.surface == null) {
            Iterator it = ((Iterable) tracks.getGroups()).iterator();
            // Find the first video track group
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                } else {
                    next = it.next();
                    if (((Tracks.Group) next).getType() == 2) {
                        break;
                    }
                }
            }
            Tracks.Group group = (Tracks.Group) next;
            if (group == null) {
                return;
            }
            // Only the group's first format is used. A width or height of zero or less skips setup
            // and leaves surface null, so a later track change can try again.
            Format trackFormat = group.getTrackFormat(0);
            int i = trackFormat.width;
            int i3 = trackFormat.height;
            if (i > 0 && i3 > 0) {
                thumbLoader.videoWidth = i;
                thumbLoader.videoHeight = i3;
                // The SurfaceTexture wraps the loader's external texture and gets the video's own
                // size as its buffer size, so frames arrive at full resolution. These GL calls act
                // on whatever context is current on the calling thread.
                SurfaceTexture surfaceTexture = new SurfaceTexture(thumbLoader.externalTextureId);
                surfaceTexture.setDefaultBufferSize(i, i3);
                thumbLoader.surfaceTexture = surfaceTexture;
                Surface surface = new Surface(surfaceTexture);
                thumbLoader.surface = surface;
                int[] iArr = new int[1];
                GLES20.glGenTextures(1, iArr, 0);
                int i4 = iArr[0];
                thumbLoader.textureId = i4;
                // A second texture of the same size is allocated with no initial data and attached
                // to a new framebuffer, giving an offscreen render target that matches the video
                // size.
                GLES20.glBindTexture(3553, i4);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexImage2D(3553, 0, 6408, i, i3, 0, 6408, 5121, null);
                int[] iArr2 = new int[1];
                GLES20.glGenFramebuffers(1, iArr2, 0);
                int i5 = iArr2[0];
                thumbLoader.framebufferId = i5;
                GLES20.glBindFramebuffer(36160, i5);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, thumbLoader.textureId, 0);
                // An incomplete framebuffer throws here, before setVideoSurface, so in that case
                // the player is not given the surface.
                if (GLES20.glCheckFramebufferStatus(36160) != 36053) {
                    throw new IllegalStateException("framebuffer incomplete");
                }
                ExoPlayer exoPlayer = this.player;
                exoPlayer.setVideoSurface(surface);
            }
        }
    }

    @Override
    public final void onEvents(Player p, Player.Events p2) {
        T2.i.e("player", p);
        kotlin.jvm.internal.Ref.BooleanRef booleanRef = this.seekRequested;
        kotlin.jvm.internal.Ref.BooleanRef booleanRef2 = this.finished;
        // The seek happens at most once: after it has been requested, or after the frame has been
        // captured, later event batches are ignored.
        if (booleanRef.element || booleanRef2.element) {
            return;
        }
        long jB = this.player.getDuration();
        // Until the player reports a positive duration nothing happens here, and the next event
        // batch tries again.
        if (jB == -9223372036854775807L || jB <= 0) {
            return;
        }
        booleanRef.element = true;
        // Example: a 90000 ms video seeks to 9000 ms; integer division drops any remainder.
        long j = jB / 10;
        Log.d("twig", "thumbs: gl grab seeking to " + j + "ms of " + jB + "ms");
        this.player.seekTo(j);
    }
}
