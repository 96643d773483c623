package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/item_connection.xml: its root and the views the code reaches by id. */
public final class RowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View badge;
    public final View diffContent;
    public final View divider;
    public final TextView emptyLabel;
    public final ImageView icon;
    public final View lineText;
    public final RecyclerView listLeft;
    public final RecyclerView listRight;
    public final View paneNew;
    public final View paneOld;
    public final ImageView popupNext;
    public final ImageView popupPrev;
    public final View popupWindow;
    public final Spinner progressSpinner;
    public final LinearLayout statusContainer;
    public final TextView title;
    public final TextView titleNew;
    public final TextView titleOld;
    public final Toolbar toolbar;

    private RowBinding(LinearLayout rootView, View badge, View diffContent, View divider, TextView emptyLabel, ImageView icon, View lineText, RecyclerView listLeft, RecyclerView listRight, View paneNew, View paneOld, ImageView popupNext, ImageView popupPrev, View popupWindow, Spinner progressSpinner, LinearLayout statusContainer, TextView title, TextView titleNew, TextView titleOld, Toolbar toolbar) {
        this.rootView = rootView;
        this.badge = badge;
        this.diffContent = diffContent;
        this.divider = divider;
        this.emptyLabel = emptyLabel;
        this.icon = icon;
        this.lineText = lineText;
        this.listLeft = listLeft;
        this.listRight = listRight;
        this.paneNew = paneNew;
        this.paneOld = paneOld;
        this.popupNext = popupNext;
        this.popupPrev = popupPrev;
        this.popupWindow = popupWindow;
        this.progressSpinner = progressSpinner;
        this.statusContainer = statusContainer;
        this.title = title;
        this.titleNew = titleNew;
        this.titleOld = titleOld;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_connection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowBinding bind(View rootView) {
        int id;
        id = R.id.badge;
        View badge = rootView.findViewById(id);
        if (badge == null) {
            throw missing(rootView, id);
        }
        id = R.id.diff_content;
        View diffContent = rootView.findViewById(id);
        if (diffContent == null) {
            throw missing(rootView, id);
        }
        id = R.id.divider;
        View divider = rootView.findViewById(id);
        if (divider == null) {
            throw missing(rootView, id);
        }
        id = R.id.empty_label;
        TextView emptyLabel = rootView.findViewById(id);
        if (emptyLabel == null) {
            throw missing(rootView, id);
        }
        id = R.id.icon;
        ImageView icon = rootView.findViewById(id);
        if (icon == null) {
            throw missing(rootView, id);
        }
        id = R.id.line_text;
        View lineText = rootView.findViewById(id);
        if (lineText == null) {
            throw missing(rootView, id);
        }
        id = R.id.list_left;
        RecyclerView listLeft = rootView.findViewById(id);
        if (listLeft == null) {
            throw missing(rootView, id);
        }
        id = R.id.list_right;
        RecyclerView listRight = rootView.findViewById(id);
        if (listRight == null) {
            throw missing(rootView, id);
        }
        id = R.id.pane_new;
        View paneNew = rootView.findViewById(id);
        if (paneNew == null) {
            throw missing(rootView, id);
        }
        id = R.id.pane_old;
        View paneOld = rootView.findViewById(id);
        if (paneOld == null) {
            throw missing(rootView, id);
        }
        id = R.id.popup_next;
        ImageView popupNext = rootView.findViewById(id);
        if (popupNext == null) {
            throw missing(rootView, id);
        }
        id = R.id.popup_prev;
        ImageView popupPrev = rootView.findViewById(id);
        if (popupPrev == null) {
            throw missing(rootView, id);
        }
        id = R.id.popup_window;
        View popupWindow = rootView.findViewById(id);
        if (popupWindow == null) {
            throw missing(rootView, id);
        }
        id = R.id.progress_spinner;
        Spinner progressSpinner = rootView.findViewById(id);
        if (progressSpinner == null) {
            throw missing(rootView, id);
        }
        id = R.id.status_container;
        LinearLayout statusContainer = rootView.findViewById(id);
        if (statusContainer == null) {
            throw missing(rootView, id);
        }
        id = R.id.title;
        TextView title = rootView.findViewById(id);
        if (title == null) {
            throw missing(rootView, id);
        }
        id = R.id.title_new;
        TextView titleNew = rootView.findViewById(id);
        if (titleNew == null) {
            throw missing(rootView, id);
        }
        id = R.id.title_old;
        TextView titleOld = rootView.findViewById(id);
        if (titleOld == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        return new RowBinding((LinearLayout) rootView, badge, diffContent, divider, emptyLabel, icon, lineText, listLeft, listRight, paneNew, paneOld, popupNext, popupPrev, popupWindow, progressSpinner, statusContainer, title, titleNew, titleOld, toolbar);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
