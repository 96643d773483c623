/*
 * Binds one side of an aligned diff to a RecyclerView. Each row of the activity's rows list
 * becomes a line number plus text, taken from side A or side B as chosen by the sideA flag.
 * Because every bind reads the same shared row list, a position always means the same aligned row.
 * Highlighted text, the horizontal scroll offset and the text color are read from the activity at
 * bind time, so a rebind picks up whatever they hold then.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.Label;
import app.diff.AlignedRow;

import com.dormeno.app.ui.DiffActivity;

import java.util.ArrayList;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;

public final class DiffRowAdapter extends RecyclerView.Adapter {
    public final DiffActivity activity;
    public final boolean sideA;

    public DiffRowAdapter(DiffActivity diffActivity, boolean z) {
        this.activity = diffActivity;
        this.sideA = z;
    }

    @Override
    public final int getItemCount() {
        return ((List) this.activity.rows).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LinearHolder linearHolder = (LinearHolder) viewHolder;
        DiffActivity diffActivity = this.activity;
        AlignedRow row = (AlignedRow) ((List) diffActivity.rows).get(position);
        boolean sideA = this.sideA;
        String text = sideA ? row.textA : row.textB;
        int line = sideA ? row.lineA : row.lineB;
        Label label = linearHolder.binding;
        ((TextView) label.lineNumber).setText(line > 0 ? String.valueOf(line) : "");
        TextView textView = (TextView) label.text;
        ArrayList arrayList = sideA ? diffActivity.highlightedA : diffActivity.highlightedB;
        CharSequence shown = "";
        if (text != null) {
            if (arrayList != null) {
                shown = (CharSequence) F2.j_2.e1(line - 1, arrayList);
                if (shown == null) {
                    shown = text;
                }
            } else {
                shown = text;
            }
        }
        textView.setText(shown);
        // Each newly bound row starts at the activity's current horizontal offset, not wherever
        // its recycled view was scrolled.
        textView.scrollTo(diffActivity.scrollX, 0);
        ColorScheme colorScheme = diffActivity.colorScheme;
        if (colorScheme != null) {
            textView.setTextColor(colorScheme.textColor);
        }
        // Rows missing on this side and changed rows on either side get their own tint.
        int background = 344492168;
        // Traced cases: text null keeps the first constant whether or not the row is changed; text
        // present and unchanged gives 0, which is fully transparent; text present and changed
        // gives a side-specific constant for A or B.
        if (text != null) {
            if (!row.changed) {
                background = 0;
            } else if (sideA) {
                background = 653218640;
            } else {
                background = 644266858;
            }
        }
        ((LinearLayout) label.root).setBackgroundColor(background);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        LinearHolder holder = new LinearHolder(Label.inflate(inflater, viewGroup));
        TextView textView = (TextView) holder.binding.text;
        // No ellipsis plus horizontal scrolling keeps each long line on one row so it can be
        // scrolled sideways instead of cut off or wrapped.
        textView.setEllipsize(null);
        textView.setHorizontallyScrolling(true);
        textView.setTextIsSelectable(true);
        return holder;
    }
}
