/*
 * Downloads a Jellyfin item over HTTP, from the start or from a byte offset. The URL starts as the
 * owner's stream URL, or as its fallback URL if the owner has already switched. fetch sends the
 * request, retries once on the fallback after a 403 or 404, and logs in again after a 401 when no
 * API key is set. It then returns the response for the caller to close, or throws with part of the
 * error body.
 */
package app.pinning;

import app.common.CloseableUtil;
import app.fs2.XFile;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.lang.Checks;
import app.text.StringUtils;
import com.dormeno.core.FsException;

public final class HttpDownloader {
    public final JellyfinFileSystem owner;
    public final XFile file;
    public final String path;
    /**
     * Volatile because fetch may switch it to the fallback URL. buildRequest reads it once per
     * request.
     */
    public volatile HttpUrl url;

    public HttpDownloader(JellyfinFileSystem owner, XFile file) {
        Checks.requireParam("file", file);
        this.owner = owner;
        this.file = file;
        owner.getClass();
        String strU = JellyfinFileSystem.itemPath(file);
        this.path = strU;
        // The choice follows the owner's shared flag, so once any downloader switches, new
        // downloaders start on the fallback.
        this.url = owner.useFallbackUrl ? JellyfinFileSystem.fallbackUrl(owner, strU) : owner.streamUrl(strU);
    }

    public final Request.Builder buildRequest(long j) {
        Request.Builder builder = new Request.Builder();
        HttpUrl currentUrl = this.url;
        Checks.requireParam("url", currentUrl);
        builder.url(currentUrl);
        // An offset of 0 requests the whole body. For example, 1000 sends "Range: bytes=1000-" to
        // get everything from byte 1000 onward.
        if (j > 0) {
            builder.header("Range", "bytes=" + j + "-");
        }
        builder.build();
        return builder;
    }

    public final Response fetch(long j) throws java.io.IOException {
        Response response = this.owner.execute(buildRequest(j));
        int i = response.code();
        // A 403 or 404 switches the whole client to the fallback URL and retries once. Once this
        // downloader is on the fallback URL, this branch no longer runs.
        if ((i == 403 || i == 404) && !JellyfinFileSystem.fallbackUrl(this.owner, this.path).equals(this.url)) {
            response.close();
            this.owner.useFallbackUrl = true;
            this.url = JellyfinFileSystem.fallbackUrl(this.owner, this.path);
            response = this.owner.execute(buildRequest(j));
        }
        // With an empty API key, a 401 clears the cached token and user id under authLock so no
        // other thread reads half-cleared state. It then logs in again and retries once.
        if (response.code() == 401 && this.owner.config.apiKey.length() == 0) {
            response.close();
            JellyfinFileSystem client = this.owner;
            synchronized (client.authLock) {
                client.authToken = "";
                client.authUserId = "";
            }
            this.owner.authenticate();
            response = this.owner.execute(buildRequest(j));
        }
        // A 416 is handed back instead of thrown, as servers send it when the range starts at or
        // past the end of the content.
        if (response.isSuccessful() || response.code() == 416) {
            return response;
        }
        String string;
        try {
            ResponseBody body = response.body();
            String strM = body != null ? body.string() : null;
            if (strM == null) {
                strM = "";
            }
            // At most 200 characters of the error body go into the message. A missing body counts
            // as empty.
            string = StringUtils.take(200, strM);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // If reading the body fails, the response is still closed and the original failure
                // is passed along.
                CloseableUtil.closeFinally(response, th);
            }
        }
        CloseableUtil.closeFinally(response, null);
        throw new FsException("Download failed: HTTP " + response.code() + " for " + this.file.getName() + ": " + string, null, 2, null);
    }
}
