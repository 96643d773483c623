/*
 * Immutable byte counts for a store's available and used space, validated so that both are
 * non-negative and their sum fits in a long.
 */
package app.fs2;

public final class StorageSpace {

    /* Available bytes. */
    public final long available;
    /* Used bytes. */
    public final long used;

    public StorageSpace(long available, long used) {
        this.available = available;
        this.used = used;
        // Writing the bound as available <= MAX - used keeps the guard itself from overflowing.
        // For example, available Long.MAX_VALUE with used 1 fails, since MAX - 1 < MAX.
        if (!(available >= 0 && used >= 0 && available <= Long.MAX_VALUE - used)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    @Override
    public String toString() {
        return "StorageSpace(available=" + available + ", used=" + used + ")";
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(available);
        result = result * 31 + Long.hashCode(used);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StorageSpace)) return false;
        return available == ((StorageSpace) other).available && used == ((StorageSpace) other).used;
    }
}
