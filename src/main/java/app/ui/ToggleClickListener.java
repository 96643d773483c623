package app.ui;

import android.view.View;

import app.dialog.DirectoryView;
import app.filter.Filter;

/**
 * Holds the binding arguments so that each click rebinds the sort options with the same state.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final DirectoryView[] flags;
    public final boolean enabled;
    public final T2.l_2 helper;
    public final T2.n_2 options;
    public final DirectoryView setting;
    public final Filter repository;
    public final T2.p_2 callbackRef;

    public ToggleClickListener(DirectoryView directoryView, Filter filter, T2.l_2 helper, T2.n_2 options, T2.p_2 callbackRef, boolean enabled, DirectoryView[] views) {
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
        T2.l_2 helper = this.helper;
        T2.n_2 options = this.options;
        DirectoryView directoryView = this.setting;
        Filter filter = this.repository;
        T2.p_2 callbackRef = this.callbackRef;
        boolean enabled = this.enabled;
        // Writes into the shared array in place, so the caller's array sees the replacement. The
        // array needs at least two elements.
        views[1] = enabled ? DirectoryView.copy(views[1], 5) : DirectoryView.copy(views[1], 10);
        UiHelpers.bindSortOptions(directoryView, filter, helper, options, callbackRef, enabled, views);
    }
}
