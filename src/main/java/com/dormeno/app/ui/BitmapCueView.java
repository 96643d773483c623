/*
 * Draws bitmap subtitle cues from media3 inside contentRect, placed and sized from each cue's
 * fractional fields. onDraw works in three passes. It first builds a scale and a rectangle for
 * every cue that has a bitmap. It then moves the cues whose box reaches below 75% of the content
 * height as one group, so that their lowest edge sits at 98% of the view height and they stay
 * inside the view horizontally. Finally it draws each bitmap, using a halved copy kept in
 * scaledBitmapCache whenever the scale is 0.5 or less. setCues replaces the list and drops cache
 * entries for bitmaps that are no longer shown.
 */
package com.dormeno.app.ui;

import kotlin.collections.EmptyList;

import T2.Intrinsics;

import T3.d_2;

import androidx.media3.common.text.Cue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class BitmapCueView extends View {
    /**
     * Holds media3 Cue objects in a raw List; setCues is the only writer shown here.
     */
    public List cues = EmptyList.INSTANCE;
    /**
     * The area that all cue fractions are measured against, in view coordinates; nothing is drawn
     * while it is empty.
     */
    public final RectF contentRect = new RectF();
    /**
     * Reused for every bitmap drawn, so no rectangle is allocated per draw call.
     */
    public final RectF destRect = new RectF();
    /**
     * Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths bitmaps as they are scaled into destRect.
     */
    public final Paint paint = new Paint(2);
    /**
     * Maps each original cue bitmap to its reduced copy; setCues trims the entries to the bitmaps
     * of the current cues.
     */
    public final HashMap<Bitmap, Bitmap> scaledBitmapCache = new HashMap<>();

    public BitmapCueView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter("context", context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter("canvas", canvas);
        if (!this.cues.isEmpty() && !this.contentRect.isEmpty()) {
            float contentWidth = this.contentRect.width();
            float contentHeight = this.contentRect.height();
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            // Parallel lists: index i in bitmaps, rects and scales belongs to the same cue, and
            // bottomIndices holds indices into them.
            ArrayList bitmaps = new ArrayList(this.cues.size());
            ArrayList rects = new ArrayList(this.cues.size());
            ArrayList scales = new ArrayList(this.cues.size());
            ArrayList bottomIndices = new ArrayList(this.cues.size());
            for (Cue cue : (List<Cue>) this.cues) {
                Bitmap bitmap = cue.bitmap;
                // Cues without a bitmap, such as text cues, are skipped entirely.
                if (bitmap != null) {
                    float heightFraction = cue.bitmapHeight;
                    float widthFraction = cue.size;
                    // The height fraction wins over the width fraction, and the scale stays 1 when
                    // neither is set. Example: bitmapHeight 0.1 with a content height of 1000 and
                    // a bitmap 50 px tall gives a scale of 100 / 50 = 2.
                    float scale = 1.0f;
                    // -Float.MAX_VALUE marks a value the cue leaves unset
                    if (heightFraction == -3.4028235E38f) {
                        if (!(widthFraction == -3.4028235E38f)) {
                            scale = (widthFraction * contentWidth) / bitmap.getWidth();
                        }
                    } else {
                        scale = (heightFraction * contentHeight) / bitmap.getHeight();
                    }
                    float scaledWidth = bitmap.getWidth() * scale;
                    float scaledHeight = bitmap.getHeight() * scale;
                    // The box is the area the cue claims; when a fraction is set, its side can
                    // differ from the scaled bitmap's side, and the bitmap is centred in the box
                    // further down.
                    float boxWidth = widthFraction == -3.4028235E38f ? scaledWidth : widthFraction * contentWidth;
                    float boxHeight = heightFraction == -3.4028235E38f ? scaledHeight : heightFraction * contentHeight;
                    float xFraction = cue.position;
                    // When the position is unset, the box is centred horizontally in the content
                    // area.
                    float left = xFraction == -3.4028235E38f ? ((contentWidth - boxWidth) / 2) + this.contentRect.left : (xFraction * contentWidth) + this.contentRect.left;
                    float yFraction = cue.line;
                    // When the line is unset, the box's bottom sits at 85% of the content height.
                    float top = yFraction == -3.4028235E38f ? (0.85f * contentHeight) + this.contentRect.top - boxHeight : this.contentRect.top + (yFraction * contentHeight);
                    int xAlign = cue.positionAnchor;
                    // Anchor 1 (middle) and anchor 2 (end) mean the position names the box's
                    // centre or far edge, so the left edge is moved back by half or all of the box
                    // width.
                    if (xAlign == 1) {
                        left -= boxWidth / 2;
                    } else if (xAlign == 2) {
                        left -= boxWidth;
                    }
                    int yAlign = cue.lineAnchor;
                    if (yAlign == 1) {
                        top -= boxHeight / 2;
                    } else if (yAlign == 2) {
                        top -= boxHeight;
                    }
                    float centerX = (boxWidth / 2.0f) + left;
                    float centerY = (boxHeight / 2.0f) + top;
                    float halfWidth = scaledWidth / 2.0f;
                    float halfHeight = scaledHeight / 2.0f;
                    // The bitmap's own rectangle, at its scaled size and centred on the box.
                    RectF rectF = new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
                    // Example: content top 0 and height 1000, with a box top of 800 and height
                    // 100, gives a bottom of 900, which is past 750, so the cue joins the bottom
                    // group.
                    if (top + boxHeight > (0.75f * contentHeight) + this.contentRect.top) {
                        // rects.size() taken before the add is the index this cue is about to get.
                        bottomIndices.add(Integer.valueOf(rects.size()));
                    }
                    bitmaps.add(bitmap);
                    rects.add(rectF);
                    scales.add(Float.valueOf(scale));
                }
            }
            if (!bottomIndices.isEmpty()) {
                // Move the cues near the bottom down to the view's edge and back inside it horizontally
                float maxBottom = Float.NEGATIVE_INFINITY;
                float minLeft = Float.POSITIVE_INFINITY;
                float maxRight = Float.NEGATIVE_INFINITY;
                Iterator it = bottomIndices.iterator();
                while (it.hasNext()) {
                    Integer index = (Integer) it.next();
                    Intrinsics.checkNotNull(index);
                    maxBottom = Math.max(maxBottom, ((RectF) rects.get(index.intValue())).bottom);
                    minLeft = Math.min(minLeft, ((RectF) rects.get(index.intValue())).left);
                    maxRight = Math.max(maxRight, ((RectF) rects.get(index.intValue())).right);
                }
                // The offset can move the group up or down. Example: view height 1000 and
                // maxBottom 900 give an offset of 980 - 900 = +80.
                float offsetY = (viewHeight * 0.98f) - maxBottom;
                // The group shifts right when its left edge is off-screen. If that pushes its
                // right edge past the view, it is instead aligned to the right edge, so a group
                // wider than the view keeps its right side visible.
                float offsetX = minLeft < 0.0f ? -minLeft : 0.0f;
                if (offsetX + maxRight > viewWidth) {
                    offsetX = viewWidth - maxRight;
                }
                Iterator it2 = bottomIndices.iterator();
                while (it2.hasNext()) {
                    Integer index = (Integer) it2.next();
                    Intrinsics.checkNotNull(index);
                    ((RectF) rects.get(index.intValue())).offset(offsetX, offsetY);
                }
            }
            int size = rects.size();
            for (int index = 0; index < size; index++) {
                Object rectObj = rects.get(index);
                Intrinsics.checkNotNullExpressionValue("get(...)", rectObj);
                RectF rectF = (RectF) rectObj;
                Object bitmapObj = bitmaps.get(index);
                Intrinsics.checkNotNullExpressionValue("get(...)", bitmapObj);
                Bitmap bitmap = (Bitmap) bitmapObj;
                Object scaleObj = scales.get(index);
                Intrinsics.checkNotNullExpressionValue("get(...)", scaleObj);
                float scale = ((Number) scaleObj).floatValue();
                // Each of left, top, width and height goes through d_2.k0, and right and bottom
                // are built by adding those results.
                this.destRect.set(d_2.k0(rectF.left), d_2.k0(rectF.top), d_2.k0(rectF.width()) + d_2.k0(rectF.left), d_2.k0(rectF.height()) + d_2.k0(rectF.top));
                if (!(scale > 0.5f)) {
                    // Halve strongly shrunk bitmaps ahead of time and keep the result
                    HashMap<Bitmap, Bitmap> hashMap = this.scaledBitmapCache;
                    // The cache is keyed by the original bitmap, so a copy made on an earlier draw
                    // is reused even if the scale has changed since.
                    Bitmap cached = hashMap.get(bitmap);
                    if (cached != null) {
                        bitmap = cached;
                    } else {
                        Bitmap scaled = bitmap;
                        // Each pass halves both sides and doubles the scale, until the scale is
                        // above 0.5 or a side is down to 1 px. Example: a 400×200 bitmap at a
                        // scale of 0.2 is halved twice (scale 0.4, then 0.8) to 100×50.
                        while (scale <= 0.5f && scaled.getWidth() > 1 && scaled.getHeight() > 1) {
                            // Math.max(1, …) keeps both dimensions positive for
                            // createScaledBitmap.
                            scaled = Bitmap.createScaledBitmap(scaled, Math.max(1, scaled.getWidth() / 2), Math.max(1, scaled.getHeight() / 2), true);
                            Intrinsics.checkNotNullExpressionValue("createScaledBitmap(...)", scaled);
                            scale *= 2;
                        }
                        hashMap.put(bitmap, scaled);
                        bitmap = scaled;
                    }
                }
                // A null source rectangle stretches the whole bitmap into destRect, so a reduced
                // copy takes the same space on screen as the original.
                canvas.drawBitmap(bitmap, null, this.destRect, this.paint);
            }
        }
    }

    public final void setCues(List<Cue> list) {
        Intrinsics.checkNotNullParameter("list", list);
        // Returns early only when the old and new lists are both empty, so repeated empty updates
        // cause no redraw.
        if (!(!this.cues.isEmpty()) && !(!list.isEmpty())) {
            return;
        }
        this.cues = list;
        HashMap<Bitmap, Bitmap> hashMap = this.scaledBitmapCache;
        // Only cache entries whose original bitmap appears in the new cues are kept; copies for
        // cues that are gone are dropped from the map.
        if (!hashMap.isEmpty()) {
            HashSet hashSet = new HashSet();
            Iterator<Cue> it = list.iterator();
            while (it.hasNext()) {
                Bitmap bitmap = it.next().bitmap;
                if (bitmap != null) {
                    hashSet.add(bitmap);
                }
            }
            hashMap.keySet().retainAll(hashSet);
        }
        invalidate();
    }
}
