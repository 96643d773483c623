package app.ui;

import app.media.DiffRange;
import java.util.ArrayList;

public final class IntervalCollector {
    /**
     * Ranges whose gap from the open range is at most 8 are merged. For example, open [0,10) plus
     * [18,30) becomes [0,30).
     */
    static final int MERGE_GAP = 8;
    public boolean finished;
    public final ArrayList ranges = new ArrayList<>();
    public long start = -1L;
    public long end = -1L;

    /** Adds the range [s, e), merging it into the open range when the gap is small; returns false once the limit is hit. */
    public final boolean add(long s, long e) {
        // Empty or reversed ranges are ignored. Once finished, every call returns false.
        if (finished || e <= s) return !finished;
        if (start < 0) {
            start = s;
            end = e;
            return true;
        }
        if (s - end <= MERGE_GAP) {
            end = Math.max(end, e);
            return true;
        }
        // The open range is kept in start/end and only added to ranges when a wider gap closes it.
        ranges.add(new DiffRange(start, end));
        // After 20000 closed ranges, collection stops and the incoming range is dropped.
        if (ranges.size() >= 20000) {
            start = -1;
            finished = true;
            return false;
        }
        start = s;
        end = e;
        return true;
    }
}
