/*
 * Runs one of several unrelated UI or scheduling actions, chosen by kind, on a target that is cast
 * to the type that kind expects. Nothing else is stored on the task, so all progress lives on the
 * target. Some kinds keep themselves going: the scroll kinds post this same object for the next
 * animation frame while there is still work to do, the two player kinds post it again on the
 * activity handler every 300 ms, and the task-runner kind loops until no queue is left. A target
 * of the wrong type for its kind fails with ClassCastException only when run() is called.
 */
package app.tasks;

import app.anim.DispatchRunnable;
import app.anim.ViewTagStore;

import app.ui.BrowserFragment;
import app.media.PlaybackManager;
import app.media.PlayerSeekState;
import app.ui.ScanResult;
import app.media.SubtitleCue;

import app.compat.MultiRoleHolder;
import kotlin.ranges.RangesKt;
import app.shim.TaggedAdapter;
import app.ui.binding.Binding2;
import app.ui.binding.MusicPlayerViews;
import app.xfile.UpdateReason;

import app.fragment.BaseFragment;
import app.fragment.PopupController;

import app.collections.CollectionUtils;
import app.collections.ListIterable;

import app.recycler.AutoScrollHelper;
import app.recycler.FloatAnimator;
import androidx.recyclerview.widget.RecyclerView;
import app.recycler.LayoutManagerHelper;

import app.adapter.GenericAdapter;
import androidx.appcompat.app.ToolbarActionBar;
import android.view.Window;

import app.scroll.ListScroller;
import app.scroll.ScrollAnimator;
import androidx.customview.widget.ViewDragHelper;
import app.drawer.DrawerDragTask;
import app.drawer.DrawerLayoutParams;
import androidx.media3.exoplayer.ExoPlayer;
import app.checks.NullChecks;
import app.concurrent.TaskQueue;
import app.concurrent.TaskRecord;
import app.concurrent.TaskRunner;
import app.logging.NodeStateHelper;
import androidx.appcompat.view.menu.MenuBuilder;
import app.lifecycle.Disposable;
import app.handles.ReleasableHandle;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.OverScroller;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.LyricsView;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.WaveformSeekBar;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import app.slots.Slot;
import app.slots.SlotHost;

import app.widget.TintedView;

/**
 * STAYS OUT (not built). The kinds of RunnableTask other than 4, moved here unchanged: nothing of
 * the program creates them, and they read library internals (DrawerLayout, RecyclerView,
 * appcompat) and classes no file holds.
 *
 * Runnable whose action on {@link #target} is selected by {@link #kind}.
 */
