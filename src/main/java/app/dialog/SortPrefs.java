package app.dialog;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

/** Stored per-folder sort modes ("twig_sort_modes": folder key -> mode). */
public final class SortPrefs {
    public static final String PREFS = "twig_sort_modes";

    private SortPrefs() {
    }

    /** Every stored mode; entries that are not ints are skipped. */
    public static Map<String, Integer> load(Context context) {
        HashMap<String, Integer> modes = new HashMap<>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                modes.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
        return modes;
    }
}
