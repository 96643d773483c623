/*
 * Paints a bar from the leading edge across the share of the view's width set by fraction. onDraw
 * picks the color and alpha from whether the drawable state holds state_activated.
 * drawableStateChanged and setFraction both invalidate, so either a state change or a new fraction
 * leads to a repaint.
 */
package com.dormeno.app.ui;

import F2.h_2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormeno.app.R;

import t.b_2;

import u.g_2;

public final class UsageBarView extends View {

    public final Paint paint = new Paint();
    public final int normalColor;
    public final int activatedColor;
    public float fraction;

    public UsageBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = b_2.a(context, R.color.md_grey_300);
        activatedColor = b_2.a(context, R.color.md_grey_500);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Without this repaint the bar would keep its old color and alpha until something else
        // invalidated the view.
        invalidate();
    }

    public final float getFraction() {
        return fraction;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        boolean activated = h_2.V(getDrawableState(), android.R.attr.state_activated) >= 0;
        paint.setColor(activated ? activatedColor : normalColor);
        // The activated color is drawn at 76 of 255 alpha, about 30% opacity, while the normal
        // color stays opaque.
        paint.setAlpha(activated ? 76 : 255);
        // For a width of 200 and a fraction of 0.25, the bar is 50 pixels wide.
        float fractionWidth = getWidth() * fraction;
        // In right-to-left layouts the bar grows from the right edge, so with the same numbers it
        // covers x from 150 to 200.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(getWidth() - fractionWidth, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, fractionWidth, getHeight(), paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view has no content size of its own, so the suggested minimums are resolved against
        // the parent's specs.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public final void setFraction(float value) {
        fraction = g_2.B(value, 0.0f, 1.0f);
        invalidate();
    }
}
