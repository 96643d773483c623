/*
 * Seek bar that paints two marked ranges from an EpisodeSkip over its track: one from 0 to the
 * head offset, and one from the tail offset to the maximum. Both are drawn as 4 dp rounded bars in
 * a fixed orange, mirrored when the layout is right-to-left. The thumb is then drawn again so it
 * sits above the marks. setMarks swaps the EpisodeSkip and triggers a redraw.
 */
package com.dormeno.app.ui;

import app.dialog.EpisodeSkip;

import T2.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.util.HashUtils;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class EpisodeSeekBar extends AppCompatSeekBar {
    public final Paint marksPaint;
    public EpisodeSkip marks;

    public EpisodeSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter("context", context);
        this.marks = new EpisodeSkip();
        Paint paint = new Paint(1);
        paint.setColor(Color.rgb(255, 183, 77));
        this.marksPaint = paint;
    }

    public final EpisodeSkip getMarks() {
        return this.marks;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter("canvas", canvas);
        super.onDraw(canvas);
        // A non-positive max would make every fraction below divide by zero or less, so only the
        // base seek bar is drawn.
        if (getMax() <= 0) {
            return;
        }
        float paddingLeft = getPaddingLeft();
        float width = getWidth() - getPaddingRight();
        float paddingTop = getPaddingTop();
        // Despite its name, this is the vertical centre of the area inside the padding, where the
        // marks are drawn.
        float height = (((getHeight() - getPaddingTop()) - getPaddingBottom()) / 2.0f) + paddingTop;
        // Half of a 4 dp thickness, also used as the corner radius, so the bars have round ends.
        float halfThickness = 2 * getResources().getDisplayMetrics().density;
        // Marked range from the start up to the head offset
        long headOffset = this.marks.headOffset(getMax());
        // A head offset of zero or less means no head mark is drawn.
        Long headEnd = headOffset > 0L ? Long.valueOf(headOffset) : null;
        if (headEnd != null) {
            long headValue = headEnd.longValue();
            float startFraction = (float) 0L / getMax();
            // Layout direction 1 is right-to-left, where x is measured back from the right edge.
            // Example: right edge 500, left padding 20 and fraction 0.25 give 500 - 480 × 0.25 =
            // 380.
            float startX = getLayoutDirection() == 1 ? width - ((width - paddingLeft) * startFraction) : HashUtils.lerp(width, paddingLeft, startFraction, paddingLeft);
            float endFraction = (float) headValue / getMax();
            float endX = getLayoutDirection() == 1 ? width - ((width - paddingLeft) * endFraction) : HashUtils.lerp(width, paddingLeft, endFraction, paddingLeft);
            // min and max keep left below right in both layout directions.
            canvas.drawRoundRect(Math.min(startX, endX), height - halfThickness, Math.max(startX, endX), height + halfThickness, halfThickness, halfThickness, this.marksPaint);
        }
        // Marked range from the tail offset up to the end
        Number tailStart = this.marks.tailOffset(getMax());
        // A null tail offset means no tail mark is drawn.
        if (tailStart != null) {
            long tailValue = tailStart.longValue();
            long max = getMax();
            float startFraction = (float) tailValue / getMax();
            float startX = getLayoutDirection() == 1 ? width - ((width - paddingLeft) * startFraction) : HashUtils.lerp(width, paddingLeft, startFraction, paddingLeft);
            // This fraction is max / max = 1, so the tail bar always ends at the end of the track.
            float endFraction = (float) max / getMax();
            float endX = getLayoutDirection() == 1 ? width - ((width - paddingLeft) * endFraction) : HashUtils.lerp(width, paddingLeft, endFraction, paddingLeft);
            canvas.drawRoundRect(Math.min(startX, endX), height - halfThickness, Math.max(startX, endX), height + halfThickness, halfThickness, halfThickness, this.marksPaint);
        }
        // The thumb is redrawn after the marks so they never cover it, inside a saved canvas state
        // offset by the padding and thumb offset.
        Drawable thumb = getThumb();
        if (thumb != null) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public final void setMarks(EpisodeSkip episodeSkip) {
        Intrinsics.checkNotNullParameter("value", episodeSkip);
        this.marks = episodeSkip;
        invalidate();
    }
}
