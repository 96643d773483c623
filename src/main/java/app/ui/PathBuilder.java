package app.ui;

import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.R;
import com.dormeno.app.databinding.ActionListener;
import app.dialog.ThemeActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Serves two roles. As a touch filter it picks browser fragments to reset, and as a k1.K_2 sink it
 * turns path commands into an android Path. lastX/lastY hold the touch-down point in the first
 * role and the current pen position in the second.
 */
public final class PathBuilder implements k1.K_2 {
    // Holds the Path when built from a path definition, otherwise the fragments picked on touch-down.
    public Object state;
    public float lastX;
    public float lastY;

    public PathBuilder() {
        this.state = kotlin.collections.EmptyList.INSTANCE;
    }

    /**
     * Down (0) stores raw coordinates and collects candidate fragments. Move (2) or up (1) beyond
     * touch slop, cancel (3) or a second pointer (5) drops them. Up hands them over for reset.
     * Returns true when the handler handled the event or at least one fragment was reset.
     */
    public boolean handleTouch(ThemeActivity activity, MotionEvent motionEvent, kotlin.jvm.functions.Function0 handler) {
        int actionMasked = motionEvent.getActionMasked();
        Object picked = kotlin.collections.EmptyList.INSTANCE;
        if (actionMasked != 0) {
            if (actionMasked != 1 && actionMasked != 2) {
                if (actionMasked == 3 || actionMasked == 5) {
                    this.state = picked;
                }
            } else {
                int scaledTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                float slop = scaledTouchSlop;
                // Raw screen coordinates are compared because lastX/lastY were taken with
                // getRawX/getRawY on down.
                if (Math.abs(motionEvent.getRawX() - this.lastX) > slop || Math.abs(motionEvent.getRawY() - this.lastY) > slop) {
                    this.state = picked;
                }
            }
        } else {
            this.lastX = motionEvent.getRawX();
            this.lastY = motionEvent.getRawY();
            Iterable fragments = activity.F().c.r();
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
                if (browserFragment.getViewModel().hasShortcuts()) {
                    float downX = this.lastX;
                    float downY = this.lastY;
                    ActionListener binding = browserFragment.binding;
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
                            List list = fileAdapter.c.f;
                            T2.i.d("getCurrentList(...)", list);
                            FileNode fileNode = (FileNode) F2.j_2.e1(position, list);
                            // A child without a node at its position, or whose node has no
                            // overlay, doesn't exclude the fragment.
                            if (fileNode != null && fileNode.hasOverlay()) {
                                View overlay = childAt.findViewById(R.id.context_menu_overlay);
                                // A touch that starts on an item's overlay leaves this fragment out.
                                if (overlay != null && overlay.getGlobalVisibleRect(rect) && rect.contains((int) downX, (int) downY)) {
                                    continue outer;
                                }
                            }
                        }
                    }
                    // A fragment whose binding is null stays a candidate, since there are no
                    // children to test.
                    candidates.add(next);
                }
            }
            this.state = candidates;
        }
        // The pending set is cleared as it is taken, so a later event can't reset the same
        // fragments again.
        if (motionEvent.getActionMasked() == 1) {
            Object pending = this.state;
            this.state = picked;
            picked = pending;
        }
        // The handler runs on every event, before any reset.
        boolean handled = (Boolean) handler.invoke();
        Iterator iterator = ((Iterable) picked).iterator();
        while (iterator.hasNext()) {
            ((BrowserFragment) iterator.next()).resetBrowser();
        }
        if (!handled && ((Collection) picked).isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void b(float x, float y) {
        ((Path) this.state).moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public void c(float x1, float y1, float x2, float y2, float x3, float y3) {
        ((Path) this.state).cubicTo(x1, y1, x2, y2, x3, y3);
        this.lastX = x3;
        this.lastY = y3;
    }

    @Override
    public void close() {
        ((Path) this.state).close();
    }

    @Override
    public void d(float rx, float ry, float angle, boolean largeArc, boolean sweep, float x, float y) {
        // The arc starts from the current point, so lastX/lastY must be updated by every command.
        // The builder itself is passed in to receive the result.
        k1.y0_2.a(this.lastX, this.lastY, rx, ry, angle, largeArc, sweep, x, y, this);
        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public void e(float x1, float y1, float x2, float y2) {
        ((Path) this.state).quadTo(x1, y1, x2, y2);
        this.lastX = x2;
        this.lastY = y2;
    }

    @Override
    public void f(float x, float y) {
        ((Path) this.state).lineTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    /**
     * A null definition leaves an empty Path. The path commands cast state to Path, so they only
     * work on instances made here.
     */
    public PathBuilder(L0.g_2 definition) {
        this.state = new Path();
        if (definition == null) {
            return;
        }
        definition.q(this);
    }
}
