package app.ftp;

/**
 * Pairs an HTTP response with its body stream and a mutable count of bytes still expected. close
 * releases only the response, and a failure while closing goes to l3.d_2.E instead of being
 * thrown.
 */
public final class FtpStreamHolder {
    public final okhttp3.Response response;
    public final java.io.InputStream content;
    public long remaining;

    public FtpStreamHolder(okhttp3.Response response, java.io.InputStream content, long remaining) {
        this.response = response;
        this.content = content;
        this.remaining = remaining;
    }

    public final void close() {
        try {
            response.close();
        } catch (Throwable th) {
            l3.d_2.E(th);
        }
    }
}
