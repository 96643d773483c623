/*
 * Writes to a local temporary file and, on close, uploads it with an HTTP PUT to the store under
 * the key. An unsuccessful response raises FsException with the status code. The response is
 * closed and the temporary file deleted whether the upload succeeds or fails, and checked
 * exceptions are rethrown unwrapped.
 */
package app.pinning;

import com.dormeno.core.FsException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import playback.PlaybackStateHolder;

import app.common.CloseableUtil;
import http.HttpCall;

import app.webdav.task.FileBody;
import app.webdav.task.HttpResponse;
import app.webdav.task.RequestBuilder;

public final class UploadOutputStream extends FileOutputStream {
    public final ObjectStore store;
    public final String key;
    public final File tmp;

    public UploadOutputStream(final File file, final ObjectStore store, final String key) throws FileNotFoundException {
        super(file);
        this.tmp = file;
        this.store = store;
        this.key = key;
    }

    // Uploads the temporary file on close and deletes it afterwards.
    @Override
    public void close() throws IOException {
        try {
            // Closing first flushes the file, so FileBody sends the complete content.
            super.close();
            try {
                final RequestBuilder builder = this.store.newRequest(this.key);
                builder.method("PUT", new FileBody(this.tmp));
                final PlaybackStateHolder request = builder.build();
                final HttpResponse response = new HttpCall(this.store.client, request).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new FsException("PUT failed: HTTP " + response.code, null, 2, null);
                    }
                }
                catch (Throwable t) {
                    // Closes the response with the failure attached, then rethrows the original
                    // error.
                    CloseableUtil.closeFinally(response, t);
                    throw t;
                }
                CloseableUtil.closeFinally(response, null);
            }
            finally {
                // Runs after any upload outcome; the result of delete is ignored.
                this.tmp.delete();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
