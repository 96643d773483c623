/*
 * Rebuilds, in the container, one horizontal row per code string in items, each with a checkbox, a
 * label and up and down buttons. Checked state comes from the selected set, and the move flags are
 * true only for selected codes: up past the first position, down before the last selected entry.
 * The toggle and move actions share the items list and the selected set, and every row's notifier
 * is built over the same listener reference.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;

public final class SelectionRowsBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LinearLayout container;
    public final ArrayList items;
    public final HashSet selected;
    public final Context context;
    public final float textScale;
    public final kotlin.jvm.internal.Ref.ObjectRef listener;

    public SelectionRowsBuilder(LinearLayout container, ArrayList items, HashSet selected, Context context,
            float textScale, kotlin.jvm.internal.Ref.ObjectRef listener) {
        super(0);
        this.container = container;
        this.items = items;
        this.selected = selected;
        this.context = context;
        this.textScale = textScale;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        ViewGroup group = this.container;
        // Every row is recreated on each call, so calling again redraws from the current items and
        // selected set.
        group.removeAllViews();
        ArrayList items = this.items;
        // Index of the last selected entry; selected entries may move down only up to it.
        ListIterator iterator = items.listIterator(items.size());
        int lastSelected;
        HashSet selected;
        while (true) {
            boolean hasPrevious = iterator.hasPrevious();
            selected = this.selected;
            if (!hasPrevious) {
                lastSelected = -1;
                break;
            }
            if (selected.contains((String) iterator.previous())) {
                lastSelected = iterator.nextIndex();
                break;
            }
        }
        int position = 0;
        for (Object item : items) {
            int next = position + 1;
            if (position < 0) {
                X1.j_2.P0();
                throw null;
            }
            String code = (String) item;
            Object labels = SelectionRows.labels;
            l2.h_2.b(code);
            // Each row gets its own notifier, but all of them hold the same ObjectRef rather than
            // its current value.
            ChangeNotifier notifier = new ChangeNotifier(10, this.listener);
            boolean contains = selected.contains(code);
            Context context;
            CheckBox box = new CheckBox(context = this.context);
            box.setChecked(contains);
            View check;
            ToggleClickListener toggle;
            (check = box).setOnClickListener(toggle = new ToggleClickListener(box, selected, code, items, notifier, 1));
            TextView label = new TextView(context);
            Integer labelId = (Integer) ((Map) SelectionRows.labels).get(code);
            // Codes missing from SelectionRows.labels still get a row, with a fallback string
            // resource used for the name.
            label.setText(context.getString(2131624064, code,
                    context.getString(labelId != null ? labelId.intValue() : 2131624075)));
            label.setTextSize(15.0F);
            label.setTextColor(t.b_2.a(context, 2131034226));
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(0);
            row.setGravity(16);
            row.addView(check);
            // Width 0 with weight 1 gives the label all the space left over by the checkbox and
            // the two buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
            params.weight = 1.0F;
            row.addView(label, params);
            // Example with items [a,b,c] and selected {a,b}: a cannot move up, b can; down holds
            // for a (0 < 1) but not for b (1 < 1 is false) nor for c, which is unselected.
            boolean canMoveUp = contains && position > 0;
            // The move actions keep this row's position from build time, so they match items only
            // until the list changes and the rows are rebuilt.
            ListMoveAction moveUp = new ListMoveAction(items, position, 0);
            float textScale = this.textScale;
            row.addView(SelectionRows.createButton(context, textScale, contains, notifier, "↑", 2131624080, canMoveUp, moveUp));
            row.addView(SelectionRows.createButton(context, textScale, contains, notifier, "↓", 2131624079,
                    contains && position < lastSelected, new ListMoveAction(items, position, 1)));
            row.setOnClickListener(new ActionClickListener(9, check));
            group.addView(row);
            position = next;
        }
        return W1.i.a;
    }
}
