/*
 * Immutable value holding a pattern string with domain and wildcard flags; equals compares all
 * three fields, and hashCode and toString are derived from the same three.
 */
package app.ui;

import app.util.HashUtils;

import T2.Intrinsics;

/**
 * A rule made of a pattern and its domain and wildcard flags.
 */
public final class PathRule {
    public final String pattern;
    public final boolean domain;
    public final boolean wildcard;

    public PathRule(String pattern, boolean domain, boolean wildcard) {
        // The pattern goes through Intrinsics.e before it is stored, and hashCode later calls
        // pattern.hashCode() without a null check.
        Intrinsics.e("pattern", pattern);
        this.pattern = pattern;
        this.domain = domain;
        this.wildcard = wildcard;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PathRule)) {
            return false;
        }
        PathRule other = (PathRule) obj;
        String pattern = other.pattern;
        if (!Intrinsics.areEqual(this.pattern, pattern)) {
            return false;
        }
        if (domain != other.domain) {
            return false;
        }
        return wildcard == other.wildcard;
    }

    @Override
    public final int hashCode() {
        // The pattern hash is multiplied by 31 and combined with the domain flag through
        // HashUtils.combineBoolean, then the wildcard flag's Boolean.hashCode is added, so rules
        // equal under equals get equal hashes.
        int e = HashUtils.combineBoolean(pattern.hashCode() * 31, 31, domain);
        return Boolean.hashCode(wildcard) + e;
    }

    @Override
    public final String toString() {
        return HashUtils.append(new StringBuilder("Rule(pattern=").append(pattern).append(", domain=").append(domain).append(", wildcard="),
                wildcard, ")");
    }
}
