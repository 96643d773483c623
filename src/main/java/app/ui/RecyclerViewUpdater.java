package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.anim.ViewTagStore;

import java.util.WeakHashMap;

// Schedules pending adapter updates of a RecyclerView on the next animation frame when it
// can, otherwise requests a layout pass.
public final class RecyclerViewUpdater {

    public final int updateType;
    public final Object recyclerView;

    public RecyclerViewUpdater(int updateType, Object recyclerView) {

        this.updateType = updateType;

        this.recyclerView = recyclerView;

    }

    /**
     * When X2, P1 and O1 are all true, E1 is posted for the next animation frame. Otherwise W1 is
     * set first so it is already true when the requested layout runs.
     */
    public void postUpdate() {
        boolean postOnAnimation = RecyclerView.POST_UPDATES_ON_ANIMATION;
        RecyclerView view = (RecyclerView) this.recyclerView;
        if (postOnAnimation && view.mHasFixedSize && view.mIsAttached) {
            WeakHashMap var2 = ViewTagStore.tags;

            view.postOnAnimation(view.mUpdateChildViewsRunnable);

            return;
        }
        view.mAdapterUpdateDuringMeasure = true;

        view.requestLayout();
    }
}
