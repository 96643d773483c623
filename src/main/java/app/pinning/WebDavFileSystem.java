/*
 * Presents a WebDAV collection as a FileSystem, turning each call into HTTP requests on one OkHttp
 * client built from WebDavConfig. urlFor maps paths to URLs, and parseMultistatus maps server
 * hrefs back to paths by removing the collection's own path segments. Listing, stat and lookup
 * share propfind. Reads go through openAt, which random access reuses on every seek. Writes
 * collect in a temp file that is sent as one PUT on close. Failures surface as FsException, with
 * httpError adding the status and the start of the body.
 */
package app.pinning;

import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.ui.TlsSetup;

import com.dormeno.core.FsException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A [FileSystem] backed by a WebDAV server (OkHttp): PROPFIND lists and stats, GET reads (ranged
 * for random access), PUT writes, MKCOL, DELETE and MOVE change the tree. Paths are "/" plus the
 * path below the configured collection URL.
 */
public final class WebDavFileSystem implements FileSystem {
    /**
     * Asks for four properties instead of all of them; the type, length and modification time feed
     * each XFile.
     */
    static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\"><d:prop><d:resourcetype/><d:getcontentlength/>"
            + "<d:getlastmodified/><d:displayname/></d:prop></d:propfind>";

    public final WebDavConfig config;
    public final String scheme;
    public final String displayName;
    /**
     * The collection URL the paths are relative to, without a trailing slash.
     */
    public final HttpUrl baseUrl;
    /**
     * Carries the timeouts, redirect policy and any pin-based trust for every request of this file
     * system.
     */
    public final OkHttpClient httpClient;

