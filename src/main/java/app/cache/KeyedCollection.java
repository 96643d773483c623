/*
 * Lets Kotlin's grouping operations run over a plain collection by treating each element as its
 * own String key; the variant number does not change behaviour, as both branches of each switch do
 * the same thing.
 */
package app.cache;

import kotlin.collections.Grouping;

import java.util.Collection;
import java.util.Iterator;

public final class KeyedCollection implements Grouping {
    public final int variant;
    public final Collection items;

    public KeyedCollection(int i, Collection collection) {
        this.variant = i;
        this.items = collection;
    }

    @Override
    public final Iterator sourceIterator() {
        switch (this.variant) {
            case 0:
                return this.items.iterator();
            default:
                return this.items.iterator();
        }
    }

    @Override
    public final String keyOf(Object item) {
        switch (this.variant) {
            case 0:
                // A non-String element throws ClassCastException here.
                return (String) item;
            default:
                return (String) item;
        }
    }
}
