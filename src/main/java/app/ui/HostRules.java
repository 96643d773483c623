package app.ui;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A website's parsed blocked-requests list (WebsiteActivity.blockedRules); EMPTY blocks nothing. */
public final class HostRules {
    public static final HostRules EMPTY = new HostRules(Collections.<HostRule>emptyList());

    public final List<HostRule> rules;

    public HostRules(List<HostRule> rules) {
        this.rules = rules;
    }

    /**
     * Parses the list, one rule per line; blank lines and lines starting with '#' are skipped. A line
     * without "://" is a host rule ("ads.example.com", "*.tracker.*"); a line with a path but no
     * scheme ("example.com/ads/*") matches both http and https. Returns null when no line is a rule.
     */
    public static HostRules parse(String text) {
        if (text == null) return null;
        List<HostRule> rules = new ArrayList<>();
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int scheme = line.indexOf("://");
            if (scheme < 0 && line.indexOf('/') < 0) {
                String host = line.toLowerCase(Locale.ROOT);
                while (host.endsWith(".")) host = host.substring(0, host.length() - 1);
                if (host.isEmpty()) continue;
                rules.add(new HostRule(host, true, host.indexOf('*') >= 0));
                continue;
            }
            String pattern = scheme < 0 ? "http*://" + line : line;
            int start = pattern.indexOf("://") + 3;
            if (pattern.indexOf('/', start) < 0) {
                pattern = pattern + "/*";
            }
            int split = pattern.indexOf('/', start);
            pattern = pattern.substring(0, split).toLowerCase(Locale.ROOT) + pattern.substring(split);
            rules.add(new HostRule(pattern, false, pattern.indexOf('*') >= 0));
        }
        return rules.isEmpty() ? null : new HostRules(rules);
    }

    /**
     * "scheme://host[:port]/path[?query]" with scheme and host in lower case, the trailing dot of the
     * host and a default port dropped, and "/" for an empty path; null without scheme or host.
     */
    public static String normalizeUrl(URI uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) return null;
        scheme = scheme.toLowerCase(Locale.ROOT);
        host = host.toLowerCase(Locale.ROOT);
        while (host.endsWith(".")) host = host.substring(0, host.length() - 1);
        int port = uri.getPort();
        boolean defaultPort = port == -1 || (port == 80 && scheme.equals("http")) || (port == 443 && scheme.equals("https"));
        String path = uri.getRawPath();
        if (path == null || path.isEmpty()) path = "/";
        String query = uri.getRawQuery();
        return scheme + "://" + host + (defaultPort ? "" : ":" + port) + path + (query == null ? "" : "?" + query);
    }

    /** Glob match of the whole text: '*' stands for any run of characters, everything else for itself. */
    public static boolean globMatches(String pattern, String text) {
        int p = 0;
        int t = 0;
        int star = -1;
        int mark = 0;
        while (t < text.length()) {
            if (p < pattern.length() && pattern.charAt(p) != '*' && pattern.charAt(p) == text.charAt(t)) {
                p++;
                t++;
            } else if (p < pattern.length() && pattern.charAt(p) == '*') {
                star = p++;
                mark = t;
            } else if (star >= 0) {
                p = star + 1;
                t = ++mark;
            } else {
                return false;
            }
        }
        while (p < pattern.length() && pattern.charAt(p) == '*') p++;
        return p == pattern.length();
    }
}
