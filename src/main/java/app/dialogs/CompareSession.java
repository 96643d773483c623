/*
 * Holds an immutable pairing of a left and a right connection with a label and compare options,
 * with equals and hashCode over all four fields. The copy helper rebuilds a session while always
 * keeping its two connections, and comparisonKey joins the two connections' keys in
 * left-then-right order, so swapping the sides gives a different key.
 */
package app.dialogs;

import app.media.CompareOptions;

public final class CompareSession {
    public final String label;
    public final ConnectionInfo left;
    public final ConnectionInfo right;
    public final CompareOptions options;

    public CompareSession(String label, ConnectionInfo left, ConnectionInfo right, CompareOptions options) {
        l2.Intrinsics.e("label", label);
        l2.Intrinsics.e("options", options);
        this.label = label;
        this.left = left;
        this.right = right;
        this.options = options;
    }

    // Bit 1 keeps the session's label, bit 8 keeps its options.
    public static CompareSession copy(CompareSession session, String label, CompareOptions options, int mask) {
        // Mask bits other than 1 and 8 are ignored: mask 0 uses both passed arguments, while mask
        // 9 returns the session's own label and options.
        if ((mask & 1) != 0) {
            label = session.label;
        }
        // The connections are never replaced, so a copy always has the same left and right as its
        // source.
        ConnectionInfo left = session.left;
        ConnectionInfo right = session.right;
        if ((mask & 8) != 0) {
            options = session.options;
        }
        l2.Intrinsics.e("label", label);
        l2.Intrinsics.e("options", options);
        return new CompareSession(label, left, right, options);
    }

    public final String comparisonKey() {
        return this.left.key() + ">>" + this.right.key();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompareSession)) {
            return false;
        }
        CompareSession session = (CompareSession) other;
        if (!l2.Intrinsics.a(this.label, session.label)) {
            return false;
        }
        if (!l2.Intrinsics.a(this.left, session.left)) {
            return false;
        }
        if (!l2.Intrinsics.a(this.right, session.right)) {
            return false;
        }
        if (!l2.Intrinsics.a(this.options, session.options)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes label, left, right and options with factor 31; these are the same four fields that
        // equals checks.
        int result = label.hashCode() * 31;
        result = (left.hashCode() + result) * 31;
        result = (right.hashCode() + result) * 31;
        return options.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "CompareSession(label=" + label + ", left=" + left + ", right=" + right + ", options=" + options + ")";
    }
}
