package app.ui;

import java.util.ArrayList;

/**
 * Scan entries together with a flag for whether the scan completed.
 */
public final class ScanResult {
    public final ArrayList<LyricLine> entries;
    public final boolean complete;

    public ScanResult(ArrayList arrayList, boolean z) {
        this.entries = arrayList;
        this.complete = z;
    }

    /** The lines as LyricsLoader builds them (any List; copied into the ArrayList entries). */
    public ScanResult(java.util.List lines, boolean complete) {
        this(new ArrayList(lines), complete);
    }
}
