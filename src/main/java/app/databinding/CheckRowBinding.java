/*
 * Binds one checklist row layout: its root, an icon, a drag handle, a label and two check boxes,
 * each with a surrounding box, plus generically named views. A row comes from inflate, which
 * creates the layout and passes its root to bind, from bind on an existing view, or from the
 * public constructor using views the caller already holds. bind looks up thirteen ids in a fixed
 * order and stops at the first one that is absent, so the layout must contain every one of them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/item_check_row.xml: its root and the views the code reaches by id. */
public final class CheckRowBinding implements ViewBinding {
    /**
     * The fields are not final, so a holder may swap any view after construction; getRoot returns
     * whatever rootView holds at that moment.
     */
    private LinearLayout rootView;
    public View handle;
    public ImageView icon;
    public TextView label;
    public View localBox;
    public CheckBox localCheck;
    public View othersBox;
    public CheckBox othersCheck;
    public ImageView imageView;
    public ImageView imageView2;
    public TextView textView;
    public CheckBox checkBox;
    public FrameLayout frameLayout;
    public CheckBox checkBox2;
    public FrameLayout frameLayout2;

    /**
     * Takes views by position and stores each under two names: the generic field and the row role
     * the adapter binds, so imageView becomes icon and imageView2 becomes handle. Unlike bind, it
     * does no null checks.
     */
    public CheckRowBinding(LinearLayout inflate, ImageView imageView, ImageView imageView2, TextView textView, CheckBox checkBox, FrameLayout frameLayout, CheckBox checkBox2, FrameLayout frameLayout2) {
        this.rootView = inflate;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.textView = textView;
        this.checkBox = checkBox;
        this.frameLayout = frameLayout;
        this.checkBox2 = checkBox2;
        // The names the adapter binds: icon, drag handle, label and the two check boxes with their boxes.
        this.icon = imageView;
        this.handle = imageView2;
        this.label = textView;
        this.localCheck = checkBox;
        this.localBox = frameLayout;
        this.othersCheck = checkBox2;
        this.othersBox = frameLayout2;
        this.frameLayout2 = frameLayout2;
    }

    /**
     * Only bind calls this constructor, and it supplies each field from its own id lookup, so the
     * role fields and the generic fields may refer to different views.
     */
    private CheckRowBinding(LinearLayout rootView, View handle, ImageView icon, TextView label, CheckBox localBox, CheckBox localCheck, CheckBox othersBox, CheckBox othersCheck, ImageView imageView, ImageView imageView2, TextView textView, CheckBox checkBox, FrameLayout frameLayout, CheckBox checkBox2, FrameLayout frameLayout2) {
        this.rootView = rootView;
        this.handle = handle;
        this.icon = icon;
        this.label = label;
        this.localBox = localBox;
        this.localCheck = localCheck;
        this.othersBox = othersBox;
        this.othersCheck = othersCheck;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.textView = textView;
        this.checkBox = checkBox;
        this.frameLayout = frameLayout;
        this.checkBox2 = checkBox2;
        this.frameLayout2 = frameLayout2;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CheckRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CheckRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the returned view is the row root that bind searches; a true flag
        // then adds that root to parent, which must not be null.
        View root = inflater.inflate(R.layout.item_check_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CheckRowBinding bind(View rootView) {
        int id;
        id = R.id.handle;
        View handle = rootView.findViewById(id);
        if (handle == null) {
            throw missing(rootView, id);
        }
        id = R.id.icon;
        // findViewById casts its result to the declared type by inference, so a view of another
        // class under this id throws ClassCastException instead of returning null.
        ImageView icon = rootView.findViewById(id);
        if (icon == null) {
            throw missing(rootView, id);
        }
        id = R.id.label;
        TextView label = rootView.findViewById(id);
        if (label == null) {
            throw missing(rootView, id);
        }
        id = R.id.local_box;
        CheckBox localBox = rootView.findViewById(id);
        if (localBox == null) {
            throw missing(rootView, id);
        }
        id = R.id.local_check;
        CheckBox localCheck = rootView.findViewById(id);
        if (localCheck == null) {
            throw missing(rootView, id);
        }
        id = R.id.others_box;
        CheckBox othersBox = rootView.findViewById(id);
        if (othersBox == null) {
            throw missing(rootView, id);
        }
        id = R.id.others_check;
        CheckBox othersCheck = rootView.findViewById(id);
        if (othersCheck == null) {
            throw missing(rootView, id);
        }
        id = R.id.image_view;
        ImageView imageView = rootView.findViewById(id);
        if (imageView == null) {
            throw missing(rootView, id);
        }
        id = R.id.image_view2;
        ImageView imageView2 = rootView.findViewById(id);
        if (imageView2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.text_view;
        TextView textView = rootView.findViewById(id);
        if (textView == null) {
            throw missing(rootView, id);
        }
        id = R.id.check_box;
        CheckBox checkBox = rootView.findViewById(id);
        if (checkBox == null) {
            throw missing(rootView, id);
        }
        id = R.id.frame_layout;
        FrameLayout frameLayout = rootView.findViewById(id);
        if (frameLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.check_box2;
        CheckBox checkBox2 = rootView.findViewById(id);
        if (checkBox2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.frame_layout2;
        FrameLayout frameLayout2 = rootView.findViewById(id);
        if (frameLayout2 == null) {
            throw missing(rootView, id);
        }
        // The argument order must match the private constructor's parameter list; several
        // neighbouring parameters share a type, so swapping two of them would still compile and
        // bind the wrong view.
        return new CheckRowBinding((LinearLayout) rootView, handle, icon, label, localBox, localCheck, othersBox, othersCheck, imageView, imageView2, textView, checkBox, frameLayout, checkBox2, frameLayout2);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName turns the numeric id into its package:type/entry name, so the exception
        // message says which layout entry is absent.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