    public WebDavFileSystem(WebDavConfig config, String scheme) {
        app.lang.Checks.requireParam("scheme", scheme);
        this.config = config;
        this.scheme = scheme;
        String url = config.baseUrl.trim();
        // A bare host name is taken as https.
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        // HttpUrl.parse returns null for text that is not a well-formed http or https URL.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new FsException("Invalid WebDAV URL: " + config.baseUrl);
        }
        this.baseUrl = parsed;
        // Shows the host and the collection path without a trailing slash.
        this.displayName = "WebDAV (" + parsed.host() + parsed.encodedPath().replaceAll("/$", "") + ")";
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .followRedirects(true);
        // Self-signed servers are accepted through the pin store (CertificateDialogTask asks).
        if (config.certificateTrust != null) {
            // Without a pin store the builder keeps OkHttp's default trust.
            TlsSetup.installTrustManagers(builder, config.certificateTrust);
        }
        this.httpClient = builder.build();
    }

    @Override
    public final String getScheme() {
        return scheme;
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

    @Override
    public final boolean isRemote() {
        return true;
    }

    @Override
    public final boolean supportsRandomAccess() {
        return true;
    }

    @Override
    public final XFile getRoot() {
        return new XFile(this.scheme, "/", true, 0L, 0L, true, true, null);
    }

    @Override
    public final XFile resolve(String path) {
        app.lang.Checks.requireParam("path", path);
        // No request is made: the path is only normalized and marked as a directory.
        return new XFile(this.scheme, normalize(path), true, 0L, 0L, true, true, null);
    }

    static String normalize(String path) {
        // Examples: "a//b/" becomes "/a/b", and "" or "///" become "/"; the root keeps its single
        // slash.
        String p = path.replaceAll("/+", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /**
     * URL of [path] below the collection; directories get a trailing slash, as most servers want
     * for collections.
     */
    public final HttpUrl urlFor(String path, boolean isDir) {
        HttpUrl.Builder builder = this.baseUrl.newBuilder();
        // addPathSegment percent-encodes each name. Example: path "/a b/c" with isDir true gives
        // the collection URL plus "/a%20b/c/".
        for (String segment : normalize(path).split("/")) {
            if (segment.length() > 0) {
                builder.addPathSegment(segment);
            }
        }
        if (isDir) {
            // The empty segment adds the trailing slash; for the root this gives the collection
            // URL ending in "/".
            builder.addPathSegment("");
        }
        return builder.build();
    }

    public final Request.Builder newRequest(HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        // Basic auth is sent only when a user or a password is set; with both empty, no header is
        // added.
        if (this.config.user.length() > 0 || this.config.password.length() > 0) {
            builder.header("Authorization", Credentials.basic(this.config.user, this.config.password));
        }
        return builder;
    }

    public final Response execute(Request.Builder request) {
        try {
            // The response is returned open; callers must close it.
            return this.httpClient.newCall(request.build()).execute();
        } catch (IOException e) {
            // A null exception message falls back to toString so the FsException always has text.
            throw new FsException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
    }

    /** Runs [request], closes the response and fails on a status other than 2xx. */
    final void expectSuccess(Request.Builder request, String what) {
        Response response = execute(request);
        try {
            // httpError runs before the finally block, so the body can still be read when the
            // error is built.
            if (!response.isSuccessful()) {
                throw httpError(what, response);
            }
        } finally {
            response.close();
        }
    }

    static FsException httpError(String what, Response response) {
        String detail = "";
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // Only the first 200 characters of the body are kept; a failing read leaves the
                // detail empty.
                detail = body.string();
                if (detail.length() > 200) {
                    detail = detail.substring(0, 200);
                }
            }
        } catch (Exception ignored) {
        }
        String message = what + " failed: HTTP " + response.code();
        if (response.code() == 401) {
            message = message + " (authentication failed)";
        }
        // Example: a 403 whose body is "Forbidden" gives "PUT /a failed: HTTP 403: Forbidden".
        return new FsException(detail.length() == 0 ? message : message + ": " + detail);
    }

    /**
     * PROPFIND with the given depth; returns the entries in response order (for depth 1 the
     * first one is the folder itself).
     */
    public final List<XFile> propfind(String path, boolean isDir, int depth) {
        // The Depth header controls scope: 0 for the item alone, 1 to add its children.
        Request.Builder request = newRequest(urlFor(path, isDir))
                .header("Depth", String.valueOf(depth))
                .method("PROPFIND", RequestBody.create(PROPFIND_BODY, MediaType.get("application/xml; charset=utf-8")));
        Response response = execute(request);
        try {
            if (response.code() == 404) {
                // Null means the server answered 404, which is kept apart from an empty result.
                return null;
            }
            if (!response.isSuccessful()) {
                throw httpError("PROPFIND " + path, response);
            }
            ResponseBody body = response.body();
            // A response with no body gives an empty list.
            return parseMultistatus(body == null ? null : body.byteStream());
        } finally {
            response.close();
        }
    }

    final List<XFile> parseMultistatus(InputStream in) {
        ArrayList<XFile> result = new ArrayList<>();
        if (in == null) {
            return result;
        }
        try {
            // Elements are matched by the DAV: namespace, so any prefix the server chooses works.
            NodeList responses = app.ftp.SecureXmlParser.parseSecureXml(in, true).getDocumentElement().getElementsByTagNameNS("DAV:", "response");
            String basePath = this.baseUrl.encodedPath();
            for (int i = 0; i < responses.getLength(); i++) {
                Element entry = (Element) responses.item(i);
                String href = text(entry, "href");
                if (href == null) {
                    continue;
                }
                // hrefs may be absolute URLs or absolute paths; both are made relative to the
                // collection.
                HttpUrl hrefUrl = href.contains("://") ? HttpUrl.parse(href) : this.baseUrl.resolve(href);
                if (hrefUrl == null) {
                    continue;
                }
                String hrefPath = hrefUrl.encodedPath();
                // Entries outside the collection are dropped.
                if (!hrefPath.startsWith(basePath)) {
                    continue;
                }
                StringBuilder decoded = new StringBuilder();
                // Skips the collection's own decoded segments. Example: collection "/files" has
                // segments ["files"], so the start is 1; href "/files/a%20b/" has ["files","a
                // b",""], which leaves "/a b". For a root collection "/" (segments [""]) the start
                // is 0.
                for (String segment : hrefUrl.pathSegments().subList(this.baseUrl.pathSegments().size() - (basePath.endsWith("/") ? 1 : 0), hrefUrl.pathSegments().size())) {
                    if (segment.length() > 0) {
                        decoded.append('/').append(segment);
                    }
                }
                // No segments left means the entry is the collection itself.
                String path = decoded.length() == 0 ? "/" : decoded.toString();
                // A collection element anywhere in the response marks a directory.
                boolean isDir = entry.getElementsByTagNameNS("DAV:", "collection").getLength() > 0;
                long size = 0L;
                String length = text(entry, "getcontentlength");
                if (length != null) {
                    try {
                        // A missing or unparsable length leaves 0.
                        size = Long.parseLong(length.trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                long modified = parseDate(text(entry, "getlastmodified"));
                result.add(new XFile(this.scheme, path, isDir, size, modified, true, true, null));
            }
        } catch (Exception e) {
            // Any parse failure, including malformed XML, becomes one FsException.
            throw new FsException("Invalid PROPFIND response: " + e.getMessage(), e);
        }
        return result;
    }

    static String text(Element parent, String localName) {
        // Takes the first matching DAV: element at any depth below parent, with its text trimmed.
        NodeList nodes = parent.getElementsByTagNameNS("DAV:", localName);
        if (nodes.getLength() == 0) {
            return null;
        }
        Node node = nodes.item(0);
        String value = node.getTextContent();
        return value == null ? null : value.trim();
    }

    /**
     * Reads RFC 1123 getlastmodified values; null, empty or unparsable text gives 0. Each call
     * builds its own formatter.
     */
    static long parseDate(String value) {
        if (value == null || value.length() == 0) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    @Override
    public final List<XFile> listFiles(XFile dir) {
        app.lang.Checks.requireParam("dir", dir);
        String dirPath = normalize(dir.path);
        List<XFile> entries = propfind(dirPath, true, 1);
        if (entries == null) {
            // A 404 on the folder becomes an exception here, not an empty list.
            throw new FsException("Not found: " + dirPath);
        }
        ArrayList<XFile> children = new ArrayList<>();
        for (XFile entry : entries) {
            // The folder itself comes back in its own listing.
            if (normalize(entry.path).equals(dirPath)) {
                continue;
            }
            children.add(entry);
        }
        return children;
    }

    /** One PROPFIND with depth 0, or null when the server answers 404. */
    public final XFile stat(XFile file) {
        // isDir decides whether the probed URL ends in a slash.
        List<XFile> entries = propfind(file.path, file.isDir, 0);
        // An empty multistatus is treated the same as 404.
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        return entries.get(0);
    }

    @Override
    public final boolean exists(XFile file) {
        return stat(file) != null;
    }

    @Override
    public final XFile lookup(String path) {
        // The probe is built as a file, so its URL has no trailing slash; the returned XFile
        // carries the server's own collection flag.
        XFile file = stat(new XFile(this.scheme, normalize(path), false));
        return file;
    }

    @Override
    public final InputStream openInputStream(XFile file) {
        return openAt(file, 0L);
    }

    /** GET from [offset] on (a Range request when offset > 0). */
    public final InputStream openAt(XFile file, long offset) {
        Request.Builder request = newRequest(urlFor(file.path, false)).get();
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        Response response = execute(request);
        if (!response.isSuccessful()) {
            // The error is built before close so that httpError can still read the body.
            FsException error = httpError("GET " + file.path, response);
            response.close();
            throw error;
        }
        ResponseBody body = response.body();
        // The stream is returned open; closing it releases the response.
        InputStream in = body.byteStream();
        // A server that ignores Range answers 200 with the whole body: skip to the offset.
        if (offset > 0 && response.code() != 206) {
            try {
                long left = offset;
                while (left > 0) {
                    // skip may return 0 before the end, so one byte is then read: -1 stops the
                    // loop at end of stream, and any other value counts as one skipped byte.
                    long skipped = in.skip(left);
                    if (skipped <= 0) {
                        if (in.read() < 0) {
                            break;
                        }
                        skipped = 1;
                    }
                    left -= skipped;
                }
            } catch (IOException e) {
                response.close();
                throw new FsException(e.toString(), e);
            }
        }
        return in;
    }

    @Override
    public final RandomAccessSource openRandomAccess(XFile file) {
        final XFile target = file;
        // A positive size is used as it is; otherwise one PROPFIND supplies the size, and a
        // missing file keeps file.size.
        final long length = file.size > 0 || stat(file) == null ? file.size : stat(file).size;
        // endKnown is length >= 0, so with length 0 every read returns -1 without a request.
        return new RangedSource(length, length >= 0) {
            @Override
            protected InputStream openAt(long pos) throws IOException {
                // Each seek opens a new GET with a Range header.
                return WebDavFileSystem.this.openAt(target, pos);
            }
        };
    }

    @Override
    public final OutputStream openOutputStream(XFile file, boolean append) {
        final XFile target = file;
        try {
            // One temp file per stream holds all bytes until close.
            final File tmp = File.createTempFile("dav", ".part");
            // Appending starts from the current remote content.
            if (append && exists(file)) {
                try (InputStream in = openInputStream(file); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[65536];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // Bytes go to a local file that is PUT when the stream closes.
            return new FileOutputStream(tmp, append) {
                boolean closed;

                @Override
                public void close() throws IOException {
                    // The flag makes a second close a no-op, so the PUT is sent once.
                    if (closed) {
                        return;
                    }
                    closed = true;
                    // Closing the file first flushes every byte to disk before it becomes the
                    // request body.
                    super.close();
                    try {
                        expectSuccess(newRequest(urlFor(target.path, false)).put(RequestBody.create(tmp, MediaType.get("application/octet-stream"))), "PUT " + target.path);
                    } finally {
                        // The temp file is deleted whether the PUT succeeds or throws.
                        tmp.delete();
                    }
                }
            };
        } catch (IOException e) {
            // Failure to create the temp file or to download the current content is wrapped here.
            throw new FsException(e.toString(), e);
        }
    }

    @Override
    public final XFile createDirectory(XFile parent, String name) {
        String path = normalize(parent.path + "/" + name);
        // MKCOL goes to the slash-terminated URL with no body; any non-2xx answer throws.
        expectSuccess(newRequest(urlFor(path, true)).method("MKCOL", null), "MKCOL " + path);
        return new XFile(this.scheme, path, true, 0L, System.currentTimeMillis(), true, true, null);
    }

    @Override
    public final void delete(XFile file) {
        // Folders are addressed with a trailing slash, and one request covers the whole
        // collection.
        Response response = execute(newRequest(urlFor(file.path, file.isDir)).delete());
        try {
            // Already gone counts as deleted.
            if (!response.isSuccessful() && response.code() != 404) {
                throw httpError("DELETE " + file.path, response);
            }
        } finally {
            response.close();
        }
    }

    final void move(XFile file, String targetPath) {
        Request.Builder request = newRequest(urlFor(file.path, file.isDir))
                .header("Destination", urlFor(targetPath, file.isDir).toString())
                .header("Overwrite", "F")
                .method("MOVE", null);
        expectSuccess(request, "MOVE " + file.path);
    }

    @Override
    public final XFile rename(XFile file, String newName) {
        String parent = file.getParentPath();
        // A file with no parent path gets "/" plus newName.
        String path = normalize((parent == null ? "" : parent) + "/" + newName);
        move(file, path);
        return XFile.withChanges(file, path, file.isDir, file.size, null, 96);
    }

    @Override
    public final boolean moveFile(XFile source, XFile targetDir, String targetName) {
        // A target with another scheme is refused with false, and nothing is moved.
        if (!this.scheme.equals(targetDir.scheme)) {
            return false;
        }
        move(source, normalize(targetDir.path + "/" + targetName));
        return true;
    }
}
