package app.ftp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.xfile.TransferException;
import l2.h_2;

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
            // The temp file is closed before the upload so the PUT body sees every written byte.
            super.close();
            d3.x_2 response;
            try {
                RangeFetcher fetcher = this.client;
                d3.r_2 httpClient = (d3.r_2) fetcher.httpClient;
                d3.t_2 builder = fetcher.requestBuilder(this.remotePath);
                h_2.d("$tmp", tmp);
                d3.u_2 body = new d3.u_2(tmp);
                builder.d("PUT", body);
                K1.d_2 request = builder.a();
                response = new h3.h_2(httpClient, request).c();
            } catch (Throwable e) {
                // Every failure path deletes the temp file before rethrowing.
                tmp.delete();
                throw e;
            }
            try {
                // A response that is not successful raises TransferException carrying response.o1
                // in its message.
                if (!response.e()) {
                    throw new TransferException("PUT failed: HTTP " + response.o1, null);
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
                g6.g_2.l(response, null);
            } catch (Throwable e) {
                tmp.delete();
                throw e;
            }
            // The temp file is also deleted after a successful upload.
            tmp.delete();
        } catch (Throwable t) {
            // Checked exceptions pass out unchanged even though close() declares only IOException.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
