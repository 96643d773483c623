/*
 * Merges ranges fed one at a time into a list of DiffRange entries. Each range joins the pending
 * range when close enough, and the list is capped at 20000 entries.
 */
package app.media;

import java.util.ArrayList;

public final class RangeMerger {
    /**
     * A negative startMs means no range is pending. The pending range lives in startMs and endMs
     * and is added to ranges only when a non-joinable range follows, so the last range must be
     * read from these fields.
     */
    public long endMs = -1L;
    public boolean finished;
    public long startMs = -1L;
    public final ArrayList ranges = new ArrayList();

    public final boolean addRange(long j, long j2) {
        if (!this.finished) {
            // Empty or inverted ranges are skipped, but merging continues.
            if (j2 <= j) {
                return true;
            }
            long j3 = this.startMs;
            if (j3 < 0) {
                this.startMs = j;
                this.endMs = j2;
                return true;
            }
            // Ranges separated by at most 8 are joined
            if (j - this.endMs <= 8) {
                // An overlap gives a negative gap and also joins. For example, pending (0,10) with
                // (15,20) has a gap of 5 and becomes (0,20).
                this.endMs = Math.max(this.endMs, j2);
                return true;
            }
            this.ranges.add(new DiffRange(j3, this.endMs));
            // Once 20000 ranges are stored, the merger stops: the new range is dropped and every
            // later call returns false.
            if (this.ranges.size() >= 20000) {
                this.startMs = -1L;
                this.finished = true;
                return false;
            }
            this.startMs = j;
            this.endMs = j2;
            return true;
        }
        return false;
    }
}
