package app.ui;

import java.util.ArrayList;

/**
 * Scan entries together with a flag for whether the scan completed.
 */
public final class ScanResult {
    public final ArrayList entries;
    public final boolean complete;

    public ScanResult(ArrayList arrayList, boolean z) {
        this.entries = arrayList;
        this.complete = z;
    }
}
