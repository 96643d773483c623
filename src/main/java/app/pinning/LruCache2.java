/*
 * Caches TimedJson values under String keys in an access-ordered LinkedHashMap capped at 256
 * entries, evicting the least recently used entry on insert. Lookups with keys or values of other
 * types return null, false or the default without touching the map. The limiter field is only
 * stored.
 */
package app.pinning;


import runtime.Checks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache2 extends LinkedHashMap {
    public final JellyfinFileSystem limiter;

    public LruCache2(final JellyfinFileSystem limiter) {
        // The true flag selects access order, so reads move an entry to the end and eviction takes
        // from the front.
        super(16, 0.75f, true);
        this.limiter = limiter;
    }

    @Override
    public final boolean containsKey(final Object o) {
        // A non-String key gives false.
        return o instanceof String && super.containsKey((String)o);
    }

    @Override
    public final boolean containsValue(final Object o) {
        return o instanceof TimedJson && super.containsValue((TimedJson)o);
    }

    @Override
    public final Object get(final Object o) {
        if (o instanceof String) {
            // The read also counts as an access and moves the entry to the end.
            return (TimedJson) super.get((String)o);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(final Object o, final Object timedJson) {
        if (o instanceof String) {
            // A non-String key returns the default without a lookup.
            return (TimedJson) super.getOrDefault((String)o, (TimedJson) timedJson);
        }
        return timedJson;
    }

    @Override
    public final Object remove(final Object o) {
        if (o instanceof String) {
            return (TimedJson) super.remove((String)o);
        }
        return null;
    }

    // Keeps at most 256 entries, dropping the least recently used one.
    @Override
    public final boolean removeEldestEntry(final Map.Entry entry) {
        Checks.checkParameter("eldest", (Object)entry);
        // LinkedHashMap calls this after each insertion, so the 257th put evicts the eldest entry
        // and the size returns to 256.
        return super.size() > 256;
    }

    @Override
    public final boolean remove(final Object o, final Object o2) {
        return o instanceof String && o2 instanceof TimedJson && super.remove((String)o, (TimedJson)o2);
    }
}
