/*
 * Supplies one of the image compare activity's two renderers on demand, as a no-argument function
 * whose caseIndex chooses the side.
 */
package app.ui;

import com.dormeno.app.ui.ImageCompareActivity;

public final class CompareImageGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final ImageCompareActivity activity;

    public final int caseIndex;

    public CompareImageGetter(ImageCompareActivity compareActivity, int intValue) {
        super(0);
        this.caseIndex = intValue;
        this.activity = compareActivity;
    }

    @Override
    public final Object invoke() {
        // Only index 0 yields leftRenderer; every other index falls through to rightRenderer.
        switch (caseIndex) {
            case 0:
                return this.activity.leftRenderer;
            default:
                return this.activity.rightRenderer;
        }
    }
}
