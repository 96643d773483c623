/*
 * Holds five final strings describing a link, set once in the constructor; segment, label, scheme
 * and basePath are checked for null there.
 */
package app.cache;

import app.lang.Intrinsics;

public final class LinkSpec {
    public final String basePath;
    public final String label;
    public final String scheme;
    public final String suffix;
    public final String segment;

    public LinkSpec(String segment, String label, String scheme, String basePath, String suffix) {
        Intrinsics.checkNotNullParameter("segment", segment);
        Intrinsics.checkNotNullParameter("label", label);
        Intrinsics.checkNotNullParameter("scheme", scheme);
        Intrinsics.checkNotNullParameter("basePath", basePath);
        this.segment = segment;
        this.label = label;
        this.scheme = scheme;
        this.basePath = basePath;
        // suffix has no not-null check, so readers must allow for a null suffix.
        this.suffix = suffix;
    }
}
