/*
 * Maps a slash-separated path space onto the object keys of one bucket, sending every request
 * through a single HttpDispatcher. The constructor splits the configured bucket into a bucket name
 * and a root prefix. keyOf and prefixOf turn paths into keys or folder prefixes under that root,
 * and listPrefix turns keys back into paths by cutting the root prefix off. Since the store has no
 * real folders, lookup first tries a HEAD of the object and then falls back to a listing or a
 * marker HEAD. Folder delete and move work key by key over a listing without a delimiter.
 */
package app.pinning;

import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.ftp.HttpDispatcher;
import app.ftp.MultipartUploadStream;

import com.dormeno.core.FsException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.w3c.dom.Element;

/**
 * A [FileSystem] over an S3 (or S3-compatible) bucket. Folders are key prefixes ending in "/"
 * (listed with delimiter "/"); creating a folder writes an empty "name/" marker object. The
 * configured bucket may carry a prefix ("bucket/some/prefix") that becomes the root.
 */
public final class S3FileSystem implements FileSystem {
    public final S3Config config;
    public final String scheme;
    public final String displayName;
    /**
     * The part of config.bucket before its first slash, once leading slashes are dropped.
     */
    public final String bucket;
    /** Key prefix of the root, "" or ending in "/". */
    public final String rootPrefix;
    /**
     * Built once from the config; every call below passes the bucket name to it.
     */
    public final HttpDispatcher client;

