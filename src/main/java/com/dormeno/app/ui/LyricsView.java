/*
 * Draws a vertically scrolling list of lyric lines, where each line may span several text rows,
 * and turns touches into drags, flings, horizontal swipes, taps and seeks. setLyrics precomputes
 * lineTops and lineHeights. setPositionMs picks the highlighted line from a playback time and sets
 * targetScroll. onDraw eases currentScroll toward that target frame by frame and paints only lines
 * that fit fully on screen. Dragging or a slow release sets scrollHoldActive, which pauses that
 * easing; tapping a line's text reports its timeMs through onSeekToListener, and other taps go to
 * onTapListener.
 */
package com.dormeno.app.ui;

import app.actions.ArrayUtils;
import app.anim.TaskRunner;

import app.ui.LyricLine;
import app.ui.ScanResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.util.HashUtils;

import app.common.CloseableUtil;

public final class LyricsView extends View {
    /**
     * Used for the highlighted line whenever setAccent receives 0.
     */
    public static final int DEFAULT_ACCENT_COLOR = Color.parseColor("#66BB6A");

    public Function1 onSeekToListener;
    public Function1 onSwipeListener;
    public Function0 onTapListener;

    /**
     * Index into lyrics.entries of the line drawn with highlightPaint; -1 means none, as before
     * the first timed line or right after setLyrics.
     */
    public int highlightedIndex;
    /**
     * Wall-clock time from System.currentTimeMillis when the current highlight began; onDraw
     * measures the marquee cycle of an over-wide highlighted row from it.
     */
    public long highlightStartMs;
    public ScanResult lyrics;

    /**
     * While true, onDraw stops easing currentScroll toward targetScroll, so a position the user
     * dragged to stays put; drags and slow releases on timed lyrics set it, and a seek or
     * setLyrics clears it.
     */
    public boolean scrollHoldActive;
    /**
     * True when the loaded result's complete flag is false; set only in setLyrics.
     */
    public boolean unsynced;

    public final TextPaint normalPaint;
    public final TextPaint highlightPaint;
    public final TextPaint emptyPaint;
    public final OverScroller scroller;
    public final int minFlingVelocity;

    /**
     * Scroll offset in content pixels as currently drawn; a line sits at the view's vertical
     * centre when this equals its lineTops entry. Drags change it directly, clamped to
     * 0..getMaxScrollOffset.
     */
    public float currentScroll;
    /**
     * Offset that onDraw eases toward; setPositionMs sets it to the highlighted line's lineTops
     * entry.
     */
    public float targetScroll;

    /**
     * Decided once per gesture in onTouchEvent: isDragging when movement passes the touch slop,
     * and isHorizontalSwipe when that movement is mostly sideways; ACTION_DOWN resets both.
     */
    public boolean isDragging;
    public boolean isHorizontalSwipe;
    public float downX;
    public float downY;
    public float lastTouchY;

    /**
     * Posted on animation once a fling starts, and removed on a new touch or in setLyrics.
     */
    public final LyricsFlingRunnable flingRunnable;
    public final TaskRunner hideScrollHintRunnable;
    public final float lineHeight;
    public final float lineGap;
    public final float sidePadding;

    public VelocityTracker velocityTracker;
    /**
     * Both arrays run parallel to lyrics.entries and only setLyrics rebuilds them, so lyrics must
     * be set through setLyrics for onDraw's indexing to match. Despite the name, each lineTops
     * entry is the line's vertical centre in content coordinates; each lineHeights entry is its
     * row count times lineHeight.
     */
    public float[] lineTops = new float[0];
    public float[] lineHeights = new float[0];

    public LyricsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.highlightedIndex = -1;
        this.hideScrollHintRunnable = new TaskRunner(8, this);
        this.lineHeight = this.dp(26.0F);
        this.lineGap = this.dp(16.0F);
        this.sidePadding = this.dp(20.0F);

