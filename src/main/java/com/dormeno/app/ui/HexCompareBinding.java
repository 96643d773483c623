package com.dormeno.app.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/** Views of the hex compare screen (built in code by HexCompareActivity). */
public final class HexCompareBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final TextView title;
    public final TextView statusText;
    public final ProgressBar progressBar;
    /** Pane A's list (pane B's is recyclerViewB). */
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewB;
    public final FastScrollBar fastScrollBar;
    public final Button prevButton;
    public final Button nextButton;
    /** The offset of the row the fast scroll bar is dragged to, shown while it is dragged (HexCompareLambda 1). */
    public final TextView imageBottom;

    public HexCompareBinding(LinearLayout root, Toolbar toolbar, TextView title, TextView statusText, ProgressBar progressBar, RecyclerView recyclerView, RecyclerView recyclerViewB, FastScrollBar fastScrollBar, Button prevButton, Button nextButton, TextView imageBottom) {
        this.root = root;
        this.toolbar = toolbar;
        this.title = title;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.recyclerViewB = recyclerViewB;
        this.fastScrollBar = fastScrollBar;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.imageBottom = imageBottom;
    }
}
