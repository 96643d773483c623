/*
 * Immutable value for one element: its id, the offset where the element starts, the offset where
 * its body starts, the body size, and a flag that marks the size as unknown. Equality covers all
 * five fields.
 */
package app.data;

import app.util.HashUtils;

public final class EbmlBox {

    public final long id;
    public final long bodyStart;
    public final long contentSize;
    public final long start;
    public final boolean unknownSize;

    public EbmlBox(long id, long start, long bodyStart, long contentSize, boolean unknownSize) {
        this.id = id;
        this.start = start;
        this.bodyStart = bodyStart;
        this.contentSize = contentSize;
        this.unknownSize = unknownSize;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EbmlBox)) {
            return false;
        }
        EbmlBox ebmlBox = (EbmlBox) obj;
        return this.id == ebmlBox.id && this.start == ebmlBox.start && this.bodyStart == ebmlBox.bodyStart && this.contentSize == ebmlBox.contentSize && this.unknownSize == ebmlBox.unknownSize;
    }

    public final int hashCode() {
        // Folds id, start, bodyStart and contentSize with multiplier 31 through HashUtils.mixLong
        // and then adds the flag's hash. It uses the same fields as equals, so equal boxes hash
        // alike.
        return Boolean.hashCode(this.unknownSize) + HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(Long.hashCode(this.id) * 31, 31, this.start), 31, this.bodyStart), 31, this.contentSize);
    }

    public final String toString() {
        return "EbmlBox(id=" + this.id + ", start=" + this.start + ", bodyStart=" + this.bodyStart + ", contentSize=" + this.contentSize + ", unknownSize=" + this.unknownSize + ")";
    }
}