    public S3FileSystem(S3Config config, String scheme) {
        app.lang.Checks.requireParam("scheme", scheme);
        this.config = config;
        this.scheme = scheme;
        // Example: "/music/albums//" drops its leading slash and becomes "music/albums//", which
        // gives bucket "music" and, after the trailing slashes are trimmed, rootPrefix "albums/".
        // A value with no slash gives rootPrefix "".
        String share = config.bucket;
        while (share.startsWith("/")) {
            share = share.substring(1);
        }
        int slash = share.indexOf('/');
        this.bucket = slash < 0 ? share : share.substring(0, slash);
        String prefix = slash < 0 ? "" : share.substring(slash + 1);
        while (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        this.rootPrefix = prefix.length() == 0 ? "" : prefix + "/";
        // An empty or all-slash config.bucket leaves an empty name and is rejected here, before
        // the dispatcher is built.
        if (this.bucket.length() == 0) {
            throw new FsException("S3: no bucket given");
        }
        this.client = new HttpDispatcher(config);
        // Built from share, so it keeps the prefix and any trailing slashes of the configured
        // value.
        this.displayName = "S3 (" + share + ")";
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
        // Uses WebDavFileSystem's rules: runs of slashes collapse to one, a leading slash is added
        // and a trailing one is dropped.
        return WebDavFileSystem.normalize(path);
    }

    /** Object key of [path] ("/a/b" -> rootPrefix + "a/b"). */
    public final String keyOf(String path) {
        String p = normalize(path);
        // Example: with rootPrefix "albums/", the path "a//b/" normalizes to "/a/b" and gives
        // "albums/a/b". The root "/" gives just "albums/", or "" when there is no prefix.
        return this.rootPrefix + (p.equals("/") ? "" : p.substring(1));
    }

    /** Prefix of the folder [path], "" or ending in "/". */
    public final String prefixOf(String path) {
        String key = keyOf(path);
        // The empty key stays empty, so the root of an unprefixed bucket is listed with prefix "",
        // which matches every key. Otherwise "albums/a" becomes "albums/a/".
        return key.length() == 0 || key.endsWith("/") ? key : key + "/";
    }

    /**
     * Reads the LastModified text of a listing as UTC. SimpleDateFormat.parse(String) may stop
     * before the end of the text, so fractional seconds and a zone suffix are left unread. Null or
     * unparsable text gives 0.
     */
    static long parseIsoDate(String value) {
        if (value == null) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Reads an RFC 1123 date such as a Last-Modified header; its zone name is read by "zzz". Null
     * or unparsable text gives 0. Each call builds its own formatter, so concurrent calls share no
     * SimpleDateFormat state.
     */
    static long parseHttpDate(String value) {
        if (value == null) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * ListObjectsV2 of [prefix], following continuation tokens. With a [delimiter], folders come
     * back as CommonPrefixes and are added as directories.
     */
    public final List<XFile> listPrefix(String prefix, String delimiter, int maxKeys) {
        ArrayList<XFile> result = new ArrayList<>();
        String token = null;
        // Length of the root prefix, cut off every returned key so that paths are relative to the
        // root.
        int base = this.rootPrefix.length();
        do {
            List query = HttpDispatcher.query("list-type", "2", "prefix", prefix);
            if (delimiter != null) {
                query.add(new kotlin.Pair("delimiter", delimiter));
            }
            if (maxKeys > 0) {
                query.add(new kotlin.Pair("max-keys", String.valueOf(maxKeys)));
            }
            if (token != null) {
                query.add(new kotlin.Pair("continuation-token", token));
            }
            // Listing targets the bucket itself (empty key), with prefix, delimiter, page size and
            // token all carried in the query.
            Element root = HttpDispatcher.parseResponse(this.client.request("GET", this.bucket, "", query, null, null, Collections.emptyMap()), "ListObjectsV2");
            for (Element prefixElement : HttpDispatcher.childElements(root, "CommonPrefixes")) {
                String folder = HttpDispatcher.childText(prefixElement, "Prefix");
                // Skips a prefix no longer than the root prefix, that is the root itself.
                if (folder == null || folder.length() <= base) {
                    continue;
                }
                // Example: with base 7 ("albums/"), the folder "albums/a/b/" becomes "/a/b".
                String path = "/" + folder.substring(base, folder.length() - (folder.endsWith("/") ? 1 : 0));
                result.add(new XFile(this.scheme, path, true, 0L, 0L, true, true, null));
            }
            for (Element content : HttpDispatcher.childElements(root, "Contents")) {
                String key = HttpDispatcher.childText(content, "Key");
                // The folder's own marker object is not a child.
                if (key == null || key.equals(prefix) || key.length() <= base) {
                    continue;
                }
                // Keys ending in "/" are folder markers and are listed as directories. Without a
                // delimiter, nested markers show up here.
                boolean marker = key.endsWith("/");
                String path = "/" + key.substring(base, key.length() - (marker ? 1 : 0));
                long size = 0L;
                try {
                    // A missing or unparsable Size leaves 0.
                    size = Long.parseLong(HttpDispatcher.childText(content, "Size"));
                } catch (Exception ignored) {
                }
                result.add(new XFile(this.scheme, path, marker, size, parseIsoDate(HttpDispatcher.childText(content, "LastModified")), true, true, null));
            }
            // A continuation token is followed only while IsTruncated is "true"; otherwise the
            // loop ends.
            token = "true".equals(HttpDispatcher.childText(root, "IsTruncated")) ? HttpDispatcher.childText(root, "NextContinuationToken") : null;
            // The cap is checked once per page. Because max-keys is also sent, lookup's call with
            // 1 stops after the first page that finds anything.
            if (maxKeys > 0 && result.size() >= maxKeys) {
                break;
            }
        } while (token != null);
        return result;
    }

    @Override
    public final List<XFile> listFiles(XFile dir) {
        app.lang.Checks.requireParam("dir", dir);
        // The "/" delimiter gives direct children only; maxKeys 0 means no cap, so all pages are
        // read.
        return listPrefix(prefixOf(dir.path), "/", 0);
    }

    /** HEAD of the object behind [path]; null when there is none. */
    public final XFile headObject(String path) {
        return headKey(keyOf(path), path);
    }

    /** HEAD of the object [key] (a file at [path]); null when there is none. */
    public final XFile headKey(String key, String path) {
        // An empty key is the root of an unprefixed bucket, which has no object of its own.
        if (key.length() == 0) {
            return null;
        }
        Response response = this.client.send("HEAD", this.bucket, key, Collections.emptyList(), null, null, Collections.emptyMap());
        try {
            // A 404 means there is no object; other non-2xx statuses become FsException.
            if (response.code() == 404) {
                return null;
            }
            if (!response.isSuccessful()) {
                throw new FsException("HEAD " + key + " failed: HTTP " + response.code());
            }
            long size = 0L;
            String length = response.header("Content-Length");
            if (length != null) {
                try {
                    size = Long.parseLong(length);
                } catch (NumberFormatException ignored) {
                }
            }
            // Always a file: the size comes from Content-Length (0 when missing or bad) and the
            // time from Last-Modified.
            return new XFile(this.scheme, normalize(path), false, size, parseHttpDate(response.header("Last-Modified")), true, true, null);
        } finally {
            // The body is never read, so the response is closed in all cases, including on the
            // throws above.
            response.close();
        }
    }

    @Override
    public final XFile lookup(String path) {
        String p = normalize(path);
        if (p.equals("/")) {
            return getRoot();
        }
        // An object at the exact key wins over a folder of the same name.
        XFile file = headObject(p);
        if (file != null) {
            return file;
        }
        // A folder exists when any key lies below it.
        if (!listPrefix(prefixOf(p), "/", 1).isEmpty() || headKey(prefixOf(p), p) != null) {
            return new XFile(this.scheme, p, true, 0L, 0L, true, true, null);
        }
        return null;
    }

    @Override
    public final boolean exists(XFile file) {
        // May cost up to three requests: HEAD, listing and marker HEAD.
        return lookup(file.path) != null;
    }

    @Override
    public final InputStream openInputStream(XFile file) {
        return openAt(file, 0L);
    }

    /** GET of the object from [offset] on. */
    public final InputStream openAt(XFile file, long offset) {
        // The Range header, an open-ended "bytes=N-", is sent only for a positive offset.
        java.util.Map headers = offset > 0 ? Collections.singletonMap("Range", "bytes=" + offset + "-") : Collections.emptyMap();
        Response response = this.client.request("GET", this.bucket, keyOf(file.path), Collections.emptyList(), null, null, headers);
        ResponseBody body = response.body();
        // The body stream is returned open; closing it releases the response.
        return body.byteStream();
    }

    @Override
    public final RandomAccessSource openRandomAccess(XFile file) {
        final XFile target = file;
        // A positive size on file avoids the HEAD. A missing object gives length 0, so with
        // endKnown true every read returns -1 without a request.
        XFile stat = file.size > 0 ? file : headObject(file.path);
        final long length = stat == null ? 0L : stat.size;
        return new RangedSource(length, true) {
            @Override
            protected InputStream openAt(long pos) throws IOException {
                // Each seek opens a new ranged GET.
                return S3FileSystem.this.openAt(target, pos);
            }
        };
    }

    @Override
    public final OutputStream openOutputStream(XFile file, boolean append) {
        MultipartUploadStream out = new MultipartUploadStream(this.client, this.bucket, keyOf(file.path));
        // Objects cannot be appended to: the current content is written first.
        if (append) {
            XFile existing = headObject(file.path);
            if (existing != null && existing.size > 0) {
                try (InputStream in = openInputStream(file)) {
                    byte[] buffer = new byte[65536];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    throw new FsException(e.toString(), e);
                }
            }
        }
        return out;
    }

    @Override
    public final XFile createDirectory(XFile parent, String name) {
        String path = normalize(parent.path + "/" + name);
        // An empty PUT to the prefix creates the "name/" marker; the response is closed at once.
        this.client.request("PUT", this.bucket, prefixOf(path), Collections.emptyList(), HttpDispatcher.EMPTY_BODY, HttpDispatcher.EMPTY_HASH, Collections.emptyMap()).close();
        // The modification time is the local clock, not the server's.
        return new XFile(this.scheme, path, true, 0L, System.currentTimeMillis(), true, true, null);
    }

    final void deleteKey(String key) {
        Response response = this.client.send("DELETE", this.bucket, key, Collections.emptyList(), null, null, Collections.emptyMap());
        try {
            // A 404 is accepted, so deleting a key that is already gone is not an error.
            if (!response.isSuccessful() && response.code() != 404) {
                throw new FsException("DELETE " + key + " failed: HTTP " + response.code());
            }
        } finally {
            response.close();
        }
    }

    @Override
    public final void delete(XFile file) {
        if (!file.isDir) {
            deleteKey(keyOf(file.path));
            return;
        }
        // A folder: every key below it, then its marker.
        String prefix = prefixOf(file.path);
        // With no delimiter the listing returns every key below the prefix, nested ones included.
        // Marker paths lost their trailing "/" in listPrefix, so it is added back here.
        for (XFile entry : listPrefix(prefix, null, 0)) {
            deleteKey(keyOf(entry.path) + (entry.isDir ? "/" : ""));
        }
        // The folder's own marker goes last; a folder without one falls under deleteKey's 404
        // rule.
        deleteKey(prefix);
    }

    final void copyKey(String from, String to) {
        // The copy source is "/bucket/" plus the URI-encoded key; a PUT carrying this header
        // copies on the server side.
        String source = "/" + this.bucket + "/" + AwsV4Signer.uriEncode(from, false);
        this.client.request("PUT", this.bucket, to, Collections.emptyList(), HttpDispatcher.EMPTY_BODY, HttpDispatcher.EMPTY_HASH, Collections.singletonMap("x-amz-copy-source", source)).close();
    }

    /** Server-side copy then delete, key by key for a folder. */
    final void move(XFile file, String targetPath) {
        if (!file.isDir) {
            // Copy comes before delete, so the data exists at the target before the source key is
            // removed.
            copyKey(keyOf(file.path), keyOf(targetPath));
            deleteKey(keyOf(file.path));
            return;
        }
        String from = prefixOf(file.path);
        String to = prefixOf(targetPath);
        for (XFile entry : listPrefix(from, null, 0)) {
            String key = keyOf(entry.path) + (entry.isDir ? "/" : "");
            // Example: from "albums/a/" to "albums/b/", the key "albums/a/x/y.mp3" becomes
            // "albums/b/x/y.mp3".
            copyKey(key, to + key.substring(from.length()));
            deleteKey(key);
        }
        // The folder's marker needs its own HEAD because listPrefix skips the key that equals the
        // listed prefix.
        if (headKey(from, file.path) != null) {
            copyKey(from, to);
            deleteKey(from);
        }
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
