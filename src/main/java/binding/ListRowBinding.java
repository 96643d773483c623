/*
 * Holds the views of one list_row layout so adapter code reaches them as fields instead of looking
 * them up on every bind. bind looks up six ids and throws a NullPointerException naming the first
 * id it cannot find. inflate builds the row detached and then calls bind. A second, public
 * constructor takes only three views and points both name sets (countText/icon/titleText and
 * textView/imageView/textView2) at those same three views, so callers can use either set of names.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/list_row.xml: its root and the views the code reaches by id. */
public final class ListRowBinding implements ViewBinding {
    /**
     * Returned unchanged by getRoot. bind casts the inflated root to LinearLayout, so a layout
     * with another root type fails there with a ClassCastException.
     */
    private LinearLayout rootView;
    public TextView countText;
    public ImageView icon;
    public TextView titleText;
    public TextView textView;
    public ImageView imageView;
    public TextView textView2;

    /**
     * Used when the row is built without inflation. Only three views exist, so the two field sets
     * alias them: countText is the same TextView as textView, icon the same as imageView, and
     * titleText the same as textView2.
     */
    public ListRowBinding(LinearLayout view, TextView textView, ImageView imageView, TextView textView2) {
        this.rootView = view;
        this.textView = textView;
        this.imageView = imageView;
        this.textView2 = textView2;
        // The playlist row's count, icon and title, as EntryAdapter reads them.
        this.countText = textView;
        this.icon = imageView;
        this.titleText = textView2;
    }

    /**
     * The form bind uses. All six views are looked up separately, so here the two field sets can
     * hold different views.
     */
    private ListRowBinding(LinearLayout rootView, TextView countText, ImageView icon, TextView titleText, TextView textView, ImageView imageView, TextView textView2) {
        this.rootView = rootView;
        this.countText = countText;
        this.icon = icon;
        this.titleText = titleText;
        this.textView = textView;
        this.imageView = imageView;
        this.textView2 = textView2;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ListRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated unattached and added to the parent afterwards, so the parent
     * still supplies layout params. parent must be non-null whenever attachToParent is true.
     */
    public static ListRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ids are checked in a fixed order and the first one not found ends the bind. id is reassigned
     * before each lookup, so missing reports the id that actually failed.
     */
    public static ListRowBinding bind(View rootView) {
        int id;
        id = R.id.count_text;
        TextView countText = rootView.findViewById(id);
        if (countText == null) {
            throw missing(rootView, id);
        }
        id = R.id.icon;
        ImageView icon = rootView.findViewById(id);
        if (icon == null) {
            throw missing(rootView, id);
        }
        id = R.id.title_text;
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw missing(rootView, id);
        }
        id = R.id.text_view;
        TextView textView = rootView.findViewById(id);
        if (textView == null) {
            throw missing(rootView, id);
        }
        id = R.id.image_view;
        ImageView imageView = rootView.findViewById(id);
        if (imageView == null) {
            throw missing(rootView, id);
        }
        id = R.id.text_view2;
        TextView textView2 = rootView.findViewById(id);
        if (textView2 == null) {
            throw missing(rootView, id);
        }
        return new ListRowBinding((LinearLayout) rootView, countText, icon, titleText, textView, imageView, textView2);
    }

    /**
     * getResourceName turns the numeric id into its package:type/name form for the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
