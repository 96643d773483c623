package app.dialog;

import app.dispatch.CollectionUtils;

import android.content.Context;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class SearchEngines {

    /**
     * The first entry is the fallback for both the home page and the search template, so the list
     * must never be empty.
     */
    public static final List engines = CollectionsKt.listOf(
            new SearchEngine("DuckDuckGo", "https://start.duckduckgo.com/", "https://duckduckgo.com/?q={query}"),
            new SearchEngine("Google", "https://www.google.com/", "https://www.google.com/search?q={query}"),
            new SearchEngine("Bing", "https://www.bing.com/", "https://www.bing.com/search?q={query}"),
            new SearchEngine("Baidu", "https://www.baidu.com/", "https://www.baidu.com/s?wd={query}")
    );

    public static String getHomePage(Context context) {
        String data = context.getSharedPreferences("twig_prefs", 0).getString("search_home", null);
        if (data == null) {
            data = "";
        }
        String url = CollectionUtils.normalizeUrl(data);
        // If normalizeUrl rejects the stored value, or nothing was stored, the first engine's home
        // page is used.
        return url == null ? ((SearchEngine) CollectionsKt.first(engines)).homeUrl : url;
    }

    public static String getSearchTemplate(Context context) {
        String data = context.getSharedPreferences("twig_prefs", 0).getString("search_template", null);
        // A stored template is used only if it passes isValidTemplate. Otherwise the first
        // engine's template is returned.
        if (data != null && isValidTemplate(data)) {
            return data;
        }
        return ((SearchEngine) CollectionsKt.first(engines)).searchTemplate;
    }

    // A template must contain the placeholder and still form a usable URL once it is filled in.
    public static boolean isValidTemplate(String value) {
        boolean hasPlaceholder = StringsKt.contains(value, "{query}", false);
        String sample = StringsKt.replace(value, "{query}", "twig", false);
        return hasPlaceholder && CollectionUtils.normalizeUrl(sample) != null;
    }
}
