/*
 * Image view that paints overlays on top of its image. A playback bar runs along the bottom once a
 * bitmap is set and the fraction is positive. A pin is drawn top-left when keptOpen and a link
 * arrow bottom-right when symbolicLink. Every setter redraws only when its value changes, and both
 * overlay drawables are built lazily the first time they are drawn. The overlays are placed on the
 * rectangle where the image is actually drawn, clipped to the padded content area, not on the
 * whole view.
 */
package com.dormeno.app.ui;

import kotlin.Lazy;

import app.dialog.DeferredAction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.appcompat.widget.AppCompatImageView;

import t.ResourceColors;

import u.g_2;

public final class ThumbnailImageView extends AppCompatImageView {
    /**
     * Written through setPlaybackFraction, where infinite or NaN input becomes 0.
     */
    public float playbackFraction;
    /**
     * Set to true by setThumbnailBitmap. The playback bar is drawn only while it is true.
     */
    public boolean hasBitmap;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The paint is reused for both parts of the bar.
     */
    public final Paint overlayPaint = new Paint(1);
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    public final RectF bounds = new RectF();
    public final float playbackBarHeight;
    public final int playbackColor;
    public boolean symbolicLink;
    public final Lazy branchPinLazy;

    public boolean keptOpen;
    public final Lazy linkArrowLazy;

    private Drawable getBranchPin() {
        return (Drawable) branchPinLazy.getValue();
    }

    public boolean getKeptOpen() {
        return this.keptOpen;
    }

    private Drawable getLinkArrow() {
        return (Drawable) linkArrowLazy.getValue();
    }

    public final float getPlaybackFraction() {
        return this.playbackFraction;
    }

    public boolean getSymbolicLink() {
        return this.symbolicLink;
    }

    public ThumbnailImageView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        this.playbackBarHeight = getResources().getDimension(2131099746);
        this.playbackColor = ResourceColors.getColor(context, 2131034137);
        // DeferredAction kinds 7 and 6 supply the link arrow and the pin; being lazy, they are
        // created on first use in onDraw.
        this.linkArrowLazy = kotlin.LazyKt.lazy(new DeferredAction(context, 7));
        this.branchPinLazy = kotlin.LazyKt.lazy(new DeferredAction(context, 6));
    }

    public void setKeptOpen(boolean open) {
        if (this.keptOpen == open) {
            return;
        }
        this.keptOpen = open;
        invalidate();
    }

    public final void setPlaybackFraction(float playback) {
        // Infinite and NaN input become 0. A finite value goes through g_2.B with 0 and 1 as the
        // other arguments.
        float clamped = Float.isInfinite(playback) || Float.isNaN(playback) ? 0 : g_2.B(playback, 0.0F, 1.0F);
        // An unchanged value returns early and skips invalidate.
        if (this.playbackFraction == clamped) {
            return;
        }
        this.playbackFraction = clamped;
        invalidate();
    }

    public void setSymbolicLink(boolean value) {
        if (this.symbolicLink == value) {
            return;
        }
        this.symbolicLink = value;
        invalidate();
    }

    public final void setThumbnailBitmap(@NonNull Bitmap bitmap) {
        setImageBitmap(bitmap);
        this.hasBitmap = true;
        invalidate();
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Nothing extra is drawn unless an overlay is due: kept open, a symbolic link, or a bitmap
        // with a positive fraction.
        if (!this.keptOpen && !this.symbolicLink && (!this.hasBitmap || !(this.playbackFraction > 0.0F))) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF into = this.bounds;
        // The drawable's bounds, mapped through the image matrix and shifted by the padding, give
        // where the image sits in view coordinates.
        into.set(drawable.getBounds());
        getImageMatrix().mapRect(into);
        into.offset(getPaddingLeft(), getPaddingTop());
        // intersect clips into to the padded content area and returns false when the two do not
        // overlap, in which case nothing is drawn.
        if (!into.intersect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom())) {
            return;
        }
        if (this.hasBitmap && this.playbackFraction > 0.0F) {
            float barTop = g_2.x(into.bottom - this.playbackBarHeight, into.top);
            Paint paint = this.overlayPaint;
            paint.setColor(Color.argb(85, 255, 255, 255));
            // A translucent white track spans the full width, then the playback colour fills width
            // × fraction from the left. For example, a width of 200 with a fraction of 0.25 fills
            // 50 px.
            canvas.drawRect(into.left, barTop, into.right, into.bottom, paint);
            paint.setColor(this.playbackColor);
            float l = into.left;
            canvas.drawRect(l, barTop, l + into.width() * this.playbackFraction, into.bottom, paint);
        }
        if (this.keptOpen) {
            // The size uses 46% of the shorter side, combined through g_2.z with 14 dp in pixels.
            // For example, a 100 by 80 rectangle gives 0.46 × 80 = 36.8.
            int size = (int) g_2.z(Math.min(into.width(), into.height()) * 0.46F, 14.0F * getResources().getDisplayMetrics().density);
            int left = (int) into.left;
            int top = (int) into.top;
            getBranchPin().setBounds(left, top, left + size, top + size);
            getBranchPin().draw(canvas);
        }
        if (this.symbolicLink) {
            int size2 = (int) g_2.z(Math.min(into.width(), into.height()) * 0.46F, 20.0F * getResources().getDisplayMetrics().density);
            int right = (int) into.right;
            int bottom = (int) into.bottom;
            // The arrow is anchored to the bottom-right corner, and its size uses the same 46%
            // rule with 20 dp.
            getLinkArrow().setBounds(right - size2, bottom - size2, right, bottom);
            getLinkArrow().draw(canvas);
        }
    }
}
