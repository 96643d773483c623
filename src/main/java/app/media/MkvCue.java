/*
 * Immutable value holding a time and two positions of a cue entry, with equals, hashCode and
 * toString all built from the three fields, so two cues are equal only when every field matches.
 */
package app.media;

public final class MkvCue {
    public final long clusterPos;
    public final long relPos;
    public final long time;

    /**
     * Arguments come in the order time, clusterPos, relPos, which differs from the order the
     * fields are declared in.
     */
    public MkvCue(long j, long j2, long j3) {
        this.time = j;
        this.clusterPos = j2;
        this.relPos = j3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MkvCue)) {
            return false;
        }
        MkvCue mkvCue = (MkvCue) obj;
        if (this.time != mkvCue.time || this.clusterPos != mkvCue.clusterPos || this.relPos != mkvCue.relPos) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        long j = this.time;
        // All three fields feed the hash, the same fields equals compares.
        return Long.hashCode(this.relPos) + A.d_2.c(31 * Long.hashCode(j), 31, this.clusterPos);
    }

    public final String toString() {
        long j = this.time;
        long j2 = this.clusterPos;
        long j3 = this.relPos;
        StringBuilder sb = new StringBuilder("MkvCue(time=");
        sb.append(j);
        sb.append(", clusterPos=");
        sb.append(j2);
        sb.append(", relPos=");
        return org.bouncycastle.jcajce.provider.asymmetric.a_2.d(sb, j3, ")");
    }
}
