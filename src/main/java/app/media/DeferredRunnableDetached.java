/*
 * A Runnable that performs one action, chosen by kind, on a target object with an int value. Kind
 * 1 scrolls a playlist's list to a position, and kind 2 scrolls a text viewer's editor to a
 * character offset. Kind 3 forwards an audio focus change, kind 4 sends a renderer event through
 * an analytics collector, and any other kind updates an audio session id state. The first
 * constructor takes value, kind and target, while the second fixes kind at 4 for a renderer index.
 */
package app.media;

import android.os.Looper;
import android.text.Layout;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.CodeEditText;
import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.TextViewerActivity;

import app.net.TaskRunnable;
import androidx.media3.common.audio.AudioFocusRequestCompat;
import app.databinding.ActivityBinding;
import androidx.recyclerview.widget.RecyclerView;
import l2.Intrinsics;
import errors.ErrorLogger;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.ExoPlayerImplInternal;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

/**
 * STAYS OUT (not built). Kinds 1 to 4 and the default of DeferredRunnable, moved here unchanged:
 * a list or editor scroll of the other version's screens, media3 audio focus, renderer and audio
 * session events; nothing of the program creates them.
 */
final class DeferredRunnableDetached implements Runnable {
    /**
     * Selects the branch of run: 1 playlist scroll, 2 editor scroll, 3 audio focus, 4 renderer
     * event, and any other number the audio session id update.
     */
    public final int kind;
    /**
     * Its meaning depends on kind: a list position for 1, a character offset for 2, a focus change
     * code for 3, a renderer index for 4, a session id otherwise.
     */
    public final int value;
    /**
     * Cast in run to the type its kind expects, so a target of another type throws
     * ClassCastException when the runnable runs.
     */
    public final Object target;

    /**
     * The argument order is value first, then kind.
     */
    public DeferredRunnableDetached(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.target;
        int i = this.value;
        switch (this.kind) {
            case 1:
                int i3 = PlaylistActivity.INITIAL_INDEX;
                PlaylistActivity playlistActivity = (PlaylistActivity) obj;
                ActivityBinding activityBinding5 = playlistActivity.binding;
                // Before the activity has set its binding this branch does not scroll;
                // Intrinsics.h is called and the null is thrown.
                if (activityBinding5 == null) {
                    Intrinsics.h("b");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) activityBinding5.list).getLayoutManager();
                // Only a LinearLayoutManager offers scrollToPositionWithOffset; with any other
                // layout manager the run ends without scrolling.
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearLayoutManager != null) {
                    ActivityBinding activityBinding6 = playlistActivity.binding;
                    if (activityBinding6 == null) {
                        Intrinsics.h("b");
                        throw null;
                    }
                    // The offset passed is a third of the list height. For example, a 900 px list
                    // gives 300.
                    linearLayoutManager.scrollToPositionWithOffset(i, ((RecyclerView) activityBinding6.list).getHeight() / 3);
                    return;
                }
                return;
            case 2:
                int i4 = TextViewerActivity.defaultFlag;
                TextViewerActivity textViewerActivity = (TextViewerActivity) obj;
                Intrinsics.e("this$0", textViewerActivity);
                ActivityBinding activityBinding7 = textViewerActivity.binding;
                if (activityBinding7 == null) {
                    Intrinsics.h("b");
                    throw null;
                }
                Layout layout = ((CodeEditText) activityBinding7.editor).getLayout();
                // Before the editor is laid out there is no layout, and the scroll is skipped.
                if (layout != null) {
                    int i5 = i;
                    // The character offset is mapped first to its line and then to that line's top
                    // pixel y within the editor.
                    int lineTop = layout.getLineTop(layout.getLineForOffset(i5));
                    ActivityBinding activityBinding = textViewerActivity.binding;
                    if (activityBinding == null) {
                        Intrinsics.h("b");
                        throw null;
                    }
                    // Puts the line a third of the way down the view, clamped at 0. For example,
                    // lineTop 200 in a 900 px view gives 200-300=-100, which becomes 0.
                    int height = lineTop - (((CodeScrollView) activityBinding.scrollView).getHeight() / 3);
                    ActivityBinding activityBinding8 = textViewerActivity.binding;
                    if (activityBinding8 == null) {
                        Intrinsics.h("b");
                        throw null;
                    }
                    ((CodeScrollView) activityBinding8.scrollView).smoothScrollTo(0, Math.max(0, height));
                    // The x position of the offset within its line, truncated to int, is used as
                    // the caret's horizontal position.
                    int primaryHorizontal = (int) layout.getPrimaryHorizontal(i5);
                    ActivityBinding activityBinding2 = textViewerActivity.binding;
                    if (activityBinding2 == null) {
                        Intrinsics.h("b");
                        throw null;
                    }
                    // Does the same horizontally: the caret's x minus a third of the visible
                    // width, never below 0.
                    int width = primaryHorizontal - (((HorizontalScrollView) activityBinding2.horizontalScroll).getWidth() / 3);
                    ActivityBinding activityBinding9 = textViewerActivity.binding;
                    if (activityBinding9 != null) {
                        ((HorizontalScrollView) activityBinding9.horizontalScroll).smoothScrollTo(Math.max(0, width), 0);
                        return;
                    } else {
                        Intrinsics.h("b");
                        throw null;
                    }
                }
                return;
            case 3:
                ((AudioFocusRequestCompat.OnAudioFocusChangeListenerHandlerCompat) obj).listener.onAudioFocusChange(i);
                return;
            case 4:
                ExoPlayerImplInternal source = (ExoPlayerImplInternal) obj;
                // The renderer index must lie within renderers, or ArrayIndexOutOfBoundsException
                // ends the run before any event is sent.
                source.renderers[i].primaryRenderer.getTrackType();
                DefaultAnalyticsCollector collector = source.analyticsCollector;
                // EVENT_RENDERER_READY_CHANGED: the library's lambda calls listener.onRendererReadyChanged(
                // eventTime, index, trackType, ready); the shrunk lambda carries none of these values.
                collector.sendEvent(collector.generateReadingMediaPeriodEventTime(), 1033, listener -> { });
                return;
            default:
                AudioRendererEventListener.EventDispatcher owner = (AudioRendererEventListener.EventDispatcher) obj;
                owner.getClass();
                String str = a0.G_2.a_3;
                BackgroundThreadStateHandler queue = ((ExoPlayerImpl.ComponentListener) owner.listener).this$0.audioSessionIdState;
                com.google.common.base.Function<Integer, Integer> event = unused -> i;
                queue.getClass();
                // The update has to run on the looper of the state's foreground handler, and this
                // check compares the current looper with it.
                ErrorLogger.check(Looper.myLooper() == queue.foregroundHandler.getLooper());
                // The pending count goes up before the background task is posted, so the state can
                // tell that a background operation is still outstanding.
                queue.pendingOperations++;
                queue.runInBackground(new TaskRunnable(queue, 21, event));
                Integer num = (Integer) queue.foregroundState;
                // The foreground state takes the new session id at once, without waiting for the
                // background task posted just above.
                queue.updateStateInForeground(i);
                return;
        }
    }

    /**
     * Kind is fixed at 4 and value takes the renderer index; the boolean argument is not kept in
     * any field.
     */
    public DeferredRunnableDetached(ExoPlayerImplInternal source, int i, boolean z) {
        this.kind = 4;
        this.target = source;
        this.value = i;
    }
}
