/*
 * Binds one side of a file comparison to RecyclerView rows, reading each row's CompareItem from
 * the results list and selectedPaths set held by CompareActivity. Which side's XFile is shown is
 * fixed by sideIndex. onCreateViewHolder inflates the row and wraps its required child views in a
 * ConnectionForm held by a WrappedViewHolder. onBindViewHolder fills those views from the chosen
 * XFile. A row whose side has no file is drawn as a blank, non-clickable spacer, because the row
 * count comes from the shared list whether or not this side has a file.
 */
package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.ConnectionForm;
import app.dialogs.ClickDispatcher;
import app.dialogs.FormatUtils;
import app.fs2.XFile;
import com.dormeno.app.ui.CompareActivity;

import java.util.List;
import androidx.recyclerview.widget.RecyclerView;

public final class CompareAdapter extends RecyclerView.Adapter {
    public final CompareActivity activity;
    /**
     * 0 makes onBindViewHolder show CompareItem.left; any other value shows CompareItem.right.
     */
    public final int sideIndex;

    public CompareAdapter(CompareActivity activity, boolean rightSide) {
        this.activity = activity;
        this.sideIndex = rightSide ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the activity's results list, so the activity must
        // notify this adapter whenever that list changes.
        return ((List) this.activity.results).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131427391, parent, false);
        // i records the id currently being checked, so the exception below can name the first
        // missing view; all seven lookups must succeed before a holder is built.
        int i = 2131230902;
        ImageView imageView = (ImageView) l3.d_2.K(inflate, 2131230902);
        if (imageView != null) {
            i = 2131231000;
            ImageView imageView2 = (ImageView) l3.d_2.K(inflate, 2131231000);
            if (imageView2 != null) {
                i = 2131231010;
                View indentView = l3.d_2.K(inflate, 2131231010);
                if (indentView != null) {
                    i = 2131231011;
                    ImageView imageView3 = (ImageView) l3.d_2.K(inflate, 2131231011);
                    if (imageView3 != null) {
                        i = 2131231013;
                        LinearLayout linearLayout = (LinearLayout) l3.d_2.K(inflate, 2131231013);
                        if (linearLayout != null) {
                            i = 2131231053;
                            TextView textView = (TextView) l3.d_2.K(inflate, 2131231053);
                            if (textView != null) {
                                i = 2131231057;
                                TextView textView2 = (TextView) l3.d_2.K(inflate, 2131231057);
                                if (textView2 != null) {
                                    return new WrappedViewHolder(new ConnectionForm((LinearLayout) inflate, imageView, imageView2, indentView, imageView3, textView, textView2));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message uses the resource name of i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WrappedViewHolder viewHolder = (WrappedViewHolder) holder;
        CompareActivity compareactivity = this.activity;
        CompareItem compareItem = (CompareItem) ((List) compareactivity.results).get(i);
        XFile xFile = compareItem.left;
        if (this.sideIndex != 0) {
            xFile = compareItem.right;
        }
        float density = compareactivity.getResources().getDisplayMetrics().density;
        ConnectionForm form = viewHolder.wrapped;
        ViewGroup.LayoutParams layoutparams = form.indent.getLayoutParams();
        // The indent grows 12 dp per position step, converted to pixels: position 2 on a density
        // 2.0 screen gives 2 * 12 * 2.0 = 48 pixels.
        layoutparams.width = (int) (compareItem.position * 12 * density);
        form.indent.setLayoutParams(layoutparams);
        boolean contains = compareactivity.selectedPaths.contains(compareItem.key);
        // The background tint depends on whether this side has a file and whether the item's key
        // is in selectedPaths.
        int tint = CompareActivity.rowTint(compareactivity, compareItem, xFile != null, contains);
        LinearLayout linearlayout = (LinearLayout) form.root;
        linearlayout.setBackgroundColor(tint);
        // Visibility 4 is View.INVISIBLE, which hides the views but keeps their space, so the
        // spacer row keeps its normal layout.
        if (xFile == null) {
            ((ImageView) form.expandArrow).setVisibility(4);
            ((ImageView) form.icon).setVisibility(4);
            ((TextView) form.nameText).setText("");
            ((TextView) form.detailText).setText("");
            ((ImageView) form.selectMark).setVisibility(4);
            // Recycled rows can still carry listeners from an earlier binding, so they are removed
            // here.
            linearlayout.setOnClickListener(null);
            linearlayout.setOnLongClickListener(null);
            linearlayout.setClickable(false);
            return;
        }
        // Only folders show the expand arrow, and its image follows the expanded flag; INVISIBLE
        // rather than GONE keeps file names lined up with folder names.
        boolean folder = compareItem.folder;
        ((ImageView) form.expandArrow).setVisibility(folder ? 0 : 4);
        ((ImageView) form.expandArrow).setImageResource(compareItem.expanded ? 2131165285 : 2131165286);
        ((ImageView) form.icon).setVisibility(0);
        if (folder) {
            ((ImageView) form.icon).setImageResource(2131165311);
        } else {
            // Files get a per-file icon from IconLoader, while folders always use one fixed image.
            IconLoader.bindIcon((ImageView) form.icon, xFile, null);
        }
        ((TextView) form.nameText).setText(compareItem.name);
        ((TextView) form.nameText).setTextColor(CompareActivity.statusColor(compareactivity, compareItem));
        TextView textView = (TextView) form.detailText;
        String details = "";
        // Folders leave the detail line empty; files show the formatted size and modification
        // date, separated by two spaces.
        if (!folder) {
            ThreadLocal threadlocal = FormatUtils.formatCache;
            details = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(FormatUtils.formatSize(xFile.size), "  ", FormatUtils.formatDate(xFile.lastModified, compareactivity));
        }
        textView.setText(details);
        ((ImageView) form.selectMark).setVisibility(0);
        ((ImageView) form.selectMark).setColorFilter(t.b_2.a(compareactivity, contains ? 2131034137 : 2131034227));
        ((ImageView) form.selectMark).setAlpha(contains ? 1.0f : 0.45f);
        ((ImageView) form.selectMark).setOnClickListener(new ClickDispatcher(compareactivity, 1, compareItem));
        // The row click and long-click listeners are rebuilt on every bind, so they hold the
        // current item rather than one from a recycled binding.
        linearlayout.setOnClickListener(new CompareItemClickListener(compareactivity, compareItem, this));
        linearlayout.setOnLongClickListener(new CompareLongClickListener(compareactivity, this, form, compareItem));
    }
}
