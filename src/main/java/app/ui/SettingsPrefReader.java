/*
 * Reads one setting for SettingsActivity per call, chosen by the branch fixed at construction.
 * Branch 0 repopulates the screen. The other branches read the private twig_prefs file each time,
 * with no caching, and return a boxed Boolean or Integer, or the result of g_2.C at branch 24.
 * Callers must know which type their branch yields before casting.
 */
package app.ui;

import android.content.SharedPreferences;

import A.d_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.dialog.BackAction;
import com.dormeno.app.ui.SettingsActivity;
import u.g_2;

import java.util.Iterator;

public final class SettingsPrefReader extends Lambda implements Function0 {

    /**
     * Branches 1 to 28 each map to one key; any other value except 0, including negatives, reads
     * vibrate_on_completion.
     */
    public final int branch;
    public final SettingsActivity activity;

    public SettingsPrefReader(SettingsActivity settingsActivity, int branch) {
        super(0);
        this.branch = branch;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.activity;
        switch (this.branch) {
            case 0:
                int none = SettingsActivity.NONE;
                // Returns Unit and reads no preference.
                settingsActivity.populateSettings();
                return Unit.INSTANCE;
            case 1:
                Intrinsics.e("ctx", settingsActivity);
                // Each boolean branch passes the activity, the file name twig_prefs, mode 0
                // (Context.MODE_PRIVATE), a key and that key's fallback to d_2.i, then boxes the
                // result. Some fallbacks are true, for example at 3, 5, 11, 20, 22, 23 and 28.
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "tap_row_to_select", false));
            case 2:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "folder_counts", false));
            case 3:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "folder_counts_local_only", true));
            case 4:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "unix_permissions", false));
            case 5:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "unix_permissions_octal", true));
            case 6:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "show_hidden", false));
            case 7:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "current_user_internal_storage_only", false));
            case 8:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "sniff_types", false));
            case 9:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "row_divider", false));
            case 10:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "allow_multiple_expanded_nodes", false));
            case 11:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "auto_tree_indent", true));
            case 12:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "hide_title_bar_portrait", false));
            case 13:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "toolbar_at_bottom", false));
            case 14:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "hide_path_bar_single_pane", false));
            case 15:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "path_bar_at_bottom", false));
            case 16:
                Intrinsics.e("ctx", settingsActivity);
                // The stored layout must lie in 0 to 2; anything else, such as 5 or -1, is
                // replaced by 0. A missing key also yields 0. For example, 2 returns 2 and 3
                // returns 0.
                int paneLayout = settingsActivity.getSharedPreferences("twig_prefs", 0).getInt("pane_layout", 0);
                Integer valueOf = Integer.valueOf(paneLayout);
                if (paneLayout < 0 || paneLayout >= 3) {
                    valueOf = null;
                }
                return Integer.valueOf(valueOf != null ? valueOf.intValue() : 0);
            case 17:
                Intrinsics.e("ctx", settingsActivity);
                SharedPreferences sharedPreferences = settingsActivity.getSharedPreferences("twig_prefs", 0);
                // back_action is stored as a BackAction enum name, and a missing key gives null
                // here.
                String backActionName = sharedPreferences.getString("back_action", null);
                BackAction backAction = null;
                // Scans BackAction.ENTRIES in order and takes the first entry for which
                // Intrinsics.a of its name and the stored string holds. A null or unknown name
                // leaves backAction null.
                Iterator it = BackAction.ENTRIES.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (Intrinsics.a(((BackAction) next).name(), backActionName)) {
                        backAction = (BackAction) next;
                        break;
                    }
                }
                if (backAction == null) {
                    // With no usable name, the boolean exit_on_back decides: true gives EXIT, and
                    // false or missing gives CLOSE.
                    backAction = sharedPreferences.getBoolean("exit_on_back", false) ? BackAction.EXIT : BackAction.CLOSE;
                }
                // Returns the ordinal rather than the enum, so reordering BackAction entries
                // changes the numbers callers see.
                return Integer.valueOf(backAction.ordinal());
            case 18:
                Intrinsics.e("ctx", settingsActivity);
                // Unlike pane_layout, this value is returned unchecked, with 0 when absent;
                // grid_cell below behaves the same way but falls back to 1.
                return Integer.valueOf(settingsActivity.getSharedPreferences("twig_prefs", 0).getInt("thumbs_grid", 0));
            case 19:
                Intrinsics.e("ctx", settingsActivity);
                return Integer.valueOf(settingsActivity.getSharedPreferences("twig_prefs", 0).getInt("grid_cell", 1));
            case 20:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "thumbs_grid_names", true));
            case 21:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "slideshow_shuffle", false));
            case 22:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "slideshow_loop", true));
            case 23:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "slideshow_keep_awake", true));
            case 24:
                Intrinsics.e("ctx", settingsActivity);
                // The stored date_format, 0 when absent, goes to g_2.C with 0 and 3, and whatever
                // that returns is passed back without boxing.
                return g_2.C(settingsActivity.getSharedPreferences("twig_prefs", 0).getInt("date_format", 0), 0, 3);
            case 25:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "thumbs_on", false));
            case 26:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "thumbs_network", false));
            case 27:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "thumbs_embedded", false));
            case 28:
                Intrinsics.e("ctx", settingsActivity);
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "thumbs_playback_progress", true));
            default:
                Intrinsics.e("ctx", settingsActivity);
                // The default case also catches every unlisted branch value, so a typo in a
                // caller's branch number silently reads this key.
                return Boolean.valueOf(d_2.i(settingsActivity, "twig_prefs", 0, "vibrate_on_completion", false));
        }
    }
}
