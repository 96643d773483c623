/*
 * Shows one labelled, single-line text field per file in a RecyclerView, where each item is a pair
 * whose first member is the file. Field text comes from a map keyed by file URI. Bind fills the
 * field from that map, and a watcher created once per holder is given the map, the item list and
 * the holder.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fs2.XFile;
import compat.NotificationChannels;

import java.util.LinkedHashMap;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;

public final class EntryFieldAdapter extends RecyclerView.Adapter {
    public final List items;
    public final Context context;
    public final float density;
    public final LinkedHashMap values;

    public EntryFieldAdapter(List fileFields, Context context, float density, LinkedHashMap values) {
        this.items = fileFields;
        this.context = context;
        this.density = density;
        this.values = values;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        InputRowHolder h = (InputRowHolder) holder;
        // Recycled holders change position, so the row index is refreshed on every bind.
        h.rowIndex = pos;
        XFile f = (XFile) ((kotlin.Pair) items.get(pos)).getFirst();
        String name = f.getName();
        h.titleView.setText(name);
        String description = f.getName();
        EditText input = h.inputView;
        input.setContentDescription(description);
        input.setText((CharSequence) F2.A_2.q0(values, f.getUri()));
        DiffUtils.selectBaseName(input, f);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = context;
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // 4 dp of vertical padding, which is 12 px at density 3.
        int py = (int)(4*density); row.setPadding(0, py, 0, py);
        TextView label = DiffUtils.createSmallText(ctx);
        EditText input = new EditText(ctx);
        input.setSingleLine(true);
        // The autofill call runs only on API 26 and up.
        if (Build.VERSION.SDK_INT >= 26) NotificationChannels.disableAutofill(input);
        row.addView(label); row.addView(input);
        InputRowHolder holder = new InputRowHolder(row, label, input);
        // The watcher is added at creation, not at bind, so a recycled row keeps a single watcher.
        input.addTextChangedListener(new TextChangeWatcher(0, values, items, holder));
        return holder;
    }
}
