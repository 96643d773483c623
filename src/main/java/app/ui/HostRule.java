package app.ui;

/**
 * One line of a website's blocked-requests list (ViewerWebClient.isBlocked). A host rule
 * (hostOnly) is a host name, matching that host and its subdomains, or with '*' (wildcard) a glob
 * over the host name. Any other rule is a normalized URL pattern "scheme://host/path" whose origin
 * and path are globbed separately.
 */
public final class HostRule {
    public final String pattern;
    public final boolean hostOnly;
    public final boolean wildcard;

    public HostRule(String pattern, boolean hostOnly, boolean wildcard) {
        this.pattern = pattern;
        this.hostOnly = hostOnly;
        this.wildcard = wildcard;
    }
}
