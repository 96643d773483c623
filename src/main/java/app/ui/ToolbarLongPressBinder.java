/*
 * Once the toolbar is laid out, attaches long-press listeners to its views. First come the views
 * found by id from the actions map. Then the toolbar's direct children are scanned for the action
 * menu's overflow button, the navigation button and the title text. Each listener is a
 * ToolbarLongClick, which runs its action and consumes the press. The fields keep the constructor
 * arguments in order: actions, toolbar, then the overflow, navigation and title actions.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.Map;
import java.util.Set;

/**
 * Binds the long presses of a toolbar once it is laid out (posted by
 * AppHelpers.bindToolbarLongPress): the mapped action views, the overflow button, the navigation
 * button and the title. Moved out of the R8-merged SwitchRunnable, where it was kind 2.
 */
public final class ToolbarLongPressBinder implements Runnable {
    public final Object source;
    public final Object owner;
    public final Object activity;
    public final Object name;
    public final Object callback;

    public ToolbarLongPressBinder(Map actions, Toolbar toolbar, kotlin.jvm.functions.Function0 overflowAction, kotlin.jvm.functions.Function0 navigationAction, kotlin.jvm.functions.Function0 titleAction) {
        this.source = actions;
        this.owner = toolbar;
        this.activity = overflowAction;
        this.name = navigationAction;
        this.callback = titleAction;
    }

    @Override
    public final void run() {
                    Map map = (Map) this.source;
                    Toolbar toolbar = (Toolbar) this.owner;
                    // Each key must be a Number (a view id) and each value a Function0, or the
                    // casts throw ClassCastException. Ids with no matching view in the toolbar are
                    // skipped.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        int intValue = ((Number) entry.getKey()).intValue();
                        kotlin.jvm.functions.Function0 value = (kotlin.jvm.functions.Function0) entry.getValue();
                        View view = toolbar.findViewById(intValue);
                        if (view != null) {
                            view.setOnLongClickListener(new ToolbarLongClick(value));
                        }
                    }
                    // Only direct children of the toolbar are scanned. The overflow button is
                    // searched one level further down, inside the ActionMenuView.
                    int childCount = toolbar.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = toolbar.getChildAt(i);
                        if (childAt instanceof ActionMenuView) {
                            kotlin.jvm.functions.Function0 overflowAction = (kotlin.jvm.functions.Function0) this.activity;
                            // A null overflowAction skips the menu's children entirely.
                            if (overflowAction != null) {
                                ViewGroup group = (ActionMenuView) childAt;
                                int menuChildCount = group.getChildCount();
                                for (int j = 0; j < menuChildCount; j++) {
                                    View menuChild = group.getChildAt(j);
                                    ViewGroup.LayoutParams layoutParams = menuChild.getLayoutParams();
                                    ActionMenuView.LayoutParams menuParams;
                                    if (layoutParams instanceof ActionMenuView.LayoutParams) {
                                        menuParams = (ActionMenuView.LayoutParams) layoutParams;
                                    } else {
                                        menuParams = null;
                                    }
                                    // The overflow button is recognised by the isOverflowButton
                                    // flag of its ActionMenuView.LayoutParams, not by id. Children
                                    // with other layout params are passed over.
                                    if (menuParams != null && menuParams.isOverflowButton) {
                                        menuChild.setOnLongClickListener(new ToolbarLongClick(overflowAction));
                                    }
                                }
                            }
                        } else if (childAt instanceof ImageButton) {
                            kotlin.jvm.functions.Function0 navigationAction = (kotlin.jvm.functions.Function0) this.name;
                            // Only an ImageButton whose drawable is the very object returned by
                            // getNavigationIcon is bound, so other image buttons among the
                            // children stay unbound.
                            if (navigationAction != null && ((ImageButton) childAt).getDrawable() == toolbar.getNavigationIcon()) {
                                childAt.setOnLongClickListener(new ToolbarLongClick(navigationAction));
                            }
                        } else if (childAt instanceof TextView) {
                            kotlin.jvm.functions.Function0 titleAction = (kotlin.jvm.functions.Function0) this.callback;
                            // A null titleAction leaves every TextView child unbound. Otherwise
                            // only a TextView passing the check against toolbar.getTitle() gets
                            // the listener.
                            if (titleAction != null && T2.i.a(((TextView) childAt).getText(), toolbar.getTitle())) {
                                childAt.setOnLongClickListener(new ToolbarLongClick(titleAction));
                            }
                        }
                    }
    }
}
