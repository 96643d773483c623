/*
 * Feeds the compare screen's status column. The item count and each bound row both read the
 * activity's current visible entries. Each row shows a glyph for its entry's state, coloured by
 * statusColor and given a background by entryTint according to whether the entry's key is
 * selected. Rows are made from a layout whose root is a single TextView.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.databinding.CompareRowBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dormeno.app.ui.CompareActivity;

import java.util.List;

/**
 * The middle column of the compare screen: one status glyph per visible entry, aligned with the
 * rows of both sides (was kind 0 of PanelAdapter, moved out; PanelAdapter keeps the hex rows).
 */
public final class CompareStatusAdapter extends RecyclerView.Adapter {
    public final CompareActivity owner;

    public CompareStatusAdapter(CompareActivity owner) {
        this.owner = owner;
    }

    @Override
    public final int getItemCount() {
            // The count is read from the visible list on each call, so if that list changes
            // without a notify, the count and the bound rows fall out of step.
            return ((List) this.owner.getVisibleEntries()).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String icon;
            TrackSampleQueue comparisonRowViewHolder = (TrackSampleQueue) viewHolder;
            final CompareActivity activity = this.owner;
            final CompareEntry item = (CompareEntry) ((List) activity.getVisibleEntries()).get(position);
            CompareRowBinding compareRowBinding = comparisonRowViewHolder.track;
            TextView textView = compareRowBinding.status;
            // The glyph follows the enum's declaration order: SAME gives "=", DIFF "≠", LEFT_ONLY
            // "◀", RIGHT_ONLY "▶", SCANNING "…" and ERROR "!".
            switch (item.state.ordinal()) {
                case 0:
                    icon = "=";
                    break;
                case 1:
                    icon = "≠";
                    break;
                case 2:
                    icon = "◀";
                    break;
                case 3:
                    icon = "▶";
                    break;
                case 4:
                    icon = "…";
                    break;
                case 5:
                    icon = "!";
                    break;
                default:
                    // CompareStatus has six constants with ordinals 0 to 5, and each has a case
                    // above.
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            textView.setText(icon);
            compareRowBinding.status.setTextColor(CompareActivity.Companion.statusColor(activity, item));
            // The background varies with whether the item's key is in selectedPaths.
            compareRowBinding.status.setBackgroundColor(CompareActivity.Companion.entryTint(activity, item, true, activity.getSelectedPaths().contains(item.key)));
            return;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            // attachToRoot is false, so the RecyclerView adds the row itself; the inflated root
            // must be the TextView cast below.
            View inflate = from.inflate(2131427399, viewGroup, false);
            if (inflate == null) {
                throw new NullPointerException("rootView");
            }
            TextView textView = (TextView) inflate;
            // The same TextView is given to the binding both as its root and as its status view.
            return new TrackSampleQueue(new CompareRowBinding(textView, textView));
    }
}
