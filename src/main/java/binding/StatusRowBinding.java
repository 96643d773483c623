/*
 * Holds the views of one status_row layout for adapter code. bind requires four ids and stops with
 * a NullPointerException at the first one absent. inflate creates the row unattached before
 * binding it. The public three-argument constructor aliases firstText to textView and secondText
 * to textView2, so a row built by hand answers to both name pairs.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/status_row.xml: its root and the views the code reaches by id. */
public final class StatusRowBinding implements ViewBinding {
    /**
     * The root view itself. bind casts it to LinearLayout, so status_row must keep a LinearLayout
     * root.
     */
    private LinearLayout rootView;
    public TextView firstText;
    public TextView secondText;
    public TextView textView;
    public TextView textView2;

    /**
     * Only two text views are given here, so each name pair shares them: firstText is textView and
     * secondText is textView2.
     */
    public StatusRowBinding(LinearLayout view, TextView textView, TextView textView2) {
        this.rootView = view;
        this.textView = textView;
        this.textView2 = textView2;
        // The two row texts that EntryAdapter reads (badge or meta line, then path or message).
        this.firstText = textView;
        this.secondText = textView2;
    }

    /**
     * Reached only from bind, where each of the four fields comes from its own id.
     */
    private StatusRowBinding(LinearLayout rootView, TextView firstText, TextView secondText, TextView textView, TextView textView2) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.textView = textView;
        this.textView2 = textView2;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static StatusRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the parent's layout params apply, then attaches by hand.
     * attachToParent true with a null parent throws.
     */
    public static StatusRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.status_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order; the variable id always holds the id being checked, so the
     * error names the right one.
     */
    public static StatusRowBinding bind(View rootView) {
        int id;
        id = R.id.first_text;
        TextView firstText = rootView.findViewById(id);
        if (firstText == null) {
            throw missing(rootView, id);
        }
        id = R.id.second_text;
        TextView secondText = rootView.findViewById(id);
        if (secondText == null) {
            throw missing(rootView, id);
        }
        id = R.id.text_view;
        TextView textView = rootView.findViewById(id);
        if (textView == null) {
            throw missing(rootView, id);
        }
        id = R.id.text_view2;
        TextView textView2 = rootView.findViewById(id);
        if (textView2 == null) {
            throw missing(rootView, id);
        }
        return new StatusRowBinding((LinearLayout) rootView, firstText, secondText, textView, textView2);
    }

    /**
     * The message carries the resource name resolved from the id, not the raw number.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
