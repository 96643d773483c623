/*
 * An immutable triple: a part number plus an offset and a byte length within that part.
 */
package app.archive;

public final class Extent {
    public final int part;
    public final long offset, length;
    public Extent(int part, long offset, long length) { this.part = part; this.offset = offset; this.length = length; }
}
