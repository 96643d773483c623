/*
 * Wraps a CompareSession as a tree node whose depth is fixed at 1. Equality, hashing and the key
 * come from the session alone, so two nodes over equal sessions behave as the same entry in hashed
 * collections. getKey builds its value from the prefix "cmp:" and the session's comparisonKey().
 */
package app.media;

import app.dialogs.CompareSession;

public final class CompareNode implements TreeNode {
    public final CompareSession session;

    public CompareNode(CompareSession session) {
        l2.h_2.e("session", session);
        this.session = session;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompareNode)) {
            return false;
        }
        CompareSession compareSession = ((CompareNode) obj).session;
        return l2.h_2.a(this.session, compareSession);
    }

    @Override
    public final int getDepth() {
        return 1;
    }

    @Override
    public final String getKey() {
        return A.d_2.n("cmp:", this.session.comparisonKey());
    }

    @Override
    public final int hashCode() {
        // Mixes the constant depth 1 with the session hash times 31, which stays consistent with
        // equals because equals compares only the session.
        return Integer.hashCode(1) + (this.session.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CompareNode(session=" + this.session + ", depth=1)";
    }
}
