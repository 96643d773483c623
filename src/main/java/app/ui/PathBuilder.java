/*
 * Reset happens only for a touch that ends as a tap. On down, the raw position is recorded, and
 * each browser fragment whose view model has shortcuts is picked, unless the touch lands on a
 * visible context-menu overlay of one of its items. Moving past touch slop, a cancel, or a second
 * pointer going down clears the pick. On up, the pick is taken out and each fragment in it is
 * reset. The handler runs on every event, and its result combines with whether anything was reset
 * to decide whether the event is handled.
 */
package app.ui;

import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.R;
import app.databinding.PaneListBinding;
import app.dialog.ThemeActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Touch filter: picks browser fragments to reset. lastX/lastY hold the touch-down point. (The
 * k1.K_2 path sink R8 merged in is the androidsvg copy in SvgPathConverter.)
 */
public final class PathBuilder {
    // The fragments picked on touch-down.
    public Object state;
    public float lastX;
    public float lastY;

    /**
     * Starts empty, so an up or move that arrives before any down resets nothing.
     */
    public PathBuilder() {
        this.state = kotlin.collections.EmptyList.INSTANCE;
    }

    public boolean handleTouch(ThemeActivity activity, MotionEvent motionEvent, kotlin.jvm.functions.Function0 handler) {
        int actionMasked = motionEvent.getActionMasked();
        Object picked = kotlin.collections.EmptyList.INSTANCE;
        // Down is the else branch. Up and move drop the pick once the finger has travelled past
        // touch slop on either axis. Cancel and a second pointer going down drop it outright.
        if (actionMasked != 0) {
            if (actionMasked != 1 && actionMasked != 2) {
                if (actionMasked == 3 || actionMasked == 5) {
                    this.state = picked;
                }
            } else {
                int scaledTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                float slop = scaledTouchSlop;
                // Example: with a slop of 24 px, a move from x 100 to x 130 covers 30 px and
                // clears the pick even when y is unchanged.
                if (Math.abs(motionEvent.getRawX() - this.lastX) > slop || Math.abs(motionEvent.getRawY() - this.lastY) > slop) {
                    this.state = picked;
                }
            }
        } else {
            this.lastX = motionEvent.getRawX();
            this.lastY = motionEvent.getRawY();
            Iterable fragments = activity.getSupportFragmentManager().getFragments();
            T2.i.d("getFragments(...)", fragments);
            ArrayList browserFragments = new ArrayList<>();
            for (Object next : fragments) {
                if (next instanceof BrowserFragment) {
                    browserFragments.add(next);
                }
            }
            ArrayList candidates = new ArrayList<>();
            outer:
            for (Object next : browserFragments) {
                BrowserFragment browserFragment = (BrowserFragment) next;
                // Fragments whose view model reports no shortcuts are never candidates.
                if (browserFragment.getViewModel().hasShortcuts()) {
                    float downX = this.lastX;
                    float downY = this.lastY;
                    PaneListBinding binding = browserFragment.binding;
                    // With no binding the overlay check is skipped and the fragment stays a
                    // candidate.
                    if (binding != null) {
                        RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
                        Rect rect = new Rect();
                        int childCount = recyclerView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = recyclerView.getChildAt(i);
                            int position = recyclerView.getChildViewHolder(childAt).getBindingAdapterPosition();
                            PaneAdapter fileAdapter = browserFragment.adapter;
                            if (fileAdapter == null) {
                                T2.i.h("adapter");
                                throw null;
                            }
                            List list = fileAdapter.getCurrentList();
                            T2.i.d("getCurrentList(...)", list);
                            FileNode fileNode = (FileNode) F2.j_2.e1(position, list);
                            // Items with no node, or with no overlay, never exclude the fragment.
                            if (fileNode != null && fileNode.hasOverlay()) {
                                View overlay = childAt.findViewById(R.id.context_menu_overlay);
                                // A touch that starts on an item's overlay leaves this fragment out.
                                if (overlay != null && overlay.getGlobalVisibleRect(rect) && rect.contains((int) downX, (int) downY)) {
                                    continue outer;
                                }
                            }
                        }
                    }
                    candidates.add(next);
                }
            }
            this.state = candidates;
        }
        // The pick leaves state only on up. It is swapped into picked and state is emptied, so
        // each down's pick is reset at most once. On every other action picked stays empty and
        // nothing is reset.
        if (motionEvent.getActionMasked() == 1) {
            Object pending = this.state;
            this.state = picked;
            picked = pending;
        }
        // The handler runs before any reset and on every action, whether or not anything was
        // picked.
        boolean handled = (Boolean) handler.invoke();
        Iterator iterator = ((Iterable) picked).iterator();
        while (iterator.hasNext()) {
            ((BrowserFragment) iterator.next()).resetBrowser();
        }
        // Returns false only when the handler returned false and no fragment was reset.
        if (!handled && ((Collection) picked).isEmpty()) {
            return false;
        }
        return true;
    }
}
