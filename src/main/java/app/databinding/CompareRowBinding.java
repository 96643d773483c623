package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/compare_row.xml: its root and the views the code reaches by id. */
public final class CompareRowBinding implements ViewBinding {
    private TextView rootView;
    public TextView status;
    public TextView textView;

    public CompareRowBinding(TextView textView, TextView view1) {
        this.rootView = textView;
        this.status = view1;
    }

    private CompareRowBinding(TextView rootView, TextView status, TextView textView) {
        this.rootView = rootView;
        this.status = status;
        this.textView = textView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static CompareRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CompareRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.compare_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The layout's root TextView is the whole row: the adapters use it as root and as text. */
    public static CompareRowBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new CompareRowBinding((TextView) rootView, (TextView) rootView);
    }
}
