/*
 * Holds the diff screen's views as final references, each set once by the constructor and never
 * reassigned, so a binding always points at one inflated layout. It does no lookup or logic of its
 * own: the screen reads these fields to reach its toolbar, the old and new panes with their titles
 * and lists, the progress spinner, the status container, the empty label and the hunk navigation
 * buttons.
 */
package com.dormeno.app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of res/layout/activity_diff.xml that DiffActivity reaches; the activity finds each one by
 * id in onCreate. (The merged class app.ui.binding.Bzip2DecodeState held these in its second
 * constructor.)
 */
public final class DiffBinding {
    /**
     * Top view of the layout, the one the screen shows as its content.
     */
    public final LinearLayout root;
    public final ImageButton popupPrev;
    public final ImageButton popupNext;
    /** The line between the two panes. */
    public final View divider;
    /**
     * Left and right lists are separate RecyclerViews; nothing in this class ties their scrolling
     * together.
     */
    public final RecyclerView listLeft;
    public final RecyclerView listRight;
    public final ProgressBar progressSpinner;
    /** The floating prev/next hunk buttons. */
    public final LinearLayout popupWindow;
    public final FrameLayout statusContainer;
    public final LinearLayout diffContent;
    public final LinearLayout paneOld;
    public final LinearLayout paneNew;
    public final TextView titleOld;
    public final TextView titleNew;
    public final Toolbar toolbar;
    public final TextView emptyLabel;

    /**
     * Each argument is stored in the field of the same name. Several arguments share a type (five
     * LinearLayouts, three TextViews, two RecyclerViews, two ImageButtons), so swapped arguments
     * still compile but bind the wrong views.
     */
    public DiffBinding(LinearLayout root, ImageButton popupPrev, ImageButton popupNext, View divider,
                       RecyclerView listLeft, RecyclerView listRight, ProgressBar progressSpinner,
                       LinearLayout popupWindow, FrameLayout statusContainer, LinearLayout diffContent,
                       LinearLayout paneOld, LinearLayout paneNew, TextView titleOld, TextView titleNew,
                       Toolbar toolbar, TextView emptyLabel) {
        this.root = root;
        this.popupPrev = popupPrev;
        this.popupNext = popupNext;
        this.divider = divider;
        this.listLeft = listLeft;
        this.listRight = listRight;
        this.progressSpinner = progressSpinner;
        this.popupWindow = popupWindow;
        this.statusContainer = statusContainer;
        this.diffContent = diffContent;
        this.paneOld = paneOld;
        this.paneNew = paneNew;
        this.titleOld = titleOld;
        this.titleNew = titleNew;
        this.toolbar = toolbar;
        this.emptyLabel = emptyLabel;
    }
}
