/*
 * Holds an MKV file's leading bytes as an immutable value, together with int offsets of its EBML,
 * Info and Tracks elements inside those bytes. It also carries four longs for the chosen cluster's
 * start and length, the video track and the target time. equals, hashCode and toString cover all
 * ten fields.
 */
package app.ui;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

// Head bytes of an MKV file with the offsets of its EBML, Info and Tracks elements, plus the
// cluster, video track and target time chosen from it.
public final class MkvPlan {

    /**
     * head is stored as given and not copied, so later writes to the array change this plan and
     * its hash.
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

    public MkvPlan(final byte[] head, final int ebmlEnd, final int infoStart, final int infoEnd, final int tracksStart, final int tracksEnd, final long clusterStart, final long clusterLen, final long videoTrack, final long targetUs) {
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

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MkvPlan)) {
            return false;
        }
        MkvPlan plan = (MkvPlan) other;
        // For arrays, areEqual falls back to Object.equals, which is reference equality. Two plans
        // are therefore equal only if they share the same head array object, even when two arrays
        // hold the same bytes.
        if (!Intrinsics.areEqual(this.head, plan.head) || this.ebmlEnd != plan.ebmlEnd || this.infoStart != plan.infoStart || this.infoEnd != plan.infoEnd || this.tracksStart != plan.tracksStart || this.tracksEnd != plan.tracksEnd || this.clusterStart != plan.clusterStart || this.clusterLen != plan.clusterLen || this.videoTrack != plan.videoTrack || this.targetUs != plan.targetUs) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from Arrays.hashCode(head), which depends on the array's contents. It
        // then folds in the five int offsets, clusterStart, clusterLen and videoTrack in field
        // order, and finally adds the hash of targetUs.
        return Long.hashCode(this.targetUs) + A.d_2.d(A.d_2.d(A.d_2.d(A.d_2.a(this.tracksEnd, A.d_2.a(this.tracksStart, A.d_2.a(this.infoEnd, A.d_2.a(this.infoStart, A.d_2.a(this.ebmlEnd, Arrays.hashCode(this.head) * 31, 31), 31), 31), 31), 31), 31, this.clusterStart), 31, this.clusterLen), 31, this.videoTrack);
    }

    @Override
    public final String toString() {
        // Arrays.toString prints every byte of head, so the string grows with the size of the head
        // buffer.
        String arrays = Arrays.toString(this.head);
        int ebmlEndVar = this.ebmlEnd;
        int infoStartVar = this.infoStart;
        int infoEndVar = this.infoEnd;
        int tracksStartVar = this.tracksStart;
        int tracksEndVar = this.tracksEnd;
        long clusterStartVar = this.clusterStart;
        long clusterLenVar = this.clusterLen;
        long videoTrackVar = this.videoTrack;
        StringBuilder builder = new StringBuilder();
        builder.append("MkvPlan(head=");
        builder.append(arrays);
        builder.append(", ebmlEnd=");
        builder.append(ebmlEndVar);
        builder.append(", infoStart=");
        builder.append(infoStartVar);
        builder.append(", infoEnd=");
        builder.append(infoEndVar);
        builder.append(", tracksStart=");
        builder.append(tracksStartVar);
        builder.append(", tracksEnd=");
        builder.append(tracksEndVar);
        builder.append(", clusterStart=");
        builder.append(clusterStartVar);
        builder.append(", clusterLen=");
        builder.append(clusterLenVar);
        builder.append(", videoTrack=");
        builder.append(videoTrackVar);
        builder.append(", targetUs=");
        builder.append(targetUs);
        builder.append(")");
        return builder.toString();
    }
}
