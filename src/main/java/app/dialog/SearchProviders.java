/*
 * Resolves the browser's home page and search template from the private "twig_prefs" preferences,
 * falling back to a built-in provider list. getHomeUrl accepts a stored value only if
 * SiteUtils.parseHttpUrl yields a URL, and getSearchTemplate only if isValidTemplate passes it.
 */
package app.dialog;

import app.util.SiteUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class SearchProviders {
    /**
     * Four providers, each template marking the search term with "{query}".
     */
    public static final List PROVIDERS = F2.k_2.H0(new SearchProvider[]{new SearchProvider("DuckDuckGo", "https://start.duckduckgo.com/", "https://duckduckgo.com/?q={query}"), new SearchProvider("Google", "https://www.google.com/", "https://www.google.com/search?q={query}"), new SearchProvider("Bing", "https://www.bing.com/", "https://www.bing.com/search?q={query}"), new SearchProvider("Baidu", "https://www.baidu.com/", "https://www.baidu.com/s?wd={query}")});

    public static String getHomeUrl(Context context) {
        String stored = context.getSharedPreferences("twig_prefs", 0).getString("search_home", (String)null);
        String url = SiteUtils.parseHttpUrl(stored == null ? "" : stored);
        // A missing or unparsable stored home falls back to the home of the provider F2.j_2.b1
        // picks from PROVIDERS.
        return url == null ? ((SearchProvider)F2.j_2.b1(PROVIDERS)).home : url;
    }

    public static String getSearchTemplate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("twig_prefs", 0);
        String stored = prefs.getString("search_template", (String)null);
        // A missing or invalid stored template falls through to the built-in one below.
        if (stored != null) {
            String template = isValidTemplate(stored) ? stored : null;
            if (template != null) {
                return template;
            }
        }

        return ((SearchProvider)F2.j_2.b1(PROVIDERS)).template;
    }

    public static boolean isValidTemplate(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The value must pass b3.j_2.D0 with "{query}", and the result of b3.r_2.y0 on it with
        // "twig" must parse as an HTTP URL.
        return b3.j_2.D0(value, "{query}", false)
                && SiteUtils.parseHttpUrl(b3.r_2.y0(value, "{query}", "twig", false)) != null;
    }
}
