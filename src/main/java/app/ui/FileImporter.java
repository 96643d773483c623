package app.ui;

import android.content.Context;
import android.graphics.Color;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Terminal colour files picked in the settings (launcher 1): a properties file of colours
 * (foreground, background, cursor, color0..color255 as #rrggbb) is copied into files/colors and
 * named by the "terminal_colors" preference of twig_prefs, which the settings row shows by its
 * file name.
 */
public final class FileImporter {

    private FileImporter() {
    }

    /**
     * Copies the picked file into files/colors and makes it the terminal colours. Returns its name,
     * or null when it cannot be copied or holds no colour.
     */
    public static String importFile(Context context, android.net.Uri uri) {
        lastContext = context.getApplicationContext();
        String name = null;
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            name = null;
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "colors.properties";
        }
        // Only the last path segment is kept, so the name cannot leave the colors folder.
        name = new File(name).getName();
        File dir = new File(context.getFilesDir(), "colors");
        File target = new File(dir, name);
        File temp = new File(context.getCacheDir(), "colors.import");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new java.io.FileOutputStream(temp)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!hasColor(temp)) {
                temp.delete();
                return null;
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                return null;
            }
        } catch (Exception e) {
            temp.delete();
            return null;
        }
        context.getSharedPreferences("twig_prefs", 0).edit().putString("terminal_colors", target.getAbsolutePath()).commit();
        return name;
    }

    /**
     * Drops the colour files of earlier imports that the preference no longer names, so that only
     * the chosen file stays in files/colors.
     */
    public static void reset() {
        Context context = lastContext;
        if (context == null) {
            return;
        }
        String current = context.getSharedPreferences("twig_prefs", 0).getString("terminal_colors", "");
        File[] files = new File(context.getFilesDir(), "colors").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getAbsolutePath().equals(current)) {
                file.delete();
            }
        }
    }

    /** The application context of the last import, which reset() cleans up after. */
    private static Context lastContext;

    /** Whether file reads as properties with at least one colour value. */
    private static boolean hasColor(File file) throws java.io.IOException {
        Properties properties = new Properties();
        try (InputStream in = new java.io.FileInputStream(file)) {
            properties.load(in);
        }
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key).trim();
            if (key.equals("foreground") || key.equals("background") || key.equals("cursor") || key.startsWith("color")) {
                try {
                    Color.parseColor(value);
                    return true;
                } catch (IllegalArgumentException e) {
                    // Not a colour; other keys may still be.
                }
            }
        }
        return false;
    }
}
