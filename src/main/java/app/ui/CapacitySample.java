/*
 * Immutable value pairing a kotlin.Pair of byte figures with the time they were checked, using
 * value equality and hashing over both fields.
 */
package app.ui;

/** Byte figures together with the time they were checked. */
public final class CapacitySample {
    public final kotlin.Pair bytes;
    public final long checkedAt;

    public CapacitySample(kotlin.Pair bytes, long checkedAt) {
        this.bytes = bytes;
        this.checkedAt = checkedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CapacitySample)) {
            return false;
        }
        CapacitySample other = (CapacitySample) o;
        kotlin.Pair otherBytes = other.bytes;
        // A mismatch in bytes ends the comparison before checkedAt is looked at.
        if (!T2.i.a(this.bytes, otherBytes)) {
            return false;
        }
        return checkedAt == other.checkedAt;
    }

    @Override
    public int hashCode() {
        kotlin.Pair bytes = this.bytes;
        // This is the bytes hash times 31, or 0 for null bytes, and checkedAt's hash is added to
        // it. A null pair checked at 7 gives 0 + 7 = 7.
        int result = (bytes == null ? 0 : bytes.hashCode()) * 31;
        return Long.hashCode(checkedAt) + result;
    }

    @Override
    public String toString() {
        return "CapacitySample(bytes=" + bytes + ", checkedAt=" + checkedAt + ")";
    }
}
