/*
 * Describes one search engine by display name, home page and query template containing a "{query}"
 * placeholder. Equality and hashing cover all three strings, so two providers with the same name
 * but different URLs are distinct.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class SearchProvider {
    public final String name;
    public final String home;
    public final String template;

    public SearchProvider(String name, String home, String template) {
        this.name = name;
        this.home = home;
        this.template = template;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SearchProvider)) {
            return false;
        } else {
            SearchProvider other = (SearchProvider)o;
            if (!Intrinsics.areEqual(this.name, other.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.home, other.home)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.template, other.template);
            }
        }
    }

    public int hashCode() {
        // Folds name, home and template with the 31 multiplier, the same three fields equals
        // compares, so equal providers hash alike.
        int hash = (this.name.hashCode() * 31 + this.home.hashCode()) * 31;
        return hash + this.template.hashCode();
    }

    public String toString() {
        return "Provider(name=" + this.name + ", home=" + this.home + ", template=" + this.template + ")";
    }
}
