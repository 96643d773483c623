/*
 * Downloads one URL into a destination folder as a single file, following redirects by hand.
 * download checks the file name and URL, then builds a private OkHttp client with trust managers
 * from ActivityTracker.createCertificateStore and 30 s timeouts. Next it loops: it builds a
 * request with user agent, site headers, cookies and Basic credentials, executes it, and stores
 * returned cookies. It then either streams the body through Mp4ChunkReader into
 * FileCopy.writeAtomically under a unique name, or moves on to the redirect target. Cancellation
 * combines the cancelled flag with the caller's cancelCheck, and activeCall holds the request in
 * flight.
 */
package app.ui;

import app.util.SiteUtils;

import android.content.Context;

import app.dialog.ActivityTracker;
import app.dialog.Website;
import app.fs2.FileCopy;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.fs2.TransferListener;
import app.common.CloseableUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Everything is fixed at construction except activeCall and cancelled, the mutable state that
 * download and isCancelled read.
 */
public final class WebsiteDownloader {
    public final Website site;
    public final String url;
    public final String userAgent;
    public final String name;
    /**
     * Set just before each request runs and cleared after each redirect hop; on exit, any call
     * still held is taken out and cancelled.
     */
    public final AtomicReference<Call> activeCall = new AtomicReference<>();
    /**
     * Once true, the next isCancelled check stops the download; nothing in this class sets it.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();

    public WebsiteDownloader(Website site, String url, String userAgent, String name) {
        T2.i.e("site", site);
        T2.i.e("name", name);
        this.site = site;
        this.url = url;
        this.userAgent = userAgent;
        this.name = name;
    }

    /**
     * Turns cancellation into an IOException with a localized message, so a cancel unwinds along
     * the same path as a network failure.
     */
    public static final void throwIfCancelled(Context context, WebsiteDownloader downloader, StateValueProvider cancelCheck) throws IOException {
        if (isCancelled(downloader, cancelCheck)) {
            throw new IOException(context.getString(2131624284));
        }
    }

