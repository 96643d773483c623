package app.util;

import java.net.URI;
import java.security.MessageDigest;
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

    public static final kotlin.text.Regex TOKEN_PATTERN =
            new kotlin.text.Regex("[!#$%&'*+.^_`|~0-9A-Za-z-]+");
    public static final Set FORBIDDEN_HEADERS = F2.E_2.X0(new String[]{
            "host", "content-length", "transfer-encoding",
            "connection", "upgrade", "proxy-connection",
            "proxy-authorization", "trailer", "te", "user-agent"
    });

    /**
     * Returns the site's username and password only when the username is non-empty, both pass
     * isValidCredentials, url has the same origin as websiteUrl and pageHost equals the configured
     * host ignoring case. Otherwise it returns null.
     */
    public static final kotlin.Pair matchCredentials(Website site, String url, String pageHost) {
        T2.i.e("site", site);
        String username = site.basicAuthUsername;
        if (username.length() == 0) return null;
        String password = site.basicAuthPassword;
        if (!isValidCredentials(username, password)) return null;
        String configured = site.websiteUrl;
        if (!startsWithPrefix(configured, url)) return null;
        Object configuredHost;
        try {
            configuredHost = new URI(configured).getHost();
        } catch (Throwable error) {
            configuredHost = T3.d_2.t(error);
        }
        // A websiteUrl that fails to parse, or has no host, is compared against null, and
        // equalsIgnoreCase is then false, so no credentials are sent.
        if (!pageHost.equalsIgnoreCase((String) (configuredHost instanceof kotlin.Result.Failure ? null : configuredHost))) {
            return null;
        }
        return new kotlin.Pair(username, password);
    }

    // Digest of the site's request and page settings.
    public static final String siteKey(Website site) {
        T2.i.e("site", site);
        // A JSON array keeps the field boundaries, so moving text from one field into its
        // neighbour still changes the key. websiteUrl, style and hiddenElements are not part of
        // it.
        String key = new JSONArray()
                .put(site.desktopSite).put(site.userAgent).put(site.headers).put(site.script)
                .put(site.basicAuthUsername).put(site.basicAuthPassword).toString();
        return sha256Hex(key);
    }

    public static final String sha256Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = value.getBytes(kotlin.text.Charsets.UTF_8);
            T2.i.d("getBytes(...)", bytes);
            byte[] hash = digest.digest(bytes);
            T2.i.d("digest(...)", hash);
            // The 32 SHA-256 bytes are each formatted by formatHexByteC and joined with no
            // separator.
            return F2.h_2.W(hash, "", LambdaFunctions.formatHexByteC);
        } catch (Throwable error) {
            // Checked exceptions such as a missing digest algorithm are rethrown unchanged and
            // undeclared.
            throw sneakyThrow(error);
        }
    }

    public static final boolean startsWithPrefix(String prefix, String url) {
        T2.i.e("first", prefix);
        return app.util.SiteUtils.sameOrigin(prefix, url);
    }

    /**
     * Looks only at style and hiddenElements, the two settings buildInjectionScript turns into
     * page rules.
     */
    public static final boolean hasProxyOrAuth(Website site) {
        T2.i.e("site", site);
        return site.style.length() > 0 || !b3.j_2.P0(site.hiddenElements);
    }

    /**
     * Custom headers apply only to URLs with the same origin as websiteUrl. Other URLs, and header
     * text that parseHeaders rejects, get F2.u_2.X.
     */
    public static final Map requestHeaders(Website site, String url) {
        T2.i.e("site", site);
        T2.i.e("url", url);
        boolean sameSite = startsWithPrefix(site.websiteUrl, url);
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
        // Basic authentication joins user and password with a colon, so a colon in the username
        // would split in the wrong place.
        if (b3.j_2.E0(user, ':')) return false;
        // Encrypted values and control characters are rejected.
        List fields = F2.k_2.H0(new String[]{user, pass});
        if (!fields.isEmpty()) {
            Iterator it = fields.iterator();
            while (it.hasNext()) {
                String field = (String) it.next();
                if (b3.r_2.B0(field, "enc1:", false)) return false;
                for (int i = 0; i < field.length(); i++) {
                    char c = field.charAt(i);
                    if (c < 0x20 || c == 0x7f) return false;
                }
            }
        }
        return true;
    }

    public static final boolean isPrintableAscii(String s) {
        T2.i.e("value", s);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == 0x7f) return false;
        }
        return true;
    }

    /**
     * Parsing is all-or-nothing: any bad line makes the whole result null. Blank lines are
     * skipped, and empty text gives an empty map. Insertion order is kept.
     */
    public static final LinkedHashMap parseHeaders(String text) {
        T2.i.e("text", text);
        // Encrypted values are never parsed as a header list.
        if (b3.r_2.B0(text, "enc1:", false)) return null;
        // CRLF line endings are normalized; a lone CR rejects the whole field.
        String normalized = b3.r_2.y0(text, "\r\n", "\n", false);
        if (b3.j_2.E0(normalized, '\r')) return null;
        LinkedHashMap headers = new LinkedHashMap();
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
            // Names must be tokens, must not be reserved and must be unique ignoring case, so
            // "X-A" and "x-a" together reject the text. The map keeps the name as typed.
            if (!TOKEN_PATTERN.matches(name) || FORBIDDEN_HEADERS.contains(normalizedName) || !seen.add(normalizedName)) return null;
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                // Tab is the only control character allowed in a value.
                if (c != 0x09 && (c < 0x20 || c == 0x7f)) return null;
            }
            headers.put(name, value);
        }
        return headers;
    }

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
                .append("if(location.origin!==new URL(").append(toJsString(site.websiteUrl)).append(").origin)return;");
        String identifier = site.websiteId;
        // Element ids include websiteId, so running the script again reuses or replaces the same
        // elements instead of adding new ones.
        String styleId = toJsString("__twig_user_style_" + identifier);
        String style = toJsString(site.style);
        String hiddenId = toJsString("__twig_hidden_elements_" + identifier);
        // hiddenElements lines are trimmed, blank ones dropped, and joined as a "[...]" array
        // literal, each item passed through normalizeHost.
        String selectors = F2.j_2.h1(
                a3.k_2.J0((new kotlin.sequences.FilteringSequence(
                        new kotlin.sequences.TransformingSequence(b3.j_2.S0(site.hiddenElements), LambdaFunctions.trimString), true, LambdaFunctions.notBlank))),
                ",", "[", "]", LambdaFunctions.normalizeHost, 24);
        StringBuilder builder = new StringBuilder("\n        (() => {\n            ")
                .append(script.toString()).append("\n            const key = ").append(styleId)
                .append(";\n            let style = document.getElementById(key);\n            const css = ");
        // makeStyle copies the nonce of an existing nonce-bearing element onto the new style.
        // Empty css removes any earlier style element.
        builder.append(style).append(";\n            function makeStyle(id) {\n                const value = document.createElement('style');\n                value.id = id;\n                const source = document.querySelector('style[nonce],script[nonce]');\n                if (source && source.nonce) value.nonce = source.nonce;\n                (document.head || document.documentElement).appendChild(value);\n                return value;\n            }\n            if (!css) { if (style) style.remove(); }\n            else {\n                if (!style || style.tagName !== 'STYLE') {\n                    if (style) style.remove();\n                    style = makeStyle(key);\n                }\n                style.textContent = css;\n            }\n            const hiddenKey = ")
                .append(hiddenId).append(";\n            let hidden = document.getElementById(hiddenKey);\n            const selectors = ");
        // Rules are inserted one at a time. A selector that makes querySelector throw is only
        // logged, so one bad line does not drop the others. An empty list removes the hidden
        // style.
        return b3.k_2.n0(builder
                .append(selectors)
                .append(";\n            if (!selectors.length) { if (hidden) hidden.remove(); return; }\n            if (!hidden || hidden.tagName !== 'STYLE') {\n                if (hidden) hidden.remove();\n                hidden = makeStyle(hiddenKey);\n            }\n            hidden.textContent = '';\n            for (const selector of selectors) {\n                try {\n                    // Validate as a selector before building a rule. Invalid rows cannot inject CSS rules.\n                    document.querySelector(selector);\n                    hidden.sheet.insertRule(selector + ' { display: none !important; }', hidden.sheet.cssRules.length);\n                } catch (error) { console.warn('Twig hidden selector:', selector, error); }\n            }\n        })();\n    ")
                .toString());
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked under erasure. The RuntimeException return type lets callers write
        // "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
