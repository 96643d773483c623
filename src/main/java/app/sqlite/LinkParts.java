/*
 * Plain immutable holder for five parts of a link: segment, label, scheme, base path and fragment.
 * The constructor checks only the first four through Intrinsics; fragment is stored without a
 * check and may be null.
 */
package app.sqlite;

import app.runtime.Intrinsics;

public final class LinkParts {
    public final String basePath;
    public final String fragment;
    public final String label;
    public final String scheme;
    public final String segment;

    public LinkParts(String segment, String label, String scheme, String basePath, String fragment) {
        Intrinsics.checkParameterNotNull("segment", segment);
        Intrinsics.checkParameterNotNull("label", label);
        Intrinsics.checkParameterNotNull("scheme", scheme);
        Intrinsics.checkParameterNotNull("basePath", basePath);
        this.segment = segment;
        this.label = label;
        this.scheme = scheme;
        this.basePath = basePath;
        this.fragment = fragment;
    }
}
