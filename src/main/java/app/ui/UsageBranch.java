/*
 * Holds an anchor string, a set of ancestors and a map of entries, with equality, hashing and text
 * form computed over all three in that order.
 */
package app.ui;

import java.util.LinkedHashMap;
import java.util.Set;

public final class UsageBranch {
    public final String anchor;
    public final Object ancestors;
    public final LinkedHashMap entries;

    public UsageBranch(String str, Set set, LinkedHashMap linkedHashMap) {
        T2.i.e("anchor", str);
        this.anchor = str;
        this.ancestors = set;
        this.entries = linkedHashMap;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UsageBranch)) {
            return false;
        }
        UsageBranch other = (UsageBranch)object;
        if (!T2.i.a(this.anchor, other.anchor)) return false;
        // Ancestors and entries are compared with their own equals, so both must be non-null.
        if (!this.ancestors.equals(other.ancestors)) return false;
        if (!this.entries.equals(other.entries)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as (anchor*31 + ancestors)*31 + entries; hashes 1, 2 and 3 give
        // (31+2)*31+3 = 1026.
        return this.entries.hashCode() + (this.ancestors.hashCode() + this.anchor.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        return "UsageBranch(anchor=" + this.anchor + ", ancestors=" + this.ancestors + ", entries=" + this.entries + ")";
    }
}
