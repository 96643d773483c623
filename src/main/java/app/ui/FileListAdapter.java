/*
 * RecyclerView adapter showing one row per XFile in items, which pairs the file's current name
 * with an optional label taken from labels at the same position. onCreateViewHolder builds a
 * RowLayout with two selectable text views padded through the dimens function. onBindViewHolder
 * fills both views and styles the label: bold when it differs from the current name, and a
 * separate color when RenameFormatter rejects it as a file name.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import app.actions.ListUtils;
import app.fs2.XFile;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

public final class FileListAdapter extends RecyclerView.Adapter {
    /**
     * May be shorter than items or empty; a position without a label shows an empty label.
     */
    public List labels = EmptyList.INSTANCE;
    public final ArrayList items;
    /**
     * Turns the numbers used below into int padding values.
     */
    public final kotlin.jvm.functions.Function1 dimens;

    public FileListAdapter(ArrayList files, kotlin.jvm.functions.Function1 dimens) {
        this.items = files;
        this.dimens = dimens;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        RowLayout rowLayout = new RowLayout(context);
        rowLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // Every row gets horizontal padding dimens(20) and vertical padding dimens(6).
        rowLayout.setPadding(((Number) this.dimens.invoke(20)).intValue(), ((Number) this.dimens.invoke(6)).intValue(), ((Number) this.dimens.invoke(20)).intValue(), ((Number) this.dimens.invoke(6)).intValue());
        TextView createTextView = createTextView(viewGroup, this);
        TextView createTextView2 = createTextView(viewGroup, this);
        rowLayout.addView(createTextView, new LinearLayout.LayoutParams(0, -2));
        rowLayout.addView(createTextView2, new LinearLayout.LayoutParams(0, -2));
        // The holder keeps both views and the row, so binding needs no view lookups.
        return new RenamePreviewHolder(rowLayout, createTextView, createTextView2);
    }

    public static TextView createTextView(ViewGroup parent, FileListAdapter adapter) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(8388659);
        // Right padding dimens(8) keeps the two columns apart.
        textView.setPadding(0, 0, ((Number) adapter.dimens.invoke(8)).intValue(), 0);
        textView.setTextIsSelectable(true);
        return textView;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RenamePreviewHolder playerRunnable = (RenamePreviewHolder) holder;
        TextView nameView = playerRunnable.nameView;
        nameView.setText(((XFile) this.items.get(position)).getName());
        View container = playerRunnable.container;
        nameView.setTextColor(ContextCompat.getColor(container.getContext(), 2131034244));
        // A label missing for this position arrives as null and is shown as an empty string.
        String str = (String) ListUtils.getOrNull(position, this.labels);
        // z is true only for a non-null label that differs from the file's name: for a file
        // "a.mp3", the label "b.mp3" is bold and the label "a.mp3" stays normal.
        boolean z = str != null && !str.equals(((XFile) this.items.get(position)).getName());
        TextView labelView = playerRunnable.labelView;
        labelView.setText(str != null ? str : "");
        labelView.setTypeface(z ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // A null or valid label uses one color when it differs from the name and the name's own
        // color otherwise; a non-null label that fails isValidFileName gets a third color whatever
        // z is.
        labelView.setTextColor(ContextCompat.getColor(container.getContext(), (str == null ||
                RenameFormatter.isValidFileName(str)) ? z ? 2131034140 : 2131034244 : 2131034199));
    }
}
