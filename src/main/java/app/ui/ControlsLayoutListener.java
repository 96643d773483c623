/*
 * Re-applies the image viewer's controls layout whenever the observed view reports a layout
 * change. It passes the captured layout mode, the shared insets holder, the owner activity and the
 * control slots to ImageViewerActivity.applyControlsLayout. It ignores the new and old bounds it
 * is given, so the relayout runs even when the bounds are unchanged.
 */
package app.ui;

import android.view.View;

import app.media.MenuPresenterCallback;

import com.dormeno.app.ui.ImageViewerActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ControlsLayoutListener implements View.OnLayoutChangeListener {
    public final ImageViewerActivity $owner;
    /**
     * Mutable holder shared with whoever built this listener, so insets written into it later are
     * seen on the next layout pass.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef $controlsInsets;
    public final int $layoutMode;
    public final List $controlSlots;

    public ControlsLayoutListener(int $layoutMode, kotlin.jvm.internal.Ref.ObjectRef $controlsInsets, ImageViewerActivity $owner, List $controlSlots) {
        this.$owner = $owner;
        this.$controlsInsets = $controlsInsets;
        this.$layoutMode = $layoutMode;
        this.$controlSlots = $controlSlots;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        MenuPresenterCallback pendingState = ImageViewerActivity.pendingState;
        ImageViewerActivity $owner = this.$owner;
        // A null captured value throws here, before any layout work starts.
        Intrinsics.checkNotNullParameter($owner, "this$0");
        kotlin.jvm.internal.Ref.ObjectRef $controlsInsets = this.$controlsInsets;
        Intrinsics.checkNotNullParameter($controlsInsets, "$controlsInsets");
        List $controlSlots = this.$controlSlots;
        Intrinsics.checkNotNullParameter($controlSlots, "$controlSlots");
        ImageViewerActivity.applyControlsLayout(this.$layoutMode, $controlsInsets, $owner, $controlSlots);
    }
}
