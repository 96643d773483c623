/*
 * Holds typed references to the child views of one inflated row layout, so callers reach them
 * without repeated lookups. bind resolves each child by a fixed id under the given root, in field
 * order, and builds the holder only when all twenty-three are found. The first missing child stops
 * the search and raises a NullPointerException naming that child's resource. The constructor only
 * stores what it is given, so bind is the path that makes the NonNull fields hold.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dormeno.app.ui.StripGrid;

import shared.ViewLookup;

/**
 * The NonNull annotations are kept only for instances made through bind, since the constructor
 * itself rejects nothing.
 */
public final class ListItemBinding {

    /**
     * The view passed to bind, cast to LinearLayout; a root of another type makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final LinearLayout row3;

    @NonNull
    public final LinearLayout row4;

    /**
     * Cast from the looked-up view; a view of another type at this id makes bind throw
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final StripGrid grid1;

    @NonNull
    public final LinearLayout row5;

    @NonNull
    public final LinearLayout row6;

    @NonNull
    public final LinearLayout row7;

    @NonNull
    public final LinearLayout row8;

    @NonNull
    public final LinearLayout row9;

    @NonNull
    public final LinearLayout row10;

    @NonNull
    public final LinearLayout row11;

    @NonNull
    public final LinearLayout row12;

    @NonNull
    public final LinearLayout row13;

    @NonNull
    public final LinearLayout row14;

    /**
     * Like every typed child, bind casts this lookup result, so the layout must place an ImageView
     * at its id.
     */
    @NonNull
    public final ImageView icon1;

    @NonNull
    public final LinearLayout row15;

    @NonNull
    public final LinearLayout row16;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final LinearLayout row17;

    @NonNull
    public final StripGrid grid2;

    /**
     * The only child kept as a plain View, so bind accepts any view type at its id.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout row18;

    /**
     * Stores every reference as given, in the same order as the fields, with no null or type
     * checks; callers building it directly must pass real views.
     */
    public ListItemBinding(@NonNull LinearLayout root, @NonNull LinearLayout row1,
            @NonNull LinearLayout row2, @NonNull LinearLayout row3,
            @NonNull LinearLayout row4, @NonNull StripGrid grid1,
            @NonNull LinearLayout row5, @NonNull LinearLayout row6,
            @NonNull LinearLayout row7, @NonNull LinearLayout row8,
            @NonNull LinearLayout row9, @NonNull LinearLayout row10,
            @NonNull LinearLayout row11, @NonNull LinearLayout row12,
            @NonNull LinearLayout row13, @NonNull LinearLayout row14,
            @NonNull ImageView icon1, @NonNull LinearLayout row15,
            @NonNull LinearLayout row16, @NonNull ImageView icon2,
            @NonNull LinearLayout row17, @NonNull StripGrid grid2,
            @NonNull View divider, @NonNull LinearLayout row18) {
        this.root = root;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.grid1 = grid1;
        this.row5 = row5;
        this.row6 = row6;
        this.row7 = row7;
        this.row8 = row8;
        this.row9 = row9;
        this.row10 = row10;
        this.row11 = row11;
        this.row12 = row12;
        this.row13 = row13;
        this.row14 = row14;
        this.icon1 = icon1;
        this.row15 = row15;
        this.row16 = row16;
        this.icon2 = icon2;
        this.row17 = row17;
        this.grid2 = grid2;
        this.divider = divider;
        this.row18 = row18;
    }

    /**
     * Looks up each id in field order, with one nested null check per view, so the first null
     * skips all later lookups. id is updated before each lookup, so after the nesting is left it
     * still holds the id that failed. For example, if the third lookup returns null, id holds the
     * third id and the first two results are dropped.
     */
    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        // Declared outside the nesting so the final throw can read whichever id was tried last.
        int id;
        id = 2131230808;
        // Each result is cast before its null check. A null passes the cast and reaches the check,
        // but a present view of the wrong type throws ClassCastException here.
        LinearLayout row1 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
        if (row1 != null) {
            id = 2131230809;
            LinearLayout row2 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (row2 != null) {
                id = 2131230810;
                LinearLayout row3 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                if (row3 != null) {
                    id = 2131230811;
                    LinearLayout row4 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                    if (row4 != null) {
                        id = 2131230812;
                        StripGrid grid1 = (StripGrid) ViewLookup.findChildViewById(rootView, id);
                        if (grid1 != null) {
                            id = 2131230813;
                            LinearLayout row5 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                            if (row5 != null) {
                                id = 2131230814;
                                LinearLayout row6 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                if (row6 != null) {
                                    id = 2131230815;
                                    LinearLayout row7 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                    if (row7 != null) {
                                        id = 2131230816;
                                        LinearLayout row8 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                        if (row8 != null) {
                                            id = 2131230817;
                                            LinearLayout row9 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                            if (row9 != null) {
                                                id = 2131230818;
                                                LinearLayout row10 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                                if (row10 != null) {
                                                    id = 2131230819;
                                                    LinearLayout row11 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                                    if (row11 != null) {
                                                        id = 2131230820;
                                                        LinearLayout row12 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                                        if (row12 != null) {
                                                            id = 2131230821;
                                                            LinearLayout row13 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                                            if (row13 != null) {
                                                                id = 2131230822;
                                                                LinearLayout row14 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                                                if (row14 != null) {
                                                                    id = 2131230823;
                                                                    ImageView icon1 = (ImageView) ViewLookup.findChildViewById(rootView, id);
                                                                    if (icon1 != null) {
                                                                        id = 2131230824;
                                                                        LinearLayout row15 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                                                        if (row15 != null) {
                                                                            id = 2131230825;
                                                                            LinearLayout row16 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                                                            if (row16 != null) {
                                                                                id = 2131230826;
                                                                                ImageView icon2 = (ImageView) ViewLookup.findChildViewById(rootView, id);
                                                                                if (icon2 != null) {
                                                                                    id = 2131230827;
                                                                                    LinearLayout row17 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                                                                    if (row17 != null) {
                                                                                        id = 2131230828;
                                                                                        StripGrid grid2 = (StripGrid) ViewLookup.findChildViewById(rootView, id);
                                                                                        if (grid2 != null) {
                                                                                            id = 2131230829;
                                                                                            // No cast here, matching the plain View field.
                                                                                            View divider = ViewLookup.findChildViewById(rootView, id);
                                                                                            if (divider != null) {
                                                                                                id = 2131230830;
                                                                                                LinearLayout row18 = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
                                                                                                if (row18 != null) {
                                                                                                    // Reached only when all twenty-three lookups
                                                                                                    // returned views. The cast assumes the layout's root
                                                                                                    // is a LinearLayout.
                                                                                                    return new ListItemBinding((LinearLayout) rootView, row1,
                                                                                                            row2, row3, row4, grid1, row5, row6, row7, row8,
                                                                                                            row9, row10, row11, row12, row13, row14, icon1,
                                                                                                            row15, row16, icon2, row17, grid2, divider, row18);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on any missing view. getResourceName turns the failed numeric id into its
        // resource name for the message, and throws Resources.NotFoundException itself if the
        // root's resources do not know that id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
