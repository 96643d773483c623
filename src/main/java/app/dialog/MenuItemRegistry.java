/*
 * Holds the fixed catalogue of popup menu entries and an index of them by itemId. The index is
 * built once in the static initializer from items. selectItems turns a list of ids into MenuItem2
 * objects by looking each one up in that index and keeping only the ids it knows.
 */
package app.dialog;

import com.dormeno.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/* Catalogue of popup menu items, each with its view id, label string and icon drawable. */
public abstract class MenuItemRegistry {

    /**
     * The order here is the iteration order of itemsById, because the map is a LinkedHashMap
     * filled in this order. Entries with false as the last argument start hidden.
     */
    public static final java.util.List<MenuItem2> items = F2.k_2.H0(new MenuItem2[]{
        new MenuItem2("up",         R.id.popup_menu_up,            R.string.panel_up,        R.drawable.ic_panel_up,         true),
        new MenuItem2("sort",       R.id.popup_menu_sort,          R.string.action_sort,     R.drawable.ic_panel_sort,       true),
        new MenuItem2("refresh",    R.id.popup_menu_refresh,       R.string.panel_refresh,   R.drawable.ic_panel_refresh,    true),
        new MenuItem2("new_folder", R.id.popup_menu_new_folder,    R.string.panel_new_folder,R.drawable.ic_panel_folder_new, true),
        new MenuItem2("copy",       R.id.popup_menu_copy,          R.string.action_copy,     R.drawable.ic_panel_copy,       true),
        new MenuItem2("duplicate",  R.id.menu_copy_duplicate,      R.string.action_duplicate,R.drawable.ic_panel_copy_dup,   false),
        new MenuItem2("move",       R.id.popup_menu_move,          R.string.action_move,     R.drawable.ic_panel_move,       true),
        new MenuItem2("compress",   R.id.popup_menu_compress,      R.string.action_compress, R.drawable.ic_panel_compress,   true),
        new MenuItem2("rename",     R.id.popup_menu_rename,        R.string.action_rename,   R.drawable.ic_panel_rename,     true),
        new MenuItem2("delete",     R.id.popup_menu_delete,        R.string.panel_delete,    R.drawable.ic_panel_delete,     true),
        new MenuItem2("info",       R.id.panel_empty_menu_info,    R.string.panel_info,      R.drawable.ic_panel_info,       false),
        new MenuItem2("compare",    R.id.popup_menu_compare,       R.string.panel_compare,   R.drawable.ic_panel_compare,    true),
        new MenuItem2("map",        R.id.popup_menu_map,           R.string.panel_map,       R.drawable.ic_panel_map,        true),
        new MenuItem2("search",     R.id.popup_menu_search,        R.string.panel_search,    R.drawable.ic_panel_search,     true),
        new MenuItem2("pattern",    R.id.popup_menu_pattern,       R.string.panel_pattern,   R.drawable.ic_panel_pattern,    true),
        new MenuItem2("history",    R.id.popup_menu_history,       R.string.panel_history,   R.drawable.ic_panel_history,    true),
        new MenuItem2("share",      R.id.popup_menu_share,         R.string.panel_share,     R.drawable.ic_panel_share,      true),
        new MenuItem2("exit",       R.id.panel_empty_menu_close,   R.string.panel_close,     R.drawable.ic_action_exit,      false),
    });

    /* The catalogue's items keyed by itemId, in catalogue order. */
    public static final LinkedHashMap itemsById;
    static {
        int n = F2.A_2.r0(F2.l_2.N0(items, 10));
        // The initial capacity never goes below 16.
        java.util.LinkedHashMap m = new java.util.LinkedHashMap(n<16 ? 16 : n);
        java.util.Iterator it = items.iterator();
        // If two entries shared an itemId, the later one would overwrite the earlier in the map
        // while keeping the first one's position.
        while(it.hasNext()){ Object p = it.next(); m.put(((MenuItem2)p).itemId, p); }
        itemsById = m;
    }

    /* Maps the given ids, combined with all catalogue ids, to their items; unknown ids are skipped. */
    public static ArrayList selectItems(java.util.List selection){
        // Collects every catalogue itemId in catalogue order, into a list presized to the
        // catalogue.
        Iterable allItems = items;
        ArrayList ids = new ArrayList<>(F2.l_2.N0(allItems, 10));
        Iterator it0 = allItems.iterator();
        while(it0.hasNext()) ids.add(((MenuItem2)it0.next()).itemId);

        // The caller's selection is merged with the full id list before lookup.
        Iterable orderedIds = F2.j_2.X0(F2.j_2.l1(selection, ids));
        ArrayList result = new ArrayList<>();
        Iterator it1 = orderedIds.iterator();
        while(it1.hasNext()){
            // Each lookup goes through itemsById, so an id such as "bogus" that has no catalogue
            // entry yields null here.
            MenuItem2 mi = (MenuItem2)itemsById.get((String)it1.next());
            // Null lookups are skipped, so unknown ids never appear in the result.
            if(mi!=null) result.add(mi);
        }
        // Holds only MenuItem2 objects found in the catalogue, in the order the merged id list
        // gave.
        return result;
    }
}
