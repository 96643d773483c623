/*
 * Immutable value holding the positions of one chunk header (offset, start, bodyStart,
 * contentSize) plus a flag for an unknown size, with field-by-field equality, a hash that agrees
 * with it, and a text form.
 */
package app.media;

import app.tasks.DialogHelper;

public final class ChunkHeader {
    public final long offset;
    public final long start;
    public final long bodyStart;
    public final long contentSize;
    public final boolean unknownSize;

    public ChunkHeader(long offset, long start, long bodyStart, long contentSize, boolean unknownSize) {
        this.offset = offset;
        this.start = start;
        this.bodyStart = bodyStart;
        this.contentSize = contentSize;
        this.unknownSize = unknownSize;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ChunkHeader) {
            ChunkHeader chunkHeader = (ChunkHeader) obj;
            return this.offset == chunkHeader.offset && this.start == chunkHeader.start && this.bodyStart == chunkHeader.bodyStart && this.contentSize == chunkHeader.contentSize && this.unknownSize == chunkHeader.unknownSize;
        }
        return false;
    }

    public final int hashCode() {
        // The hash starts from offset times 31, folds in start, bodyStart and contentSize in that
        // order through DialogHelper.hashCombine with factor 31, and then adds the flag's hash;
        // every field that equals compares feeds in, so equal headers hash alike.
        return Boolean.hashCode(this.unknownSize) + DialogHelper.hashCombine(DialogHelper.hashCombine(DialogHelper.hashCombine(Long.hashCode(this.offset) * 31, 31, this.start), 31, this.bodyStart), 31, this.contentSize);
    }

    public final String toString() {
        return "" + this.offset + ", start=" + this.start + ", bodyStart=" + this.bodyStart + ", contentSize=" + this.contentSize + ", unknownSize=" + this.unknownSize + ")";
    }
}
