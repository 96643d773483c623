/*
 * Runnable that passes a stored SnapshotData to a stored one-argument callback;
 * BitmapCacheRunnable posts one to ThumbnailCache.mainHandler with kind 1.
 */
package app.media;

public final class IndexedCallbackRunnable implements Runnable {
    public final int kind;
    public final kotlin.jvm.internal.Lambda callback;
    public final SnapshotData snapshot;

    public IndexedCallbackRunnable(kotlin.jvm.functions.Function1 callback, SnapshotData snapshotData, int kind) {
        this.kind = kind;
        // The Function1 must be a kotlin Lambda, or this cast throws at construction.
        this.callback = (kotlin.jvm.internal.Lambda) callback;
        this.snapshot = snapshotData;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so kind does not change what run does.
        switch (this.kind) {
            case 0:
                ((kotlin.jvm.functions.Function1) this.callback).invoke(this.snapshot);
                break;
            default:
                ((kotlin.jvm.functions.Function1) this.callback).invoke(this.snapshot);
                break;
        }
    }
}
