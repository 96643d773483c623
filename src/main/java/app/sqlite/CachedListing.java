package app.sqlite;

import java.util.List;

/** A directory listing and the elapsedRealtime at which it was taken (see ListingCache). */
public final class CachedListing {
    public final long timestamp;
    public final List items;

    public CachedListing(long timestamp, List items) {
        this.timestamp = timestamp;
        this.items = items;
    }
}
