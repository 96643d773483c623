/*
 * Immutable value of an element's id, its start and body-start offsets, its content size and an
 * unknown-size flag, compared, hashed and printed field by field.
 */
package app.ui;

import app.util.HashUtils;

public final class EbmlBox {

    public final long id;

    public final long start;

    public final long bodyStart;

    public final long contentSize;

    public final boolean unknownSize;

    public EbmlBox(long j, long j2, long j3, long j4, boolean z) {
        this.id = j;
        this.start = j2;
        this.bodyStart = j3;
        this.contentSize = j4;
        this.unknownSize = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EbmlBox)) {
            return false;
        }
        EbmlBox ebmlBox = (EbmlBox) obj;
        // All five fields must match, so two boxes at the same offsets differ when only one has
        // unknownSize set.
        return this.id == ebmlBox.id && this.start == ebmlBox.start && this.bodyStart == ebmlBox.bodyStart && this.contentSize == ebmlBox.contentSize && this.unknownSize == ebmlBox.unknownSize;
    }

    public final int hashCode() {
        // id, start, bodyStart and contentSize are folded in that order through HashUtils.mixLong
        // with 31, then the flag's hash is added, so equal boxes hash alike.
        return Boolean.hashCode(this.unknownSize) + HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(Long.hashCode(this.id) * 31, 31, this.start), 31, this.bodyStart), 31, this.contentSize);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("EbmlBox(id=");
        sb.append(this.id);
        sb.append(", start=");
        sb.append(this.start);
        sb.append(", bodyStart=");
        sb.append(this.bodyStart);
        sb.append(", contentSize=");
        sb.append(this.contentSize);
        sb.append(", unknownSize=");
        return HashUtils.append(sb, this.unknownSize, ")");
    }
}
