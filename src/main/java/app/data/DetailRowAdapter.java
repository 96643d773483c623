/*
 * Lists the selected files in two columns. Each row shows a file's name and the label found at the
 * same position in labels, and a label that differs from the name is shown in bold.
 * onCreateViewHolder builds a padded DetailRowView with two selectable TextViews and wraps it in a
 * PendingCopy holder. onBindViewHolder then fills those views by position. labels starts empty and
 * is replaced from outside, so rows can have no label at all.
 */
package app.data;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.fs2.XFile;
import androidx.recyclerview.widget.RecyclerView;

public final class DetailRowAdapter extends RecyclerView.Adapter {
   public final ArrayList selectedFiles;
   public final DpConverter dpOf;
   /**
    * May be shorter than selectedFiles; a position with no label binds as a null label.
    */
   public List labels;

   public DetailRowAdapter(ArrayList selectedFiles, DpConverter dpOf) {
      this.selectedFiles = selectedFiles;
      this.dpOf = dpOf;
      this.labels = kotlin.collections.EmptyList.INSTANCE;
   }

   public static final TextView createLabel$lambda$0(ViewGroup parent, DetailRowAdapter adapter) {
      TextView label = new TextView(parent.getContext());
      label.setGravity(8388659);
      // An end padding of 8 dp keeps the first column's text off the second column.
      label.setPadding(0, 0, ((Number) adapter.dpOf.invoke(8)).intValue(), 0);
      label.setTextIsSelectable(true);
      return label;
   }

   @Override
   public final int getItemCount() {
      return this.selectedFiles.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PendingCopy row = (PendingCopy) holder;
      ArrayList files = this.selectedFiles;
      String name = ((XFile) files.get(position)).name();
      TextView nameView = row.nameView;
      nameView.setText(name);
      View root = row.root;
      Context context = root.getContext();
      int colorRes = 2131034244;
      nameView.setTextColor(t.b_2.a(context, 2131034244));
      // A null label shows as empty text and never counts as changed.
      String label = (String) F2.j_2.J0(position, this.labels);
      boolean changed;
      if (label != null && !label.equals(((XFile) files.get(position)).name())) {
         changed = true;
      } else {
         changed = false;
      }

      String text = label != null ? label : "";
      TextView valueView = row.valueView;
      valueView.setText(text);
      valueView.setTypeface(changed ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      Context valueContext = root.getContext();
      // The second branch runs only for a label that TextChecks treats as empty yet differs from
      // the name. A null label keeps the base color resource.
      if (label != null && !TextChecks.isEmptyText(label)) {
         colorRes = 2131034199;
      } else if (changed) {
         colorRes = 2131034140;
      }

      valueView.setTextColor(t.b_2.a(valueContext, colorRes));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      T2.i.d("getContext(...)", context);
      DetailRowView rowView = new DetailRowView(context);
      rowView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      Integer horizontal = 20;
      DpConverter dpOf = this.dpOf;
      // The horizontal value 20 and vertical value 6 are converted through dpOf, and the result is
      // used as the row padding on both sides and both ends.
      int start = ((Number) dpOf.invoke(horizontal)).intValue();
      Integer vertical = 6;
      rowView.setPadding(start, ((Number) dpOf.invoke(vertical)).intValue(), ((Number) dpOf.invoke(horizontal)).intValue(), ((Number) dpOf.invoke(vertical)).intValue());
      TextView nameView = createLabel$lambda$0(parent, this);
      TextView valueView = createLabel$lambda$0(parent, this);
      rowView.addView(nameView, new LinearLayout.LayoutParams(0, -2));
      rowView.addView(valueView, new LinearLayout.LayoutParams(0, -2));
      // The holder keeps the root and both text views, so binding needs no view lookups.
      return new PendingCopy(rowView, nameView, valueView);
   }
}
