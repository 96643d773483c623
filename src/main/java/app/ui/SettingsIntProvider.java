/*
 * Supplies, for a settings screen, the option index that matches a stored preference. It reads the
 * twig_prefs preferences, and the kind number chooses the key: audio cache count, slideshow
 * interval, slideshow image limit or long-press speed. The options array is searched for the
 * stored value, so its entries are in the same units as that preference.
 */
package app.ui;

import android.content.SharedPreferences;

import com.dormeno.app.ui.SettingsActivity;

public final class SettingsIntProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final int[] options;
    public final SettingsActivity activity;

    public SettingsIntProvider(int i, SettingsActivity settingsActivity, int[] iArr) {
        super(0);
        this.kind = i;
        this.options = iArr;
        this.activity = settingsActivity;
    }

    // Returns the index of the stored value among the options, or 0 when it is not one of them
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                T2.i.e("ctx", this.activity);
                // Mode 0 opens the app-private preferences file; every kind uses the same file and
                // mode.
                SharedPreferences sharedPreferences = this.activity.getSharedPreferences("twig_prefs", 0);
                int i = sharedPreferences.getInt("audio_cache_count", 5);
                int iIndexOf = F2.h_2.V(this.options, i);
                if (iIndexOf >= 0) {
                    return Integer.valueOf(iIndexOf);
                }
                // When the stored value is not among the options, the negative result falls
                // through to index 0, so the first option is selected instead of an error.
                return 0;
            }
            case 1: {
                T2.i.e("ctx", this.activity);
                SharedPreferences sharedPreferences = this.activity.getSharedPreferences("twig_prefs", 0);
                // The interval is stored as a long and narrowed to int before the lookup, so a
                // value outside int range wraps around and will not match its intended option.
                int i = (int) sharedPreferences.getLong("slideshow_interval_ms", 3000L);
                int iIndexOf = F2.h_2.V(this.options, i);
                if (iIndexOf >= 0) {
                    return Integer.valueOf(iIndexOf);
                }
                return 0;
            }
            case 2: {
                T2.i.e("ctx", this.activity);
                SharedPreferences sharedPreferences = this.activity.getSharedPreferences("twig_prefs", 0);
                // These defaults apply only when the key was never written: 3000 here, 5 for the
                // cache count, 3000 ms for the interval and 200 for the long-press speed.
                int i = sharedPreferences.getInt("slideshow_max_images", 3000);
                int iIndexOf = F2.h_2.V(this.options, i);
                if (iIndexOf >= 0) {
                    return Integer.valueOf(iIndexOf);
                }
                return 0;
            }
            default: {
                T2.i.e("ctx", this.activity);
                SharedPreferences sharedPreferences = this.activity.getSharedPreferences("twig_prefs", 0);
                // The speed passes through a float: dividing by 100 and multiplying by 100 gives
                // back the stored integer for ordinary values, for example 250 becomes 2.5 and
                // then 250. The final cast truncates toward zero.
                int i = (int) (sharedPreferences.getInt("longpress_speed", 200) / 100.0F * 100);
                int iIndexOf = F2.h_2.V(this.options, i);
                if (iIndexOf >= 0) {
                    return Integer.valueOf(iIndexOf);
                }
                return 0;
            }
        }
    }
}
