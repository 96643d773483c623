package app.ui;

import android.content.Context;

import java.io.OutputStream;

/** Terminal fonts picked by the user (files/fonts, pref terminal_font of twig_prefs). */
public final class TerminalFonts {

    private TerminalFonts() {
    }

    /**
     * Copies the picked font into files/fonts and makes it the terminal font. Returns its name, or
     * null when it cannot be copied or is not a font.
     */
    public static String importTerminalFont(Context context, android.net.Uri uri) {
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
            name = "font.ttf";
        }
        // Only the last path segment is kept, so the name cannot leave the fonts folder.
        name = new java.io.File(name).getName();
        java.io.File dir = new java.io.File(context.getFilesDir(), "fonts");
        java.io.File target = new java.io.File(dir, name);
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new java.io.FileOutputStream(target)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // A file the system cannot load as a typeface is not kept.
            android.graphics.Typeface.createFromFile(target);
        } catch (Exception e) {
            target.delete();
            return null;
        }
        context.getSharedPreferences("twig_prefs", 0).edit().putString("terminal_font", target.getAbsolutePath()).apply();
        return name;
    }
}
