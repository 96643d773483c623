package app.ui;

/**
 * Path aliases: a folder path as the share server and the terminal keep it.
 */
public final class WebServerConfig {

    private WebServerConfig() {
    }

    /**
     * The normalized form of an absolute path ("/a//b/./c/" becomes "/a/b/c"; ".." goes up), or
     * null when alias is not an absolute path, goes above the root, or holds control characters
     * (a terminal title such as "user@host: ~" is not a folder).
     */
    public static String normalizeAlias(String alias) {
        if (alias == null || !alias.startsWith("/")) {
            return null;
        }
        for (int i = 0; i < alias.length(); i++) {
            if (alias.charAt(i) < ' ' || alias.charAt(i) == 0x7f) {
                return null;
            }
        }
        java.util.ArrayDeque<String> parts = new java.util.ArrayDeque<>();
        for (String part : alias.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                if (parts.isEmpty()) {
                    return null;
                }
                parts.removeLast();
            } else {
                parts.addLast(part);
            }
        }
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            out.append('/').append(part);
        }
        return out.length() == 0 ? "/" : out.toString();
    }
}
