/*
 * Zero-argument suppliers used by the settings screen, chosen by action. Most read one value from
 * the "twig_prefs" preferences and return it boxed. Action 3 launches the picker activity through
 * the activity's second result launcher. Action 4 rebuilds the settings list and returns Unit.
 */
package app.ui;

import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.SettingsActivity;
import androidx.activity.result.ActivityResultLauncher;

public final class SettingsPrefSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final SettingsActivity activity;

    public SettingsPrefSupplier(SettingsActivity settingsActivity, int i) {
        super(0);
        this.action = i;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        SettingsActivity settingsActivity = this.activity;
        switch (this.action) {
            case 0:
                T2.i.e("ctx", settingsActivity);
                // Each boolean key goes through A.d_2.i with the key and a per-key boolean last
                // argument: false here, true for trash_enabled.
                return A.d_2.i(settingsActivity, "twig_prefs", 0, "foreground_completion_notifications", false);
            case 1:
                T2.i.e("ctx", settingsActivity);
                return A.d_2.i(settingsActivity, "twig_prefs", 0, "trash_enabled", true);
            case 2:
                T2.i.e("ctx", settingsActivity);
                // SharedPreferences.getInt returns 1 when row_density was never stored.
                return Integer.valueOf(settingsActivity.getSharedPreferences("twig_prefs", 0).getInt("row_density", 1));
            case 3:
                ActivityResultLauncher activityLauncher = settingsActivity.getSecondResultLauncher();
                int pickerState = PickerActivity.DEFAULT_INDEX;
                // The picker intent is built from the activity and a string resource, and the
                // result arrives through the second launcher's callback.
                activityLauncher.launch(AppHelpers.createPickerIntent(settingsActivity, settingsActivity.getString(2131624898)));
                return unit;
            case 4:
                int settingsState = SettingsActivity.NONE;
                settingsActivity.populateSettings();
                return unit;
            case 5:
                T2.i.e("ctx", settingsActivity);
                return A.d_2.i(settingsActivity, "twig_prefs", 0, "start_videos_without_audio", false);
            case 6:
                T2.i.e("ctx", settingsActivity);
                return A.d_2.i(settingsActivity, "twig_prefs", 0, "auto_next_ep", true);
            case 7:
                T2.i.e("ctx", settingsActivity);
                return A.d_2.i(settingsActivity, "twig_prefs", 0, "resume_playback", true);
            case 8:
                T2.i.e("ctx", settingsActivity);
                return A.d_2.i(settingsActivity, "twig_prefs", 0, "video_fill_cutout", true);
            case 9:
                T2.i.e("ctx", settingsActivity);
                return A.d_2.i(settingsActivity, "twig_prefs", 0, "remember_media_prefs", true);
            default:
                T2.i.e("ctx", settingsActivity);
                // row_text_size falls back to the stored row_density, which itself falls back to
                // 1. Example: only row_density = 2 stored gives 2, neither stored gives 1, and
                // row_text_size = 3 gives 3. The inner getInt is evaluated every time, because
                // Java evaluates arguments first.
                return Integer.valueOf(settingsActivity.getSharedPreferences("twig_prefs", 0).getInt("row_text_size", settingsActivity.getSharedPreferences("twig_prefs", 0).getInt("row_density", 1)));
        }
    }
}
