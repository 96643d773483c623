/*
 * Adapts a collection of strings to Kotlin's Grouping interface so that each element is grouped
 * under itself. For example, counting groups over ["a","b","a"] yields a→2, b→1.
 */
package app.sqlite;

import kotlin.collections.Grouping;

import java.util.Collection;
import java.util.Iterator;

public final class IterableAdapter implements Grouping {
    public final Collection items;
    public final int kind;

    public IterableAdapter(int kind, Collection seq) {
        this.kind = kind;
        this.items = seq;
    }

    @Override // kotlin.collections.Grouping
    public final Iterator sourceIterator() {
        // Both branches return the same iterator, so kind does not change iteration.
        switch (this.kind) {
            case 0:
                return this.items.iterator();
            default:
                return this.items.iterator();
        }
    }

    @Override // kotlin.collections.Grouping
    public final String keyOf(Object obj) {
        // Each element is its own key, and an element that is not a String throws
        // ClassCastException here.
        switch (this.kind) {
            case 0:
                return (String) obj;
            default:
                return (String) obj;
        }
    }
}
