/*
 * Holds a JSONObject a with a long b; LruCache2 stores these as values.
 */
package app.pinning;

import org.json.JSONObject;

public final class TimedJson {
    public final JSONObject a;
    public final long b;

    public TimedJson(final JSONObject a, final long b) {
        this.a = a;
        this.b = b;
    }
}
