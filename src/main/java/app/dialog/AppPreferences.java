package app.dialog;

/**
 * Holder of the application's preferences file ("twig_prefs"). ThemeActivity touches INSTANCE so
 * that the holder is initialised before the theme is read.
 */
public final class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }
}
