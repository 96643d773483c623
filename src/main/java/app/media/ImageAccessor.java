/*
 * Supplies one of the compare activity's two renderers on demand: kind 0 gives leftRenderer and
 * any other kind rightRenderer. The field is read at each call, so a renderer replaced later is
 * still picked up.
 */
package app.media;

import com.dormeno.app.ui.ImageCompareActivity;

public final class ImageAccessor extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ImageCompareActivity activity;

    public ImageAccessor(ImageCompareActivity imageCompareActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = imageCompareActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.activity.leftRenderer;
            default:
                return this.activity.rightRenderer;
        }
    }
}