    /**
     * Fails by rethrowing whatever was thrown, including IOException, without wrapping it. On
     * success it returns only after the body is written and listener.onFinished has been called.
     */
    public static void download(WebsiteDownloader downloader, Context context, XFile xFile, TransferListener listener, StateValueProvider cancelCheck) {
        try {
            T2.i.e("destination", xFile);
            throwIfCancelled(context, downloader, cancelCheck);
            String str = downloader.name;
            T2.i.e("value", str);
            // The file name must not be blank, "." or "..", and must not contain separators or control characters
            boolean validName = false;
            // For example, "dir/a.zip" fails at the slash, and "a\tb" fails because a tab is below
            // the space character.
            if (!b3.j_2.P0(str) && !F2.E_2.X0(new String[]{".", ".."}).contains(str)) {
                validName = true;
                for (int i = 0; i < str.length(); i++) {
                    char cCharAt = str.charAt(i);
                    if (cCharAt == '/' || cCharAt == '\\' || cCharAt < ' ' || cCharAt == 127) {
                        validName = false;
                        break;
                    }
                }
            }
            if (!validName) {
                throw new IllegalArgumentException(context.getString(2131625240).toString());
            }
            // Reassigned to each redirect target, so later checks and headers use the current
            // hop's address.
            String url = downloader.url;
            // The url is checked against what SiteUtils.parseHttpUrl returns for it, and refused
            // before any client is built if the check fails.
            if (!T2.i.a(SiteUtils.parseHttpUrl(url), url)) {
                throw new IllegalArgumentException(context.getString(2131625244).toString());
            }
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            ActivityTracker activityTracker = ActivityTracker.instance;
            // The client is built per download, so the custom trust setup applies only to these
            // requests.
            TlsSetup.installTrustManagers(clientBuilder, ActivityTracker.createCertificateStore(context));
            // Redirects are followed by hand below so that cookies and the https check apply to every hop
            clientBuilder.followRedirects(false);
            clientBuilder.followSslRedirects(false);
            // OkHttp's read timeout limits each wait for data, not the whole transfer.
            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(30L, timeUnit);
            clientBuilder.readTimeout(30L, timeUnit);
            final OkHttpClient httpClient = new OkHttpClient(clientBuilder);
            try {
                // Eleven passes: the first request plus up to ten redirects. A redirect seen on
                // pass index 10 fails instead of being followed.
                for (int i2 = 0; i2 < 11; i2++) {
                    throwIfCancelled(context, downloader, cancelCheck);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    // A user agent that fails these checks is left out rather than failing the
                    // request, since OkHttp rejects non-ASCII header values.
                    if (SiteUtils.isPrintableAscii(downloader.userAgent) && !b3.j_2.P0(downloader.userAgent)) {
                        requestBuilder.header("User-Agent", downloader.userAgent);
                    }
                    // Request.Builder.header replaces earlier values, so a site-supplied
                    // User-Agent overrides the one set above.
                    for (Map.Entry<String, String> entry : ((Map<String, String>) SiteUtils.requestHeaders(downloader.site, url)).entrySet()) {
                        requestBuilder.header(entry.getKey(), entry.getValue());
                    }
                    // Stored cookies are used only when the site headers supplied no Cookie; the
                    // request is built just to read back the header.
                    if (requestBuilder.build().header("Cookie") == null) {
                        String str2 = (String) LambdaFunctions.COOKIE_FOR_URL.invoke(url);
                        if (str2 != null) {
                            requestBuilder.header("Cookie", str2);
                        }
                    }
                    // Credentials become Basic auth only when no Authorization header is set. For
                    // example, user "a" and password "b" give "a:b" in ISO-8859-1, Base64 "YTpi",
                    // so the header is "Basic YTpi". A URL without a host is matched against "".
                    if (requestBuilder.build().header("Authorization") == null) {
                        kotlin.text.Regex regex = SiteUtils.TOKEN_PATTERN;
                        String host = new URI(url).getHost();
                        if (host == null) {
                            host = "";
                        }
                        kotlin.Pair credentialsFor = SiteUtils.matchCredentials(downloader.site, url, host);
                        if (credentialsFor != null) {
                            String str3 = (String) credentialsFor.getFirst();
                            String str4 = (String) credentialsFor.getSecond();
                            Charset charset = StandardCharsets.ISO_8859_1;
                            T2.i.d("ISO_8859_1", charset);
                            T2.i.e("username", str3);
                            T2.i.e("password", str4);
                            String str5 = str3 + ":" + str4;
                            T2.i.e("<this>", str5);
                            byte[] bytes = str5.getBytes(charset);
                            T2.i.d("this as java.lang.String).getBytes(charset)", bytes);
                            requestBuilder.header("Authorization", "Basic ".concat(okio.ByteString.of(bytes).base64()));
                        }
                    }
                    Request request = requestBuilder.build();
                    final Call call = httpClient.newCall(request);
                    // Publishing the call before the second cancellation check closes the gap
                    // where a cancel arrives before activeCall holds it; a cancelled OkHttp call
                    // throws from execute.
                    downloader.activeCall.set(call);
                    if (isCancelled(downloader, cancelCheck)) {
                        call.cancel();
                    }
                    Response response = call.execute();
                    // This is the request that produced the response, and it serves as the base
                    // for a relative Location.
                    Request sentRequest = response.request();
                    int code = response.code();
                    boolean done;
                    try {
                        throwIfCancelled(context, downloader, cancelCheck);
                        // Cookies are stored on every hop, redirects included, so the next request
                        // can send them back.
                        Iterator it = response.headers("Set-Cookie").iterator();
                        while (it.hasNext()) {
                            BinaryAction.SET_COOKIE_ACTION.invoke(url, (String) it.next());
                        }
                        // Only these five status codes count as redirects; all others must be a
                        // successful final response.
                        if (!F2.E_2.X0(new Integer[]{301, 302, 303, 307, 308}).contains(code)) {
                            // A 206 is refused, so a partial body is never saved as the whole
                            // file.
                            if (!response.isSuccessful() || code == 206) {
                                throw new IOException(context.getString(2131625238, code));
                            }
                            ResponseBody body = response.body();
                            if (body == null) {
                                throw new IOException(context.getString(2131624321));
                            }
                            // An unknown length arrives as -1 and becomes 0 here.
                            long size = CloseableUtil.coerceAtLeast(body.contentLength(), 0L);
                            throwIfCancelled(context, downloader, cancelCheck);
                            AppHelpers.ensureDownloadDir(context, xFile);
                            FileSystem fileSystem = FileSourceFactory.fileSystemOf(xFile);
                            if (!FileSourceFactory.isWritable(xFile)) {
                                throw new IllegalArgumentException(context.getString(2131624595).toString());
                            }
                            // Existing child names are collected so uniqueName can pick a name
                            // that does not clash with them.
                            Iterable children = fileSystem.listFiles(xFile);
                            ArrayList arrayList = new ArrayList(F2.l_2.N0(children, 10));
                            Iterator it2 = children.iterator();
                            while (it2.hasNext()) {
                                arrayList.add(((XFile) it2.next()).getName());
                            }
                            String fileName = AppHelpers.uniqueName(str, F2.j_2.y1(arrayList));
                            // Progress is reported against a synthetic entry named by the chosen
                            // file name and the expected size.
                            listener.onFileStart(new XFile("website-download", "/" + fileName, false, size, 0L, false, false, null, false, null, null, null, null, 8176));
                            InputStream inputStream = body.byteStream();
                            try {
                                FileCopy.writeAtomically(fileSystem, xFile, fileName, null, new Mp4ChunkReader(inputStream, size, context, downloader, cancelCheck, listener), 48);
                            } catch (Throwable th) {
                                CloseableUtil.closeFinally(inputStream, th);
                                throw th;
                            }
                            CloseableUtil.closeFinally(inputStream, null);
                            listener.onFinished(false);
                            done = true;
                        } else {
                            // The last pass allows no further hop, so a redirect here counts as
                            // too many.
                            if (i2 == 10) {
                                throw new IOException(context.getString(2131625243));
                            }
                            String location = response.header("Location");
                            HttpUrl redirectUrl = null;
                            if (location != null) {
                                HttpUrl baseUrl = sentRequest.url();
                                HttpUrl.Builder urlBuilder;
                                try {
                                    urlBuilder = baseUrl.newBuilder(location);
                                } catch (IllegalArgumentException e) {
                                    urlBuilder = null;
                                }
                                redirectUrl = urlBuilder != null ? urlBuilder.build() : null;
                            }
                            if (redirectUrl == null) {
                                throw new IOException(context.getString(2131625243));
                            }
                            // Never follow a redirect from https down to http
                            if (sentRequest.url().isHttps() && !redirectUrl.isHttps()) {
                                throw new IOException(context.getString(2131625243));
                            }
                            // The next pass rebuilds every header, including cookies and
                            // credentials, for the new URL and host.
                            url = redirectUrl.toString();
                            done = false;
                        }
                    } catch (Throwable th) {
                        CloseableUtil.closeFinally(response, th);
                        throw th;
                    }
                    // The response is closed before the next hop, so its connection is released
                    // before the new request starts.
                    CloseableUtil.closeFinally(response, null);
                    if (done) {
                        return;
                    }
                    downloader.activeCall.set(null);
                }
            } finally {
                // Runs on success, failure and cancellation alike: it cancels any call left in
                // flight, drops pooled connections and stops the dispatcher's threads, since this
                // client is used only once.
                Call andSet = downloader.activeCall.getAndSet(null);
                if (andSet != null) {
                    andSet.cancel();
                }
                httpClient.connectionPool().evictAll();
                ((ThreadPoolExecutor) httpClient.dispatcher().executorService()).shutdown();
            }
        } catch (Throwable th) {
            // Rethrows the original throwable unchanged; the throw keyword only satisfies the
            // compiler.
            throw sneakyThrow(th);
        }
    }

    /**
     * Either the downloader's own flag or the caller's callback can cancel.
     */
    public static final boolean isCancelled(WebsiteDownloader downloader, StateValueProvider cancelCheck) {
        return downloader.cancelled.get() || (Boolean) cancelCheck.invoke();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
