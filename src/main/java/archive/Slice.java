/*
 * Holds an offset and size as one immutable value with field-by-field equality, so two slices are
 * equal exactly when both numbers match; EntryRandomAccess reads an entry at offset plus position,
 * up to size.
 */
package archive;

public final class Slice {
    public final long offset;
    public final long size;

    public Slice(long offset, long size) {
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Slice)) {
            return false;
        }
        Slice other = (Slice) o;
        if (offset != other.offset) {
            return false;
        }
        return size == other.size;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(offset) * 31;
        return Long.hashCode(size) + result;
    }

    @Override
    public final String toString() {
        return "Slice(offset=" + offset + ", size=" + size + ")";
    }
}
