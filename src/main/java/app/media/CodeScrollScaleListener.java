package app.media;

import android.view.ScaleGestureDetector;

import com.dormeno.app.ui.CodeScrollView;

/**
 * Pinch listener of the code view: hands each scale factor to its onScale callback and the end of
 * the gesture to onScaleEnd. Was mode 0 of ScaleListener.
 */
public final class CodeScrollScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final CodeScrollView target;

    public CodeScrollScaleListener(CodeScrollView target) {
        this.target = target;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
                l2.h_2.e("detector", detector);
                kotlin.jvm.functions.Function1 onScale = ((CodeScrollView) this.target).getOnScale();
                if (onScale != null) {
                    onScale.invoke(detector.getScaleFactor());
                }
                return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                l2.h_2.e("detector", scaleGestureDetector);
                kotlin.jvm.functions.Function0 onScaleEnd = ((CodeScrollView) this.target).getOnScaleEnd();
                if (onScaleEnd != null) {
                    onScaleEnd.invoke();
                }
    }
}
