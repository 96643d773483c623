package com.dormeno.app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.ui.GestureModeListener;
import app.ui.ZoomGestureListener;

/**
 * Shows one decoded image (a downsampled preview, see app.ui.PreviewBitmap) that can be pinched,
 * panned and double-tapped through the zoom levels. Content units are pixels of the shown bitmap;
 * scale is view pixels per content pixel and translateX/translateY place the content's top left
 * corner in the view. When the image has a full-resolution source (setImage's tiled flag), the
 * visible area is reported to the hi-res listener (ZoomBoundsNotifier) after each change, and the
 * region it decodes is drawn over the preview (regionBitmap at regionRect, in content units).
 * Taps, long presses and page flings go to onTap, onLongPress and onPage (GestureModeListener
 * kind 6); pinches are handled by ZoomGestureListener kind 5.
 */
public class ZoomableImageView extends View {
    /** Delay and animation length in ms: bounds are reported this long after the last change. */
    public static final int DEFAULT_DURATION = 200;
    /** The first zoom level: the image fitted into the view. */
    public static final int DEFAULT_SCALE = 1;

    public Bitmap bitmap;
    public float pixelScale = 1.0f;
    public boolean tiled;
    public float contentWidth;
    public float contentHeight;
    public float scale = 1.0f;
    public float translateX;
    public float translateY;
    /** The last reported area (content units) and the scale it was reported at. */
    public RectF bounds;
    public float lastNotifiedScale = 1.0f;
    /** Hi-res listener: (visible area in content units, scale). */
    public kotlin.jvm.functions.Function2 listener;
    public kotlin.jvm.functions.Function0 onTransform;
    public kotlin.jvm.functions.Function0 onTap;
    public kotlin.jvm.functions.Function0 onLongPress;
    public kotlin.jvm.functions.Function1 onPage;
    /** While true, onTransform is not called (set while matrix values are copied in). */
    public boolean suppressTransformCallback;
    /** Set by a double tap; long presses are no longer forwarded afterwards. */
    public boolean userZoomed;
    public int zoomLevel = DEFAULT_SCALE;
    public boolean animating;
    /** True from a pinch's start until its fingers are lifted. */
    public boolean scalingActive;
    /** True once a pinch started in the current touch sequence; a fling then does not page. */
    public boolean scaleGestureStarted;
    public Bitmap regionBitmap;
    public RectF regionRect;

    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix drawMatrix = new Matrix();
    private final ZoomBoundsNotifier boundsNotifier = new ZoomBoundsNotifier(this);
    private ValueAnimator animator;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this, 5));
        gestureDetector = new GestureDetector(context, new GestureModeListener(6, this));
    }

    /** The zoom levels a double tap steps through, as multiples of the fitted scale. */
    public static int[] zoomLevels(ZoomableImageView view) {
        return new int[]{1, 2, 4};
    }

    public static float minScale(ZoomableImageView view) {
        return view.fitScale();
    }

    public static float maxScale(ZoomableImageView view) {
        return Math.max(view.fitScale() * 8.0f, 4.0f);
    }

    public final kotlin.jvm.functions.Function0 getOnTap() {
        return onTap;
    }

    public final void setOnTap(kotlin.jvm.functions.Function0 function0) {
        onTap = function0;
    }

    public final kotlin.jvm.functions.Function0 getOnLongPress() {
        return onLongPress;
    }

    public final void setOnLongPress(kotlin.jvm.functions.Function0 function0) {
        onLongPress = function0;
    }

    public final kotlin.jvm.functions.Function1 getOnPage() {
        return onPage;
    }

    public final void setOnPage(kotlin.jvm.functions.Function1 function1) {
        onPage = function1;
    }

    public final kotlin.jvm.functions.Function2 getOnNeedHiRes() {
        return listener;
    }

    public final void setOnNeedHiRes(kotlin.jvm.functions.Function2 function2) {
        listener = function2;
    }

    /**
     * Shows a new image fitted into the view. pixelScale is source pixels per bitmap pixel; tiled
     * says whether a full-resolution region can be decoded for zoomed views.
     */
    public final void setImage(Bitmap image, float pixelScale, boolean tiled) {
        if (animator != null) {
            animator.cancel();
        }
        this.bitmap = image;
        this.pixelScale = pixelScale;
        this.tiled = tiled;
        this.contentWidth = image != null ? image.getWidth() : 0.0f;
        this.contentHeight = image != null ? image.getHeight() : 0.0f;
        this.regionBitmap = null;
        this.regionRect = null;
        this.bounds = null;
        this.userZoomed = false;
        this.zoomLevel = DEFAULT_SCALE;
        resetToFit();
    }

    public final float fitScale() {
        if (contentWidth <= 0.0f || contentHeight <= 0.0f || getWidth() == 0 || getHeight() == 0) {
            return 1.0f;
        }
        return Math.min(getWidth() / contentWidth, getHeight() / contentHeight);
    }

    private void resetToFit() {
        scale = fitScale();
        lastNotifiedScale = scale;
        clampTranslation();
    }

    /** Sets the scale of the current zoom level, keeping the view's centre in place (animated). */
    public final void applyZoom() {
        float target = Math.min(fitScale() * zoomLevel, maxScale(this));
        final float startScale = scale;
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;
        // The content point under the centre stays under it.
        final float focusX = (centerX - translateX) / scale;
        final float focusY = (centerY - translateY) / scale;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(startScale, target);
        animator.setDuration(DEFAULT_DURATION);
        animator.addUpdateListener(a -> {
            scale = (Float) a.getAnimatedValue();
            translateX = centerX - focusX * scale;
            translateY = centerY - focusY * scale;
            clampTranslation();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                animating = false;
                clampTranslation();
            }
        });
        animator.start();
    }

    /** Called after a pinch step changed scale and translation. */
    public final void applyTransform() {
        clampTranslation();
    }

    /**
     * Centres the content on an axis where it is smaller than the view and otherwise keeps the
     * view covered; then redraws and schedules the bounds report.
     */
    public final void clampTranslation() {
        float w = contentWidth * scale;
        float h = contentHeight * scale;
        if (w <= getWidth()) {
            translateX = (getWidth() - w) / 2.0f;
        } else {
            translateX = Math.max(getWidth() - w, Math.min(0.0f, translateX));
        }
        if (h <= getHeight()) {
            translateY = (getHeight() - h) / 2.0f;
        } else {
            translateY = Math.max(getHeight() - h, Math.min(0.0f, translateY));
        }
        invalidate();
        if (tiled && listener != null) {
            removeCallbacks(boundsNotifier);
            postDelayed(boundsNotifier, DEFAULT_DURATION);
        }
    }

    /** The view's image matrix as 9 values (Matrix.getValues), or null without an image. */
    public final float[] getMatrixValues() {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /** Takes scale and translation from 9 matrix values (as getMatrixValues gives them). */
    public final void setMatrixValues(float[] values) {
        if (values == null || values.length < 9 || bitmap == null) {
            return;
        }
        scale = Math.max(minScale(this), Math.min(maxScale(this), values[Matrix.MSCALE_X]));
        translateX = values[Matrix.MTRANS_X];
        translateY = values[Matrix.MTRANS_Y];
        boolean suppressed = suppressTransformCallback;
        suppressTransformCallback = true;
        clampTranslation();
        suppressTransformCallback = suppressed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (userZoomed && scale > fitScale()) {
            clampTranslation();
        } else {
            resetToFit();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scaleGestureStarted = false;
            if (animator != null) {
                animator.cancel();
            }
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleGestureStarted || event.getPointerCount() <= 1) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scalingActive) {
                scalingActive = false;
                // A pinch below the fitted size springs back to it.
                if (scale < fitScale()) {
                    resetToFit();
                }
                if (!suppressTransformCallback && onTransform != null) {
                    onTransform.invoke();
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap image = bitmap;
        if (image == null) {
            return;
        }
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(translateX, translateY);
        canvas.drawBitmap(image, drawMatrix, paint);
        Bitmap region = regionBitmap;
        RectF rect = regionRect;
        if (region != null && rect != null && !region.isRecycled()) {
            // The region bitmap covers rect (content units) at its own resolution.
            RectF dst = new RectF(rect.left * scale + translateX, rect.top * scale + translateY,
                    rect.right * scale + translateX, rect.bottom * scale + translateY);
            canvas.drawBitmap(region, null, dst, paint);
        }
    }
}
