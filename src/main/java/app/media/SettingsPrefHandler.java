/*
 * A callback for settings choice dialogs. The argument is the index of the picked option, s maps
 * that index to the value to store, and selector picks which key in the twig_prefs preferences is
 * written. The last branch also applies the new audio cache size at once, clamping it to 1–20 and
 * evicting cached entries past the new limit while holding AudioCache.lock.
 */
package app.media;

import app.ui.BlockFileCache;
import com.dormeno.app.ui.SettingsActivity;

import java.util.Iterator;
import java.util.Map;

import app.compat2.AppHelpers;
import app.tasks.DialogHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SettingsPrefHandler extends Lambda implements Function1 {
    public final int selector;
    public final SettingsActivity activity;
    /**
     * Option values indexed by the chosen position. An index past the end throws
     * ArrayIndexOutOfBoundsException before anything is written.
     */
    public final int[] s;

    public SettingsPrefHandler(int i, SettingsActivity settingsActivity, int[] iArr) {
        super(1);
        this.selector = i;
        this.activity = settingsActivity;
        this.s = iArr;
    }

    @Override // functions.Callback2
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                int intValue = ((Number) obj).intValue();
                // The interval is stored as a long although s holds ints. apply() writes
                // asynchronously without reporting errors.
                DialogHelper.prefsEditor(this.activity, "ctx", "twig_prefs", 0).putLong("slideshow_interval_ms", this.s[intValue]).apply();
                return Unit.INSTANCE;
            case 1:
                int intValue2 = ((Number) obj).intValue();
                DialogHelper.prefsEditor(this.activity, "ctx", "twig_prefs", 0).putInt("slideshow_max_images", this.s[intValue2]).apply();
                return Unit.INSTANCE;
            case 2:
                int intValue3 = ((Number) obj).intValue();
                DialogHelper.prefsEditor(this.activity, "ctx", "twig_prefs", 0).putInt("longpress_speed", this.s[intValue3]).apply();
                return Unit.INSTANCE;
            default:
                int intValue4 = ((Number) obj).intValue();
                int i = this.s[intValue4];
                // The stored value is clamped to 1–20, for example an option of 50 is saved as 20
                // and 0 as 1.
                DialogHelper.prefsEditor(this.activity, "ctx", "twig_prefs", 0).putInt("audio_cache_count", AppHelpers.coerceInInt(i, 1, 20)).apply();
                int i2 = this.s[intValue4];
                synchronized (AudioCache.lock) {
                    // The live count uses the same clamp, so the in-memory limit matches what was
                    // persisted.
                    AudioCache.cacheCount = AppHelpers.coerceInInt(i2, 1, 20);
                    // Release and drop cached entries until the new limit is met
                    Iterator iterator = AudioCache.cache.entrySet().iterator();
                    // Entries are evicted in the map's iteration order. The loop stops as soon as
                    // the size reaches the new limit.
                    while (AudioCache.cache.size() > AudioCache.cacheCount && iterator.hasNext()) {
                        ((BlockFileCache) ((Map.Entry) iterator.next()).getValue()).dispose();
                        // Each entry is disposed before removal, and removing it through the
                        // iterator keeps the iteration valid.
                        iterator.remove();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
