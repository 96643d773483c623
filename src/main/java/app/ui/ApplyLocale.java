package app.ui;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The language row's choice handler: applies the locale at the picked index of
 * LocaleRegistry.locales as the app's locales (was ActionLambda3 kind 28, APPLY_LOCALE).
 */
public final class ApplyLocale extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final ApplyLocale INSTANCE = new ApplyLocale();

    // A Lambda, as the settings choice dialog (ChoiceClickListener) keeps its callbacks.
    private ApplyLocale() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
            {
                int index = ((Number) obj).intValue();
                String languageTags = (String) ((Pair) LocaleRegistry.locales.get(index)).getFirst();
                LocaleListCompat locales;
                if (languageTags.length() == 0) {
                    locales = LocaleListCompat.getEmptyLocaleList();
                } else {
                    locales = LocaleListCompat.forLanguageTags(languageTags);
                }
                Objects.requireNonNull(locales);
                // On API 33 and above the platform locale manager holds app locales; nothing
                // happens if it is unavailable. Below that, AppCompat's static state is changed
                // under its lock and pushed to active delegates. Reselecting the current list does
                // nothing.
                AppCompatDelegate.setApplicationLocales(locales);
                return Unit.INSTANCE;
            }
    }
}
