package app.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of a DiffActivity pane: the line's text in a monospace, single-line TextView that scrolls
 * sideways (all rows scroll together to DiffActivity.scrollOffset). The row is built in code; its
 * text paint is also used to measure the widest line.
 */
public final class RowBinding {
    public final LinearLayout root;
    public final TextView lineText;

    public RowBinding(LinearLayout root, TextView lineText) {
        this.root = root;
        this.lineText = lineText;
    }

    /** parent only supplies layout parameters; the row is not attached to it. */
    public static RowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView lineText = new TextView(context);
        lineText.setTypeface(Typeface.MONOSPACE);
        lineText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        lineText.setSingleLine(true);
        lineText.setHorizontallyScrolling(true);
        lineText.setEllipsize(null);
        int pad = (int) (4 * density);
        lineText.setPadding(pad, 0, pad, 0);
        root.addView(lineText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowBinding(root, lineText);
    }
}
