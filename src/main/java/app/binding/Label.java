package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/w7s1_diff_line.xml: one line of a diff side (line number + text). */
public final class Label implements ViewBinding {
    public final LinearLayout root;
    public final TextView lineNumber;
    public final TextView text;

    private Label(LinearLayout root, TextView lineNumber, TextView text) {
        this.root = root;
        this.lineNumber = lineNumber;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static Label inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.w7s1_diff_line, parent, false));
    }

    public static Label bind(View rootView) {
        int id;
        id = R.id.line_number;
        TextView lineNumber = rootView.findViewById(id);
        if (lineNumber == null) {
            throw missing(rootView, id);
        }
        id = R.id.line_text;
        TextView text = rootView.findViewById(id);
        if (text == null) {
            throw missing(rootView, id);
        }
        return new Label((LinearLayout) rootView, lineNumber, text);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
