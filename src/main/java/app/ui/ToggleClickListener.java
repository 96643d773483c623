/*
 * Click listener that keeps the state captured by its creator. On each click it rewrites element 1
 * of the shared view array according to the enabled flag, then hands everything back to
 * UiHelpers.bindSortOptions to rebind the sort options.
 */
package app.ui;

import android.view.View;

import app.dialog.DirectoryView;
import app.filter.Filter;

public final class ToggleClickListener implements View.OnClickListener {
    /**
     * The caller's array itself is kept, so the write to index 1 in onClick is visible to every
     * holder of it; the array needs at least two elements.
     */
    public final DirectoryView[] flags;
    public final boolean enabled;
    public final kotlin.jvm.internal.Ref.BooleanRef helper;
    public final kotlin.jvm.internal.Ref.IntRef options;
    public final DirectoryView setting;
    public final Filter repository;
    public final kotlin.jvm.internal.Ref.ObjectRef callbackRef;

    public ToggleClickListener(DirectoryView directoryView, Filter filter, kotlin.jvm.internal.Ref.BooleanRef helper, kotlin.jvm.internal.Ref.IntRef options, kotlin.jvm.internal.Ref.ObjectRef callbackRef, boolean enabled, DirectoryView[] views) {
        this.flags = views;
        this.enabled = enabled;
        this.helper = helper;
        this.options = options;
        this.setting = directoryView;
        this.repository = filter;
        this.callbackRef = callbackRef;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DirectoryView[] views = this.flags;
        kotlin.jvm.internal.Ref.BooleanRef helper = this.helper;
        kotlin.jvm.internal.Ref.IntRef options = this.options;
        DirectoryView directoryView = this.setting;
        Filter filter = this.repository;
        kotlin.jvm.internal.Ref.ObjectRef callbackRef = this.callbackRef;
        boolean enabled = this.enabled;
        // Element 1 is replaced before rebinding so bindSortOptions sees the new value; enabled
        // only chooses which copy argument is used.
        views[1] = enabled ? DirectoryView.copy(views[1], 5) : DirectoryView.copy(views[1], 10);
        UiHelpers.bindSortOptions(directoryView, filter, helper, options, callbackRef, enabled, views);
    }
}
