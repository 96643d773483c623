/*
 * An immutable offset and size that is equal to another Slice when both match, with a hash built
 * from both fields, so it can serve as a map key.
 */
package app.archive;

public final class Slice {
    public final long offset, size;
    public Slice(long offset, long size) { this.offset = offset; this.size = size; }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Slice)) return false;
        Slice p = (Slice) o;
        return offset == p.offset && size == p.size;
    }
    @Override public int hashCode() { return 31 * Long.hashCode(offset) + Long.hashCode(size); }
    @Override public String toString() { return "Slice(offset=" + offset + ", size=" + size + ")"; }
}
