/*
 * RecyclerView adapter for two kinds of sortable rows. The mode is fixed by which constructor
 * runs, and every override switches on it. Mode 0 binds NavItem rows with two checkboxes backed by
 * an array of maps. Mode 1 binds MenuItem2 rows with one checkbox backed by a LinkedHashMap. In
 * both modes the row's handle gets a MultiTouchListener that shares the caller's callback
 * reference. Each checkbox's change listener writes back into the backing map for that row's id.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.binding.MenuOrderRowBinding;
import app.databinding.CheckRowBinding;
import app.dialog.MenuItem2;
import app.dialog.NavItem;
import com.dormeno.app.MainActivity;
import com.dormeno.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import androidx.recyclerview.widget.RecyclerView;

public final class CheckItemAdapter extends RecyclerView.Adapter {

    /**
     * Set to 0 by the Map[] constructor and to 1 by the LinkedHashMap constructor. Each switch
     * puts mode 1 in its default branch.
     */
    public final int mode;
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final kotlin.jvm.internal.Ref.ObjectRef callback;
    /**
     * Holds a Map[] in mode 0 and a LinkedHashMap in mode 1, and the casts in onBindViewHolder
     * depend on this match.
     */
    public final Object data;
    public final MainActivity activity;

    /**
     * Mode 0. picks needs at least two maps, since index 0 backs the first checkbox and index 1
     * the second. Both are read by item id.
     */
    public CheckItemAdapter(ArrayList arrayList, LayoutInflater inflater, kotlin.jvm.internal.Ref.ObjectRef drag, Map[] picks, MainActivity activity) {
        super();
        this.mode = 0;
        this.items = arrayList;
        this.inflater = inflater;
        this.callback = drag;
        this.data = picks;
        this.activity = activity;
    }

    /**
     * Mode 1. state maps item ids to their checked value for the single checkbox of each row.
     */
    public CheckItemAdapter(ArrayList arrayList, LayoutInflater inflater, LinkedHashMap state, MainActivity activity, kotlin.jvm.internal.Ref.ObjectRef drag) {
        super();
        this.mode = 1;
        this.items = arrayList;
        this.inflater = inflater;
        this.data = state;
        this.activity = activity;
        this.callback = drag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object holder = viewHolder;
        switch (this.mode) {
            case 0:
                // In mode 0 the holder is the LineViewHolder built by onCreateViewHolder, and
                // items must hold NavItem entries.
                LineViewHolder holder2 = (LineViewHolder) holder;
                NavItem item = (NavItem) this.items.get(i);
                CheckRowBinding binding = holder2.binding;
                ((LinearLayout) binding.getRoot()).setTag(item.id);
                ((ImageView) binding.icon).setImageResource(item.icon);
                ((TextView) binding.label).setText(item.label);
                // A new listener is bound on every bind, so a recycled row's handle always refers
                // to its current holder.
                MultiTouchListener multiTouchListener = new MultiTouchListener(this.callback, 3, holder2);
                ImageView imageView = (ImageView) binding.handle;
                imageView.setOnTouchListener(multiTouchListener);
                CheckBox checkBox = (CheckBox) binding.localCheck;
                CheckBox checkBox2 = (CheckBox) binding.othersCheck;
                int i2 = 0;
                // Loops over the two checkboxes in order. The running index i2 (0 or 1) picks the
                // backing map, the description suffix and which box forwards clicks.
                for (Object obj : F2.k_2.H0(new CheckBox[]{checkBox, checkBox2})) {
                    int i3 = i2 + 1;
                    if (i2 < 0) {
                        F2.k_2.M0();
                        throw null;
                    }
                    CheckBox checkBox3 = (CheckBox) obj;
                    // The old listener comes off before setChecked so that a recycled row's
                    // previous listener does not fire for this programmatic change.
                    checkBox3.setOnCheckedChangeListener(null);
                    // A box is checked only for an entry compared against Boolean.TRUE. A missing
                    // id, or one mapped to null, is treated like one mapped to false.
                    checkBox3.setChecked(T2.i.a(((Map[]) this.data)[i2].get(item.id), Boolean.TRUE));
                    // The description joins the item's label and a per-box string with " · ", so
                    // the two boxes of a row can be told apart.
                    checkBox3.setContentDescription(this.activity.getString(item.label) + " · " + this.activity.getString(i2 == 0 ? 2131624214 : 2131624215));
                    // The listener is attached only after the state has been restored. It gets the
                    // map array, the box index and the item so that it can write to the right map
                    // entry.
                    checkBox3.setOnCheckedChangeListener(new CheckedChangeListener5((Map[]) this.data, i2, item));
                    ((View) (i2 == 0 ? binding.localBox : binding.othersBox)).setOnClickListener(new CheckBoxClickForwarder(checkBox3, 0));
                    i2 = i3;
                }
                return;
            default:
                // In mode 1 the holder is the LayoutHolder from onCreateViewHolder's default
                // branch, and items must hold MenuItem2 entries.
                LayoutHolder layoutHolder = (LayoutHolder) holder;
                MenuItem2 item2 = (MenuItem2) this.items.get(i);
                MenuOrderRowBinding host = layoutHolder.binding;
                ((LinearLayout) host.root).setTag(item2.itemId);
                ((ImageView) host.icon).setImageResource(item2.iconRes);
                ((TextView) host.label).setText(item2.labelRes);
                MultiTouchListener multiTouchListener2 = new MultiTouchListener(this.callback, 4, layoutHolder);
                ImageView iconHandle = (ImageView) host.handle;
                iconHandle.setOnTouchListener(multiTouchListener2);
                CheckBox checkBox4 = (CheckBox) host.check;
                // This follows the same detach, set, reattach order as mode 0, so restoring state
                // does not write back into the map.
                checkBox4.setOnCheckedChangeListener(null);
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.data;
                checkBox4.setChecked(T2.i.a(linkedHashMap.get(item2.itemId), Boolean.TRUE));
                checkBox4.setContentDescription(this.activity.getString(item2.labelRes));
                // The listener writes to the same LinkedHashMap, keyed by this item.
                checkBox4.setOnCheckedChangeListener(new CheckedChangeListener4(linkedHashMap, 3, item2));
                // A click on the whole row is handled by a listener bound to this row's binding.
                ActionClickListener2 actionClickListener = new ActionClickListener2(10, host);
                ((LinearLayout) host.root).setOnClickListener(actionClickListener);
                return;
        }
    }

    @Override
    public int getItemCount() {
        // Both modes report the size of items.
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0:
                // i2 always holds the id being looked up at that moment, so if a required view is
                // missing, the exception names the first one absent.
                View inflate = this.inflater.inflate(2131427410, viewGroup, false);
                int i2 = R.id.icon;
                ImageView imageView = (ImageView) w3.v_2.y(inflate, R.id.icon);
                if (imageView != null) {
                    i2 = R.id.icon_handle;
                    ImageView imageView2 = (ImageView) w3.v_2.y(inflate, R.id.icon_handle);
                    if (imageView2 != null) {
                        i2 = R.id.label;
                        TextView textView = (TextView) w3.v_2.y(inflate, R.id.label);
                        if (textView != null) {
                            i2 = R.id.perm_local;
                            CheckBox checkBox = (CheckBox) w3.v_2.y(inflate, R.id.perm_local);
                            if (checkBox != null) {
                                i2 = R.id.perm_local_box;
                                FrameLayout frameLayout = (FrameLayout) w3.v_2.y(inflate, R.id.perm_local_box);
                                if (frameLayout != null) {
                                    i2 = R.id.perm_others;
                                    CheckBox checkBox2 = (CheckBox) w3.v_2.y(inflate, R.id.perm_others);
                                    if (checkBox2 != null) {
                                        i2 = R.id.perm_others_box;
                                        FrameLayout frameLayout2 = (FrameLayout) w3.v_2.y(inflate, R.id.perm_others_box);
                                        if (frameLayout2 != null) {
                                            // Reached only when all seven required child views
                                            // were found.
                                            return new LineViewHolder(new CheckRowBinding((LinearLayout) inflate, imageView, imageView2, textView, checkBox, frameLayout, checkBox2, frameLayout2));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The message names the missing id's resource name, taken from i2.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
            default:
                // Mode 1 inflates a different row layout, with four required children tracked the
                // same way in i3.
                View inflate2 = this.inflater.inflate(2131427412, viewGroup, false);
                int i3 = R.id.icon;
                ImageView imageView3 = (ImageView) w3.v_2.y(inflate2, R.id.icon);
                if (imageView3 != null) {
                    i3 = R.id.icon_handle;
                    ImageView imageView4 = (ImageView) w3.v_2.y(inflate2, R.id.icon_handle);
                    if (imageView4 != null) {
                        i3 = R.id.label;
                        TextView textView2 = (TextView) w3.v_2.y(inflate2, R.id.label);
                        if (textView2 != null) {
                            i3 = R.id.maintain;
                            CheckBox checkBox3 = (CheckBox) w3.v_2.y(inflate2, R.id.maintain);
                            if (checkBox3 != null) {
                                // The extra 3 passed to the binding is kept exactly as given.
                                return new LayoutHolder(new MenuOrderRowBinding((LinearLayout) inflate2, imageView3, imageView4, textView2, checkBox3, 3));
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i3)));
        }
    }
}
