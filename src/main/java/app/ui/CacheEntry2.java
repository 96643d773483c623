/*
 * Immutable pair of a target string and a long time stamp, with value equality and hashing over
 * both fields.
 */
package app.ui;

/** Cached target together with the time it was stored. */
public final class CacheEntry2 {
    public final String target;
    public final long at;

    public CacheEntry2(long at, String target) {
        this.target = target;
        this.at = at;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheEntry2)) {
            return false;
        }
        CacheEntry2 other = (CacheEntry2) o;
        String otherTarget = other.target;
        // Targets are compared first, and the time stamp decides only when they match.
        if (!T2.i.a(this.target, otherTarget)) {
            return false;
        }
        return at == other.at;
    }

    @Override
    public int hashCode() {
        String target = this.target;
        // With a null target this term is 0, so a null target stored at 5 hashes to
        // Long.hashCode(5) = 5.
        int result = (target == null ? 0 : target.hashCode()) * 31;
        return Long.hashCode(at) + result;
    }

    @Override
    public String toString() {
        return "Cached(target=" + target + ", at=" + at + ")";
    }
}
