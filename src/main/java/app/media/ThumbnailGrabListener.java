/*
 * Drives a one-shot thumbnail capture from a video. Once tracks are known, it builds an off-screen
 * GL target sized to the first video track and points the player at its surface. Once a duration
 * is known, it seeks to a tenth of the duration. On the first rendered frame, it captures through
 * the GrabSession and stores the result. The latch is counted down after a capture attempt or on a
 * player error, which releases the thread waiting on it. seekIssued and captured make the seek and
 * the capture each happen at most once.
 */
package app.media;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import androidx.media3.common.Player;
import kotlin.jvm.internal.Ref.ObjectRef;
import lang.Intrinsics;
import lang.MatchCollector;
import errors.ErrorLogger;
import kotlin.Result.Failure;
import core.Result;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

public final class ThumbnailGrabListener implements Player.Listener {
    public final ObjectRef playerHolder;
    public final ExoPlayer player;
    /**
     * Set when the seek is issued, so onEvents seeks only once.
     */
    public final MatchCollector seekIssued;
    /**
     * Set at the start of the first capture attempt. It blocks later frames from capturing again
     * and stops onEvents from seeking afterwards.
     */
    public final MatchCollector captured;
    public final ObjectRef resultHolder;
    public final CountDownLatch latch;

    public ThumbnailGrabListener(ObjectRef holder, ExoPlayer playbackController, MatchCollector matchCollector, MatchCollector matchCollector2, ObjectRef holder2, CountDownLatch countDownLatch) {
        this.playerHolder = holder;
        this.player = playbackController;
        this.seekIssued = matchCollector;
        this.captured = matchCollector2;
        this.resultHolder = holder2;
        this.latch = countDownLatch;
    }

    @Override // Player.Listener
    public void onPlayerError(PlaybackException playbackError) {
        Intrinsics.checkNotNullParameter("error", playbackError);
        Log.w("twig", "thumbs: gl grab player error: ".concat(playbackError.getErrorCodeName()), playbackError);
        // An error releases the waiter without writing resultHolder, so the waiter sees whatever
        // value the holder already had.
        this.latch.countDown();
    }

    @Override // Player.Listener
    public void onTracksChanged(Tracks trackGroups) {
        Intrinsics.checkNotNullParameter("tracks", trackGroups);
        GrabSession grabSession2 = (GrabSession) this.playerHolder.element;
        // Setup runs once per session. Without a session, or once a surface exists, later track
        // changes are ignored.
        if (grabSession2 == null || grabSession2.surface != null) {
            return;
        }
        Iterable<Tracks.Group> groups = trackGroups.getGroups();
        Intrinsics.checkNotNullExpressionValue("getGroups(...)", groups);
        Iterator it = groups.iterator();
        Object next;
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            // Type 2 is the video track type, so this picks the first video group.
            if (((Tracks.Group) next).getType() == 2) {
                break;
            }
        }
        Tracks.Group track = (Tracks.Group) next;
        if (track == null) {
            return;
        }
        // Only the first format in the group decides the target size.
        Format from = track.getTrackFormat(0);
        Intrinsics.checkNotNullExpressionValue("getTrackFormat(...)", from);
        // An unknown size leaves the surface unset, so a later tracks change can retry the setup.
        if (from.width <= 0 || from.height <= 0) {
            return;
        }
        int i = from.width;
        int i2 = from.height;
        grabSession2.width = i;
        grabSession2.height = i2;
        // The SurfaceTexture feeds the session's OES texture, and its buffer size matches the
        // video so frames arrive at full resolution.
        SurfaceTexture surfaceTexture = new SurfaceTexture(grabSession2.oesTexture);
        surfaceTexture.setDefaultBufferSize(i, i2);
        grabSession2.surfaceTexture = surfaceTexture;
        Surface surface = new Surface(surfaceTexture);
        grabSession2.surface = surface;
        // Allocates an empty RGBA texture of the video size and attaches it as the colour target
        // of a new framebuffer.
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        grabSession2.textureId = iArr[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, iArr[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, i, i2, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] iArr2 = new int[1];
        GLES20.glGenFramebuffers(1, iArr2, 0);
        grabSession2.framebufferId = iArr2[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, iArr2[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, grabSession2.textureId, 0);
        // An incomplete framebuffer throws out of this callback, and the objects already stored in
        // the session stay there.
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("framebuffer incomplete");
        }
        // The player is pointed at the new surface so that decoded frames reach the
        // SurfaceTexture.
        ExoPlayer playbackController = this.player;
        playbackController.setVideoSurface(surface);
    }

    @Override // Player.Listener
    public void onEvents(Player playerWrapper, Player.Events oldPosition) {
        Intrinsics.checkNotNullParameter("player", playerWrapper);
        if (!this.seekIssued.done && !this.captured.done) {
            ExoPlayer playbackController = this.player;
            long dur = playbackController.getDuration();
            // -9223372036854775807 is the player's marker for a time that is not yet known.
            // Without a positive duration, the seek waits for a later event.
            if (dur == -9223372036854775807L || dur <= 0) {
                return;
            }
            this.seekIssued.done = true;
            // For example, a 60000 ms video seeks to 6000 ms. Integer division makes durations
            // under 10 ms seek to 0.
            long seekTarget = dur / 10;
            Log.d("twig", "thumbs: gl grab seeking to " + seekTarget + "ms of " + dur + "ms");
            playbackController.seekTo(seekTarget);
        }
    }

    @Override // Player.Listener
    public void onRenderedFirstFrame() {
        if (this.captured.done) {
            return;
        }
        // The flag is set before capturing, so a capture that throws is not retried on the next
        // frame.
        this.captured.done = true;
        Object capture;
        try {
            GrabSession grabSession = (GrabSession) this.playerHolder.element;
            // Without a session the result is null rather than a failure.
            capture = grabSession != null ? grabSession.capture() : null;
        } catch (Throwable th) {
            capture = ErrorLogger.createFailure(th);
        }
        Throwable e = Result.exceptionOrNull(capture);
        if (e != null) {
            Log.w("twig", "thumbs: gl grab capture failed: " + e);
        }
        // A failure is replaced by null, so resultHolder ends up holding either the captured value
        // or null.
        if (capture instanceof Failure) {
            capture = null;
        }
        this.resultHolder.element = capture;
        // The count-down comes after the result is stored, so the released thread sees the result.
        this.latch.countDown();
    }
}
