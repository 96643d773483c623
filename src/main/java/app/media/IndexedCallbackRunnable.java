package app.media;

/**
 * Calls callback with snapshot when run, whatever the kind; BitmapCacheRunnable posts it with kind
 * 1.
 */
public final class IndexedCallbackRunnable implements Runnable {
    public final int kind;
    public final l2.i callback;
    public final SnapshotData snapshot;

    public IndexedCallbackRunnable(k2.l_2 callback, SnapshotData snapshotData, int kind) {
        this.kind = kind;
        this.callback = (l2.i) callback;
        this.snapshot = snapshotData;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((k2.l_2) this.callback).invoke(this.snapshot);
                break;
            default:
                ((k2.l_2) this.callback).invoke(this.snapshot);
                break;
        }
    }
}
