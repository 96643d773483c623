package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * The terminal colours setting ("terminal_colors" of twig_prefs): empty for the default colours,
 * "builtin:<id>" for a scheme of ColorRegistry, otherwise the path of an imported colours file
 * (FileImporter). palette holds the colours of the chosen file as read by reload.
 */
public final class TerminalColors {

    /** Colours of the chosen file by key (foreground, background, cursor, color0..); empty for the default. */
    public static volatile Map<String, Integer> palette = Collections.emptyMap();

    private TerminalColors() {
    }

    /**
     * Shows the choice of default colours, the built-in schemes and "import from file". onImport
     * runs for the import item; a scheme is stored and onApplied runs.
     */
    public static void resolve(Activity activity, Function0 onImport, Function0 onApplied) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        values.add("");
        labels.add(activity.getString(com.dormeno.app.R.string.terminal_colors_default));
        for (Pair<String, String> scheme : ColorRegistry.INSTANCE.getSchemes()) {
            values.add("builtin:" + scheme.getFirst());
            labels.add(scheme.getSecond());
        }
        // The null value is the import item (TerminalColorChoice runs onImport for it).
        values.add(null);
        labels.add(activity.getString(com.dormeno.app.R.string.settings_terminal_colors_import));
        new MaterialAlertDialogBuilder(activity)
                .setTitle(com.dormeno.app.R.string.settings_terminal_colors)
                .setItems(labels.toArray(new CharSequence[0]), new TerminalColorChoice(values, onImport, activity, onApplied))
                .setNegativeButton(com.dormeno.app.R.string.cancel, null)
                .show();
    }

    /** Reads the colours the preference names into palette (empty for the default or a built-in scheme). */
    public static void reload(Context context) {
        String stored = context.getSharedPreferences("twig_prefs", 0).getString("terminal_colors", "");
        Map<String, Integer> colors = new LinkedHashMap<>();
        if (stored != null && !stored.isEmpty() && !stored.startsWith("builtin:")) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(new File(stored))) {
                properties.load(in);
            } catch (Exception e) {
                // A missing or unreadable file leaves the default colours.
            }
            for (String key : properties.stringPropertyNames()) {
                try {
                    colors.put(key, Color.parseColor(properties.getProperty(key).trim()));
                } catch (IllegalArgumentException e) {
                    // Not a colour value.
                }
            }
        }
        palette = Collections.unmodifiableMap(colors);
    }
}
