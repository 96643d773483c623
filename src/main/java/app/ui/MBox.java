/*
 * Value holding a box's type name with start, end and bodyStart int offsets, with all four set
 * once in the constructor. equals compares all four fields and hashCode mixes the same four, so
 * equal boxes hash alike. type must not be null, because hashCode calls type.hashCode().
 */
package app.ui;

public final class MBox {
    public final int bodyStart;
    public final int end;
    public final int start;
    public final String type;

    public MBox(int start, int end, String type, int bodyStart) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.bodyStart = bodyStart;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MBox)) {
            return false;
        }
        MBox mBox = (MBox) obj;
        if (!T2.i.a(this.type, mBox.type) || this.start != mBox.start || this.end != mBox.end || this.bodyStart != mBox.bodyStart) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.bodyStart) + A.d_2.a(this.end, A.d_2.a(this.start, this.type.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        return "MBox(type=" + this.type + ", start=" + this.start + ", end=" + this.end + ", bodyStart=" + this.bodyStart + ")";
    }
}
