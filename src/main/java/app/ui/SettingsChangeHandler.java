/*
 * Saves a setting picked from a list: the callback argument is an index into values, and kind
 * selects which preference is written. Kind 0 sets the audio cache count and also applies it at
 * once to AudioCache. Kinds 1 and 2 store the slideshow interval and the image limit, and any
 * other kind stores the long-press speed. An index outside values throws
 * ArrayIndexOutOfBoundsException before anything is written.
 */
package app.ui;

import app.util.HashUtils;


import app.common.CloseableUtil;
import com.dormeno.app.ui.SettingsActivity;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SettingsChangeHandler extends Lambda implements Function1 {
    public final int kind;
    public final SettingsActivity activity;
    public final int[] values;

    public SettingsChangeHandler(int kind, SettingsActivity activity, int[] values) {
        super(1);
        this.kind = kind;
        this.activity = activity;
        this.values = values;
    }

    @Override
    public Object invoke(Object index) {
        switch (kind) {
            case 0:
                int cacheSize1 = ((Number) index).intValue();
                int coded1 = values[cacheSize1];
                // The stored count is clamped to 1–20, so a table value of 25 is saved as 20 and a
                // value of 0 as 1.
                HashUtils.editPrefs(activity
                                , "ctx", "twig_prefs", 0)
                        .putInt("audio_cache_count",
                                CloseableUtil.coerceIn(coded1, 1, 20)
                        )
                        .apply();
                Object lock = AudioCache.lock;
                int codedata = values[cacheSize1];
                // The limit change and the eviction both happen under AudioCache.lock, so no other
                // holder of the lock sees a cache larger than the new limit.
                synchronized(lock) {
                    AudioCache.maxCount = CloseableUtil.coerceIn(codedata, 1, 20);
                    Iterator it = AudioCache.memoryCache.entrySet().iterator();

                    // evict entries until the cache fits the new limit
                    while(AudioCache.memoryCache.size() > AudioCache.maxCount && it.hasNext()) {
                        // Entries are dropped in the map's iteration order, and each is disposed
                        // before it is removed; lowering the limit from 8 to 5 on a full cache
                        // removes the first three.
                        Object entry = it.next();
                        ((BlockFileCache)((Map.Entry)entry).getValue()).dispose();
                        it.remove();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                int ms = ((Number) index).intValue();
                // The int table value is widened to long because this preference is stored with
                // putLong.
                long intervalMs = values[ms];
                HashUtils.editPrefs(activity
                        , "ctx", "twig_prefs", 0)
                        .putLong("slideshow_interval_ms", intervalMs)
                        .apply();
                return Unit.INSTANCE;

            case 2:
                int imagesCount = ((Number) index).intValue();
                int imgCount = values[imagesCount];
                HashUtils.editPrefs(activity
                        , "ctx", "twig_prefs", 0).putInt("slideshow_max_images", imgCount).apply();
                return Unit.INSTANCE;
            default:
                int scroll = ((Number) index).intValue();
                int speed = values[scroll];
                HashUtils.editPrefs(activity
                        , "ctx", "twig_prefs", 0)
                        .putInt("longpress_speed", speed)
                        .apply();
                return Unit.INSTANCE;

        }
    }
}
