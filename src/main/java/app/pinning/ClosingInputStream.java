/*
 * Wraps a response body stream so that closing the stream also closes the OkHttp Response it came
 * from, and kind picks how a failure while closing the inner stream is treated.
 */
package app.pinning;

import okhttp3.Response;
import app.support.FsSupport;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ClosingInputStream extends FilterInputStream {
    public final int kind;
    public final Response response;

    public ClosingInputStream(Response response, InputStream inputStream, int i) {
        super(inputStream);
        this.kind = i;
        this.response = response;
    }

    @Override
    public final void close() throws IOException {
        // For kinds 0 and 1, a failure from closing the inner stream is caught and passed to
        // FsSupport.failure, and then the response is closed. For any other kind, the failure
        // propagates, but the finally block closes the response first.
        switch (this.kind) {
            case 0:
                try {
                    super.close();
                } catch (Throwable th) {
                    FsSupport.failure(th);
                }
                this.response.close();
                return;
            case 1:
                try {
                    super.close();
                } catch (Throwable th2) {
                    FsSupport.failure(th2);
                }
                this.response.close();
                return;
            case 2: {
                Response current = this.response;
                try {
                    super.close();
                } finally {
                    current.close();
                }
                return;
            }
            default: {
                Response current = this.response;
                try {
                    super.close();
                } finally {
                    current.close();
                }
                return;
            }
        }
    }
}
