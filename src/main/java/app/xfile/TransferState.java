/*
 * Mutable state that transferItems creates once and passes to every copyEntry and childrenByName
 * call of that run.
 */
package app.xfile;

import app.fs2.CancelSignal;

import java.util.HashMap;

/** Internal per-run state for one [transferItems] call. */
public final class TransferState {
    public final TransferListener listener;

    public final CancelSignal cancelSignal;

    public final ConflictResolver resolve;

    public final long totalBytes;

    public final boolean skipExisting;

    /** Directory listings keyed by URI, see [FileTransfer.childrenByName]. */
    public final HashMap dirCache;

    /**
     * copyEntry raises this by a skipped file's size when the conflict resolver chooses to skip
     * it.
     */
    public long bytesDone;

    /**
     * Set once the conflict resolver returns null; copyEntry and the transferItems loop then stop.
     */
    public boolean stopped;

    public TransferState(TransferListener listener, CancelSignal cancelSignal, ConflictResolver resolve, long totalBytes, boolean skipExisting) {
        this.listener = listener;
        this.cancelSignal = cancelSignal;
        this.resolve = resolve;
        this.totalBytes = totalBytes;
        this.skipExisting = skipExisting;
        dirCache = new HashMap<>();
    }
}
