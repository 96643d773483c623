/*
 * No-argument callback for the settings screen whose behaviour is chosen by kind. Most kinds read
 * one value from the twig_prefs preferences and return it boxed. Kinds 0 and 15 rebuild the
 * settings list, and kind 14 launches the font picker; these three return Unit. Each read opens
 * the preferences file again, so it returns the value stored at call time, or a per-key default
 * when the key is absent. The return type differs by kind (Boolean, Integer or Unit), so callers
 * must know which kind they hold.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import app.compat2.AppHelpers;

import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.SettingsActivity;
import androidx.activity.result.ActivityResultLauncher;

public final class SettingsValueProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SettingsActivity activity;
    /**
     * 0 and 15 rebuild, 14 launches the picker, 4, 5, 20, 21 and any unlisted kind return Integer,
     * and all others return Boolean.
     */
    public final int kind;

    public SettingsValueProvider(SettingsActivity settingsActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        SettingsActivity activity = this.activity;
        switch (kind) {
            case 0:
                int i = SettingsActivity.DEFAULT_FLAG;
                // Kinds 0 and 15 do exactly the same rebuild.
                activity.rebuildSettingsList();
                return unit;
            case 1:
                Context ctx = activity;
                l2.h_2.e("ctx", ctx);
                // Boolean reads here and below use mode 0, MODE_PRIVATE, and default to false
                // unless a different default is written in the call.
                return Boolean.valueOf(ctx.getSharedPreferences("twig_prefs", 0).getBoolean("show_hidden", false));
            case 2:
                Context ctx2 = activity;
                l2.h_2.e("ctx", ctx2);
                return Boolean.valueOf(ctx2.getSharedPreferences("twig_prefs", 0).getBoolean("sniff_types", false));
            case 3:
                Context ctx3 = activity;
                l2.h_2.e("ctx", ctx3);
                return Boolean.valueOf(ctx3.getSharedPreferences("twig_prefs", 0).getBoolean("row_divider", false));
            case 4:
                Context ctx4 = activity;
                l2.h_2.e("ctx", ctx4);
                // Defaults to 0, while grid_cell below defaults to 1.
                return Integer.valueOf(ctx4.getSharedPreferences("twig_prefs", 0).getInt("thumbs_grid", 0));
            case 5:
                Context ctx5 = activity;
                l2.h_2.e("ctx", ctx5);
                return Integer.valueOf(ctx5.getSharedPreferences("twig_prefs", 0).getInt("grid_cell", 1));
            case 6:
                Context ctx6 = activity;
                l2.h_2.e("ctx", ctx6);
                // One of the Boolean settings whose default is true. slideshow_loop and
                // slideshow_keep_awake below are also true by default.
                return Boolean.valueOf(ctx6.getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_grid_names", true));
            case 7:
                Context ctx7 = activity;
                l2.h_2.e("ctx", ctx7);
                return Boolean.valueOf(ctx7.getSharedPreferences("twig_prefs", 0).getBoolean("slideshow_shuffle", false));
            case 8:
                Context ctx8 = activity;
                l2.h_2.e("ctx", ctx8);
                return Boolean.valueOf(ctx8.getSharedPreferences("twig_prefs", 0).getBoolean("slideshow_loop", true));
            case 9:
                Context ctx9 = activity;
                l2.h_2.e("ctx", ctx9);
                return Boolean.valueOf(ctx9.getSharedPreferences("twig_prefs", 0).getBoolean("slideshow_keep_awake", true));
            case 10:
                Context ctx10 = activity;
                l2.h_2.e("ctx", ctx10);
                return Boolean.valueOf(ctx10.getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_on", false));
            case 11:
                Context ctx11 = activity;
                l2.h_2.e("ctx", ctx11);
                return Boolean.valueOf(ctx11.getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_network", false));
            case 12:
                Context ctx12 = activity;
                l2.h_2.e("ctx", ctx12);
                return Boolean.valueOf(ctx12.getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_embedded", false));
            case 13:
                Context ctx13 = activity;
                l2.h_2.e("ctx", ctx13);
                return Boolean.valueOf(ctx13.getSharedPreferences("twig_prefs", 0).getBoolean("swipe_animation", false));
            case 14:
                ActivityResultLauncher launcher = activity.fontPickLauncher;
                int i3 = PickerActivity.DEFAULT_FLAG;
                // The picker intent is built by FileUtilsKt.pickerIntent with a string resource as
                // title. Its result arrives through the launcher's callback, not through this
                // return value.
                launcher.launch(FileUtilsKt.pickerIntent(activity, activity.getString(2131624678)));
                return unit;
            case 15:
                int i2 = SettingsActivity.DEFAULT_FLAG;
                activity.rebuildSettingsList();
                return unit;
            case 16:
                Context ctx14 = activity;
                l2.h_2.e("ctx", ctx14);
                // auto_next_ep and the three keys that follow all default to true.
                return Boolean.valueOf(ctx14.getSharedPreferences("twig_prefs", 0).getBoolean("auto_next_ep", true));
            case 17:
                Context ctx15 = activity;
                l2.h_2.e("ctx", ctx15);
                return Boolean.valueOf(ctx15.getSharedPreferences("twig_prefs", 0).getBoolean("resume_playback", true));
            case 18:
                Context ctx16 = activity;
                l2.h_2.e("ctx", ctx16);
                return Boolean.valueOf(ctx16.getSharedPreferences("twig_prefs", 0).getBoolean("video_fill_cutout", true));
            case 19:
                Context ctx17 = activity;
                l2.h_2.e("ctx", ctx17);
                return Boolean.valueOf(ctx17.getSharedPreferences("twig_prefs", 0).getBoolean("remember_media_prefs", true));
            case 20:
                Context ctx18 = activity;
                l2.h_2.e("ctx", ctx18);
                // The stored value, default 0, is passed through AppHelpers.coerceInInt with
                // bounds 0 and 3 before boxing, so callers get that result rather than the raw
                // value.
                return Integer.valueOf(AppHelpers.coerceInInt(ctx18.getSharedPreferences("twig_prefs", 0).getInt("date_format", 0), 0, 3));
            case 21:
                Context ctx19 = activity;
                l2.h_2.e("ctx", ctx19);
                // Defaults to 1, the same default used in the fallback below.
                return Integer.valueOf(ctx19.getSharedPreferences("twig_prefs", 0).getInt("row_density", 1));
            default:
                Context ctx20 = activity;
                l2.h_2.e("ctx", ctx20);
                // Both handles refer to the same twig_prefs file. Example: with row_density 2 and
                // no row_text_size the result is 2, and with neither key set it is 1.
                SharedPreferences sharedPreferences = ctx20.getSharedPreferences("twig_prefs", 0);
                SharedPreferences sharedPreferences2 = activity.getSharedPreferences("twig_prefs", 0);
                // The text size falls back to the row density setting when unset
                return Integer.valueOf(sharedPreferences.getInt("row_text_size", sharedPreferences2.getInt("row_density", 1)));
        }
    }
}
