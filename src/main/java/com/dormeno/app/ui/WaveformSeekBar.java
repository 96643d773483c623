/*
 * Draws an audio waveform as a row of thin, vertically centred bars and lets the user scrub
 * through it by touch. setWaveform stores the sample bytes. Once the view has a height,
 * animateBars moves barHeights from their current values toward heights derived from the samples.
 * onDraw resamples the waveform onto however many bars fit the width and paints bars left of the
 * progress point with playedPaint. Progress comes from positionMs/durationMs, or from
 * touchFraction while a finger is down. onTouchEvent reports positions in milliseconds of
 * durationMs through onPreview while dragging and through onSeek on release.
 */
package com.dormeno.app.ui;

import app.ui.WaveformAnimationListener;

import kotlin.jvm.functions.Function1;

import kotlin.ranges.RangesKt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import java.util.Arrays;

public final class WaveformSeekBar extends View {
    public static final int DEFAULT_ACCENT = Color.parseColor("#66BB6A");

    /**
     * One unsigned amplitude byte per sample; null means no waveform, and setWaveform never stores
     * an empty array.
     */
    public byte[] waveform;
    public final Paint playedPaint;
    public final Paint unplayedPaint;
    public long durationMs;

    public long positionMs;

    /**
     * Receives the released position in milliseconds as a Long.
     */
    public Function1 onSeek;

    /**
     * Receives the dragged position in milliseconds as a Long, and null when the gesture ends or
     * is cancelled.
     */
    public Function1 onPreview;

