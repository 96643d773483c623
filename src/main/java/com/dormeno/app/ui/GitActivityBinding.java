package com.dormeno.app.ui;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of GitActivity's layout: the list of both tabs, the loading spinner, the files and commits
 * tab labels, the toolbar and the message shown for a clean work tree.
 */
public final class GitActivityBinding {
    public final LinearLayout root;
    public final RecyclerView list;
    public final ProgressBar progress;
    public final TextView primaryTab;
    public final TextView secondaryTab;
    public final Toolbar toolbar;
    public final TextView message;

    public GitActivityBinding(LinearLayout root, RecyclerView list, ProgressBar progress, TextView primaryTab,
            TextView secondaryTab, Toolbar toolbar, TextView message) {
        this.root = root;
        this.list = list;
        this.progress = progress;
        this.primaryTab = primaryTab;
        this.secondaryTab = secondaryTab;
        this.toolbar = toolbar;
        this.message = message;
    }
}
