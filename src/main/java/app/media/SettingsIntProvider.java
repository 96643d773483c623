/*
 * Reads one integer preference and returns its position in the given options array, with kind
 * choosing the preference: 0 the slideshow interval, 1 the slideshow image limit, 2 the long-press
 * speed, and any other value the audio cache count. Every branch opens the same preferences file
 * in private mode and applies the same rule for values not found in the options.
 */
package app.media;

import android.content.SharedPreferences;

import com.dormeno.app.ui.SettingsActivity;

// Position of the stored setting among the options, or 0 when it is not one of them.
public final class SettingsIntProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final int[] options;
    public final SettingsActivity ctx;

    public SettingsIntProvider(int kind, SettingsActivity ctx, int[] options) {
        super(0);
        this.kind = kind;
        this.options = options;
        this.ctx = ctx;
    }

    @Override
    public final Object invoke() {
        Object result;
        SharedPreferences sp;
        switch (kind) {
            case 0: {
                sp = ctx.getSharedPreferences("twig_prefs", 0);
                // Stored as a long but narrowed to int before the lookup; 3000 is used when
                // nothing is stored.
                int ms = (int) sp.getLong("slideshow_interval_ms", 3000L);
                int idx = X1.g_2.l0(options, ms);
                result = idx;
                // A negative lookup result becomes 0, so an unmatched value selects the first
                // option.
                if (idx < 0) {
                    result = 0;
                }
                break;
            }
            case 1: {
                sp = ctx.getSharedPreferences("twig_prefs", 0);
                int count = sp.getInt("slideshow_max_images", 3_000);
                int idx = X1.g_2.l0(options, count);
                result = idx;
                if (idx < 0) {
                    result = 0;
                }
                break;
            }
            case 2: {
                sp = ctx.getSharedPreferences("twig_prefs", 0);
                int speed = sp.getInt("longpress_speed", 200);
                // Dividing by 100 and multiplying back gives the same value up to float rounding,
                // e.g. 200 becomes 2.0 and then 200 again; the lookup runs twice with the same
                // input.
                result = (X1.g_2.l0(options, (int) ((speed / 100.0f) * 100f)));
                if (X1.g_2.l0(options, (int) ((speed / 100.0f) * 100f)) < 0) {
                    result = 0;
                }
                break;
            }
            default: {
                sp = ctx.getSharedPreferences("twig_prefs", 0);
                // 5 is used when no count has been saved.
                int cache = sp.getInt("audio_cache_count", 5);
                int idx = X1.g_2.l0(options, cache);
                result = idx;
                if (idx < 0) {
                    result = 0;
                }
                break;
            }
        }
        return result;
    }
}
