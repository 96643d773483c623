/*
 * Handles one settings-row change, chosen by kind, using the value the row passes in. That value
 * is a TextView for kinds 0 and 1, a Number for index or size choices, and a Boolean for switches.
 * Kind 0 empties the audio cache and resets the row's subtitle. Kind 1 calls DiffUtils.showAbout.
 * The other kinds store the value in the "twig_prefs" preferences under a key fixed per kind. Some
 * of them then call updateRowStates, and type sniffing also clears a cache. Each case returns
 * E2.k_2.a.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import com.dormeno.app.ui.SettingsActivity;
import app.util.HashUtils;
import app.dialog.BackAction;
import app.dialog.Formatter;

public final class SettingsActions extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsActions(SettingsActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                TextView subtitle = (TextView)value;
                T2.i.e("subtitle", subtitle);
                Object lock = AudioCache.lock;
                Context context = this.activity;
                T2.i.e("ctx", context);
                // AudioCache.clearAll runs first; after it, every file listed in the cache
                // directory is deleted one by one.
                AudioCache.clearAll();
                File cacheDir = AudioCache.cacheDir;
                // When AudioCache.cacheDir is null, the directory falls back to "audiocache" under
                // the application's cache directory; listFiles returns null when that path is not
                // a readable directory, and the check below then skips deletion.
                File[] files = (cacheDir == null ? new File(context.getApplicationContext().getCacheDir(), "audiocache") : cacheDir).listFiles();
                if(files != null) {
                    for(File file : files) {
                        // A file that cannot be deleted does not stop the loop: delete's false
                        // result is ignored, and a throwable goes to T3.d_2.t before the next file
                        // is tried.
                        try {
                            file.delete();
                        }
                        catch(Throwable e) {
                            T3.d_2.t(e);
                        }
                    }
                }
                ThreadLocal formatters = Formatter.cache;
                // The subtitle shows the formatted size for 0 bytes, matching the emptied cache.
                subtitle.setText(Formatter.format(0L));
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, 2131624583, 0).show();
                return E2.k_2.a;
            case 1:
                T2.i.e("<anonymous parameter 0>", ((TextView)value));
                int none = SettingsActivity.NONE;
                SettingsActivity activity = this.activity;
                activity.getClass();
                DiffUtils.showAbout(activity);
                return E2.k_2.a;
            case 2:
                // The number is passed through u.g_2.C with 0 and 2 before it is stored; kinds 19,
                // 20 and 22 use the same call with upper values 3, 2 and 2.
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putInt("row_text_size", u.g_2.C(((Number)value).intValue(), 0, 2)).apply();
                return E2.k_2.a;
            case 3:
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, so no case here waits for the file write.
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("tap_row_to_select", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 4:
                boolean on4 = ((Boolean)value).booleanValue();
                SettingsActivity activity4 = this.activity;
                HashUtils.editPrefs(activity4, "ctx", "twig_prefs", 0).putBoolean("folder_counts", on4).apply();
                int none4 = SettingsActivity.NONE;
                // The write comes before updateRowStates, and apply has already made the new value
                // visible in memory; kinds 6, 14 and 26 follow the same order.
                activity4.updateRowStates();
                return E2.k_2.a;
            case 5:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("folder_counts_local_only", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 6:
                boolean on6 = ((Boolean)value).booleanValue();
                SettingsActivity activity6 = this.activity;
                HashUtils.editPrefs(activity6, "ctx", "twig_prefs", 0).putBoolean("unix_permissions", on6).apply();
                int none6 = SettingsActivity.NONE;
                activity6.updateRowStates();
                return E2.k_2.a;
            case 7:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("unix_permissions_octal", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 8:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("show_hidden", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 9:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("current_user_internal_storage_only", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 10:
                boolean on10 = ((Boolean)value).booleanValue();
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("sniff_types", on10).apply();
                // Turning type sniffing off also calls fs.TypeSniffer.clearCache; turning it on
                // leaves that cache untouched.
                if(!on10) {
                    fs.TypeSniffer.clearCache();
                }
                return E2.k_2.a;
            case 11:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("row_divider", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 12:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("allow_multiple_expanded_nodes", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 13:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("auto_tree_indent", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 14:
                boolean on12 = ((Boolean)value).booleanValue();
                SettingsActivity activity12 = this.activity;
                HashUtils.editPrefs(activity12, "ctx", "twig_prefs", 0).putBoolean("hide_title_bar_portrait", on12).apply();
                int none12 = SettingsActivity.NONE;
                activity12.updateRowStates();
                return E2.k_2.a;
            case 15:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("toolbar_at_bottom", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 16:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("hide_path_bar_single_pane", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 17:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("path_bar_at_bottom", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 18:
                int index = ((Number)value).intValue();
                // The number is used as an index into BackAction.ENTRIES, so an out-of-range index
                // fails at this get before anything is written.
                BackAction action = (BackAction)BackAction.ENTRIES.get(index);
                Context context18 = this.activity;
                T2.i.e("ctx", context18);
                T2.i.e("action", action);
                // This case edits the preferences directly: it stores the enum constant's name
                // under "back_action" and removes "exit_on_back" in the same apply.
                context18.getSharedPreferences("twig_prefs", 0).edit().putString("back_action", action.name()).remove("exit_on_back").apply();
                return E2.k_2.a;
            case 19:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putInt("thumbs_grid", u.g_2.C(((Number)value).intValue(), 0, 3)).apply();
                return E2.k_2.a;
            case 20:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putInt("grid_cell", u.g_2.C(((Number)value).intValue(), 0, 2)).apply();
                return E2.k_2.a;
            case 21:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("thumbs_grid_names", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 22:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putInt("pane_layout", u.g_2.C(((Number)value).intValue(), 0, 2)).apply();
                return E2.k_2.a;
            case 23:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("slideshow_shuffle", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 24:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("slideshow_loop", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 25:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("slideshow_keep_awake", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 26:
                boolean on26 = ((Boolean)value).booleanValue();
                SettingsActivity activity26 = this.activity;
                HashUtils.editPrefs(activity26, "ctx", "twig_prefs", 0).putBoolean("thumbs_on", on26).apply();
                int none26 = SettingsActivity.NONE;
                activity26.updateRowStates();
                return E2.k_2.a;
            case 27:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("thumbs_network", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            case 28:
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("thumbs_embedded", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
            default:
                // Every kind from 29 upward lands here, so any kind without its own case stores
                // its Boolean under "thumbs_playback_progress".
                HashUtils.editPrefs(this.activity, "ctx", "twig_prefs", 0).putBoolean("thumbs_playback_progress", ((Boolean)value).booleanValue()).apply();
                return E2.k_2.a;
        }
    }
}
