/*
 * Bounded LinkedHashMap from String keys to CacheEntry values. The type-checked overrides treat a
 * lookup or removal with a key or value of another type as absent, rather than passing it on to
 * the map.
 */
package app.ftp;

import app.pinning.JellyfinFileSystem;

import java.util.LinkedHashMap;
import java.util.Map;

import l2.h_2;

/**
 * Access-ordered map of cache entries keyed by string; the eldest entry is evicted once it holds
 * more than 256 entries.
 */
public final class LruCache2 extends LinkedHashMap {
    public final JellyfinFileSystem policy;

    public LruCache2(JellyfinFileSystem policy) {
        // The true argument selects access order. get therefore moves an entry to the most recent
        // end, and eviction drops the entry least recently read or written, not the one inserted
        // first.
        super(16, 0.75f, true);
        this.policy = policy;
    }

    @Override
    public boolean containsKey(Object key) {
        if (!(key instanceof String)) return false;
        return super.containsKey((String) key);
    }

    @Override
    public boolean containsValue(Object value) {
        if (!(value instanceof CacheEntry)) return false;
        return super.containsValue((CacheEntry) value);
    }

    @Override
    public Object get(Object key) {
        if (!(key instanceof String)) return null;
        return (CacheEntry) super.get((String) key);
    }

    @Override
    public Object getOrDefault(Object key, Object defaultValue) {
        if (!(key instanceof String)) return defaultValue;
        // For a non-String key, defaultValue comes back unchanged. With a String key, defaultValue
        // is cast to CacheEntry first, so a default of another non-null type throws
        // ClassCastException.
        return (CacheEntry) super.getOrDefault((String) key, (CacheEntry) defaultValue);
    }

    @Override
    public Object remove(Object key) {
        if (!(key instanceof String)) return null;
        return (CacheEntry) super.remove((String) key);
    }

    @Override
    public boolean removeEldestEntry(Map.Entry eldest) {
        h_2.e("eldest", eldest);
        // LinkedHashMap calls this after each insertion, and size already counts the new entry.
        // The 257th distinct put thus removes the eldest entry, and the map stays at 256.
        int size = super.size();
        return size > 256;
    }

    @Override
    public boolean remove(final Object key, final Object value) {
        if (!(key instanceof String)) return false;
        if (!(value instanceof CacheEntry)) return false;
        return super.remove((String) key, (CacheEntry) value);
    }
}
