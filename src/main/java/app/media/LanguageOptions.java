/*
 * Provides a fixed list of 17 language choices, each pairing a language tag with a string resource
 * ID for its label. The list is built once, when the class loads.
 */
package app.media;

import java.util.List;

import kotlin.Pair;

public abstract class LanguageOptions {
    public static final List LANGUAGES;

    static {
        Pair[] pairs = {new Pair("", Integer.valueOf(2131624419)), new Pair("ar", Integer.valueOf(2131624407)), new Pair("de", Integer.valueOf(2131624408)), new Pair("en", Integer.valueOf(2131624409)), new Pair("es", Integer.valueOf(2131624410)), new Pair("fr", Integer.valueOf(2131624411)), new Pair("hi", Integer.valueOf(2131624412)), new Pair("id", Integer.valueOf(2131624413)), new Pair("it", Integer.valueOf(2131624414)), new Pair("ja", Integer.valueOf(2131624415)), new Pair("ko", Integer.valueOf(2131624416)), new Pair("pt-BR", Integer.valueOf(2131624417)), new Pair("ru", Integer.valueOf(2131624418)), new Pair("tr", Integer.valueOf(2131624420)), new Pair("vi", Integer.valueOf(2131624421)), new Pair("zh", Integer.valueOf(2131624422)), new Pair("zh-Hant", Integer.valueOf(2131624423))};
        // The pairs pass through the X1 helpers together with SortComparator(1), so the final
        // order is whatever those produce.
        LANGUAGES = X1.i.k1(X1.j_2.L0(pairs), new app.ui.SortComparator(1));
    }
}
