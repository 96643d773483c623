/*
 * Immutable value holding an MP4 box's type and offsets: start and end bound the whole box, and
 * bodyStart marks where its contents begin after the header. Equality, hashing and toString all
 * cover the same four fields.
 */
package app.media;

/** MP4 box: type, start and end offsets, and where its body starts. */
public final class BoxRange {
    public final String type;
    public final int start;
    public final int end;
    public final int bodyStart;

    /**
     * Arguments come in the order start, end, type, bodyStart, which differs from field order;
     * callers must pass them in this order.
     */
    public BoxRange(int i, int i4, String str, int i7) {
        this.type = str;
        this.start = i;
        this.end = i4;
        this.bodyStart = i7;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoxRange)) {
            return false;
        }
        BoxRange boxRange = (BoxRange) obj;
        return l2.h_2.a(this.type, boxRange.type) && this.start == boxRange.start && this.end == boxRange.end && this.bodyStart == boxRange.bodyStart;
    }

    @Override
    public final int hashCode() {
        String str = this.type;
        int startHash = A.d_2.b(this.start, str.hashCode() * 31, 31);
        int endHash = A.d_2.b(this.end, startHash, 31);
        return Integer.hashCode(this.bodyStart) + endHash;
    }

    @Override
    public final String toString() {
        return "MBox(type=" + this.type + ", start=" + this.start + ", end=" + this.end + ", bodyStart=" + this.bodyStart + ")";
    }
}
