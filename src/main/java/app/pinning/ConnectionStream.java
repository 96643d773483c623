/*
 * Holds an open response together with its body stream and a read position that callers can
 * change. close releases only the response and passes any failure to ErrorLogger instead of
 * throwing it.
 */
package app.pinning;

import okhttp3.Response;
import errors.ErrorLogger;

import java.io.InputStream;

public final class ConnectionStream {
    public final InputStream body;
    public final Response response;
    /**
     * Not final, unlike the other fields, so a reader can advance it while it keeps using the same
     * body.
     */
    public long position;

    public ConnectionStream(Response response, InputStream body, long position) {
        this.response = response;
        this.body = body;
        this.position = position;
    }

    public final void close() {
        try {
            this.response.close();
        } catch (Throwable th) {
            ErrorLogger.failure(th);
        }
    }
}
