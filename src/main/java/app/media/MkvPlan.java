/*
 * Holds a head byte array and nine numeric fields (int positions, long cluster bounds, videoTrack
 * and targetUs) that the constructor sets once. Nothing here checks their ranges or order. equals,
 * hashCode and toString each cover all ten fields in declaration order.
 */
package app.media;

import java.util.Arrays;

import runtime.Intrinsics;

public final class MkvPlan {
    /**
     * The array reference is stored as given, so the caller's later changes to it show through
     * this plan.
     */
    public final byte[] head;
    public final int ebmlEnd;
    public final int infoStart;
    public final int infoEnd;
    public final int tracksStart;
    public final int tracksEnd;
    public final long clusterStart;
    public final long clusterLen;
    public final long videoTrack;
    public final long targetUs;

    public MkvPlan(byte[] head, int ebmlEnd, int infoStart, int infoEnd,
                   int tracksStart, int tracksEnd, long clusterStart, long clusterLen,
                   long videoTrack, long targetUs) {
        this.head = head;
        this.ebmlEnd = ebmlEnd;
        this.infoStart = infoStart;
        this.infoEnd = infoEnd;
        this.tracksStart = tracksStart;
        this.tracksEnd = tracksEnd;
        this.clusterStart = clusterStart;
        this.clusterLen = clusterLen;
        this.videoTrack = videoTrack;
        this.targetUs = targetUs;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MkvPlan)) return false;
        MkvPlan that = (MkvPlan) other;
        // head is compared through Intrinsics.areEqual and every other field with primitive !=,
        // and the first field that differs ends the check.
        if (!Intrinsics.areEqual(this.head, that.head)) return false;
        if (this.ebmlEnd != that.ebmlEnd) return false;
        if (this.infoStart != that.infoStart) return false;
        if (this.infoEnd != that.infoEnd) return false;
        if (this.tracksStart != that.tracksStart) return false;
        if (this.tracksEnd != that.tracksEnd) return false;
        if (this.clusterStart != that.clusterStart) return false;
        if (this.clusterLen != that.clusterLen) return false;
        if (this.videoTrack != that.videoTrack) return false;
        return this.targetUs == that.targetUs;
    }

    public int hashCode() {
        // Array contents feed the hash through Arrays.hashCode. Each later field is folded in as h
        // * 31 plus its hash, and Long.hashCode mixes the high and low halves, so 1L << 32 hashes
        // to 1.
        int h = Arrays.hashCode(this.head);
        h = h * 31 + Integer.hashCode(this.ebmlEnd);
        h = h * 31 + Integer.hashCode(this.infoStart);
        h = h * 31 + Integer.hashCode(this.infoEnd);
        h = h * 31 + Integer.hashCode(this.tracksStart);
        h = h * 31 + Integer.hashCode(this.tracksEnd);
        h = h * 31 + Long.hashCode(this.clusterStart);
        h = h * 31 + Long.hashCode(this.clusterLen);
        h = h * 31 + Long.hashCode(this.videoTrack);
        h = h * 31 + Long.hashCode(this.targetUs);
        return h;
    }

    public String toString() {
        // Arrays.toString writes every byte of head, so the text grows with the array's length.
        return "MkvPlan(head=" + Arrays.toString(this.head) +
                ", ebmlEnd=" + this.ebmlEnd +
                ", infoStart=" + this.infoStart +
                ", infoEnd=" + this.infoEnd +
                ", tracksStart=" + this.tracksStart +
                ", tracksEnd=" + this.tracksEnd +
                ", clusterStart=" + this.clusterStart +
                ", clusterLen=" + this.clusterLen +
                ", videoTrack=" + this.videoTrack +
                ", targetUs=" + this.targetUs + ")";
    }
}
