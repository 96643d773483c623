/*
 * Buffers an upload in a local temporary file and sends it when the stream closes. Writes go
 * straight to the FileOutputStream on tempFile. close then closes the file and issues a PUT of its
 * contents to remotePath, using the RangeFetcher's OkHttp client and request builder. A non-2xx
 * reply becomes a TransferException, and the temp file is deleted once the request has been
 * attempted, on success and on failure.
 */
package app.ftp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.xfile.TransferException;
import l2.h_2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RemoteUploadStream extends FileOutputStream {
    public final File tempFile;
    public final RangeFetcher client;
    public final String remotePath;

    public RemoteUploadStream(File tempFile, RangeFetcher client, String remotePath) throws FileNotFoundException {
        super(tempFile);
        this.tempFile = tempFile;
        this.client = client;
        this.remotePath = remotePath;
    }

    /**
     * Closes the temp file, uploads it with PUT and deletes it.
     */
    @Override
    public void close() throws IOException {
        try {
            final File tmp = this.tempFile;
            // The file is closed before the upload, so every buffered byte is on disk when
            // RequestBody reads it.
            super.close();
            Response response;
            try {
                RangeFetcher fetcher = this.client;
                OkHttpClient httpClient = (OkHttpClient) fetcher.httpClient;
                Request.Builder builder = fetcher.requestBuilder(this.remotePath);
                h_2.d("$tmp", tmp);
                // The null media type means OkHttp sends the body without a Content-Type of its
                // own.
                RequestBody body = RequestBody.create(tmp, null);
                builder.method("PUT", body);
                Request request = builder.build();
                response = httpClient.newCall(request).execute();
            } catch (Throwable e) {
                tmp.delete();
                throw e;
            }
            try {
                // isSuccessful covers codes 200 to 299. Any other status raises TransferException,
                // which is handed with the response to g6.g_2.l, rethrown, and followed by
                // deleting the temp file.
                if (!response.isSuccessful()) {
                    throw new TransferException("PUT failed: HTTP " + response.code(), null);
                }
            } catch (Throwable e) {
                try {
                    g6.g_2.l(response, e);
                    throw e;
                } catch (Throwable closeError) {
                    tmp.delete();
                    throw closeError;
                }
            }
            try {
                // On success, g6.g_2.l is still called with the response and a null error, and the
                // temp file is deleted only after it returns.
                g6.g_2.l(response, null);
            } catch (Throwable e) {
                tmp.delete();
                throw e;
            }
            tmp.delete();
        } catch (Throwable t) {
            // Every Throwable, including a checked IOException, leaves unchanged through
            // sneakyThrow, so callers see the original exception type.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
