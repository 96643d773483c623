/*
 * Base activity that switches to an app theme before AppCompat creates the activity, based on a
 * stored theme mode.
 */
package app.dialog;
import com.dormeno.app.R;

import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ThemeActivity extends AppCompatActivity {
    public ThemeActivity() {
        // AppCompatActivity registers its own "androidx:appcompat" state provider and context listener.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes sure the preferences holder is initialised before the theme is applied.
        AppPreferences preferences = AppPreferences.INSTANCE;
        // A missing preference reads as -1, which, like any value other than 3 or 4, keeps the
        // theme already set.
        int themeMode = getSharedPreferences("twig_prefs", 0).getInt("theme_mode", -1);
        if (themeMode == 3 || themeMode == 4) {
            TypedValue outValue = new TypedValue();
            // Reads whether the current theme is translucent, so a translucent activity gets the
            // transparent variant of the new style.
            getTheme().resolveAttribute(android.R.attr.windowIsTranslucent, outValue, true);
            boolean isTranslucent = outValue.data != 0;
            
            // Mode 4 selects the AMOLED styles and mode 3 the standard ones.
            if (themeMode == 4) {
                setTheme(isTranslucent ? R.style.Theme_Twig_AMOLED_Transparent : R.style.Theme_Twig_AMOLED);
            } else {
                setTheme(isTranslucent ? R.style.Theme_Twig_White_Transparent : R.style.Theme_Twig);
            }
        }
        // setTheme has already run by this point, so the chosen style is in place when AppCompat
        // sets up the window.
        super.onCreate(savedInstanceState);
    }
}
