/*
 * Helpers for per-website browsing settings. They keep the site list and defaults as JSON in
 * SharedPreferences, merge a site with the defaults and with the page address it shows, and
 * compare origins. They also validate header and credential text, make SHA-256 keys, and build a
 * page script for user styles and hidden elements. requestHeaders, matchCredentials and
 * attachAddress all gate on sameOrigin (scheme, host and port), so headers and credentials are
 * used only on the site's own origin. saveSite and removeSite read the whole list, rebuild it, and
 * write it back under the same key.
 */
package app.util;

import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dialog.Website;
import app.ui.LambdaFunctions;

public abstract class SiteUtils {

    /**
     * A header name must match this token character set in full, so a name holding a space or a
     * colon fails.
     */
    public static final kotlin.text.Regex TOKEN_PATTERN =
            new kotlin.text.Regex("[!#$%&'*+.^_`|~0-9A-Za-z-]+");
    /**
     * These are lower-case names a site may not set; parseHeaders checks the lower-cased name
     * against them.
     */
    public static final Set FORBIDDEN_HEADERS = F2.E_2.X0(new String[]{
            "host", "content-length", "transfer-encoding",
            "connection", "upgrade", "proxy-connection",
            "proxy-authorization", "trailer", "te", "user-agent"
    });

    /**
     * Returns (username, password) only when all of these hold: a username is set, both fields
     * pass isValidCredentials, url shares the site's origin, and pageHost equals the configured
     * URL's host, ignoring case. A failure stored in place of the host compares as null, which no
     * pageHost equals.
     */
    public static final kotlin.Pair matchCredentials(Website site, String url, String pageHost) {
        T2.i.e("site", site);
        String username = site.basicAuthUsername;
        if (username.length() == 0) return null;
        String password = site.basicAuthPassword;
        if (!isValidCredentials(username, password)) return null;
        String configured = site.url;
        if (!startsWithPrefix(configured, url)) return null;
        Object configuredHost;
        try {
            configuredHost = new URI(configured).getHost();
        } catch (Throwable error) {
            configuredHost = T3.d_2.t(error);
        }
        if (!pageHost.equalsIgnoreCase((String) (configuredHost instanceof kotlin.Result.Failure ? null : configuredHost))) {
            return null;
        }
        return new kotlin.Pair(username, password);
    }

    // Digest of the site's request and page settings.
    public static final String siteKey(Website site) {
        T2.i.e("site", site);
        // The six values go into a JSON array in a fixed order, so changing any value, or that
        // order, changes the key.
        String key = new JSONArray()
                .put(site.desktopSite).put(site.userAgent).put(site.headers).put(site.script)
                .put(site.basicAuthUsername).put(site.basicAuthPassword).toString();
        return sha256Hex(key);
    }