final class RunnableTaskDetached implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 3 and 6 to 17 have their own case. Every other
     * value, including 4, 5 and negative numbers, falls through to the default slot-release
     * branch.
     */
    public final int kind;
    /**
     * Cast inside run() to whatever type the kind's case needs. Keeping kind and target consistent
     * is up to the caller.
     */
    public final Object target;

    /**
     * Stores the pair as given, without checking that the target suits the kind.
     */
    public RunnableTaskDetached(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Scratch values shared by several cases. i is the loop index in kind 3 and in the default
        // branch. elapsedRealtime holds a player position in kind 7, the time since the
        // auto-scroll started in kind 11, and a nanoTime start mark in kind 13. Both start at 0.
        int i = 0;
        long elapsedRealtime = 0;
        switch (this.kind) {
            case 0:
                Object obj = ((GenericAdapter) this.target).value;
                return;
            case 1:
                // Animated list scroll. It does anything only while running is set, and it stops
                // reposting once running is cleared at the end of the animation.
                ListScroller listScroller = (ListScroller) this.target;
                if (listScroller.running) {
                    boolean needsStart = listScroller.needsStart;
                    ScrollAnimator scrollAnimator = listScroller.animator;
                    // On the first frame after a start request, sets the timing baseline.
                    // startTime and lastTime become now, and stopTime becomes -1, so the stop test
                    // below treats the animation as not stopping.
                    if (needsStart) {
                        listScroller.needsStart = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollAnimator.startTime = currentAnimationTimeMillis;
                        scrollAnimator.stopTime = -1L;
                        scrollAnimator.lastTime = currentAnimationTimeMillis;
                        scrollAnimator.initialFactor = 0.5f;
                    }
                    // Keeps going while no stop time is set, or while less than duration ms have
                    // passed since the stop, and while the list can still scroll. Otherwise the
                    // scroller is marked not running.
                    if ((scrollAnimator.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollAnimator.stopTime + scrollAnimator.duration) && listScroller.canScroll()) {
                        View view = listScroller.view;
                        // A pending touch is ended once by sending a synthetic ACTION_CANCEL at
                        // the current uptime to the view, before the list is scrolled by code.
                        if (listScroller.touchPending) {
                            listScroller.touchPending = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // 3 = MotionEvent.ACTION_CANCEL
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A lastTime of 0 means the baseline above was never set, so no elapsed
                        // time can be measured.
                        if (scrollAnimator.lastTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        // The step is (-4v² + 4v) × elapsed ms × distanceFactor, where v is the
                        // interpolated value. The factor is 0 at v = 0 and v = 1 and peaks at 1
                        // when v = 0.5. For example, v = 0.25 gives 0.75, and with 16 ms and
                        // distanceFactor 2 that is 24 px after the int cast.
                        float interpolate = scrollAnimator.interpolate(currentAnimationTimeMillis2);
                        long elapsedTime = currentAnimationTimeMillis2 - scrollAnimator.lastTime;
                        scrollAnimator.lastTime = currentAnimationTimeMillis2;
                        listScroller.list.scrollListBy((int) (((((-4.0f) * interpolate) * interpolate) + (4.0f * interpolate)) * ((float) elapsedTime) * scrollAnimator.distanceFactor));
                        WeakHashMap weakHashMap = ViewTagStore.tags;
                        // Runs this same task again on the next animation frame.
                        view.postOnAnimation(this);
                        return;
                    }
                    listScroller.running = false;
                    return;
                }
                return;
            case 2:
                ((ViewDragHelper) this.target).setDragState(0);
                return;
            case 3:
                // Peeks a drawer from the edge in drawerDragTask.edge, where 3 and 5 are
                // Gravity.LEFT and Gravity.RIGHT.
                DrawerDragTask drawerDragTask = (DrawerDragTask) this.target;
                int edgeSize = ((ViewDragHelper) drawerDragTask.dragHelper).getEdgeSize();
                int edge = drawerDragTask.edge;
                boolean leftEdge = edge == 3;
                DrawerLayout drawerLayout = (DrawerLayout) drawerDragTask.drawerLayout;
                View findDrawer = leftEdge ? drawerLayout.findDrawerWithGravity(3) : drawerLayout.findDrawerWithGravity(5);
                // The peek position leaves edgeSize pixels of the drawer showing. A left drawer
                // 300 px wide with edge size 20 goes to left -280. A right drawer in a 1080 px
                // layout goes to 1060.
                int width = findDrawer != null ? -findDrawer.getWidth() : 0;
                int width2 = drawerLayout.getWidth() - edgeSize;
                int targetLeft = leftEdge ? width + edgeSize : width2;
                if (findDrawer != null) {
                    // Does nothing if the drawer already reaches the peek position, or if its lock
                    // mode is not 0 (LOCK_MODE_UNLOCKED).
                    if (((!leftEdge || findDrawer.getLeft() >= targetLeft) && (leftEdge || findDrawer.getLeft() <= targetLeft)) || drawerLayout.getDrawerLockMode(findDrawer) != 0) {
                        return;
                    }
                    DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) findDrawer.getLayoutParams();
                    ((ViewDragHelper) drawerDragTask.dragHelper).smoothSlideViewTo(findDrawer, targetLeft, findDrawer.getTop());
                    // Marks the drawer as peeking once its slide has started, then redraws the
                    // layout.
                    layoutParams.isPeeking = true;
                    drawerLayout.invalidate();
                    // Closes the drawer on the opposite side, if there is one.
                    View findDrawer2 = drawerLayout.findDrawerWithGravity(edge == 3 ? 5 : 3);
                    if (findDrawer2 != null) {
                        drawerLayout.closeDrawer(findDrawer2);
                    }
                    // The cancel below is sent only once. mChildrenCanceledTouch is set after it,
                    // so later peeks skip this step.
                    if (drawerLayout.mChildrenCanceledTouch) {
                        return;
                    }
                    long uptimeMillis2 = SystemClock.uptimeMillis();
                    // 3 = MotionEvent.ACTION_CANCEL
                    MotionEvent obtain2 = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, 3, 0.0f, 0.0f, 0);
                    // Sends the same ACTION_CANCEL event to every child, then recycles it.
                    int childCount = drawerLayout.getChildCount();
                    while (i < childCount) {
                        drawerLayout.getChildAt(i).dispatchTouchEvent(obtain2);
                        i++;
                    }
                    obtain2.recycle();
                    drawerLayout.mChildrenCanceledTouch = true;
                    return;
                }
                return;
            case 6:
                // Progress tick of the video player. Every path ends by posting this task again in
                // 300 ms, so the tick goes on until the handler's callbacks are removed.
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.target;
                ExoPlayer playbackController = mediaPlayerActivity.player;
                // If there is no player, or it is not yet prepared, the UI is left unchanged and
                // only the repost happens.
                if (playbackController != null && mediaPlayerActivity.isPrepared) {
                    int position = (int) playbackController.getCurrentPosition();
                    // While the state field equals PlayerSeekState.SEEK, the seek bar and the
                    // position label keep their values, so a running seek is not overwritten.
                    if (mediaPlayerActivity.repeatMode != PlayerSeekState.SEEK) {
                        Binding2 binding2 = mediaPlayerActivity.binding;
                        if (binding2 == null) {
                            NullChecks.throwUninitialized("b");
                            throw null;
                        }
                        binding2.seekBar.setProgress(position);
                        Binding2 binding22 = mediaPlayerActivity.binding;
                        if (binding22 == null) {
                            NullChecks.throwUninitialized("b");
                            throw null;
                        }
                        binding22.positionText.setText(MediaPlayerActivity.formatTime(mediaPlayerActivity, position));
                    }
                    // Subtitles are handled only when cues are loaded. If trackListDirty is false,
                    // subtitleText stays null and that null is passed to setSubtitleText.
                    if (!mediaPlayerActivity.subtitleCues.isEmpty()) {
                        String subtitleText = null;
                        if (mediaPlayerActivity.trackListDirty) {
                            // Binary search for the last cue starting at or before the position.
                            int high = mediaPlayerActivity.subtitleCues.size() - 1;
                            int found = -1;
                            int low = 0;
                            while (low <= high) {
                                int mid = (low + high) >>> 1;
                                if (((SubtitleCue) mediaPlayerActivity.subtitleCues.get(mid)).start <= position) {
                                    found = mid;
                                    low = mid + 1;
                                } else {
                                    high = mid - 1;
                                }
                            }
                            if (found >= 0) {
                                ArrayList arrayList = new ArrayList(2);
                                // Walks back from that cue over at most 30 cues, keeping up to 3
                                // distinct texts from cues whose end is at or after the position.
                                // These are the overlapping cues, newest start first. In the
                                // example, cue 1 ending at 2000 is kept and cue 0 ending at 900 is
                                // not.
                                for (int cueIndex = found; cueIndex >= 0 && found - cueIndex < 30 && arrayList.size() < 3; cueIndex--) {
                                    SubtitleCue subtitleCue = (SubtitleCue) mediaPlayerActivity.subtitleCues.get(cueIndex);
                                    if (position <= subtitleCue.end) {
                                        String str = subtitleCue.text;
                                        if (!arrayList.contains(str)) {
                                            arrayList.add(str);
                                        }
                                    }
                                }
                                if (!arrayList.isEmpty()) {
                                    subtitleText = CollectionUtils.joinToString(new ListIterable(arrayList), "\n", null, 62);
                                }
                            }
                        }
                        mediaPlayerActivity.setSubtitleText(subtitleText);
                    }
                    // While the player is playing and more than 10,000 ms of elapsedRealtime have
                    // passed since lastTickTime, the position is also saved with reason PROGRESS.
                    // The tick itself does not update lastTickTime.
                    if (!playbackController.isPlaying() || SystemClock.elapsedRealtime() - mediaPlayerActivity.lastTickTime <= 10000) {
                        mediaPlayerActivity.handler.postDelayed(this, 300L);
                        return;
                    } else {
                        mediaPlayerActivity.savePlaybackPosition(UpdateReason.PROGRESS);
                        mediaPlayerActivity.handler.postDelayed(this, 300L);
                        return;
                    }
                }
                mediaPlayerActivity.handler.postDelayed(this, 300L);
                return;
            case 7:
                // Progress tick of the music player. It stops rescheduling itself once the
                // activity is finishing.
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) this.target;
                if (musicPlayerActivity.isFinishing()) {
                    return;
                }
                PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                // The player's own current position, or 0 when there is no player. It goes to
                // amountText, to the waveform's positionMs and to the seek bar.
                ExoPlayer playbackController2 = PlaybackManager.player;
                if (playbackController2 != null) {
                    elapsedRealtime = playbackController2.getCurrentPosition();
                }
                // This value goes to the waveform's durationMs and to currentTimeText.
                long currentPosition = PlaybackManager.getCurrentPosition();
                // amountText and the waveform are updated only while autoFit is null.
                if (musicPlayerActivity.autoFit == null) {
                    MusicPlayerViews musicPlayerViews = musicPlayerActivity.binding;
                    if (musicPlayerViews == null) {
                        NullChecks.throwUninitialized("b");
                        throw null;
                    }
                    musicPlayerViews.amountText.setText(MusicPlayerActivity.formatTime(musicPlayerActivity, elapsedRealtime));
                    MusicPlayerViews musicPlayerViews2 = musicPlayerActivity.binding;
                    if (musicPlayerViews2 == null) {
                        NullChecks.throwUninitialized("b");
                        throw null;
                    }
                    WaveformSeekBar waveformSeekBar = musicPlayerViews2.waveform;
                    waveformSeekBar.positionMs = elapsedRealtime;
                    waveformSeekBar.durationMs = currentPosition;
                    // The waveform is redrawn only while touchProgress is below zero. A
                    // non-negative value leaves its current drawing in place.
                    if (waveformSeekBar.touchProgress < 0.0f) {
                        waveformSeekBar.invalidate();
                    }
                }
                MusicPlayerViews musicPlayerViews3 = musicPlayerActivity.binding;
                if (musicPlayerViews3 == null) {
                    NullChecks.throwUninitialized("b");
                    throw null;
                }
                musicPlayerViews3.currentTimeText.setText(MusicPlayerActivity.formatTime(musicPlayerActivity, currentPosition));
                MusicPlayerViews musicPlayerViews4 = musicPlayerActivity.binding;
                if (musicPlayerViews4 == null) {
                    NullChecks.throwUninitialized("b");
                    throw null;
                }
                musicPlayerViews4.seekBar.setPositionMs(elapsedRealtime);
                musicPlayerActivity.handler.postDelayed(this, 300L);
                return;
            case 8:
                BaseFragment fileBrowserFragment = (BrowserFragment) this.target;
                if (fileBrowserFragment.context != null) {
                    fileBrowserFragment.requireContext().getClass();
                    return;
                }
                return;
            case 9:
                ((PopupController) this.target).setShowing(true);
                return;
            case 10:
                // Starts fading the value to 0. From state 1 the running animation is cancelled
                // first. From state 2 the fade starts directly. Any other state returns without
                // change.
                FloatAnimator floatAnimator = (FloatAnimator) this.target;
                int state = floatAnimator.state;
                ValueAnimator valueAnimator = floatAnimator.valueAnimator;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                floatAnimator.state = 3;
                // Animates from the current animated value, which must be a Float, down to 0 over
                // 500 ms, and sets state 3.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 11:
                // Auto-scrolls the RecyclerView while an item held in holder is dragged past its
                // padded edges. It stops as soon as no holder is set.
                AutoScrollHelper autoScrollHelper = (AutoScrollHelper) this.target;
                if (autoScrollHelper.holder == null) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                long scrollStartTime = autoScrollHelper.scrollStartTime;
                // Long.MIN_VALUE marks that no auto-scroll is running. In that case the elapsed
                // time stays 0 on the first moving frame.
                if (scrollStartTime != Long.MIN_VALUE) {
                    elapsedRealtime = currentTimeMillis - scrollStartTime;
                }
                LayoutManagerHelper layoutManagerHelper = autoScrollHelper.recyclerView.getLayoutManager();
                // The rect is allocated once and reused for the item's decoration insets. The
                // insets are all zero when the layout manager has no parent.
                if (autoScrollHelper.tempRect == null) {
                    autoScrollHelper.tempRect = new Rect();
                }
                View view2 = autoScrollHelper.holder.itemView;
                Rect rect = autoScrollHelper.tempRect;
                RecyclerView recyclerView = layoutManagerHelper.parent;
                if (recyclerView == null) {
                    rect.set(0, 0, 0, 0);
                } else {
                    recyclerView.getLayoutManager().calculateItemDecorationsForChild(view2, rect);
                }
                int paddingLeft;
                // Horizontal overshoot. When moving left, a negative value past the left padding
                // is kept. When moving right, the overshoot past the right padded edge is used,
                // clamped at 0. For example, width 200 at left 900 in a 1080 px view with 16 px
                // padding gives 36. In every other case the value is 0.
                if (layoutManagerHelper.canScrollHorizontal()) {
                    int left = (int) (autoScrollHelper.lastX + autoScrollHelper.deltaX);
                    paddingLeft = (left - autoScrollHelper.tempRect.left) - autoScrollHelper.recyclerView.getPaddingLeft();
                    float deltaX = autoScrollHelper.deltaX;
                    if (!(deltaX < 0.0f) || paddingLeft >= 0) {
                        if (!(deltaX > 0.0f)) {
                            paddingLeft = 0;
                        } else {
                            paddingLeft = ((autoScrollHelper.holder.itemView.getWidth() + left) + autoScrollHelper.tempRect.right) - (autoScrollHelper.recyclerView.getWidth() - autoScrollHelper.recyclerView.getPaddingRight());
                            if (paddingLeft <= 0) {
                                paddingLeft = 0;
                            }
                        }
                    }
                } else {
                    paddingLeft = 0;
                }
                int paddingTop;
                // Vertical overshoot, computed the same way against the top and bottom padding and
                // the item's height.
                if (layoutManagerHelper.canScrollVertical()) {
                    int top = (int) (autoScrollHelper.lastY + autoScrollHelper.deltaY);
                    paddingTop = (top - autoScrollHelper.tempRect.top) - autoScrollHelper.recyclerView.getPaddingTop();
                    float deltaY = autoScrollHelper.deltaY;
                    if (!(deltaY < 0.0f) || paddingTop >= 0) {
                        if (deltaY > 0.0f) {
                            paddingTop = ((autoScrollHelper.holder.itemView.getHeight() + top) + autoScrollHelper.tempRect.bottom) - (autoScrollHelper.recyclerView.getHeight() - autoScrollHelper.recyclerView.getPaddingBottom());
                            if (paddingTop <= 0) {
                                paddingTop = 0;
                            }
                        } else {
                            paddingTop = 0;
                        }
                    }
                } else {
                    paddingTop = 0;
                }
                // Each non-zero overshoot is handed to scrollPolicy with the item's size and the
                // elapsed time, and its result becomes the actual scroll step.
                if (paddingLeft != 0) {
                    autoScrollHelper.recyclerView.getWidth();
                    paddingLeft = autoScrollHelper.scrollPolicy.computeScrollDelta(autoScrollHelper.recyclerView, autoScrollHelper.holder.itemView.getWidth(), paddingLeft, elapsedRealtime);
                }
                if (paddingTop != 0) {
                    autoScrollHelper.recyclerView.getHeight();
                    paddingTop = autoScrollHelper.scrollPolicy.computeScrollDelta(autoScrollHelper.recyclerView, autoScrollHelper.holder.itemView.getHeight(), paddingTop, elapsedRealtime);
                }
                // If there is no movement on either axis, the start time is reset and nothing is
                // posted, which ends the loop.
                if (paddingLeft == 0 && paddingTop == 0) {
                    autoScrollHelper.scrollStartTime = Long.MIN_VALUE;
                    return;
                }
                // Records when scrolling began on the first moving frame, so later frames can pass
                // an elapsed time.
                if (autoScrollHelper.scrollStartTime == Long.MIN_VALUE) {
                    autoScrollHelper.scrollStartTime = currentTimeMillis;
                }
                autoScrollHelper.recyclerView.scrollBy(paddingLeft, paddingTop);
                RecyclerView.ViewHolder itemHolder = autoScrollHelper.holder;
                if (itemHolder != null) {
                    autoScrollHelper.updateHolder(itemHolder);
                }
                // Drops any pending post of scrollRunnable before posting this task for the next
                // frame. The loop then goes on until both steps come out as 0 or the holder is
                // cleared.
                autoScrollHelper.recyclerView.removeCallbacks(autoScrollHelper.scrollRunnable);
                View view3 = autoScrollHelper.recyclerView;
                WeakHashMap weakHashMap2 = ViewTagStore.tags;
                view3.postOnAnimation(this);
                return;
            case 12:
                ((StaggeredGridLayoutManager) this.target).checkForGaps();
                return;
            case 13:
                // Worker loop. It takes the next queue while holding the runner's monitor, so
                // nextQueue is always called under that lock. It returns only when no queue is
                // ready.
                while (true) {
                    TaskRunner taskRunner = (TaskRunner) this.target;
                    TaskQueue taskQueue;
                    synchronized (taskRunner) {
                        taskQueue = taskRunner.nextQueue();
                    }
                    if (taskQueue == null) {
                        return;
                    }
                    TaskRecord taskRecord = taskQueue.record;
                    NullChecks.checkNotNull(taskRecord);
                    TaskRunner taskRunner2 = (TaskRunner) this.target;
                    // Timing is measured and logged only when FINE logging is enabled. Otherwise
                    // the start mark stays -1 and is never used.
                    boolean isLoggable = TaskRunner.logger.isLoggable(Level.FINE);
                    if (isLoggable) {
                        TaggedAdapter taggedAdapter = taskRecord.task.adapter;
                        elapsedRealtime = System.nanoTime();
                        NodeStateHelper.log(taskQueue, taskRecord, "starting");
                    } else {
                        elapsedRealtime = -1;
                    }
                    try {
                        TaskRunner.runTask(taskRunner2, taskQueue);
                    } catch (Throwable throwable) {
                        // If a task throws, this same runnable is first handed to the executor, so
                        // another thread keeps draining the queues. The failure is then rethrown,
                        // after the finally block logs how long the failed run took.
                        try {
                            // Hand the loop over to a fresh thread before propagating the failure.
                            ((ThreadPoolExecutor) taskRunner2.queue.executor).execute(this);
                            throw throwable;
                        } finally {
                            if (isLoggable) {
                                TaggedAdapter taggedAdapter2 = taskRecord.task.adapter;
                                NodeStateHelper.log(taskQueue, taskRecord, "failed a run in ".concat(NodeStateHelper.formatDuration(System.nanoTime() - elapsedRealtime)));
                            }
                        }
                    }
                    if (isLoggable) {
                        TaggedAdapter taggedAdapter3 = taskRecord.task.adapter;
                        NodeStateHelper.log(taskQueue, taskRecord, "finished run in ".concat(NodeStateHelper.formatDuration(System.nanoTime() - elapsedRealtime)));
                    }
                }
            case 14:
                // Rebuilds the toolbar's options menu through the window callback, using feature
                // id 0 (Window.FEATURE_OPTIONS_PANEL).
                ToolbarActionBar menuHost = (ToolbarActionBar) this.target;
                Window.Callback panelCallback = menuHost.mWindowCallback;
                Menu menu = menuHost.getMenu();
                MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                // Item-change dispatch is paused while the menu is cleared and refilled, and the
                // finally block restarts it even if a callback throws.
                if (menuBuilder != null) {
                    menuBuilder.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // If either onCreatePanelMenu or onPreparePanel returns false, the menu is
                    // cleared again and left empty.
                    if (!panelCallback.onCreatePanelMenu(0, menu) || !panelCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.startDispatchingItemsChanged();
                    }
                }
            case 15:
                TintedView tintedView = (TintedView) this.target;
                // Clears the cached tint before drawableStateChanged, so the tint is worked out
                // again from the current state.
                tintedView.cachedTint = null;
                tintedView.drawableStateChanged();
                return;
            case 16:
                SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) this.target;
                // Shows the keyboard only when a show request is pending ("input_method" is
                // Context.INPUT_METHOD_SERVICE), then clears the flag so it is done once.
                if (autoComplete.mHasPendingShowSoftInputRequest) {
                    ((InputMethodManager) autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
                    autoComplete.mHasPendingShowSoftInputRequest = false;
                    return;
                }
                return;
            case 17:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            default:
                // Releases the host. Each slot is detached, and if a disposable is set it is
                // disposed with the slot's key, after which the disposable and listener are
                // cleared. After all slots, the holder's secondary handle is released and nulled,
                // and tertiary is nulled whether or not a handle was present.
                SlotHost slotHost = (SlotHost) this.target;
                Slot[] slotArr = slotHost.slots;
                int length = slotArr.length;
                while (i < length) {
                    Slot slot = slotArr[i];
                    slot.detach(true);
                    Disposable disposable = slot.disposable;
                    if (disposable != null) {
                        disposable.dispose(slot.key);
                        slot.disposable = null;
                        slot.listener = null;
                    }
                    i++;
                }
                MultiRoleHolder multiRoleHolder = slotHost.holder;
                ReleasableHandle releasableHandle = (ReleasableHandle) multiRoleHolder.secondary;
                if (releasableHandle != null) {
                    releasableHandle.release();
                    multiRoleHolder.secondary = null;
                }
                multiRoleHolder.tertiary = null;
                return;
        }
    }

    /**
     * Builds the kind-0 task for an adapter. The kind is always set to 0, whatever int is passed.
     */
    public RunnableTaskDetached(GenericAdapter adapter, int i) {
        this.kind = 0;
        this.target = adapter;
    }
}
