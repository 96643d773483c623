/*
 * Serves directory listings from a map keyed by file-system scheme and path, listing again through
 * the file system when a key is missing or its entry is 5 seconds old or more.
 */
package app.net;

import app.checks.Checks;
import app.fs2.XFile;
import app.fs2.FileSystem;
import app.sqlite.CachedListing;
import app.sqlite.SwitchedLruMap;
import android.os.SystemClock;
import java.util.List;
import app.util.HashUtils;

/**
 * Directory listings cached per file system and path for 5 seconds, in an access-ordered map
 * (was kind 17 of app.util.wrapper.MultiWrapper).
 */
public final class ListingCache {
    public final SwitchedLruMap entries;

    public ListingCache() {
        this.entries = new SwitchedLruMap(16, 0.75F, true, 0);
    }

    public List listFilesCached(FileSystem fileSystem, XFile fileRequest) {
        Checks.requireParam("fs", fileSystem);
        // The key joins scheme, a space and path, so scheme "file" and path "/a" give "file /a";
        // the same path on two file systems gets two entries.
        String keyString = HashUtils.concat(fileSystem.getScheme(), " ", fileRequest.path);
        // The time is read before listing, so an entry's age counts from when its listing was
        // requested.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The lock is released while listFiles runs, so two callers can both miss and list the
        // same folder; the later put wins.
        synchronized (this.entries) {
            CachedListing cached = (CachedListing) this.entries.get(keyString);
            // elapsedRealtime is monotonic: an entry stamped at 1000 is served through 5999 and
            // listed again from 6000.
            if (cached != null && elapsedRealtime - cached.timestamp < 5000L) {
                return cached.items;
            }
        }
        // An exception from listFiles reaches the caller and nothing is stored.
        List listing = fileSystem.listFiles(fileRequest);
        synchronized (this.entries) {
            this.entries.put(keyString, new CachedListing(elapsedRealtime, listing));
        }
        return listing;
    }
}
