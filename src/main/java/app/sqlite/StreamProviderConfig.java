/*
 * Bounded LinkedHashMap in which kind, fixed at construction, picks one of thirteen numbered
 * key/value pairings or a default one, each with its own size limit. Every lookup override first
 * checks the argument's runtime type for that kind, so a key or value of the wrong type yields
 * false, null or the supplied default instead of reaching the map. After each insertion
 * LinkedHashMap calls removeEldestEntry, which drops the eldest entry once size passes the kind's
 * limit. Kind 2 and the default kind also release the evicted value. Whether "eldest" means least
 * recently inserted or least recently accessed depends on the third constructor argument.
 */
package app.sqlite;

import app.fs2.RandomAccessSource;
import app.ftp.CacheEntry;
import app.fs2.XFile;
import app.pinning.SpaceSample;
import app.ui.AudioCache;
import app.ui.BlockFileCache;
import app.ui.FileEntry;
import app.ui.ThemeSnapshot;
import kotlin.Pair;
import app.runtime.Intrinsics;
import app.result.ResultKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StreamProviderConfig extends LinkedHashMap {
    // Selects the key/value types and the size limit of this bounded map.
    public final int kind;

    /**
     * initialCapacity and loadFactor go straight to LinkedHashMap. z is its accessOrder flag: true
     * orders entries by access, which makes eviction least-recently-used, and false orders them by
     * insertion. put is inherited unchanged, so only callers keep the inserted types consistent
     * with kind.
     */
    public StreamProviderConfig(int initialCapacity, float loadFactor, boolean z, int kind) {
        super(initialCapacity, loadFactor, z);
        this.kind = kind;
    }

    /**
     * Key types per kind are XFile for kind 1, Long for kind 7 and String for all other kinds. A
     * key of any other type, including null, returns false without touching the map.
     */
    @Override // java.util.Map, java.util.HashMap, java.util.AbstractMap
    public final boolean containsKey(Object obj) {
        switch (this.kind) {
            case 0:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 1:
                return (obj instanceof XFile) && super.containsKey((XFile) obj);
            case 2:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 3:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 4:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 5:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 6:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 7:
                return (obj instanceof Long) && super.containsKey((Long) obj);
            case 8:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 9:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 10:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 11:
                return (obj instanceof String) && super.containsKey((String) obj);
            case 12:
                return (obj instanceof String) && super.containsKey((String) obj);
            default:
                return (obj instanceof String) && super.containsKey((String) obj);
        }
    }

    /**
     * Value types per kind: 0 CacheEntry, 1 this package's SpaceSample, 2 BlockFileCache, 3
     * FileEntry, 4 Long, 5 ThemeSnapshot, 6 List, 7 to 9 byte[], 10 Map, 11 Pair, 12 the imported
     * app.pinning SpaceSample, default RandomAccessSource. For byte[] kinds the match is by array
     * identity, because arrays inherit Object.equals, so a copy with equal contents is not found.
     */
    @Override // java.util.AbstractMap
    public final boolean containsValue(Object obj) {
        switch (this.kind) {
            case 0:
                return (obj instanceof CacheEntry) && super.containsValue((CacheEntry) obj);
            case 1:
                // The fully qualified name is needed here because the simple name SpaceSample in
                // this file refers to the imported app.pinning class, which kind 12 uses.
                return (obj instanceof app.sqlite.SpaceSample) && super.containsValue((app.sqlite.SpaceSample) obj);
            case 2:
                return (obj instanceof BlockFileCache) && super.containsValue((BlockFileCache) obj);
            case 3:
                return (obj instanceof FileEntry) && super.containsValue((FileEntry) obj);
            case 4:
                return (obj instanceof Long) && super.containsValue((Long) obj);
            case 5:
                return (obj instanceof ThemeSnapshot) && super.containsValue((ThemeSnapshot) obj);
            case 6:
                return (obj instanceof List) && super.containsValue((List) obj);
            case 7:
                return (obj instanceof byte[]) && super.containsValue((byte[]) obj);
            case 8:
                // Only kind 8 also lets null through, so a null value stored under kind 8 can be
                // found; casting null to byte[] succeeds.
                return (obj == null || (obj instanceof byte[])) && super.containsValue((byte[]) obj);
            case 9:
                return (obj instanceof byte[]) && super.containsValue((byte[]) obj);
            case 10:
                return (obj instanceof Map) && super.containsValue((Map) obj);
            case 11:
                return (obj instanceof Pair) && super.containsValue((Pair) obj);
            case 12:
                return (obj instanceof SpaceSample) && super.containsValue((SpaceSample) obj);
            default:
                return (obj instanceof RandomAccessSource) && super.containsValue((RandomAccessSource) obj);
        }
    }

    /**
     * Returns null both for a missing key and for a key of the wrong type, so callers cannot tell
     * these apart from a stored null. The casts on the result throw ClassCastException if a value
     * of another type was stored through the inherited put.
     */
    @Override // java.util.Map, java.util.HashMap, java.util.AbstractMap
    public final Object get(Object obj) {
        switch (this.kind) {
            case 0:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (CacheEntry) super.get((String) obj);
            case 1:
                if (!(obj instanceof XFile)) {
                    return null;
                }
                return (app.sqlite.SpaceSample) super.get((XFile) obj);
            case 2:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (BlockFileCache) super.get((String) obj);
            case 3:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (FileEntry) super.get((String) obj);
            case 4:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (Long) super.get((String) obj);
            case 5:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (ThemeSnapshot) super.get((String) obj);
            case 6:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (List) super.get((String) obj);
            case 7:
                if (!(obj instanceof Long)) {
                    return null;
                }
                return (byte[]) super.get((Long) obj);
            case 8:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (byte[]) super.get((String) obj);
            case 9:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (byte[]) super.get((String) obj);
            case 10:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (Map) super.get((String) obj);
            case 11:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (Pair) super.get((String) obj);
            case 12:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (SpaceSample) super.get((String) obj);
            default:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (RandomAccessSource) super.get((String) obj);
        }
    }

    /**
     * A key of the wrong type returns obj2 unchanged. For a key of the right type, obj2 is cast to
     * the kind's value type before the lookup, so a default of another type throws
     * ClassCastException even when the key is present. A null default always passes the cast.
     */
    @Override // java.util.Map
    public final Object getOrDefault(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                if (obj instanceof String) {
                    return (CacheEntry) super.getOrDefault((String) obj, (CacheEntry) obj2);
                }
                return obj2;
            case 1:
                if (obj instanceof XFile) {
                    return (app.sqlite.SpaceSample) super.getOrDefault((XFile) obj, (app.sqlite.SpaceSample) obj2);
                }
                return obj2;
            case 2:
                if (obj instanceof String) {
                    return (BlockFileCache) super.getOrDefault((String) obj, (BlockFileCache) obj2);
                }
                return obj2;
            case 3:
                if (obj instanceof String) {
                    return (FileEntry) super.getOrDefault((String) obj, (FileEntry) obj2);
                }
                return obj2;
            case 4:
                if (obj instanceof String) {
                    return (Long) super.getOrDefault((String) obj, (Long) obj2);
                }
                return obj2;
            case 5:
                if (obj instanceof String) {
                    return (ThemeSnapshot) super.getOrDefault((String) obj, (ThemeSnapshot) obj2);
                }
                return obj2;
            case 6:
                if (obj instanceof String) {
                    return (List) super.getOrDefault((String) obj, (List) obj2);
                }
                return obj2;
            case 7:
                if (obj instanceof Long) {
                    return (byte[]) super.getOrDefault((Long) obj, (byte[]) obj2);
                }
                return obj2;
            case 8:
                if (obj instanceof String) {
                    return (byte[]) super.getOrDefault((String) obj, (byte[]) obj2);
                }
                return obj2;
            case 9:
                if (obj instanceof String) {
                    return (byte[]) super.getOrDefault((String) obj, (byte[]) obj2);
                }
                return obj2;
            case 10:
                if (obj instanceof String) {
                    return (Map) super.getOrDefault((String) obj, (Map) obj2);
                }
                return obj2;
            case 11:
                if (obj instanceof String) {
                    return (Pair) super.getOrDefault((String) obj, (Pair) obj2);
                }
                return obj2;
            case 12:
                if (obj instanceof String) {
                    return (SpaceSample) super.getOrDefault((String) obj, (SpaceSample) obj2);
                }
                return obj2;
            default:
                if (obj instanceof String) {
                    return (RandomAccessSource) super.getOrDefault((String) obj, (RandomAccessSource) obj2);
                }
                return obj2;
        }
    }

    /**
     * Uses the same key checks as get: a key of the wrong type removes nothing and returns null.
     * Unlike eviction in removeEldestEntry, an explicit remove neither disposes nor closes the
     * removed value; the caller gets it back and owns it.
     */
    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        switch (this.kind) {
            case 0:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (CacheEntry) super.remove((String) obj);
            case 1:
                if (!(obj instanceof XFile)) {
                    return null;
                }
                return (app.sqlite.SpaceSample) super.remove((XFile) obj);
            case 2:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (BlockFileCache) super.remove((String) obj);
            case 3:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (FileEntry) super.remove((String) obj);
            case 4:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (Long) super.remove((String) obj);
            case 5:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (ThemeSnapshot) super.remove((String) obj);
            case 6:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (List) super.remove((String) obj);
            case 7:
                if (!(obj instanceof Long)) {
                    return null;
                }
                return (byte[]) super.remove((Long) obj);
            case 8:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (byte[]) super.remove((String) obj);
            case 9:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (byte[]) super.remove((String) obj);
            case 10:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (Map) super.remove((String) obj);
            case 11:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (Pair) super.remove((String) obj);
            case 12:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (SpaceSample) super.remove((String) obj);
            default:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (RandomAccessSource) super.remove((String) obj);
        }
    }

    /**
     * LinkedHashMap calls this after each new mapping is inserted and removes the eldest entry
     * when it returns true, so the map settles at the limit. For example, with kind 0, inserting a
     * 33rd key makes size 33 > 32, so the eldest entry is removed and 32 remain. Limits: kinds 0
     * and 8 keep 32, 1 and 12 keep 256, 3, 4 and 11 keep 512, 5 keeps 5, 6 keeps 8, 7 keeps 24, 9
     * keeps 20, and 10 keeps 4.
     */
    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry entry) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkParameterNotNull("eldest", entry);
                return super.size() > 32;
            case 1:
                return super.size() > 256;
            case 2:
                // The kind 2 limit is read from AudioCache.maxCount on every call, so a change to
                // that value takes effect at the next insertion.
                if (super.size() <= AudioCache.maxCount) {
                    return false;
                }
                // The evicted cache is disposed before returning true, because LinkedHashMap then
                // drops the entry and this map no longer holds it. A null entry or a null value
                // skips disposal but the entry is still evicted.
                BlockFileCache blockFileCache = entry != null ? (BlockFileCache) entry.getValue() : null;
                if (blockFileCache != null) {
                    blockFileCache.dispose();
                }
                return true;
            case 3:
                return super.size() > 512;
            case 4:
                return super.size() > 512;
            case 5:
                return super.size() > 5;
            case 6:
                return super.size() > 8;
            case 7:
                return super.size() > 24;
            case 8:
                return super.size() > 32;
            case 9:
                return super.size() > 20;
            case 10:
                Intrinsics.checkParameterNotNull("eldest", entry);
                return super.size() > 4;
            case 11:
                Intrinsics.checkParameterNotNull("eldest", entry);
                return super.size() > 512;
            case 12:
                return super.size() > 256;
            default:
                // The default kind keeps at most two sources: adding a third makes size 3 > 2, so
                // the eldest source is closed and then removed.
                Intrinsics.checkParameterNotNull("eldest", entry);
                if (super.size() <= 2) {
                    return false;
                }
                // A failure while closing is caught and passed to ResultKt.createFailure, whose
                // result is discarded. Eviction therefore still proceeds, and the inserting call
                // does not throw because of the close.
                try {
                    ((RandomAccessSource) entry.getValue()).close();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return true;
        }
    }

    /**
     * Removes the entry only when both key and value have the kind's types and the stored value
     * equals value; otherwise it returns false and leaves the map unchanged. For byte[] kinds
     * equality means array identity, and kind 8 again accepts a null value.
     */
    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final boolean remove(Object key, Object value) {
        switch (this.kind) {
            case 0:
                return (key instanceof String) && (value instanceof CacheEntry) && super.remove((String) key, (CacheEntry) value);
            case 1:
                return (key instanceof XFile) && (value instanceof app.sqlite.SpaceSample) && super.remove((XFile) key, (app.sqlite.SpaceSample) value);
            case 2:
                return (key instanceof String) && (value instanceof BlockFileCache) && super.remove((String) key, (BlockFileCache) value);
            case 3:
                return (key instanceof String) && (value instanceof FileEntry) && super.remove((String) key, (FileEntry) value);
            case 4:
                return (key instanceof String) && (value instanceof Long) && super.remove((String) key, (Long) value);
            case 5:
                return (key instanceof String) && (value instanceof ThemeSnapshot) && super.remove((String) key, (ThemeSnapshot) value);
            case 6:
                return (key instanceof String) && (value instanceof List) && super.remove((String) key, (List) value);
            case 7:
                return (key instanceof Long) && (value instanceof byte[]) && super.remove((Long) key, (byte[]) value);
            case 8:
                return (key instanceof String) && (value == null || (value instanceof byte[])) && super.remove((String) key, (byte[]) value);
            case 9:
                return (key instanceof String) && (value instanceof byte[]) && super.remove((String) key, (byte[]) value);
            case 10:
                return (key instanceof String) && (value instanceof Map) && super.remove((String) key, (Map) value);
            case 11:
                return (key instanceof String) && (value instanceof Pair) && super.remove((String) key, (Pair) value);
            case 12:
                return (key instanceof String) && (value instanceof SpaceSample) && super.remove((String) key, (SpaceSample) value);
            default:
                return (key instanceof String) && (value instanceof RandomAccessSource) && super.remove((String) key, (RandomAccessSource) value);
        }
    }
}
