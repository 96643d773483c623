/*
 * Array adapter whose behaviour depends on which constructor built it. A List-built adapter (mode
 * 0) fills in an icon and a tint for each row. An array-built adapter (mode 1) uses plain rows,
 * reports each row's position as its id and declares its ids stable.
 */
package app.ui;
import com.dormeno.app.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

public final class IconArrayAdapter extends ArrayAdapter {
    /**
     * Fixed at construction: 0 for the List constructor and 1 for the array constructor; no other
     * value is ever set.
     */
    public final int mode;

    public IconArrayAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        mode = 0;
    }

    public IconArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
        mode = 1;
    }

    @Override
    public long getItemId(int position) {
        switch (mode) {
            case 1: return position;
            default:    return super.getItemId(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                View view = super.getView(position, convertView, parent);
                // In mode 0 every item must be a LabeledAction and the row layout must contain
                // R.id.icon, otherwise the cast or the icon lookup fails.
                LabeledAction action = (LabeledAction) this.getItem(position);
                if (action != null) {
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    icon.setImageResource(action.iconRes);
                    // The tint colour is resolved from the action's flags against the icon's own
                    // context.
                    icon.setImageTintList(ColorStateList.valueOf(ResourceColors.resolveColor(icon.getContext(), action.flags)));
                }

                return view;

            default:
                return super.getView(position, convertView, parent);
        }
    }

    @Override
    public boolean hasStableIds() {
        switch (mode) {
            case 0:
                return super.hasStableIds();
            case 1:
                return true;
            default:
                return super.hasStableIds();
        }
    }

}
