/*
 * Implements bounded caches in one LinkedHashMap subclass, where the variant number chooses the
 * key type, value type and size limit. The lookup and removal overrides check that keys, and where
 * given values, have the variant's types, and answer false, null or the default for anything else
 * without touching the map. Eviction runs through removeEldestEntry, which LinkedHashMap calls
 * after each insertion: once the size passes the variant's limit the eldest entry is dropped, and
 * variant 1 and the default variant dispose of or close its value first.
 */
package app.net;

import app.cache.FileBatch;
import errors.ErrorLogger;
import app.data.BlockCache;
import app.data.CacheConfig;
import app.data.Metadata;
import app.data.Token;
import app.fs2.RandomAccessSource;
import app.lang.Intrinsics;
import kotlin.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LruCache2 extends LinkedHashMap {
    // Selects the key type, value type and size limit of this map.
    public final int variant;

    /**
     * i, f and z go to LinkedHashMap as initial capacity, load factor and access-order flag; with
     * z true each get moves its entry to the end, so the eldest entry is the least recently used
     * one. i2 becomes the variant, which every override reads on each call.
     */
    public LruCache2(int i, float f, boolean z, int i2) {
        super(i, f, z);
        this.variant = i2;
    }

    @Override
    public final boolean containsKey(Object key) {
        // Only variant 6 takes Long keys; every other variant, the default included, takes String
        // keys, and a key of the wrong type reports absent without reaching the map.
        switch (this.variant) {
            case 9:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            case 10:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            case 6:
                if (key instanceof Long) {
                    return super.containsKey((Long) key);
                }
                return false;
            case 7:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            case 8:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            case 0:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            case 1:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            case 2:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            case 3:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            case 4:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            case 5:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
            default:
                if (key instanceof String) {
                    return super.containsKey((String) key);
                }
                return false;
        }
    }

    @Override
    public final boolean containsValue(Object value) {
        // Each variant accepts only its own value type and reports false for any other, including
        // null, except variant 7.
        switch (this.variant) {
            case 9:
                if (value instanceof Map) {
                    return super.containsValue((Map) value);
                }
                return false;
            case 10:
                if (value instanceof Pair) {
                    return super.containsValue((Pair) value);
                }
                return false;
            case 6:
                // Arrays compare by identity in the map, so only the same byte[] instance is
                // found, not an equal copy.
                if (value instanceof byte[]) {
                    return super.containsValue((byte[]) value);
                }
                return false;
            case 7:
                // Variant 7 alone lets null through, so an entry stored with a null value can be
                // found.
                if (value == null || value instanceof byte[]) {
                    return super.containsValue((byte[]) value);
                }
                return false;
            case 8:
                if (value instanceof byte[]) {
                    return super.containsValue((byte[]) value);
                }
                return false;
            case 0:
                if (value instanceof FileBatch) {
                    return super.containsValue((FileBatch) value);
                }
                return false;
            case 1:
                if (value instanceof BlockCache) {
                    return super.containsValue((BlockCache) value);
                }
                return false;
            case 2:
                if (value instanceof Metadata) {
                    return super.containsValue((Metadata) value);
                }
                return false;
            case 3:
                if (value instanceof Long) {
                    return super.containsValue((Long) value);
                }
                return false;
            case 4:
                if (value instanceof Token) {
                    return super.containsValue((Token) value);
                }
                return false;
            case 5:
                if (value instanceof List) {
                    return super.containsValue((List) value);
                }
                return false;
            default:
                // The default variant covers every number not listed, including negatives and
                // values above 10, and holds RandomAccessSource values.
                if (value instanceof RandomAccessSource) {
                    return super.containsValue((RandomAccessSource) value);
                }
                return false;
        }
    }

    @Override
    public final Object get(Object key) {
        // A key of the wrong type gives null, just as an absent key or a stored null does, so null
        // alone doesn't tell which case occurred; the cast on each result assumes the map holds
        // only the variant's value type.
        switch (this.variant) {
            case 9:
                if (key instanceof String) {
                    return (Map) super.get((String) key);
                }
                return null;
            case 10:
                if (key instanceof String) {
                    return (Pair) super.get((String) key);
                }
                return null;
            case 6:
                // Variant 6 looks up by Long, so a String key, or an Integer such as 5 instead of
                // 5L, finds nothing.
                if (key instanceof Long) {
                    return (byte[]) super.get((Long) key);
                }
                return null;
            case 7:
                if (key instanceof String) {
                    return (byte[]) super.get((String) key);
                }
                return null;
            case 8:
                if (key instanceof String) {
                    return (byte[]) super.get((String) key);
                }
                return null;
            case 0:
                if (key instanceof String) {
                    return (FileBatch) super.get((String) key);
                }
                return null;
            case 1:
                // Variant 1 hands back a live BlockCache that eviction may dispose later, when
                // newer insertions push it out.
                if (key instanceof String) {
                    return (BlockCache) super.get((String) key);
                }
                return null;
            case 2:
                if (key instanceof String) {
                    return (Metadata) super.get((String) key);
                }
                return null;
            case 3:
                if (key instanceof String) {
                    return (Long) super.get((String) key);
                }
                return null;
            case 4:
                if (key instanceof String) {
                    return (Token) super.get((String) key);
                }
                return null;
            case 5:
                if (key instanceof String) {
                    return (List) super.get((String) key);
                }
                return null;
            default:
                if (key instanceof String) {
                    return (RandomAccessSource) super.get((String) key);
                }
                return null;
        }
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // A key of the right type returns straight from the map; a wrong-typed key breaks out of
        // the switch to the final return of defaultValue. For example, variant 3 with
        // getOrDefault("a", 0L) gives the stored Long or 0L, while a key of 7 gives 0L.
        // defaultValue is cast before the lookup, so a default of another type throws
        // ClassCastException even when the key is present.
        switch (this.variant) {
            case 9:
                if (key instanceof String) {
                    return (Map) super.getOrDefault((String) key, (Map) defaultValue);
                }
                break;
            case 10:
                if (key instanceof String) {
                    return (Pair) super.getOrDefault((String) key, (Pair) defaultValue);
                }
                break;
            case 6:
                if (key instanceof Long) {
                    return (byte[]) super.getOrDefault((Long) key, (byte[]) defaultValue);
                }
                break;
            case 7:
                if (key instanceof String) {
                    return (byte[]) super.getOrDefault((String) key, (byte[]) defaultValue);
                }
                break;
            case 8:
                if (key instanceof String) {
                    return (byte[]) super.getOrDefault((String) key, (byte[]) defaultValue);
                }
                break;
            case 0:
                if (key instanceof String) {
                    return (FileBatch) super.getOrDefault((String) key, (FileBatch) defaultValue);
                }
                break;
            case 1:
                if (key instanceof String) {
                    return (BlockCache) super.getOrDefault((String) key, (BlockCache) defaultValue);
                }
                break;
            case 2:
                if (key instanceof String) {
                    return (Metadata) super.getOrDefault((String) key, (Metadata) defaultValue);
                }
                break;
            case 3:
                if (key instanceof String) {
                    return (Long) super.getOrDefault((String) key, (Long) defaultValue);
                }
                break;
            case 4:
                if (key instanceof String) {
                    return (Token) super.getOrDefault((String) key, (Token) defaultValue);
                }
                break;
            case 5:
                if (key instanceof String) {
                    return (List) super.getOrDefault((String) key, (List) defaultValue);
                }
                break;
            default:
                if (key instanceof String) {
                    return (RandomAccessSource) super.getOrDefault((String) key, (RandomAccessSource) defaultValue);
                }
                break;
        }
        // Reached only for a key of the wrong type.
        return defaultValue;
    }

    @Override
    public final Object remove(Object key) {
        // Returns the removed value, or null when the key is absent or of the wrong type, in which
        // case the map is untouched. Unlike eviction, this removal doesn't dispose or close the
        // value; the caller gets it back and takes charge of it.
        switch (this.variant) {
            case 9:
                if (key instanceof String) {
                    return (Map) super.remove((String) key);
                }
                return null;
            case 10:
                if (key instanceof String) {
                    return (Pair) super.remove((String) key);
                }
                return null;
            case 6:
                if (key instanceof Long) {
                    return (byte[]) super.remove((Long) key);
                }
                return null;
            case 7:
                if (key instanceof String) {
                    return (byte[]) super.remove((String) key);
                }
                return null;
            case 8:
                if (key instanceof String) {
                    return (byte[]) super.remove((String) key);
                }
                return null;
            case 0:
                if (key instanceof String) {
                    return (FileBatch) super.remove((String) key);
                }
                return null;
            case 1:
                if (key instanceof String) {
                    return (BlockCache) super.remove((String) key);
                }
                return null;
            case 2:
                if (key instanceof String) {
                    return (Metadata) super.remove((String) key);
                }
                return null;
            case 3:
                if (key instanceof String) {
                    return (Long) super.remove((String) key);
                }
                return null;
            case 4:
                if (key instanceof String) {
                    return (Token) super.remove((String) key);
                }
                return null;
            case 5:
                if (key instanceof String) {
                    return (List) super.remove((String) key);
                }
                return null;
            default:
                if (key instanceof String) {
                    return (RandomAccessSource) super.remove((String) key);
                }
                return null;
        }
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // LinkedHashMap calls this after each insertion of a new key with the eldest entry, and
        // returning true removes that entry. One entry is added per insertion, so with a fixed
        // limit the size exceeds it by at most one and the map settles at the limit: for variant
        // 4, the sixth distinct key makes the size 6, 6 > 5 returns true, and the eldest goes,
        // leaving five. Limits are 4, 512, 24, 32, 20, 32, 512, 512, 5 and 8 for variants 9, 10,
        // 6, 7, 8, 0, 2, 3, 4 and 5.
        switch (this.variant) {
            case 9:
                Intrinsics.checkNotNullParameter("eldest", entry);
                return super.size() > 4;
            case 10:
                Intrinsics.checkNotNullParameter("eldest", entry);
                return super.size() > 512;
            case 6:
                return super.size() > 24;
            case 7:
                return super.size() > 32;
            case 8:
                return super.size() > 20;
            case 0:
                Intrinsics.checkNotNullParameter("eldest", entry);
                return super.size() > 32;
            case 1:
                // Variant 1's limit is read from CacheConfig.maxEntries at each insertion rather
                // than fixed here, and each insertion evicts at most one entry, so a map that is
                // ever above that limit shrinks by one entry per insertion.
                if (super.size() <= CacheConfig.maxEntries) {
                    return false;
                }
                // The evicted BlockCache is disposed before the map drops it, so code still
                // holding it from an earlier get holds a cache that has been disposed; a null
                // entry or value skips disposal but the entry is still evicted.
                if (entry != null) {
                    BlockCache blockCache = (BlockCache) entry.getValue();
                    if (blockCache != null) {
                        blockCache.dispose();
                    }
                }
                return true;
            case 2:
                return super.size() > 512;
            case 3:
                return super.size() > 512;
            case 4:
                return super.size() > 5;
            case 5:
                return super.size() > 8;
            default:
                Intrinsics.checkNotNullParameter("eldest", entry);
                // The default variant keeps at most two sources; the third distinct key closes the
                // least recently used one before it leaves the map.
                if (super.size() <= 2) {
                    return false;
                }
                // A failed close, or a null value whose close throws NullPointerException, is
                // logged and the entry is evicted anyway, because both paths return true.
                try {
                    ((RandomAccessSource) entry.getValue()).close();
                    return true;
                } catch (Throwable th) {
                    ErrorLogger.log(th);
                    return true;
                }
        }
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // Removes only when both arguments have the variant's types and the key maps to an equal
        // value; for byte[] values that means the same array instance. Like single-key remove, it
        // neither disposes nor closes the value.
        switch (this.variant) {
            case 9:
                if (key instanceof String && value instanceof Map) {
                    return super.remove((String) key, (Map) value);
                }
                return false;
            case 10:
                if (key instanceof String && value instanceof Pair) {
                    return super.remove((String) key, (Pair) value);
                }
                return false;
            case 6:
                if (key instanceof Long && value instanceof byte[]) {
                    return super.remove((Long) key, (byte[]) value);
                }
                return false;
            case 7:
                // Variant 7 alone accepts a null value, so an entry holding null can be removed by
                // matching it.
                if (key instanceof String && (value == null || value instanceof byte[])) {
                    return super.remove((String) key, (byte[]) value);
                }
                return false;
            case 8:
                if (key instanceof String && value instanceof byte[]) {
                    return super.remove((String) key, (byte[]) value);
                }
                return false;
            case 0:
                if (key instanceof String && value instanceof FileBatch) {
                    return super.remove((String) key, (FileBatch) value);
                }
                return false;
            case 1:
                if (key instanceof String && value instanceof BlockCache) {
                    return super.remove((String) key, (BlockCache) value);
                }
                return false;
            case 2:
                if (key instanceof String && value instanceof Metadata) {
                    return super.remove((String) key, (Metadata) value);
                }
                return false;
            case 3:
                if (key instanceof String && value instanceof Long) {
                    return super.remove((String) key, (Long) value);
                }
                return false;
            case 4:
                if (key instanceof String && value instanceof Token) {
                    return super.remove((String) key, (Token) value);
                }
                return false;
            case 5:
                if (key instanceof String && value instanceof List) {
                    return super.remove((String) key, (List) value);
                }
                return false;
            default:
                if (key instanceof String && value instanceof RandomAccessSource) {
                    return super.remove((String) key, (RandomAccessSource) value);
                }
                return false;
        }
    }
}