    /**
     * Hashes the UTF-8 bytes of value. The 32-byte digest is joined with no separator, using
     * LambdaFunctions.BYTE_TO_HEX for each byte.
     */
    public static final String sha256Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = value.getBytes(kotlin.text.Charsets.UTF_8);
            T2.i.d("getBytes(...)", bytes);
            byte[] hash = digest.digest(bytes);
            T2.i.d("digest(...)", hash);
            return F2.h_2.W(hash, "", LambdaFunctions.BYTE_TO_HEX);
        } catch (Throwable error) {
            // Any failure is rethrown unchanged by sneakyThrow, which throws itself, so the outer
            // throw is never reached.
            throw sneakyThrow(error);
        }
    }

    /**
     * Compares origins through sameOrigin; no string prefix test is made.
     */
    public static final boolean startsWithPrefix(String prefix, String url) {
        T2.i.e("first", prefix);
        return app.util.SiteUtils.sameOrigin(prefix, url);
    }

    /**
     * Only style and hiddenElements are looked at; the username and password play no part.
     */
    public static final boolean hasProxyOrAuth(Website site) {
        T2.i.e("site", site);
        return site.style.length() > 0 || !b3.j_2.P0(site.hiddenElements);
    }

    /**
     * Headers are returned only when url is on the site's origin and the whole header text parses.
     * Otherwise the result is an empty map, so a text with one bad line sends no headers at all
     * rather than part of them.
     */
    public static final Map requestHeaders(Website site, String url) {
        T2.i.e("site", site);
        T2.i.e("url", url);
        boolean sameSite = startsWithPrefix(site.url, url);
        Map headers = kotlin.collections.MapsKt.emptyMap();
        if (sameSite) {
            LinkedHashMap parsed = parseHeaders(site.headers);
            if (parsed != null) {
                headers = parsed;
            }
        }
        return headers;
    }

    public static final boolean isValidCredentials(String user, String pass) {
        T2.i.e("username", user);
        T2.i.e("password", pass);
        if (b3.j_2.E0(user, ':')) return false;
        // Encrypted values and control characters are rejected.
        List fields = F2.k_2.H0(new String[]{user, pass});
        if (!fields.isEmpty()) {
            Iterator it = fields.iterator();
            while (it.hasNext()) {
                String field = (String) it.next();
                if (b3.r_2.B0(field, "enc1:", false)) return false;
                // A character below U+0020, or DEL, in either field rejects both fields, so a tab
                // or a newline also fails.
                for (int i = 0; i < field.length(); i++) {
                    char c = field.charAt(i);
                    if (c < 0x20 || c == 0x7f) return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false on any C0 control or DEL. Characters above 0x7F, such as é, return true, and
     * an empty string returns true.
     */
    public static final boolean isPrintableAscii(String s) {
        T2.i.e("value", s);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == 0x7f) return false;
        }
        return true;
    }

    /**
     * Parses "Name: value" lines into a map kept in input order, or returns null. One invalid line
     * discards the whole text.
     */
    public static final LinkedHashMap parseHeaders(String text) {
        T2.i.e("text", text);
        // Encrypted values are never parsed as a header list.
        if (b3.r_2.B0(text, "enc1:", false)) return null;
        // CRLF line endings are normalized; a lone CR rejects the whole field.
        String normalized = b3.r_2.y0(text, "\r\n", "\n", false);
        if (b3.j_2.E0(normalized, '\r')) return null;
        LinkedHashMap headers = new LinkedHashMap();
        // seen holds lower-cased names for the duplicate check, while headers keeps each name as
        // typed.
        HashSet seen = new HashSet();
        kotlin.sequences.Sequence lines = b3.j_2.S0(normalized);
        for (Iterator it = lines.iterator(); it.hasNext(); ) {
            String line = (String) it.next();
            if (b3.j_2.P0(line)) continue;
            // The name ends at the first colon; a leading or missing separator is invalid.
            int colon = b3.j_2.M0(line, ':', 0, 6);
            if (colon <= 0) return null;
            String name = b3.j_2.q1(line.substring(0, colon)).toString();
            String value = b3.j_2.r1(line.substring(colon + 1), ' ', '\t');
            String normalizedName = name.toLowerCase(Locale.ROOT);
            // The name must be a token, must not be forbidden, and must not have appeared before
            // in any letter case; "X-A" followed by "x-a" rejects the text.
            if (!TOKEN_PATTERN.matches(name) || FORBIDDEN_HEADERS.contains(normalizedName) || !seen.add(normalizedName)) return null;
            // Values may contain tabs, but no other control character and no DEL.
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c != 0x09 && (c < 0x20 || c == 0x7f)) return null;
            }
            headers.put(name, value);
        }
        return headers;
    }

    /**
     * JSONObject.quote escapes quotes, backslashes and control characters. U+2028 and U+2029 are
     * escaped as well, because they end a string literal in JavaScript engines before ES2019.
     */
    public static final String toJsString(String value) {
        String quoted = JSONObject.quote(value);
        T2.i.d("quote(...)", quoted);
        return b3.r_2.y0(b3.r_2.y0(quoted, "\u2028", "\\u2028", false), "\u2029", "\\u2029", false);
    }

    /**
     * Generates one same-origin script that owns both the user stylesheet and
     * the hidden-element rules. Caller data is escaped as JSON string literals.
     */
    public static final String buildInjectionScript(Website site) {
        StringBuilder script = new StringBuilder()
                .append("if(location.origin!==new URL(").append(toJsString(site.url)).append(").origin)return;");
        String identifier = site.id;
        // Element ids include the site id, so each site keeps its own style elements.
        String styleId = toJsString("__twig_user_style_" + identifier);
        String style = toJsString(site.style);
        String hiddenId = toJsString("__twig_hidden_elements_" + identifier);
        // Hidden-element lines are passed through CLEAN_TEXT, filtered by NOT_BLANK, and written
        // as a bracketed, comma-joined array of TO_JS_STRING literals.
        String selectors = F2.j_2.h1(
                a3.k_2.J0((new kotlin.sequences.FilteringSequence(
                        new kotlin.sequences.TransformingSequence(b3.j_2.S0(site.hiddenElements), LambdaFunctions.CLEAN_TEXT), true, LambdaFunctions.NOT_BLANK))),
                ",", "[", "]", LambdaFunctions.TO_JS_STRING, 24);
        // Site data enters the script only as toJsString literals, never as raw text.
        StringBuilder builder = new StringBuilder("\n        (() => {\n            ")
                .append(script.toString()).append("\n            const key = ").append(styleId)
                .append(";\n            let style = document.getElementById(key);\n            const css = ");
        // makeStyle copies the nonce from an existing nonced style or script, so a Content
        // Security Policy that requires a nonce still accepts the element. An empty css removes an
        // earlier style element.
        builder.append(style).append(";\n            function makeStyle(id) {\n                const value = document.createElement('style');\n                value.id = id;\n                const source = document.querySelector('style[nonce],script[nonce]');\n                if (source && source.nonce) value.nonce = source.nonce;\n                (document.head || document.documentElement).appendChild(value);\n                return value;\n            }\n            if (!css) { if (style) style.remove(); }\n            else {\n                if (!style || style.tagName !== 'STYLE') {\n                    if (style) style.remove();\n                    style = makeStyle(key);\n                }\n                style.textContent = css;\n            }\n            const hiddenKey = ")
                .append(hiddenId).append(";\n            let hidden = document.getElementById(hiddenKey);\n            const selectors = ");
        // Each selector is tested with querySelector before its rule is inserted. One that throws
        // is logged and skipped, while the others still apply.
        return b3.k_2.n0(builder
                .append(selectors)
                .append(";\n            if (!selectors.length) { if (hidden) hidden.remove(); return; }\n            if (!hidden || hidden.tagName !== 'STYLE') {\n                if (hidden) hidden.remove();\n                hidden = makeStyle(hiddenKey);\n            }\n            hidden.textContent = '';\n            for (const selector of selectors) {\n                try {\n                    // Validate as a selector before building a rule. Invalid rows cannot inject CSS rules.\n                    document.querySelector(selector);\n                    hidden.sheet.insertRule(selector + ' { display: none !important; }', hidden.sheet.cssRules.length);\n                } catch (error) { console.warn('Twig hidden selector:', selector, error); }\n            }\n        })();\n    ")
                .toString());
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original Throwable, checked or not, is thrown as is.
        throw (T) thrown;
    }

    // ---- Website list and defaults (SharedPreferences "twig_websites": "list" is a JSON array of
    // sites, "defaults" a JSON object; the keys are Website's field names). ----

    /** Same scheme, host (ignoring case) and port, the default port counting for a missing one. */
    public static final boolean sameOrigin(String first, String second) {
        if (first == null || second == null) return false;
        try {
            URI a = new URI(first);
            URI b = new URI(second);
            // A relative or scheme-less address has no scheme or host, so it never matches. A
            // parse error also gives false.
            if (a.getScheme() == null || b.getScheme() == null || a.getHost() == null || b.getHost() == null) return false;
            return a.getScheme().equalsIgnoreCase(b.getScheme()) && a.getHost().equalsIgnoreCase(b.getHost())
                    && portOf(a) == portOf(b);
        } catch (Exception e) {
            return false;
        }
    }

    private static int portOf(URI uri) {
        if (uri.getPort() != -1) return uri.getPort();
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : "http".equalsIgnoreCase(uri.getScheme()) ? 80 : -1;
    }

    /**
     * The text as an http(s) address, or null. Text without a scheme is taken as https; any other
     * scheme, or an address without a host, gives null.
     */
    public static final String parseHttpUrl(String text) {
        if (text == null) return null;
        String trimmed = text.trim();
        if (trimmed.isEmpty()) return null;
        if (!trimmed.contains("://")) {
            trimmed = "https://" + trimmed;
        }
        okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(trimmed);
        return url == null ? null : url.toString();
    }

    /** The http(s) address in its normal form (OkHttp HttpUrl), or null when url is not one. */
    public static final String normalizeUrl(String url) {
        if (url == null) return null;
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url.trim());
        return parsed == null ? null : parsed.toString();
    }

    /** requestHeaders, typed for Kotlin callers (ViewerWebClient). */
    @SuppressWarnings("unchecked")
    public static final Map<String, String> headersFor(Website site, String url) {
        // The cast is unchecked; the map holds the name and value strings that parseHeaders read.
        return (Map<String, String>) requestHeaders(site, url);
    }

    /** sameOrigin: both URLs share scheme, host and port. */
    public static final boolean isSameSite(String first, String second) {
        return sameOrigin(first, second);
    }

    /** sha256Hex of the user script (the once-per-version key ViewerWebClient injects). */
    public static final String scriptHash(String script) {
        return sha256Hex(script);
    }

    /** toJsString: value as a quoted JavaScript string literal. */
    public static final String jsString(String value) {
        return toJsString(value);
    }

    /** matchCredentials, typed for Kotlin callers: (user, password) or null. */
    @SuppressWarnings("unchecked")
    public static final kotlin.Pair<String, String> findCredentials(Website site, String url, String pageHost) {
        return (kotlin.Pair<String, String>) matchCredentials(site, url, pageHost);
    }

    /** The saved websites in list order; an unreadable entry is skipped. */
    public static final List<Website> loadSites(android.content.Context context) {
        java.util.ArrayList sites = new java.util.ArrayList();
        // Mode 0 is Context.MODE_PRIVATE.
        String json = context.getSharedPreferences("twig_websites", 0).getString("list", null);
        if (json == null) return sites;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects, or that have no id, are skipped. The rest are read
                // over the built-in defaults (base null), not over the saved defaults.
                if (item == null || item.optString("id", "").isEmpty()) continue;
                sites.add(fromJson(item, null));
            }
        } catch (Exception e) {
            // A list that does not parse reads as empty.
        }
        return sites;
    }

    /**
     * The blocked-requests text of a site as its rule lines (a host, or a URL pattern; empty for
     * none); null when a line is not one rule (it holds a space). '#' starts a comment line.
     */
    public static final List<String> parseBlockedRequests(String text) {
        List<String> rules = new ArrayList<>();
        // Lines are split on "\n" only, and trim then removes a trailing "\r". Blank lines and "#"
        // lines are dropped, and inner whitespace, as in "a b", returns null.
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            for (int i = 0; i < line.length(); i++) {
                if (Character.isWhitespace(line.charAt(i))) return null;
            }
            rules.add(line);
        }
        return rules;
    }

    /** The default website settings ("defaults"), over the built-in defaults. */
    public static final Website loadDefaults(android.content.Context context) {
        String json = context.getSharedPreferences("twig_websites", 0).getString("defaults", null);
        // fromJson builds the same base Website, so the two must change together.
        Website base = new Website("", "", false, false, false, false, false, false, false, false, "", "", "", "", "", false,
                8 | 16 | 32 | 128 | 256 | 512 | 1024 | 4096 | 16384 | 32768 | 65536 | 131072 | 262144 | 4194304);
        if (json == null) return base;
        try {
            // Keys missing from the saved JSON keep base's values, and defaults text that fails to
            // parse gives base.
            return fromJson(new JSONObject(json), base);
        } catch (Exception e) {
            return base;
        }
    }

    /** Replaces the saved site with the same id, or appends it. */
    public static final void saveSite(android.content.Context context, Website site) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("twig_websites", 0);
        JSONArray array;
        try {
            // An unreadable list starts over empty, so the save then writes this site alone.
            array = new JSONArray(prefs.getString("list", "[]"));
        } catch (Exception e) {
            array = new JSONArray();
        }
        JSONArray updated = new JSONArray();
        boolean replaced = false;
        // Entries that are not objects are dropped while rebuilding. Every entry with this id is
        // replaced, so duplicate entries all become this site.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            if (site.id.equals(item.optString("id"))) {
                updated.put(toJson(site));
                replaced = true;
            } else {
                updated.put(item);
            }
        }
        if (!replaced) {
            updated.put(toJson(site));
        }
        // commit writes synchronously and reports failure, which is turned into a
        // SiteSaveException.
        if (!prefs.edit().putString("list", updated.toString()).commit()) {
            throw new app.util.SiteSaveException("website list not written");
        }
    }

    /** Drops the saved site with id from the list (the tree's website menu, SiteDialogClickListener). */
    public static final void removeSite(android.content.Context context, String id) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("twig_websites", 0);
        JSONArray kept = new JSONArray();
        try {
            JSONArray array = new JSONArray(prefs.getString("list", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && !id.equals(item.optString("id"))) kept.put(item);
            }
        } catch (Exception e) {
            // A list that fails to parse is left as it is.
            return;
        }
        // apply writes in the background and returns no result. Entries that are not objects are
        // dropped here too.
        prefs.edit().putString("list", kept.toString()).apply();
    }

    /**
     * The site as it runs: its own settings, with the defaults' user agent when it has none, and the
     * defaults' script, style, hidden elements and blocked requests placed before its own.
     */
    public static final Website mergeWithDefaults(android.content.Context context, Website site) {
        Website defaults = loadDefaults(context);
        // joinLines puts the default text first, so a site rule follows the default ones. A blank
        // side is left out.
        return Website.copy(site, null, null, null, false, false, false, false, false, false, false, false, false, false, null,
                joinLines(defaults.script, site.script), joinLines(defaults.style, site.style),
                joinLines(defaults.hiddenElements, site.hiddenElements), joinLines(defaults.blockedRequests, site.blockedRequests),
                site.userAgent.isEmpty() ? defaults.userAgent : site.userAgent,
                null, null, null, false, null, null, null, false,
                ~(16384 | 32768 | 65536 | 131072 | 262144));
    }

    private static String joinLines(String first, String second) {
        // "a" and "b" give "a\nb", while "  " and "b" give "b"; the blank side is dropped, and the
        // other is not trimmed.
        if (first.trim().isEmpty()) return second;
        if (second.trim().isEmpty()) return first;
        return first + "\n" + second;
    }

    /**
     * The site for a page at address. An external page (no saved site) follows the address. A saved
     * site keeps its settings on its own origin; a page elsewhere gets the site's look but none of its
     * page rules, headers or credentials.
     */
    public static final Website attachAddress(android.content.Context context, Website site, String address, boolean external) {
        if (external) {
            return Website.copy(site, null, null, address, false, false, false, false, false, false, false, false, false, false, null,
                    null, null, null, null, null, null, null, null, false, null, null, null, false, ~4);
        }
        // On the site's own origin the site object itself is returned, unchanged.
        if (sameOrigin(site.url, address)) {
            return site;
        }
        return Website.copy(site, null, null, address, false, false, false, false, false, false, false, false, false, false, null,
                "", "", "", "", null, "", "", "", false, null, null, null, false,
                ~(4 | 16384 | 32768 | 65536 | 131072 | 524288 | 1048576 | 2097152));
    }

    private static Website fromJson(JSONObject o, Website base) throws org.json.JSONException {
        // Each key missing from o keeps d's value, and a null base means the built-in defaults.
        Website d = base != null ? base : new Website("", "", false, false, false, false, false, false, false, false, "", "", "", "", "", false,
                8 | 16 | 32 | 128 | 256 | 512 | 1024 | 4096 | 16384 | 32768 | 65536 | 131072 | 262144 | 4194304);
        app.dialog.Orientation orientation = d.orientation;
        for (app.dialog.Orientation value : app.dialog.Orientation.values()) {
            // Orientation is matched by enum name; an unknown or missing name keeps the fallback.
            if (value.name().equals(o.optString("orientation"))) orientation = value;
        }
        return new Website(o.optString("id", d.id), o.optString("name", d.name), o.optString("url", d.url),
                o.optBoolean("fullscreen", d.fullscreen), o.optBoolean("pullToRefresh", d.pullToRefresh),
                o.optBoolean("doubleTapToolbar", d.doubleTapToolbar), o.optBoolean("allowBackgroundRunning", d.allowBackgroundRunning),
                o.optBoolean("hideStatusBar", d.hideStatusBar), o.optBoolean("hideNavigationBar", d.hideNavigationBar),
                o.optBoolean("disableTextSelection", d.disableTextSelection), o.optBoolean("lockScrollAxis", d.lockScrollAxis),
                o.optBoolean("desktopSite", d.desktopSite), o.optBoolean("openFullscreen", d.openFullscreen), orientation,
                o.optString("script", d.script), o.optString("style", d.style), o.optString("hiddenElements", d.hiddenElements),
                o.optString("blockedRequests", d.blockedRequests), o.optString("userAgent", d.userAgent),
                o.optString("headers", d.headers), o.optString("basicAuthUsername", d.basicAuthUsername),
                o.optString("basicAuthPassword", d.basicAuthPassword), o.optBoolean("blockScreenshots", d.blockScreenshots),
                permission(o, "microphonePermission", d.microphonePermission), permission(o, "cameraPermission", d.cameraPermission),
                permission(o, "locationPermission", d.locationPermission), o.optBoolean("applyToDomain", d.applyToDomain));
    }

    private static app.dialog.PermissionState permission(JSONObject o, String key, app.dialog.PermissionState fallback) {
        // A missing key gives null, which equals no state's value, so the fallback is kept.
        String text = o.optString(key, null);
        for (app.dialog.PermissionState state : app.dialog.PermissionState.values()) {
            if (state.value.equals(text)) return state;
        }
        return fallback;
    }

    private static JSONObject toJson(Website site) {
        try {
            // Every field that fromJson reads is written under the same key. Permissions are
            // stored by their value string and orientation by enum name, so a new Website field
            // must be added both here and in fromJson.
            return new JSONObject()
                    .put("id", site.id).put("name", site.name).put("url", site.url)
                    .put("fullscreen", site.fullscreen).put("pullToRefresh", site.pullToRefresh)
                    .put("doubleTapToolbar", site.doubleTapToolbar).put("allowBackgroundRunning", site.allowBackgroundRunning)
                    .put("hideStatusBar", site.hideStatusBar).put("hideNavigationBar", site.hideNavigationBar)
                    .put("disableTextSelection", site.disableTextSelection).put("lockScrollAxis", site.lockScrollAxis)
                    .put("desktopSite", site.desktopSite).put("openFullscreen", site.openFullscreen)
                    .put("orientation", site.orientation.name())
                    .put("script", site.script).put("style", site.style).put("hiddenElements", site.hiddenElements)
                    .put("blockedRequests", site.blockedRequests).put("userAgent", site.userAgent).put("headers", site.headers)
                    .put("basicAuthUsername", site.basicAuthUsername).put("basicAuthPassword", site.basicAuthPassword)
                    .put("blockScreenshots", site.blockScreenshots)
                    .put("microphonePermission", site.microphonePermission.value)
                    .put("cameraPermission", site.cameraPermission.value)
                    .put("locationPermission", site.locationPermission.value)
                    .put("applyToDomain", site.applyToDomain);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One line of an HTTP message (the web share's chunked bodies), without its CRLF; null at the stream's end. */
    public static String readLine(java.io.BufferedInputStream in) throws java.io.IOException {
        // Each call passes a new array holding ShareServer.MAX_HEADER, so nothing written into it
        // carries over to the next call.
        return app.sqlite.ShareServer.readLine(in, new int[]{app.sqlite.ShareServer.MAX_HEADER});
    }
}
