/*
 * Remembers the text encoding chosen for each file. Files with the scheme "file" or "saf", and
 * files on a saved connection, get a key and are stored in the "twig_text_encodings" shared
 * preferences as the save time plus the charset name. Every other file goes to an in-memory
 * LinkedHashMap capped at 200 entries. store is synchronized on the single instance, so two stores
 * cannot interleave their trimming.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.fs2.XFile;

public final class EncodingCache {

    public static final EncodingCache INSTANCE = new EncodingCache();
    public static final LinkedHashMap cache = new LinkedHashMap();

    /**
     * For a remote file the key uses the saved connection's login URI instead of the scheme.
     * Returns null when no saved connection matches the scheme, which sends the file to the
     * in-memory map.
     */
    public static String cacheKey(XFile file) {
        String str = file.scheme;
        if (!T2.i.a(str, "file") && !T2.i.a(str, "saf")) {
            ConcurrentHashMap connections = ConnectionRegistry.connections;
            SavedConnection savedConnection = ConnectionRegistry.findByScheme(str);
            if (savedConnection != null) {
                return A.d_2.n("conn|", savedConnection.getLoginUri(), "|", file.path);
            }
            return null;
        }
        return l.E_2.g(str, "|", file.path);
    }

    public final synchronized void store(Context context, XFile file, Charset encoding) {
        T2.i.e("ctx", context);
        T2.i.e("file", file);
        String prefKey = cacheKey(file);
        if (prefKey == null) {
            String scheme = file.scheme;
            String key2 = scheme + "|" + file.path;
            LinkedHashMap linkedHashMap = cache;
            // Removing before putting moves the key to the end of insertion order, because putting
            // an existing key again would keep its old position.
            linkedHashMap.remove(key2);
            if (encoding != null) {
                linkedHashMap.put(key2, encoding);
            }
            // Each pass removes one key until the map holds at most 200 entries.
            while (linkedHashMap.size() > 200) {
                linkedHashMap.remove(F2.j_2.a1(linkedHashMap.keySet()));
            }
            return;
        }
        // With a null encoding the edit only deletes this file's entry.
        SharedPreferences.Editor editor = context.getSharedPreferences("twig_text_encodings", 0).edit().remove(prefKey);
        if (encoding != null) {
            // The stored value is the current time in milliseconds, a newline, then the charset
            // name.
            editor.putString(prefKey, System.currentTimeMillis() + "\n" + encoding.name());
        }
        // getAll does not reflect the uncommitted edits, so this file's key is left out by hand.
        Map<String, ?> all = context.getSharedPreferences("twig_text_encodings", 0).getAll();
        T2.i.d("getAll(...)", all);
        LinkedHashMap others = new LinkedHashMap();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (!T2.i.a(entry.getKey(), prefKey)) {
                others.put(entry.getKey(), entry.getValue());
            }
        }
        // The limit is 199 when an encoding is being added and 200 otherwise, so the new entry
        // counts against the cap.
        Iterator it = F2.j_2.Y0(200 - (encoding != null ? 1 : 0), F2.j_2.r1(others.entrySet(), new SortComparator(20))).iterator();
        while (it.hasNext()) {
            editor.remove((String) ((Map.Entry) it.next()).getKey());
        }
        editor.apply();
    }
}