        // Flag 1 is Paint.ANTI_ALIAS_FLAG; all three paints centre text horizontally on the x
        // passed to drawText.
        TextPaint normalPaint = new TextPaint(1);
        normalPaint.setTextSize(this.dp(16.0F));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.argb(150, 255, 255, 255));
        this.normalPaint = normalPaint;

        TextPaint highlightPaint = new TextPaint(1);
        highlightPaint.setTextSize(this.dp(18.0F));
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(DEFAULT_ACCENT_COLOR);
        highlightPaint.setFakeBoldText(true);
        this.highlightPaint = highlightPaint;

        TextPaint textPaint = new TextPaint(1);
        textPaint.setTextSize(this.dp(15.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.argb(140, 255, 255, 255));
        this.emptyPaint = textPaint;
        this.scroller = new OverScroller(context);
        // Scaled minimum fling velocity in pixels per second; a release slower than this ends as a
        // plain drag.
        this.minFlingVelocity = android.view.ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        this.flingRunnable = new LyricsFlingRunnable(this);
    }

    /**
     * Fixed 8 dp movement threshold that a gesture must pass before it counts as a drag or swipe.
     */
    private final float getTouchSlop() {
        return this.dp(8.0F);
    }

    public final float dp(float dp) {
        return dp * this.getResources().getDisplayMetrics().density;
    }

    /**
     * Largest scroll offset is the last line's centre, so the last line can be scrolled to the
     * middle of the view; it is 0 with no lines. Example: one-row lines with 52 px rows and a 32
     * px gap have centres 26, 110 and 194, so the maximum is 194.
     */
    public final float getMaxScrollOffset() {
        if (lineTops.length == 0) {
            return 0.0F;
        }
        if (lineTops.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return CloseableUtil.max(lineTops[lineTops.length - 1], 0.0F);
    }

    public final Function1 getOnSeekTo() {
        return onSeekToListener;
    }

    public final Function1 getOnSwipe() {
        return onSwipeListener;
    }

    public final Function0 getOnTap() {
        return onTapListener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // With no lyrics or no entries, only the empty-state string resource is drawn at the view
        // centre.
        ScanResult currentLyrics = this.lyrics;
        float viewCenterY = this.getHeight() / 2.0F;

        if (currentLyrics == null || currentLyrics.entries.isEmpty()) {
            canvas.drawText(this.getContext().getString(2131624629), (float) this.getWidth() / 2.0F, viewCenterY, this.emptyPaint);
            return;
        }

        List<LyricLine> lines = currentLyrics.entries;

        // Ease the scroll position towards the highlighted line
        if (currentLyrics.complete) {
            // Easing runs only for timed lyrics that are not held. Each step moves currentScroll
            // by HashUtils.lerp with factor 0.18 and requests another frame, and within 0.5 px it
            // snaps to the target so frame requests stop.
            if (!unsynced && !scrollHoldActive && Math.abs(currentScroll - targetScroll) > 0.5F) {
                currentScroll = HashUtils.lerp(targetScroll, currentScroll, 0.18F, currentScroll);
                if (Math.abs(currentScroll - targetScroll) <= 0.5F) {
                    currentScroll = targetScroll;
                }
                postInvalidateOnAnimation();
            }
        }

        boolean shouldPostInvalidate = false;
        float textX = (float) getWidth() / 2.0F;
        // Width left for text after sidePadding on both sides; a row wider than this is marqueed
        // if highlighted and ellipsized otherwise.
        float maxTextWidth = (float) getWidth() - (2.0F * sidePadding);

        for (int index = 0; index < lines.size(); ++index) {
            // Maps the line's content centre to screen space: when currentScroll equals
            // lineTops[index], the line sits at viewCenterY.
            float centerY = this.lineTops[index] + viewCenterY - currentScroll;
            float halfHeight = this.lineHeights[index] / 2.0F;
            float topY = centerY - halfHeight;
            float bottomY = centerY + halfHeight;

            // Only lines lying fully inside the view are drawn; a line crossing the top or bottom
            // edge is skipped whole rather than clipped.
            if (!(topY < 0.0F) && !(bottomY > getHeight())) {
                TextPaint paintToUse = index == highlightedIndex ? highlightPaint : normalPaint;
                List<String> splitWords = (lines.get(index)).texts;
                // Centre of the first row; each string in texts is one row lineHeight tall.
                float lineTextStartY = topY + (lineHeight / 2.0F);
                int pos = 0;

                for (Iterator<String> wordIterator = splitWords.iterator(); wordIterator.hasNext(); ++pos) {
                    if (pos < 0) {
                        ArrayUtils.throwIndexOverflow();
                        throw null;
                    }
                    String line = wordIterator.next();
                    // Baseline for row pos is the row centre plus a third of the text size, which
                    // lowers the baseline so the glyphs sit near the row centre.
                    float lineDrawY = lineTextStartY + (float) pos * lineHeight + paintToUse.getTextSize() / 3.0F;
                    float measuredWidth = paintToUse.measureText(line);

                    if (index == highlightedIndex && measuredWidth > maxTextWidth) {
                        // Too-long highlighted text scrolls back and forth, pausing at each end
                        shouldPostInvalidate = true;
                        // Worked example at density 2: a 400 px row in 300 px of room overflows by
                        // 100 px, the speed is 0.09 px per ms, so scrolling takes about 1111 ms
                        // and the full period is 2 × (800 + 1111) ≈ 3822 ms.
                        float overflow = measuredWidth - maxTextWidth;
                        float scrollSpeed = this.dp(45.0F) / 1000.0F;

                        long scrollWaitStart = 800L;

                        float scrollDuration = overflow / scrollSpeed;
                        float fullCycle = scrollWaitStart + scrollDuration;

                        long elapsed = System.currentTimeMillis() - highlightStartMs;
                        float cycleProgress = elapsed % (fullCycle * 2.0F);
                        float scrollProgress = cycleProgress;

                        // Four phases per period: hold at the start for 800 ms, scroll left to
                        // overflow, hold at the end for 800 ms, then scroll back. With the numbers
                        // above they cover 0–800, 800–1911, 1911–2711 and 2711–3822 ms.
                        if (scrollProgress < scrollWaitStart) {
                            scrollProgress = 0.0F;
                        } else if (scrollProgress < (scrollWaitStart + scrollDuration)) {
                            scrollProgress = (scrollProgress - scrollWaitStart) * scrollSpeed;
                        } else if (scrollProgress < (scrollDuration + (2 * scrollWaitStart))) {
                            scrollProgress = overflow;
                        } else {
                            scrollProgress = overflow - (scrollProgress - (2 * scrollWaitStart) - scrollDuration) * scrollSpeed;
                        }

                        // The paint is centre aligned, so x = measuredWidth/2 + sidePadding puts
                        // the text's left edge at sidePadding; subtracting the clamped offset
                        // slides it left by up to overflow.
                        canvas.drawText(line, measuredWidth / 2.0F + sidePadding - CloseableUtil.clamp(scrollProgress, 0.0F, overflow), lineDrawY, paintToUse);
                    } else if (measuredWidth > maxTextWidth) {
                        canvas.drawText(TextUtils.ellipsize(line, paintToUse, maxTextWidth, TextUtils.TruncateAt.END).toString(), textX, lineDrawY, paintToUse);
                    } else {
                        canvas.drawText(line, textX, lineDrawY, paintToUse);
                    }
                }
            }
        }

        // A marquee row needs continuous frames even after scroll easing has finished.
        if (shouldPostInvalidate) {
            this.postInvalidateOnAnimation();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Decide once per gesture whether it is a horizontal swipe or a vertical drag
        if (!isDragging && (event.getActionMasked() == 2 || event.getActionMasked() == 1)) {
            // Runs on ACTION_MOVE (2) and ACTION_UP (1), so a quick flick that ends before any
            // move event is still classified on release.
            float deltaX = event.getX() - this.downX;
            float y = event.getY() - this.downY;
            float touchSlop = this.getTouchSlop();

            // A gesture has moved if the sideways distance passes the slop and exceeds the
            // vertical one, or if the vertical distance alone passes the slop; it is horizontal if
            // it moved and sideways dominates. Example with a 16 px slop: dx 30, dy 10 is a swipe;
            // dx 10, dy 20 is a vertical drag; dx 10, dy 10 is neither, so the gesture stays a
            // tap.
            boolean moved = Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(y) * 1.0F || Math.abs(y) > touchSlop;
            isDragging = moved;
            isHorizontalSwipe = moved && Math.abs(deltaX) > Math.abs(y) * 1.0F;

            if (isHorizontalSwipe) {
                ViewParent parent = this.getParent();
                if (parent != null) {
                    // Stops ancestors from intercepting the sideways gesture; UP and CANCEL
                    // release this again.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }

        switch (event.getActionMasked()) {
            case 0:
                // ACTION_DOWN stops any running fling and starts a fresh VelocityTracker after
                // recycling the old one; returning true claims the whole gesture.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                this.removeCallbacks(flingRunnable);
                VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                }
                this.velocityTracker = VelocityTracker.obtain();
                this.velocityTracker.addMovement(event);
                this.downX = event.getX();
                this.downY = event.getY();
                this.lastTouchY = event.getY();
                this.isDragging = false;
                this.isHorizontalSwipe = false;
                return true;

            case 1:
                if (this.isDragging) {
                    if (!this.isHorizontalSwipe && this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                        this.velocityTracker.computeCurrentVelocity(1000);
                        // Negated because the scroll offset grows as the finger moves up, and
                        // scaled by 1.15 to match the drag multiplier used in ACTION_MOVE.
                        float velocityY = -this.velocityTracker.getYVelocity();
                        velocityY *= 1.15F;

                        if (Math.abs(velocityY) > (float) this.minFlingVelocity) {
                            this.scroller.forceFinished(true);
                            // Flings vertically from the current offset, bounded to
                            // 0..getMaxScrollOffset; the pending hideScrollHintRunnable is removed
                            // before flingRunnable is posted.
                            this.scroller.fling(0, (int) this.currentScroll, 0, (int) velocityY, 0, 0, 0, (int) this.getMaxScrollOffset());
                            this.removeCallbacks(hideScrollHintRunnable);
                            this.postOnAnimation(flingRunnable);
                        } else if (lyrics != null) {
                            if (lyrics.complete) {
                                // A slow release on timed lyrics holds the user's position and
                                // re-arms hideScrollHintRunnable for 3000 ms.
                                this.scrollHoldActive = true;
                                this.removeCallbacks(hideScrollHintRunnable);
                                this.postDelayed(hideScrollHintRunnable, 3000L);
                            }
                        }
                    } else if (Math.abs(event.getX() - downX) > dp(48.0F) && this.isHorizontalSwipe && onSwipeListener != null) {
                        // Swipes shorter than 48 dp are ignored; the listener gets true for a
                        // leftward swipe and false for a rightward one.
                        this.onSwipeListener.invoke(event.getX() < this.downX);
                    }
                } else {
                    // No drag happened, so this is a tap: a hit on a line of timed lyrics seeks,
                    // and anything else goes to onTapListener.
                    float touchX = event.getX();
                    float touchY = event.getY();
                    boolean handledSeek = false;

                    if (this.lyrics != null && this.lyrics.complete && !this.lyrics.entries.isEmpty()) {
                        float centerY = this.getHeight() / 2.0F;
                        int index = -1;
                        TextPaint paint = null;

                        // Find the line under the touch point, only counting hits on its visible text
                        int p;
                        // Stops at the first line whose vertical band (half its height plus half
                        // the gap) contains the touch; a line with no texts ends the search with
                        // no hit.
                        for (p = 0; p < this.lineTops.length; ++p) {
                            float lineCenterY = this.lineTops[p] + centerY - this.currentScroll;
                            float halfHeight = this.lineHeights[p];
                            float touchDeltaY = Math.abs(touchY - lineCenterY);
                            float hitboxHeight = halfHeight / 2.0F;

                            if (touchDeltaY <= hitboxHeight + (this.lineGap / 2.0F)) {
                                List<String> lineWords = (lyrics.entries.get(p)).texts;
                                if (lineWords.isEmpty()) {
                                    break;
                                }

                                float topY = lineCenterY - hitboxHeight;
                                // Picks the row under the touch, clamped to the line's rows. Its
                                // width, capped at the usable width, sets the horizontal hit range
                                // with 12 dp of slack on each side. Example: a 200 px row in a 720
                                // px view is hit for x between 260 and 460, plus the slack.
                                int wordIndex = CloseableUtil.clamp((int) ((touchY - topY) / this.lineHeight), 0, lineWords.size() - 1);
                                paint = p == highlightedIndex ? this.highlightPaint : this.normalPaint;

                                float usableWidth = (float) this.getWidth() - (2.0F * sidePadding);
                                float textWidth = paint.measureText(lineWords.get(wordIndex));
                                float visibleTextWidth = Math.min(textWidth, usableWidth);

                                float lineCenterX = (float) this.getWidth() / 2.0F;
                                float touchPadding = this.dp(12.0F);

                                if (Math.abs(touchX - lineCenterX) <= (visibleTextWidth / 2.0F) + touchPadding) {
                                    index = p;
                                }
                                break;
                            }
                        }

                        if (index >= 0) {
                            // A seek releases the scroll hold so onDraw can ease back to whichever
                            // line the new position highlights.
                            this.scrollHoldActive = false;
                            this.removeCallbacks(hideScrollHintRunnable);
                            if (this.onSeekToListener != null) {
                                this.onSeekToListener.invoke(this.lyrics.entries.get(index).timeMs);
                            }

                            handledSeek = true;
                            super.performClick();
                        }
                    }

                    if (!handledSeek) {
                        if (this.onTapListener != null) {
                            this.onTapListener.invoke();
                        }
                        super.performClick();
                    }
                }

                // Gesture over: release the tracker and let ancestors intercept again.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                }
                this.velocityTracker = null;

                ViewParent parent = this.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;

            case 2:
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                }

                if (this.isDragging && !this.isHorizontalSwipe) {
                    float deltaY = event.getY() - this.lastTouchY;
                    // A finger moving down (positive deltaY) lowers the offset, scaled by 1.15 and
                    // clamped to 0..getMaxScrollOffset; lastTouchY is updated so each event
                    // applies only its own delta.
                    this.currentScroll = CloseableUtil.clamp(this.currentScroll - (deltaY * 1.15F), 0.0F, getMaxScrollOffset());
                    this.lastTouchY = event.getY();

                    if (lyrics != null && lyrics.complete) {
                        // Each drag move on timed lyrics pushes the hideScrollHintRunnable
                        // deadline to 3000 ms after the latest movement.
                        this.scrollHoldActive = true;
                        this.removeCallbacks(this.hideScrollHintRunnable);
                        this.postDelayed(this.hideScrollHintRunnable, 3000L);
                    }
                    this.invalidate();
                }
                return true;

            case 3:
                // ACTION_CANCEL cleans up like UP but fires no tap, seek, swipe or fling.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                }
                this.velocityTracker = null;

                ViewParent parentCancel = this.getParent();
                if (parentCancel != null) {
                    parentCancel.requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }

        return true;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    public final void setAccent(int accentColor) {
        // A value of 0 restores DEFAULT_ACCENT_COLOR.
        highlightPaint.setColor(accentColor == 0 ? DEFAULT_ACCENT_COLOR : accentColor);
        this.invalidate();
    }

    public final void setLyrics(ScanResult result) {
        // Stops any fling before the data is replaced, so no running fling keeps moving the offset
        // over the new lines.
        this.scroller.forceFinished(true);
        this.removeCallbacks(flingRunnable);
        this.lyrics = result;
        this.highlightedIndex = -1;
        this.currentScroll = 0.0F;
        this.targetScroll = 0.0F;

        // Lyrics whose complete flag is false never highlight or ease, and setPositionMs ignores
        // them.
        this.unsynced = result != null && !result.complete;
        this.scrollHoldActive = false;
        this.removeCallbacks(hideScrollHintRunnable);

        if (lyrics != null && !lyrics.entries.isEmpty()) {
            this.lineTops = new float[lyrics.entries.size()];
            this.lineHeights = new float[lyrics.entries.size()];
            float currentTop = 0.0F;

            // Stacks lines top to bottom: each takes texts.size() × lineHeight, lineGap separates
            // neighbours, and lineTops stores each centre. Example with 52 px rows and a 32 px
            // gap: a one-row line followed by a two-row line gives centres 26 and 136.
            for (int i = 0; i < lyrics.entries.size(); ++i) {
                LyricLine line = lyrics.entries.get(i);
                float totalHeight = (float) line.texts.size() * this.lineHeight;
                this.lineHeights[i] = totalHeight;
                this.lineTops[i] = currentTop + totalHeight / 2.0F;
                currentTop += totalHeight + this.lineGap;
            }
        } else {
            this.lineTops = new float[0];
            this.lineHeights = new float[0];
        }

        this.highlightStartMs = System.currentTimeMillis();
        this.invalidate();
    }

    public final void setOnSeekTo(Function1 function) {
        this.onSeekToListener = function;
    }

    public final void setOnSwipe(Function1 function) {
        this.onSwipeListener = function;
    }

    public final void setOnTap(Function0 function) {
        this.onTapListener = function;
    }

    public final void setPositionMs(long currentPositionMs) {
        if (this.lyrics == null || !this.lyrics.complete) {
            return;
        }

        int index = -1;
        // Linear scan that assumes entries are sorted by ascending timeMs, since it stops at the
        // first entry later than the position. Example: times 0, 5000 and 9000 at position 6000
        // give index 1; a position before the first time gives -1.
        for (int i = 0; i < this.lyrics.entries.size() && (this.lyrics.entries.get(i)).timeMs <= currentPositionMs; ++i) {
            index = i;
        }

        // Returning early when the index is unchanged keeps highlightStartMs, so the marquee does
        // not restart on every position update.
        if (index == this.highlightedIndex) {
            return;
        }

        this.highlightedIndex = index;
        // Before the first line, keep the first line in view
        int scrollIndex = index >= 0 ? index : 0;
        // The target is the line's centre, so onDraw brings that line to the middle of the view.
        this.targetScroll = scrollIndex >= 0 && scrollIndex < this.lineTops.length ? this.lineTops[scrollIndex] : 0.0F;
        this.highlightStartMs = System.currentTimeMillis();
        this.postInvalidateOnAnimation();
    }
}
