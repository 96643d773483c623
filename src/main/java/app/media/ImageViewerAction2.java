/*
 * A zero-argument image viewer action selected by `kind`. Kind 0 toggles the viewer controls based
 * on the toolbar's current visibility, and any other kind opens the activity's menu.
 */
package app.media;

import androidx.appcompat.widget.Toolbar;

import app.kotlin.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import com.dormeno.app.ui.ImageViewerViews;
import com.dormeno.app.ui.ImageViewerActivity;

import java.util.List;
import kotlin.jvm.functions.Function0;

public final class ImageViewerAction2 extends Lambda implements Function0 {
    public final int kind;
    public final ImageViewerActivity activity;

    public ImageViewerAction2(ImageViewerActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    ImageViewerActivity activity = this.activity;
                    ImageViewerViews binding = activity.binding;
                    // If the views are not yet bound, this throws an uninitialized-property error
                    // naming "b" instead of a null dereference.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // `View.VISIBLE` is 0, so a hidden toolbar shows the controls and a visible
                    // one hides them, which makes repeated calls toggle.
                    activity.setControlsVisible(((Toolbar) binding.toolbar).getVisibility() != 0);
                    return Unit.INSTANCE;
                }
            default:
                {
                    List pendingItems = ImageViewerActivity.pendingItems;
                    activity.showMenu();
                    return Unit.INSTANCE;
                }
        }
    }
}
