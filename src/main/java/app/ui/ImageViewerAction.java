/*
 * One lambda type serves three image viewer actions, chosen by the action code fixed at
 * construction. Code 0 resets the hide timer, 1 toggles the controls, and any other value opens
 * the options menu. Each case returns E2.k_2.a.
 */
package app.ui;

import com.dormeno.app.ui.ImageViewerActivity;

import databinding.ImageViewerBinding;

public final class ImageViewerAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int action;
    public final ImageViewerActivity activity;

    public ImageViewerAction(ImageViewerActivity imageViewerActivity, int action) {
        super(0);
        this.action = action;
        this.activity = imageViewerActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.activity.resetHideTimer();
                return E2.k_2.a;
            case 1:
                ImageViewerActivity imageViewerActivity = this.activity;
                ImageViewerBinding imageViewerBinding = imageViewerActivity.binding;
                if (imageViewerBinding != null) {
                    // Visibility 0 is View.VISIBLE. Shown controls are therefore hidden, and
                    // invisible or gone controls are shown.
                    imageViewerActivity.setControlsVisible(imageViewerBinding.controls.getVisibility() != 0);
                    return E2.k_2.a;
                }
                T2.i.h("b");
                throw null;
            default:
                this.activity.showOptionsMenu();
                return E2.k_2.a;
        }
    }
}
