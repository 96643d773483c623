/*
 * Holds the fixed toolbar action list in default order, indexes it by id in that same order, and
 * builds reordered lists in which requested ids come first and the rest keep catalog order.
 */
package app.dialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Catalog of toolbar actions, in their default order.
 */
public abstract class ActionCatalog {
    /**
     * Fixed-size list from Arrays.asList; its order is the default that actionsByKey and
     * getActionsExcluding both follow.
     */
    public static final List<Item> actions = Arrays.asList(
            new Item("up",          2131230839, 2131625074, 2131165368, true),
            new Item("sort",        2131230833, 2131624016, 2131165402, true),
            new Item("refresh",     2131230828, 2131625067, 2131165374, true),
            new Item("new_folder",  2131230827, 2131625066, 2131165362, true),
            new Item("copy",        2131230814, 2131625059, 2131165295, true),
            new Item("duplicate",   2131230817, 2131625061, 2131165304, false),
            new Item("move",        2131230824, 2131625065, 2131165360, true),
            new Item("compress",    2131230813, 2131625058, 2131165294, true),
            new Item("rename",      2131230829, 2131625068, 2131165375, true),
            new Item("delete",      2131230816, 2131625060, 2131165299, true),
            new Item("info",        2131230821, 2131624359, 2131165336, false),
            new Item("compare",     2131230811, 2131625057, 2131165292, true),
            new Item("map",         2131230822, 2131625063, 2131165417, true),
            new Item("search",      2131230830, 2131625070, 2131165386, true),
            new Item("history",     2131230820, 2131625062, 2131165335, true),
            new Item("share",       2131230831, 2131625071, 2131165391, true),
            new Item("exit",        2131230818, 2131623990, 2131165307, false)
    );

    /**
     * On a repeated id the later item replaces the value while the key keeps its first position;
     * the ids listed here are all distinct.
     */
    public static final LinkedHashMap<String, Item> actionsByKey = actions.stream()
            .collect(Collectors.toMap(item -> item.id(), item -> item, (first, second) -> second, LinkedHashMap::new));

    /** The given ids first, then all remaining catalog ids; duplicates and unknown ids are dropped. */
    public static ArrayList<Item> getActionsExcluding(List<String> excluded) {
        // Collected into an ArrayList so that the insert at index 0 below works on a list known to
        // be mutable.
        List<String> all = actions.stream().map(item -> item.id()).collect(Collectors.toCollection(ArrayList::new));
        all.addAll(0, excluded);

        // distinct keeps the first occurrence, so the given ids take the front in their own order;
        // ids absent from actionsByKey map to null and are filtered out. Example: [share, bogus,
        // up] gives share, up, sort, refresh and so on.
        return all.stream()
                .distinct().map(actionsByKey::get)
                .filter(Objects::nonNull)
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
