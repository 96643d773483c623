/*
 * ArrayAdapter that serves three different kinds of list, chosen by which constructor ran and
 * recorded in kind. Kind 0 shows folder entries by inflating its own row layout. Kind 1 shows
 * resolved apps, with label and icon loaded through a PackageManager. Kind 2 is a multiple-choice
 * list whose rows are enabled or disabled from a parallel list of CursorValue entries. source
 * holds the extra object each kind needs, and each overridden method switches on kind before
 * casting it.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.database.CursorValue;
import app.databinding.FolderItemBinding;
import app.dialog.AppFolder;
import app.fs2.XFile;

public final class MixedListAdapter extends ArrayAdapter {
    /**
     * Set to 0, 1 or 2 by the constructor; getView, isEnabled and areAllItemsEnabled all branch on
     * it.
     */
    public final int kind;
    /**
     * A LayoutInflater for kind 0, a PackageManager for kind 1, and a List of CursorValue for kind
     * 2.
     */
    public final Object source;

    public MixedListAdapter(Context context, LayoutInflater inflater) {
        // Starts with no items and resource 0, because getView for kind 0 inflates its own layout
        // instead of using the ArrayAdapter one.
        super(context, 0);
        this.kind = 0;
        this.source = inflater;
    }

    public MixedListAdapter(ArrayList arrayList, List list, Context context) {
        super(context, android.R.layout.simple_list_item_multiple_choice, arrayList);
        this.kind = 2;
        // isEnabled reads the CursorValue list by position, so it must line up index for index
        // with arrayList.
        this.source = list;
    }

    public MixedListAdapter(Context context, ArrayList arrayList, PackageManager packageManager) {
        // Passes a row layout and a text view id so that super.getView can build the row, which
        // kind 1 then fills in with app data.
        super(context, 2131427408, 2131231073, arrayList);
        this.kind = 1;
        this.source = packageManager;
    }

    @Override // android.widget.BaseAdapter
    public boolean areAllItemsEnabled() {
        switch (this.kind) {
            case 2: {
                List list = (List) this.source;
                // An empty list means every row is enabled; otherwise the first disabled entry
                // found makes the answer false.
                if (list == null || !list.isEmpty()) {
                    for (Object entry : list) {
                        if (((CursorValue) entry).isDisabled()) {
                            return false;
                        }
                    }
                }
                return true;
            }
            default:
                return super.areAllItemsEnabled();
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        Object source = this.source;
        switch (this.kind) {
            case 0:
                T2.i.e("parent", viewGroup);
                // A recycled view is rebound instead of inflating a new row. inflate is passed
                // false so the new row is not attached to parent here, since the list view
                // attaches it.
                FolderItemBinding binding = view != null ? FolderItemBinding.bind(view) : FolderItemBinding.bind(((LayoutInflater) source).inflate(2131427397, viewGroup, false));
                Object item = getItem(position);
                T2.i.b(item);
                AppFolder appFolder = (AppFolder) item;
                binding.labelText.setText(appFolder.label);
                XFile xFile = appFolder.file;
                String name = xFile.getName();
                binding.nameText.setText(name);
                ImageView imageView = binding.icon;
                // A default icon is set first, and then applyIcon is called with the file name.
                // The reset also replaces any icon left on a recycled row.
                imageView.setImageResource(2131165309);
                HashMap cache = IconResolver.cache;
                IconResolver.applyIcon(imageView, xFile.getName());
                LinearLayout linearLayout = binding.getRoot();
                T2.i.d("getRoot(...)", linearLayout);
                return linearLayout;
            case 1:
                T2.i.e("parent", viewGroup);
                // ArrayAdapter builds or recycles the row and fills its text view from the item;
                // the lines below overwrite that text with the app's label.
                View view2 = super.getView(position, view, viewGroup);
                T2.i.d("getView(...)", view2);
                ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
                if (resolveInfo != null) {
                    PackageManager packageManager = (PackageManager) source;
                    ((TextView) view2.findViewById(2131231073)).setText(resolveInfo.loadLabel(packageManager));
                    ImageView imageView2 = (ImageView) view2.findViewById(2131231043);
                    // Clears any tint so the app icon shows in its own colors.
                    imageView2.setImageTintList(null);
                    imageView2.setImageDrawable(resolveInfo.loadIcon(packageManager));
                }
                return view2;
            default:
                return super.getView(position, view, viewGroup);
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public boolean isEnabled(int position) {
        switch (this.kind) {
            case 2:
                // Enablement comes from the CursorValue at the same position, not from the
                // adapter's own items.
                return !((CursorValue) ((List) this.source).get(position)).isDisabled();
            default:
                return super.isEnabled(position);
        }
    }
}
