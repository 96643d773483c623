/*
 * Value holder for a kind, its entries and an optional notice, with equality, hashing and text all
 * built from these three final fields.
 */
package app.dialog;

import java.util.List;

import app.util.HashUtils;
import runtime.Intrinsics;

public final class Group {

    public final GroupKind kind;
    public final List entries;
    public final String notice;

    public Group(GroupKind kind, List entries, String notice) {
        this.kind = kind;
        this.entries = entries;
        this.notice = notice;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof Group)) {
            return false;
        }
        Group other = (Group) that;
        // Kind is compared by reference, entries and notice by value; a null notice equals only
        // another null notice.
        if (this.kind != other.kind) {
            return false;
        }
        return Intrinsics.areEqual(this.entries, other.entries) && Intrinsics.areEqual(this.notice, other.notice);
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31, and a null notice contributes 0: with kind hash
        // 1, entries hash 2 and no notice, the result is (1*31+2)*31 = 1023.
        return (((this.kind.hashCode() * 31) + this.entries.hashCode()) * 31) + (this.notice == null ? 0 : this.notice.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Group(kind=");
        sb.append(this.kind);
        sb.append(", entries=");
        sb.append(this.entries);
        sb.append(", notice=");
        return HashUtils.append(sb, this.notice, ")");
    }
}
