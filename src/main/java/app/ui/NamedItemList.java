/*
 * A named group of entries with a mutable expanded flag. getEntries returns the stored list field
 * itself, so later changes to that list show through.
 */
package app.ui;

import java.util.List;

public final class NamedItemList extends TransferRoute {
    public boolean expanded;
    public final List items;
    public final String name;

    public NamedItemList(String str, List list) {
        this.items = list;
        this.name = str;
    }

    @Override
    public final List getEntries() {
        return this.items;
    }
}