    /**
     * Current heights in pixels, one per sample; onDraw uses them only while their length equals
     * the waveform's and otherwise computes static heights.
     */
    public float[] barHeights;
    public ValueAnimator animator;
    // Position under the finger while dragging, or -1 when not dragging.
    public float touchFraction;

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.barHeights = new float[0];
        this.touchFraction = -1.0F;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint playedPaint = new Paint(1);
        playedPaint.setColor(DEFAULT_ACCENT);
        this.playedPaint = playedPaint;
        Paint unplayedPaint = new Paint(1);
        // Unplayed bars default to white at alpha 170 of 255.
        unplayedPaint.setColor(Color.argb(170, 255, 255, 255));
        this.unplayedPaint = unplayedPaint;
    }

    public final Function1 getOnPreview() {
        return this.onPreview;
    }

    public final void setOnPreview(Function1 onPreview) {
        this.onPreview = onPreview;
    }

    public final Function1 getOnSeek() {
        return this.onSeek;
    }

    public final void setOnSeek(Function1 onSeek) {
        this.onSeek = onSeek;
    }

    public final void setUnplayedColor(int color) {
        this.unplayedPaint.setColor(color);
        invalidate();
    }

    /**
     * An empty array is treated like null. A non-null waveform with the same bytes returns without
     * restarting the animation. A new waveform cancels any running animation and animates only if
     * the view already has a height; otherwise onSizeChanged starts it once a height arrives.
     */
    public final void setWaveform(byte[] wave) {
        boolean shouldClear;
        if (wave != null) {
            if (wave.length == 0) {
                shouldClear = true;
            } else {
                shouldClear = false;
            }
            if (shouldClear) {
                wave = null;
            }
        }
        if (wave != null) {
            byte[] currentWaveform = this.waveform;
            if (currentWaveform == null || !Arrays.equals(currentWaveform, wave)) {
                ValueAnimator valueAnimator = this.animator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }
                this.animator = null;
                this.waveform = wave;
                if (this.waveform == null) {
                    this.barHeights = new float[0];
                } else if (getHeight() > 0) {
                    animateBars(wave);
                }
                invalidate();
                return;
            }
            return;
        }
        // Null path: stop any animation and empty barHeights so onDraw draws flat placeholder
        // bars.
        ValueAnimator valueAnimator2 = this.animator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        this.animator = null;
        this.waveform = wave;
        if (this.waveform == null) {
            this.barHeights = new float[0];
        }
        invalidate();
    }

    /**
     * Silent samples get a fixed 3dp stub; others scale linearly from 6% to 100% of the view
     * height, never below 2dp. Example: sample 128 on a 100px view gives 0.06 + (128/255)*0.94 ≈
     * 0.532, so about 53.2px.
     */
    public final float sampleToHeight(int sample) {
        if (sample == 0) {
            return dpToPx(3.0F);
        }
        float amplified = 0.06F + ((sample / 255.0F) * 0.94F);
        return RangesKt.coerceAtLeast(getHeight() * amplified, dpToPx(2.0F));
    }

    /**
     * When the bar count is unchanged, the current heights are the start, so a same-length
     * waveform morphs from the old one; otherwise every bar starts as a 3dp stub.
     */
    public final void animateBars(byte[] wave) {
        float[] from;
        if (this.barHeights.length == wave.length) {
            float[] copy = Arrays.copyOf(this.barHeights, this.barHeights.length);
            from = copy;
        } else {
            int size = wave.length;
            float[] heights = new float[size];
            for (int i = 0; i < size; i++) {
                heights[i] = dpToPx(3.0F);
            }
            from = heights;
        }
        int count = wave.length;
        float[] to = new float[count];
        for (int i = 0; i < count; i++) {
            // Masking with 255 turns the signed byte into 0..255, so byte -1 becomes 255.
            to[i] = sampleToHeight(wave[i] & 255);
        }
        // barHeights gets its own copy of the start heights, so its length matches the waveform
        // and onDraw uses animated heights from the first frame.
        float[] startKnown = Arrays.copyOf(from, from.length);
        this.barHeights = startKnown;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        // A 220ms decelerating run from 0 to 1; the listener is given this view and the from and
        // to arrays.
        valueAnimator.setDuration(220L);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new WaveformAnimationListener(this, from, to));
        valueAnimator.start();
        this.animator = valueAnimator;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0.0F) {
            return;
        }
        byte[] wave = this.waveform;
        float progress;
        // A non-negative touchFraction means a drag is in progress, so the finger position
        // overrides playback position.
        if (this.touchFraction >= 0.0F) {
            progress = this.touchFraction;
        } else if (this.durationMs > 0) {
            // Clamped so a position past the duration fills every bar.
            progress = RangesKt.coerceIn(((float) this.positionMs) / ((float) this.durationMs), 0.0F, 1.0F);
        } else {
            progress = 0.0F;
        }
        float playedWidth = progress * width;
        float barWidth = dpToPx(1.5F);
        float gap = dpToPx(1.5F);
        float step = barWidth + gap;
        // Bars and gaps are both 1.5dp, and the last bar has no trailing gap. Example at density 2
        // and width 300px: step 6px, count (300+3)/6 = 50, used width 50*3 + 49*3 = 297, startX
        // 1.5.
        int count = (int) ((width + gap) / step);
        if (count < 1) {
            count = 1;
        }
        float usedWidth = (count * barWidth) + ((count - 1) * gap);
        float startX = (width - usedWidth) / 2.0F;
        if (wave == null) {
            float barHeight = dpToPx(3.0F);
            float y = (height - barHeight) / 2.0F;
            for (int i = 0; i < count; i++) {
                float x = (i * step) + startX;
                // A bar counts as played when its centre is at or left of playedWidth.
                Paint paint = x + (barWidth / 2) <= playedWidth ? this.playedPaint : this.unplayedPaint;
                canvas.drawRect(x, y, x + barWidth, y + barHeight, paint);
            }
            return;
        }
        int waveLen = wave.length;
        // With 50 bars and 200 samples, bar i shows sample 4i, so samples are skipped; with fewer
        // samples than bars, samples repeat. The long multiply keeps i*waveLen from overflowing
        // int.
        for (int i = 0; i < count; i++) {
            // Map each drawn bar to a sample of the waveform.
            int idx = (int) (((long) i * waveLen) / count);
            int coercedIdx = RangesKt.coerceIn(idx, 0, waveLen - 1);
            float barHeight = this.barHeights.length == waveLen ? this.barHeights[coercedIdx] : sampleToHeight(wave[coercedIdx] & 255);
            float x = (i * step) + startX;
            float y = (height - barHeight) / 2.0F;
            Paint paint = x + (barWidth / 2) <= playedWidth ? this.playedPaint : this.unplayedPaint;
            canvas.drawRect(x, y, x + barWidth, y + barHeight, paint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bar heights depend on view height, so a height change drops them and re-animates from
        // 3dp stubs; width changes only alter the bar count in onDraw.
        if (h != oldh) {
            ValueAnimator valueAnimator = this.animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.barHeights = new float[0];
            if (h > 0) {
                byte[] wave = this.waveform;
                if (wave != null) {
                    animateBars(wave);
                }
            }
        }
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Actions 0 and 2 are DOWN and MOVE, 1 is UP, 3 is CANCEL.
        switch (event.getActionMasked()) {
            case 0:
            case 2:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                this.touchFraction = RangesKt.coerceIn(event.getX() / getWidth(), 0.0F, 1.0F);
                Function1 function1 = this.onPreview;
                if (function1 != null) {
                    // Example: fraction 0.25 of a 200000ms duration previews 50000ms.
                    function1.invoke(Long.valueOf((long) (this.touchFraction * this.durationMs)));
                }
                invalidate();
                return true;
            case 1:
                // The seek uses the release x, not the last move position.
                float fraction = RangesKt.coerceIn(event.getX() / getWidth(), 0.0F, 1.0F);
                this.touchFraction = -1.0F;
                Function1 function13 = this.onPreview;
                if (function13 != null) {
                    function13.invoke(null);
                }
                Function1 function12 = this.onSeek;
                if (function12 != null) {
                    function12.invoke(Long.valueOf((long) (fraction * this.durationMs)));
                }
                // Reports the click through the base class after seeking.
                super.performClick();
                invalidate();
                return true;
            case 3:
                this.touchFraction = -1.0F;
                Function1 function14 = this.onPreview;
                if (function14 != null) {
                    function14.invoke(null);
                }
                invalidate();
                return true;
            default:
                // Other actions, such as a second pointer going down, are consumed and change
                // nothing.
                return true;
        }
    }

    public final void setAccent(int color) {
        // A colour of 0 restores DEFAULT_ACCENT.
        this.playedPaint.setColor(color == 0 ? DEFAULT_ACCENT : color);
        invalidate();
    }

    public final float dpToPx(float dp) {
        return getResources().getDisplayMetrics().density * dp;
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // end() rather than cancel() moves the animation to its final values before the
            // reference is dropped.
            valueAnimator.end();
        }
        this.animator = null;
        super.onDetachedFromWindow();
    }
}
