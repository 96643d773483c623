/*
 * Holds three long fields of an MKV cue point as an immutable value. equals, hashCode and toString
 * all cover the three fields.
 */
package app.ui;

// One cue point of an MKV file: its time, cluster position and relative position.
public final class MkvCue {
    public final long time;
    public final long clusterPos;
    public final long relPos;

    public MkvCue(final long time, final long clusterPos, final long relPos) {
        this.time = time;
        this.clusterPos = clusterPos;
        this.relPos = relPos;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MkvCue)) {
            return false;
        }
        MkvCue cue = (MkvCue) other;
        // Two cues are equal only when time, clusterPos and relPos all match.
        if (this.time != cue.time || this.clusterPos != cue.clusterPos) {
            return false;
        }
        return this.relPos == cue.relPos;
    }

    @Override
    public final int hashCode() {
        // time, clusterPos and relPos are all fed into the hash, the same three fields that equals
        // compares.
        return Long.hashCode(this.relPos) + A.d_2.d(Long.hashCode(this.time) * 31, 31, this.clusterPos);
    }

    @Override
    public final String toString() {
        return "MkvCue(time=" + this.time + ", clusterPos=" + this.clusterPos + ", relPos=" + this.relPos + ")";
    }
}
