package app.data;

import android.content.Context;

import app.dialog.HttpConfig;
import app.dialog.ServerSite;
import app.files.FileCopyKt;
import app.fs2.XFile;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.net.ClientSetup;
import app.store.ConnectionStore;
import com.dormeno.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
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
 * HTTP(S) download with redirect handling (refusing HTTPS to HTTP downgrades),
 * cancellation support, and streaming file copy.
 */
public final class Download {

	public final ServerSite site;
	public final String url;
	public final String userAgent;
	public final String fileName;
	/** Tracks the current HTTP call so it can be cancelled externally. */
	public final AtomicReference<Call> activeCall;
	/** Set to {@code true} when the request is cancelled. */
	public final AtomicBoolean cancelled;
	
	/**
	 * Creates a new download for the given URL.
	 * @param site Server site configuration for authentication.
	 * @param url The HTTP(S) URL to download.
	 * @param userAgent User-Agent header value.
	 * @param name Output file name (must not contain path separators).
	 */
	public Download(ServerSite site, String url, String userAgent, String name) {
		this.site = site;
		this.url = url;
		this.userAgent = userAgent;
		this.fileName = name;
		activeCall = new AtomicReference<>();
		cancelled = new AtomicBoolean(false);
	}
	
	/**
	 * Executes the download, writing the response to the destination file system.
	 * @param $this The download to run.
	 * @param ctx Android context for resolving strings and file operations.
	 * @param dst Destination folder.
	 * @param listener Receives the new {@link XFile} and the completion.
	 * @param canceled Additional cancellation check via {@link CancelCheck}.
	 */
	public static void download(Download $this, Context ctx, XFile dst, ProgressListener listener, CancelCheck canceled) {
		try {
			// At most 10 redirects are followed: the loop runs while redirectCount is 0 to 10, so
			// at most 11 requests are sent, and an 11th redirect response fails.
			int max_redirects = 10;
			var cookieProvider = CookieProvider.INSTANCE;
			var headerStore = HeaderStore.INSTANCE;
			ServerSite site = $this.site;
			String userAgent = $this.userAgent;
			throwIfCancelled(ctx, $this, canceled);
			String name = $this.fileName;
			// the output name must be a single, plain path segment
			boolean validName = !b3.j_2.e1(name) && !F2.E_2.x0(new String[]{".", ".."}).contains(name);
			// Rejects path separators of either style, control characters below space, and DEL, so
			// the name can't reach outside dst.
			for (int i = 0; validName && i < name.length(); i++) {
				char c = name.charAt(i);
				if (c == '/' || c == '\\' || c < ' ' || c == '\u007f')
					validName = false;
			}
			if (!validName)
				throw new IllegalArgumentException(ctx.getString(2131625231));
			String uri = $this.url;
			if (!Objects.equals(F2.E_2.i0(uri), uri))
				throw new IllegalArgumentException(ctx.getString(2131625235));
			var client = new OkHttpClient.Builder();
			ClientSetup.apply(client, HttpConfig.config(ctx));
			// redirects are followed by hand below
			client.followRedirects(false);
			client.followSslRedirects(false);
			TimeUnit unit = TimeUnit.SECONDS;
			client.connectTimeout(30L, unit);
			client.readTimeout(30L, unit);
			var http = new OkHttpClient(client);
			int redirectCount = 0;
			try {
				while (redirectCount <= max_redirects) {
					throwIfCancelled(ctx, $this, canceled);
					var request = new Request.Builder();
					request.url(uri);
					if (NetUtils.isValidUserAgent(userAgent) && !b3.j_2.e1(userAgent))
						request.header("User-Agent", userAgent);
					for (Map.Entry entry : (Set<Map.Entry>) NetUtils.headersFor(site, uri).entrySet())
						request.header((String) entry.getKey(), (String) entry.getValue());
					// Headers from NetUtils.headersFor come first; a cookie or Basic credentials
					// are added only when those headers didn't already set them.
					if (request.build().header("Cookie") == null) {
						String cookie = (String) cookieProvider.invoke(uri);
						if (cookie != null)
							request.header("Cookie", cookie);
					}
					if (request.build().header("Authorization") == null) {
						var host = new URI(uri).getHost();
						if (host == null) host = "";
						kotlin.Pair auth = NetUtils.credentials(site, uri, host);
						if (auth != null) {
							String credentials = (String) auth.getFirst() + ":" + (String) auth.getSecond();
							// Characters outside ISO-8859-1 are replaced when encoded, so such
							// credentials won't arrive as typed.
							byte[] bytes = credentials.getBytes(StandardCharsets.ISO_8859_1);
							request.header("Authorization", "Basic ".concat(okio.ByteString.of(bytes).base64()));
						}
					}
					var req = request.build();
					var call = http.newCall(req);
					$this.activeCall.set(call);
					// Checked after activeCall is published, so a cancellation that landed before
					// the call was visible externally still reaches it.
					if (isCancelled($this, canceled))
						call.cancel();
					Response res = call.execute();
					boolean redirected = false;
					try {
						throwIfCancelled(ctx, $this, canceled);
						Iterator setCookies = res.headers("Set-Cookie").iterator();
						while (setCookies.hasNext())
							headerStore.setCookie(uri, (String) setCookies.next());
						int code = res.code();
						if (F2.E_2.x0(new Integer[]{301, 302, 303, 307, 308}).contains(code)) {
							// redirectCount equals max_redirects here only on the 11th redirect
							// response.
							if (redirectCount == max_redirects)
								throw new IOException(ctx.getString(R.string.err_redirect));
							String location = res.header("Location");
							if (location == null)
								throw new IOException(ctx.getString(R.string.err_redirect));
							HttpUrl base = res.request().url();
							HttpUrl.Builder locBuilder;
							try {
								locBuilder = base.newBuilder(location);
								// A Location that fails to parse is reported as a redirect error,
								// not as IllegalArgumentException.
							} catch (IllegalArgumentException e) {
								locBuilder = null;
							}
							HttpUrl locUrl = locBuilder != null ? locBuilder.build() : null;
							if (locUrl == null)
								throw new IOException(ctx.getString(R.string.err_redirect));
							// never follow a redirect from HTTPS to plain HTTP
							if (base.isHttps() && !locUrl.isHttps())
								throw new IOException(ctx.getString(R.string.err_redirect));
							uri = locUrl.toString();
							redirected = true;
						} else {
							// 206 is refused because a partial body would be saved as if it were
							// the whole file.
							if (!res.isSuccessful() || code == 206)
								throw new IOException(ctx.getString(R.string.err_http, code));
							ResponseBody body = res.body();
							if (body == null) {
								throw new IOException(ctx.getString(R.string.err_response_empty));
							}
							long length = O6.g_2.z(body.contentLength(), 0L);
							throwIfCancelled(ctx, $this, canceled);
							FileUtils.prepare(ctx, dst);
							FileSystem fileSystem = FileSourceFactory.fileSystemOf(dst);
							boolean write = ConnectionStore.canWrite(dst);
							if (!write)
								throw new IllegalArgumentException(ctx.getString(R.string.err_fs_readonly).toString());
							Iterable children = fileSystem.listFiles(dst);
							ArrayList names = new ArrayList<>(F2.l_2.s0(children, 10));
							for (XFile child : (Iterable<XFile>) children)
								names.add(child.getName());
							// Chosen against the names already present in dst.
							var fileName = FileUtils.uniqueName(name, kotlin.collections.CollectionsKt.toSet(names));
							// register in list before writing starts
							var item = new XFile("website-download", '/' + fileName, false, length, 0L, false, false, null, false, null, null, 2032);
							// The listener sees the item before any bytes are written.
							listener.onItem(item);
							InputStream stream = body.byteStream();
							try {
								FileCopyKt.writeFile(
									fileSystem, dst, fileName, null,
									new StreamCopyTask(stream, length, ctx, $this, canceled, listener)
								);
							} catch (Throwable th) {
								a.a_2.u(stream, th);
								throw th;
							}
							a.a_2.u(stream, null);
							// Reached only after writeFile returns and the stream is closed.
							listener.onComplete(false);
						}
					} catch (Throwable th) {
						a.a_2.u(res, th);
						throw th;
					}
					a.a_2.u(res, null);
					// Cleared because this response is already closed; the next iteration
					// publishes its own call.
					if (redirected) {
						$this.activeCall.set(null);
						redirectCount++;
						continue;
					}
					break;
				}
			} finally {
				// Runs on success, failure and cancellation; getAndSet takes the call exactly
				// once, so it is cancelled only if still set.
				var active = $this.activeCall.getAndSet(null);
				if (active != null)
					active.cancel();
				http.connectionPool().evictAll();
				((ThreadPoolExecutor) http.dispatcher().executorService()).shutdown();
			}
		} catch (Throwable th) {
			// Checked exceptions from here, such as IOException or URISyntaxException from new
			// URI, leave unchanged although the method declares none.
			throw sneakyThrow(th);
		}
	}
	
	/** Returns true if the download has been cancelled. */
	public static boolean isCancelled(Download $this, CancelCheck canceled) {
		// Either the download's own flag or the caller's check is enough.
		return $this.cancelled.get() || ((Boolean) canceled.invoke()).booleanValue();
	}
	
	/** Throws an IOException with a localized cancellation message if the download was cancelled. */
	public static void throwIfCancelled(Context ctx, Download $this, CancelCheck canceled) throws IOException {
		if (isCancelled($this, canceled)) {
			throw new IOException(ctx.getString(R.string.op_cancelled));
		}
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates; the return type only lets
		// callers write throw.
		throw (T) thrown;
	}
}
