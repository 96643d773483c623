/*
 * Holds the built-in search providers and reads the search home page and query template from the
 * twig_prefs preferences. Whenever a stored value is missing or fails validation, the first
 * provider's value is returned instead.
 */
package app.dialog;

import app.util.SiteUtils;

import android.content.Context;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class SearchEngines {

    /**
     * Order matters: the first entry is the fallback for both the home page and the template.
     */
    public static final List engines = CollectionsKt.listOf(
            new SearchProvider("DuckDuckGo", "https://start.duckduckgo.com/", "https://duckduckgo.com/?q={query}"),
            new SearchProvider("Google", "https://www.google.com/", "https://www.google.com/search?q={query}"),
            new SearchProvider("Bing", "https://www.bing.com/", "https://www.bing.com/search?q={query}"),
            new SearchProvider("Baidu", "https://www.baidu.com/", "https://www.baidu.com/s?wd={query}")
    );

    public static String getHomePage(Context context) {
        String data = context.getSharedPreferences("twig_prefs", 0).getString("search_home", null);
        // An absent preference becomes empty text, so it goes through the same URL check and
        // fallback as any rejected value.
        if (data == null) {
            data = "";
        }
        String url = SiteUtils.parseHttpUrl(data);
        return url == null ? ((SearchProvider) CollectionsKt.first(engines)).home : url;
    }

    public static String getSearchTemplate(Context context) {
        String data = context.getSharedPreferences("twig_prefs", 0).getString("search_template", null);
        if (data != null && isValidTemplate(data)) {
            return data;
        }
        return ((SearchProvider) CollectionsKt.first(engines)).template;
    }

    // A template must contain the placeholder and still form a usable URL once it is filled in.
    public static boolean isValidTemplate(String value) {
        boolean hasPlaceholder = StringsKt.contains(value, "{query}", false);
        // The sample word replaces every placeholder so the parser sees a concrete URL; a template
        // lacking {query} still fails even if it parses.
        String sample = StringsKt.replace(value, "{query}", "twig", false);
        return hasPlaceholder && SiteUtils.parseHttpUrl(sample) != null;
    }
}
