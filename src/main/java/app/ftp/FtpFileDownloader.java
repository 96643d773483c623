/*
 * Streams a file from an HTTP media server over OkHttp, resuming from a byte offset through a
 * Range header. openStream may send up to three requests: the first attempt, a retry on the
 * fallback URL after a 403 or 404, and a retry after a fresh login on 401. The starting URL
 * depends on the client's shared useFallbackUrl flag. A switch to fallback sets that flag for the
 * whole client, so downloaders created later start on the fallback URL. Any reply that is not
 * successful and not 416 becomes a TransferException that quotes part of the response body.
 */
package app.ftp;

import app.fs2.XFile;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FtpFileDownloader {
    public final JellyfinClient ftp;
    public final XFile file;
    public final String path;
    /**
     * volatile so that a replacement made in openStream is visible to other threads that build
     * requests from this field.
     */
    public volatile HttpUrl url;

    public FtpFileDownloader(JellyfinClient jellyfinClient, XFile file) {
        l2.Intrinsics.e("file", file);
        this.ftp = jellyfinClient;
        this.file = file;
        this.path = JellyfinClient.pathOf(file);
        this.url = jellyfinClient.useFallbackUrl ? JellyfinClient.fallbackUrl(jellyfinClient, this.path) : jellyfinClient.urlFor(this.path);
    }

    public final Response openStream(long j) {
        Response response = this.ftp.execute(createRequest(j));
        // A 403 or 404 from the primary URL switches the whole client to fallback and retries
        // once. Comparing against the fallback URL keeps this from repeating.
        if ((response.code() == 403 || response.code() == 404) && !JellyfinClient.fallbackUrl(this.ftp, this.path).equals(this.url)) {
            response.close();
            JellyfinClient client = this.ftp;
            client.useFallbackUrl = true;
            this.url = JellyfinClient.fallbackUrl(client, this.path);
            response = this.ftp.execute(createRequest(j));
        }
        // Without an API key, an expired session is dropped and a fresh login is tried once
        if (response.code() == 401 && this.ftp.config.apiKey.length() == 0) {
            response.close();
            JellyfinClient client2 = this.ftp;
            // The token and user id are cleared together while holding authLock, so code that
            // holds the same lock sees either both old values or both empty.
            synchronized (client2.authLock) {
                client2.accessToken = "";
                client2.userId = "";
            }
            this.ftp.authenticate();
            response = this.ftp.execute(createRequest(j));
        }
        // 416: the requested range starts at or beyond the end of the file
        if (response.isSuccessful() || response.code() == 416) {
            return response;
        }
        // The error body is read as text and passed with 200 to t2.j_2.n1 for the message. The
        // response is handed to g6.g_2.l on both the failing and the normal path.
        String snippet;
        try {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : null;
            snippet = t2.j_2.n1(200, text == null ? "" : text);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                g6.g_2.l(response, th);
            }
        }
        g6.g_2.l(response, null);
        throw new app.xfile.TransferException("Download failed: HTTP " + response.code() + " for " + this.file.getName() + ": " + snippet, null);
    }

    /**
     * Each call builds a new GET request from the current url field, so a fallback switch applies
     * to the retry. An offset of 0 or less sends no Range header. For example, j = 1000 sends
     * "Range: bytes=1000-", which asks for byte 1000 through the end.
     */
    public final Request.Builder createRequest(long j) {
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl url = this.url;
        l2.Intrinsics.e("url", url);
        requestBuilder.url(url);
        if (j > 0) {
            requestBuilder.header("Range", "bytes=" + j + "-");
        }
        requestBuilder.get();
        return requestBuilder;
    }
}
