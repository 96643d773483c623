package app.sqlite;

import java.io.Closeable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One LinkedHashMap type that serves the app.ui caches (the app.ui version of app.net.LruCache2).
 * The arguments are initial capacity, load factor, access order and kind; the initial capacity is
 * also the maximum entry count, so with access order the least recently used entry goes first.
 * Kind 13 (open pack files of an ixdetec repository) closes the source it evicts.
 */
public final class SwitchedLruMap extends LinkedHashMap {
    public final int kind;
    public final int maxEntries;

    public SwitchedLruMap(int capacity, float loadFactor, boolean accessOrder, int kind) {
        super(capacity, loadFactor, accessOrder);
        this.kind = kind;
        this.maxEntries = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        if (size() <= maxEntries) {
            return false;
        }
        if (kind == 13 && eldest != null && eldest.getValue() instanceof Closeable) {
            // A failed close still evicts the entry, so the map stays bounded.
            try {
                ((Closeable) eldest.getValue()).close();
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}
