/*
 * Vertical scroller for code. After drawing its children it paints a bar from the scroll state of
 * a separately attached HorizontalScrollView, and it routes touches with two or more pointers to a
 * pinch-scale detector instead of scrolling. Until setHsv supplies a scroller, drawing skips the
 * bar. The scale callbacks are held in mutable fields with getters and setters.
 */
package com.dormeno.app.ui;

import app.ui.ZoomGestureListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import checks.NullChecks;

// A ScrollView that draws a horizontal scrollbar for the attached HorizontalScrollView along its
// bottom edge, and hands multi-touch gestures to a pinch detector.
public final class CodeScrollView extends ScrollView {
    public final Paint barPaint;
    public final ScaleGestureDetector scaleDetector;
    public final float density;

    // Pinch-to-zoom callbacks.
    public Function1<Float, kotlin.Unit> onScale;
    public Function0<kotlin.Unit> onScaleEnd;

    // The code's own horizontal scroller — the scrollbar below draws from it.
    public HorizontalScrollView hsv;


    public CodeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        NullChecks.checkParameter("context", context);
        this.barPaint = new Paint();
        this.barPaint.setColor(-2138009456);
        // The density is cached because every bar size below is given in dp and multiplied by it.
        this.density = getResources().getDisplayMetrics().density;
        final CodeScrollView codeScrollView = this;
        // The detector is fed every event that reaches onTouchEvent.
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(codeScrollView, 0));
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        NullChecks.checkParameter("canvas", canvas);
        super.dispatchDraw(canvas);
        HorizontalScrollView hsv = this.hsv;
        if (hsv == null) {
            return;
        }
        View child = hsv.getChildAt(0);
        if (child == null) {
            return;
        }
        int range = child.getWidth();
        int ext = hsv.getWidth();
        // No bar is drawn before the scroller is laid out (width 0) or when the content fits its
        // width.
        if (ext <= 0 || range <= ext) {
            return;
        }
        // The bar length is the visible fraction of the content times this view's width, with a
        // minimum of 24dp. For example, ext 500, range 2000 and width 500 give 125px; at density 3
        // the minimum is 72, so the length stays 125.
        float barLen = Math.max(((float)ext * (float)this.getWidth()) / (float)range, 24.0f * this.density);
        float trackLen = (float)this.getWidth() - barLen;
        // Maps scrollX from 0 to range−ext onto 0 to trackLen. For example, scrollX 750 of 1500
        // with trackLen 375 gives 187.5.
        float off = trackLen * (float)hsv.getScrollX() / (float)(range - ext);
        float left = off;
        float right = left + barLen;
        float thickness = 4.0f * this.density;
        float vInset = 2.0f * this.density;
        // Adding scrollY pins the bar to the visible bottom, because the canvas is in scrolled
        // content coordinates. The bar sits 2dp above that edge.
        float bottom = (float)(this.getHeight() + this.getScrollY()) - vInset;
        float top = bottom - thickness;
        canvas.drawRoundRect(left, top, right, bottom, 2.0f * this.density, 2.0f * this.density, this.barPaint);
    }

    public final HorizontalScrollView getHsv() {
        return this.hsv;
    }

    public final Function1<Float, kotlin.Unit> getOnScale() {
        return this.onScale;
    }

    public final Function0<kotlin.Unit> getOnScaleEnd() {
        return this.onScaleEnd;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        NullChecks.checkParameter("ev", ev);
        // Intercepting multi-pointer events keeps children from consuming a pinch, so those events
        // reach this view's onTouchEvent.
        return ev.getPointerCount() >= 2 ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        NullChecks.checkParameter("ev", ev);
        this.scaleDetector.onTouchEvent(ev);
        // While a scale gesture is active, the event is consumed so the view does not also scroll.
        if (this.scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public final void setHsv(HorizontalScrollView hsv) {
        this.hsv = hsv;
    }

    public final void setOnScale(Function1<Float, kotlin.Unit> onScale) {
        this.onScale = onScale;
    }

    public final void setOnScaleEnd(Function0<kotlin.Unit> onScaleEnd) {
        this.onScaleEnd = onScaleEnd;
    }
}
