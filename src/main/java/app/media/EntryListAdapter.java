/*
 * Adapts a list of HistoryEntry records for a ListView, with one row per entry holding a title and
 * an icon. getView rebinds a recycled row when one is passed in, and otherwise inflates a new row.
 * It builds the title from the entry's connection label, its path and the SavedConnection found
 * for that label in the labels map. It picks the icon from the entry kind and the connection's
 * protocol. Item ids are simply positions.
 */
package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.SavedConnection;
import app.dialogs.HistoryEntry;
import l2.Intrinsics;
import t2.StringsKt__StringsKt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class EntryListAdapter extends BaseAdapter {

    public final List items;
    public final ActionHost resolver;
    /**
     * Maps a connection label to its SavedConnection. A label with no entry yields null, and both
     * the title helper and the icon choice accept that.
     */
    public final LinkedHashMap labels;

    public EntryListAdapter(List list, ActionHost actionHost, LinkedHashMap linkedHashMap) {
        this.items = list;
        this.resolver = actionHost;
        this.labels = linkedHashMap;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return (HistoryEntry) this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is the position itself, so an id follows the row slot rather than the entry when
        // the list changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.e("parent", viewGroup);
        ActionHost actionHost = this.resolver;
        HistoryRowBinding bind;
        // A recycled row is rebound rather than inflated again, which keeps scrolling cheap.
        if (view != null) {
            bind = HistoryRowBinding.bind(view);
        } else {
            // If the host's W1_3 inflater is null, the adapter asks the host's t() for one before
            // inflating.
            LayoutInflater layoutInflater = actionHost.W1_3;
            if (layoutInflater == null) {
                layoutInflater = actionHost.t();
            }
            bind = HistoryRowBinding.bind(layoutInflater.inflate(2131427399, viewGroup, false));
        }
        HistoryEntry historyEntry = (HistoryEntry) this.items.get(i);
        SavedConnection commandRequest = (SavedConnection) this.labels.get(historyEntry.connLabel);
        actionHost.getClass();
        String str = historyEntry.connLabel;
        String m = l3.l_2.E(str, historyEntry.path, commandRequest);
        String str2 = historyEntry.kind;
        // Git entries put the computed title into a string resource, so their title carries extra
        // text around the label and path.
        if (str2.equals("git")) {
            String h2 = actionHost.h(2131624328, m);
            Intrinsics.d("getString(...)", h2);
            m = h2;
        }
        ((TextView) bind.title).setText(m);
        SavedConnection commandRequest2 = (SavedConnection) this.labels.get(str);
        int icon;
        // Icon choice runs in three steps. A git entry gets a fixed icon. An empty label gets the
        // "file" icon. Otherwise the saved connection's protocol is used, or, when the connection
        // or its protocol is missing, the result of passing the label and "://" to a string
        // helper.
        if (str2.equals("git")) {
            icon = 2131165313;
        } else if (str.length() == 0) {
            icon = IconLoader.resourceForType("file");
        } else {
            HashMap hashMap = IconLoader.cache;
            String scheme;
            if (commandRequest2 == null || (scheme = commandRequest2.protocol) == null) {
                scheme = StringsKt__StringsKt.l1(str, "://");
            }
            icon = IconLoader.resourceForType(scheme);
        }
        ((ImageView) bind.icon).setImageResource(icon);
        LinearLayout linearLayout = (LinearLayout) bind.root;
        Intrinsics.d("getRoot(...)", linearLayout);
        return linearLayout;
    }
}
