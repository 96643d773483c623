package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import kotlin.jvm.internal.Ref;

/**
 * The terminal encodings list of the settings (SettingsActionHandler kind 12): one row per charset
 * in items' order with a check box (in selected or not) and up/down buttons. Checking edits
 * selected; moving swaps items and rebuilds the rows through self (the holder that points at this
 * builder), so the dialog's OK sees both edits.
 */
public final class SelectionListBuilder {
    public final LinearLayout container;
    public final ArrayList items;
    public final HashSet selected;
    public final Context context;
    public final float density;
    public final Ref.ObjectRef self;

    public SelectionListBuilder(LinearLayout container, ArrayList items, HashSet selected, Context context, float density, Ref.ObjectRef self) {
        this.container = container;
        this.items = items;
        this.selected = selected;
        this.context = context;
        this.density = density;
        this.self = self;
    }

    public final void build() {
        container.removeAllViews();
        int size = (int) (36 * density);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final Object name = items.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            CheckBox check = new CheckBox(context);
            check.setText(String.valueOf(name));
            check.setChecked(selected.contains(name));
            check.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    selected.add(name);
                } else {
                    selected.remove(name);
                }
            });
            row.addView(check, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            ImageButton up = new ImageButton(context);
            up.setImageResource(android.R.drawable.arrow_up_float);
            up.setBackground(null);
            up.setEnabled(index > 0);
            up.setOnClickListener(v -> move(index, index - 1));
            row.addView(up, new LinearLayout.LayoutParams(size, size));
            ImageButton down = new ImageButton(context);
            down.setImageResource(android.R.drawable.arrow_down_float);
            down.setBackground(null);
            down.setEnabled(index < items.size() - 1);
            down.setOnClickListener(v -> move(index, index + 1));
            row.addView(down, new LinearLayout.LayoutParams(size, size));
            container.addView(row);
        }
    }

    /** Swaps two rows and draws the list again through the holder. */
    private void move(int from, int to) {
        if (to < 0 || to >= items.size()) {
            return;
        }
        Collections.swap(items, from, to);
        ((SelectionListBuilder) self.element).build();
    }
}
