/*
 * Pairs a JSON object with a long timestamp; both fields are final and are set only by the
 * constructor.
 */
package app.ftp;

import org.json.JSONObject;

public final class CacheEntry {
    public final JSONObject json;
    public final long timestamp;

    public CacheEntry(JSONObject json, long timestamp) {
        this.json = json;
        this.timestamp = timestamp;
    }
}
