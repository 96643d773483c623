/*
 * Pairs a string key with an XFile entry and a fromCache flag, all fixed at construction.
 */
package app.ui;

import app.fs2.XFile;

public final class KeyedEntry {

    public final String key;

    public final XFile entry;
    public final boolean fromCache;

    public KeyedEntry(XFile entry, String key, boolean fromCache) {
        T2.i.e("key", key);
        this.key = key;
        this.entry = entry;
        this.fromCache = fromCache;
    }
}
