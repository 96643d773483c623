/*
 * Presents a Jellyfin or Emby media server as a read-only file tree, using OkHttp for requests and
 * org.json for answers. listFiles turns a path into a server query: the root and the fixed view
 * names map to fixed endpoints, "@" segments map to music views of the library above them, and any
 * other last segment is read as an item id. Requests go through get or post, which call userId()
 * first, so login runs lazily under authLock, and execute adds headers built from the shared
 * volatile token. Listings store each entry in pathItems and the five-minute ItemCache, which
 * fetchItem, lookup and fallbackUrl read back.
 */
package app.pinning;

import app.fs2.FileSystem;
import app.fs2.ProgressState;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.progress.WriterBase;
import app.ui.TlsSetup;

import com.dormeno.core.FsException;

import files.EpisodeListingFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A read-only [FileSystem] over a Jellyfin or Emby media server. The root holds the user's
 * libraries plus "resume", "latest", "playlists", "collections" and "folders"; a music library
 * holds "@albums", "@albumartists", "@artists" and "@folder". Below those, the last path
 * segment of every entry is the server's item id and its display name is the item's name.
 * Playback of streamed items is reported back to the server ([write]).
 */
public final class JellyfinFileSystem implements FileSystem, WriterBase, EpisodeListingFileSystem, PinningFileSystem {
    /**
     * Extra item fields requested by itemsQuery, the resume and latest views and fetchItem; toFile
     * reads Path, MediaSources and DateCreated from the answers.
     */
    static final String FIELDS = "Path,MediaSources,DateCreated,Width,Height";
    /**
     * Content type of the login and playback-report bodies.
     */
    static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    public final JellyfinConfig config;
    /**
     * Scheme given to every XFile built here, both by folder and by toFile.
     */
    public final String scheme;
    public final String displayName;
    /** Server URL with a trailing slash. */
    public final HttpUrl baseUrl;
    /**
     * Built once in the constructor with a 20 s connect timeout, a 60 s read timeout and, when
     * configured, custom trust managers.
     */
    public final OkHttpClient httpClient;
    public final ItemCache itemCache = new ItemCache();
    /** Path -> item id of entries registered by listings. */
    public final ConcurrentHashMap<String, String> pathItems = new ConcurrentHashMap<>();
    /**
     * Serialises authenticate and the session reset in get, so a thread that waited for a login
     * finds the new token and returns without logging in again.
     */
    public final Object authLock = new Object();
    /**
     * Read without the lock by authorize and userId; null or empty means no session, and authorize
     * then leaves out the Token part and the X-Emby-Token header.
     */
    public volatile String authToken;
    public volatile String authUserId;
    /** Set once a download URL answered 403/404: streams use the static stream URL from then on. */
    public volatile boolean useFallbackUrl;

    /**
     * Recently fetched items (id -> item JSON with the time it was stored), at most 500.
     */
    public static final class ItemCache {
        /**
         * Access order is true, so get moves an entry to the end and the eldest entry is the least
         * recently used one.
         */
        final LinkedHashMap<String, TimedJson> entries = new LinkedHashMap<String, TimedJson>(64, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, TimedJson> eldest) {
                // Runs after each put, so the map holds 500 entries at most: the put that makes
                // 501 drops the least recently used entry.
                return size() > 500;
            }
        };

        /**
         * A second store for the same id replaces the entry and restarts its five-minute clock.
         */
        public final synchronized void store(String id, JSONObject item) {
            entries.put(id, new TimedJson(item, System.currentTimeMillis()));
        }

        /** The item stored for [id] within the last five minutes, or null. */
        public final synchronized JSONObject get(String id) {
            // Expired entries are not removed here; they stay until overwritten or evicted by
            // size. An entry stored at t = 0 is returned at t = 300000 ms and gives null at t =
            // 300001 ms.
            TimedJson entry = entries.get(id);
            if (entry == null || System.currentTimeMillis() - entry.b > 300000L) {
                return null;
            }
            return entry.a;
        }
    }

    public JellyfinFileSystem(JellyfinConfig config, String scheme) {
        app.lang.Checks.requireParam("scheme", scheme);
        this.config = config;
        this.scheme = scheme;
        String url = config.baseUrl.trim();
        // Media servers usually listen on plain http (8096).
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // HttpUrl.parse returns null for text it cannot parse; the error then quotes the value as
        // configured.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new FsException("Invalid server URL: " + config.baseUrl);
        }
        this.baseUrl = parsed;
        // A non-empty API key wins over a saved token; whichever applies is the session token from
        // the first request on.
        this.authToken = config.apiKey.length() > 0 ? config.apiKey : config.token;
        this.authUserId = config.userId;
        // For example "Jellyfin (media.local)" or "Emby (media.local)", using only the parsed
        // host.
        this.displayName = (config.emby ? "Emby (" : "Jellyfin (") + parsed.host() + ")";
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        // Without certificateTrust the client keeps OkHttp's default trust.
        if (config.certificateTrust != null) {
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
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final boolean isWritable() {
        return false;
    }

    @Override
    public final boolean supportsRandomAccess() {
        return true;
    }

    /**
     * Used only when config.labels is a Map whose value for key is a String; anything else,
     * including a missing entry, gives the English fallback.
     */
    String label(String key, String fallback) {
        Object labels = this.config.labels;
        Object value = labels instanceof Map ? ((Map) labels).get(key) : null;
        return value instanceof String ? (String) value : fallback;
    }

    // ---- HTTP and authentication ----

    String authorizationValue(String token) {
        // Quotes are stripped from the device name because every field sits inside double quotes.
        // With a token the value ends in ', Token="<token>"'.
        String value = "MediaBrowser Client=\"Twig\", Device=\"" + this.config.deviceName.replace("\"", "")
                + "\", DeviceId=\"" + this.config.deviceId + "\", Version=\"" + this.config.clientVersion + "\"";
        if (token != null && token.length() > 0) {
            value = value + ", Token=\"" + token + "\"";
        }
        return value;
    }

    /** Adds the client identification and the current token to [request]. */
    public final Request.Builder authorize(Request.Builder request) {
        String token = this.authToken;
        // Emby gets the X-Emby-Authorization header and Jellyfin gets Authorization; both also get
        // X-Emby-Token whenever a token is known.
        request.header(this.config.emby ? "X-Emby-Authorization" : "Authorization", authorizationValue(token));
        if (token != null && token.length() > 0) {
            request.header("X-Emby-Token", token);
        }
        request.header("Accept", "application/json");
        return request;
    }

    /** Runs [request] with the authorization headers; network failures become FsException. */
    public final Response execute(Request.Builder request) {
        // The caller owns the returned response and must close it, as readBody does. An
        // IOException without a message is reported by its toString.
        try {
            return this.httpClient.newCall(authorize(request).build()).execute();
        } catch (IOException e) {
            throw new FsException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
    }

    /**
     * Logs in with user name and password (AuthenticateByName) unless an API key or a saved
     * token is known, and reports a new token and user id to [JellyfinConfig.onAuth]. With an API
     * key the user id is looked up by name.
     */
    public final void authenticate() {
        // Both values are checked again inside the lock: a caller that waited while another thread
        // logged in returns here without a second request.
        synchronized (this.authLock) {
            String token = this.authToken;
            String userId = this.authUserId;
            if (token != null && token.length() > 0 && userId != null && userId.length() > 0) {
                return;
            }
            // The API-key branch sends no login and never calls onAuth; findUserId may still send
            // one Users request, which carries the key as its token.
            if (this.config.apiKey.length() > 0) {
                this.authToken = this.config.apiKey;
                this.authUserId = findUserId();
                return;
            }
            JSONObject body = new JSONObject();
            try {
                body.put("Username", this.config.user);
                body.put("Pw", this.config.password);
            } catch (JSONException e) {
                throw new FsException(e.toString(), e);
            }
            // Cleared before the login POST so authorize sends it without any old token. If the
            // login throws, the token stays empty and the next userId() call tries again.
            this.authToken = "";
            Request.Builder request = new Request.Builder()
                    .url(this.baseUrl.newBuilder().addPathSegments("Users/AuthenticateByName").build())
                    .post(RequestBody.create(body.toString(), JSON_TYPE));
            // readBody throws on any non-2xx answer; a 401 from a wrong password becomes "Login
            // failed: HTTP 401 (authentication failed)".
            String text = readBody(execute(request), "Login");
            try {
                JSONObject result = new JSONObject(text);
                String newToken = result.getString("AccessToken");
                String newUserId = result.getJSONObject("User").getString("Id");
                this.authToken = newToken;
                this.authUserId = newUserId;
                // onAuth gets the token and user id from this login only, after both fields are
                // set.
                if (this.config.onAuth != null) {
                    this.config.onAuth.invoke(newToken, newUserId);
                }
            } catch (JSONException e) {
                throw new FsException("Login: invalid server response", e);
            }
        }
    }

    /** With an API key: the id of the user named in the connection, else of the first user. */
    String findUserId() {
        // A configured user id is used as it stands, without a request.
        if (this.config.userId.length() > 0) {
            return this.config.userId;
        }
        // Matches names case-insensitively and falls back to the first user. For users A (id1) and
        // B (id2): user "b" gives id2, user "c" gives id1, and an empty array throws.
        String text = readBody(execute(new Request.Builder().url(this.baseUrl.newBuilder().addPathSegments("Users").build())), "Users");
        try {
            JSONArray users = new JSONArray(text);
            String first = null;
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (first == null) {
                    first = user.optString("Id");
                }
                if (user.optString("Name").equalsIgnoreCase(this.config.user)) {
                    return user.optString("Id");
                }
            }
            if (first == null) {
                throw new FsException("The server has no users");
            }
            return first;
        } catch (JSONException e) {
            throw new FsException("Users: invalid server response", e);
        }
    }

    /** The logged-in user's id (logging in first when needed). */
    public final String userId() {
        // A login runs when either the token or the user id is missing, even if the other is set.
        String id = this.authUserId;
        if (id == null || id.length() == 0 || this.authToken == null || this.authToken.length() == 0) {
            authenticate();
            id = this.authUserId;
        }
        return id;
    }

    /**
     * The finally block closes the response on every path, error or not.
     */
    static String readBody(Response response, String what) {
        try {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                // A failed answer becomes, for example, "GET /Items/x failed: HTTP 404: Not
                // found", with the body cut to 200 characters. lookup looks for this " failed:
                // HTTP 404" wording, so changing it changes what lookup treats as not found.
                String message = what + " failed: HTTP " + response.code();
                if (response.code() == 401) {
                    message = message + " (authentication failed)";
                }
                throw new FsException(text.length() == 0 ? message : message + ": " + (text.length() > 200 ? text.substring(0, 200) : text));
            }
            return text;
        } catch (IOException e) {
            throw new FsException(what + " failed: " + e, e);
        } finally {
            response.close();
        }
    }

    /**
     * GET of [url] as text. A 401 without an API key drops the session, logs in again and retries
     * once.
     */
    public final String get(HttpUrl url) {
        // userId() makes sure a session exists before the first try.
        userId();
        Response response = execute(new Request.Builder().url(url).get());
        // With an API key a 401 goes straight to readBody and throws. Otherwise both fields are
        // cleared under the lock so authenticate runs a full name and password login, and the
        // request is retried once; a second 401 throws.
        if (response.code() == 401 && this.config.apiKey.length() == 0) {
            response.close();
            synchronized (this.authLock) {
                this.authToken = "";
                this.authUserId = "";
            }
            authenticate();
            response = execute(new Request.Builder().url(url).get());
        }
        return readBody(response, "GET " + url.encodedPath());
    }

    /** POST of a JSON body; the answer is ignored. */
    final void post(String path, JSONObject body) {
        // Like get, it logs in first, but a 401 is not retried.
        userId();
        Request.Builder request = new Request.Builder()
                .url(this.baseUrl.newBuilder().addPathSegments(path).build())
                .post(RequestBody.create(body.toString(), JSON_TYPE));
        readBody(execute(request), "POST " + path);
    }

    /** The items of a listing answer: a bare array (Latest) or the "Items" of an object. */
    public static JSONArray parseItems(HttpUrl url, String text) {
        // The Latest endpoint answers with a bare array; the others answer with an object whose
        // missing "Items" gives an empty array.
        try {
            String trimmed = text.trim();
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed);
            }
            JSONArray items = new JSONObject(trimmed).optJSONArray("Items");
            return items == null ? new JSONArray() : items;
        } catch (JSONException e) {
            throw new FsException("Invalid answer from " + url.encodedPath(), e);
        }
    }

    /** The item [id] as the user sees it (cached for a few minutes). */
    public final JSONObject fetchItem(String id) {
        // registerItem fills the same cache, so within five minutes of a listing this returns the
        // listing's JSON instead of sending a request.
        JSONObject cached = this.itemCache.get(id);
        if (cached != null) {
            return cached;
        }
        HttpUrl url = this.baseUrl.newBuilder().addPathSegments("Users/" + userId() + "/Items/" + id).addQueryParameter("Fields", FIELDS).build();
        try {
            JSONObject item = new JSONObject(get(url));
            this.itemCache.store(id, item);
            return item;
        } catch (JSONException e) {
            throw new FsException("Invalid item " + id, e);
        }
    }

    // ---- paths and files ----

    /** The item id of [file]: the last segment of its path. */
    public static String itemId(XFile file) {
        // Rejects the view and "@" names so a folder name is never sent as an item id:
        // "/resume/123" gives "123", while "/lib/@albums" and "/" throw.
        String path = file.path;
        int slash = path.lastIndexOf('/');
        String id = path.substring(slash + 1);
        if (id.length() == 0 || id.startsWith("@") || id.equals("resume") || id.equals("latest")
                || id.equals("playlists") || id.equals("collections") || id.equals("folders")) {
            throw new FsException("Not a media item: " + path);
        }
        return id;
    }

    /** The path HttpDownloader streams: the item id. */
    public static String itemPath(XFile file) {
        return itemId(file);
    }

    /** Download URL of the original file. */
    public final HttpUrl streamUrl(String id) {
        // The download endpoint of the original file; a 403 or 404 here sets useFallbackUrl, as
        // documented on that field.
        return this.baseUrl.newBuilder().addPathSegments("Items/" + id + "/Download").build();
    }

    /** Static stream URL, used when the user may not download. */
    public static HttpUrl fallbackUrl(JellyfinFileSystem fs, String id) {
        // Uses Audio only when the item is still cached and its MediaType is "Audio"; an expired
        // or missing entry gives Videos. Example: "Audio/abc/stream?static=true".
        JSONObject item = fs.itemCache.get(id);
        String kind = item != null && "Audio".equals(item.optString("MediaType")) ? "Audio/" : "Videos/";
        return fs.baseUrl.newBuilder().addPathSegments(kind + id + "/stream").addQueryParameter("static", "true").build();
    }

    /** Records [entry] as the item behind [path]. */
    public final void registerItem(JSONObject entry, String id, String path) {
        // Both maps are keyed so that lookup by path and fetchItem by id see the listing's entry.
        this.pathItems.put(path, id);
        this.itemCache.store(id, entry);
    }

    static long parseDate(String value) {
        // Only the first 19 characters, date and time to the seconds, are parsed as UTC, so
        // fractions and any zone suffix are dropped. Shorter or unparseable values give 0.
        if (value == null || value.length() < 19) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value.substring(0, 19)).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The file for [entry] at [path]. Files are named "<name>.<ext>" (episodes "SxxEyy - name")
     * so the viewers recognise them; [cache] keeps names already given in this listing, and a
     * second item with the same name gets its id appended.
     */
    public final XFile toFile(JSONObject entry, String path, HashMap<String, Object> cache) {
        // Music artists are listed as directories, like items whose IsFolder is true. A missing
        // Name falls back to the Id.
        boolean isDir = entry.optBoolean("IsFolder", false) || "MusicArtist".equals(entry.optString("Type"));
        String name = entry.optString("Name", entry.optString("Id"));
        long size = 0L;
        String extension = null;
        // The item's own Path is preferred; the first media source supplies the size, a Path when
        // the item has none, and a first guess at the extension.
        String sourcePath = entry.optString("Path", "");
        JSONArray sources = entry.optJSONArray("MediaSources");
        if (sources != null && sources.length() > 0) {
            JSONObject source = sources.optJSONObject(0);
            if (source != null) {
                size = source.optLong("Size", 0L);
                if (sourcePath.length() == 0) {
                    sourcePath = source.optString("Path", "");
                }
                if (extension == null && source.optString("Container", "").length() > 0) {
                    // The container may be a comma list: "mkv,webm" gives "mkv".
                    extension = source.optString("Container").split(",")[0];
                }
            }
        }
        if (!isDir) {
            // An extension taken from the file path replaces the container guess. It counts only
            // when the dot comes after the last slash and is not the last character: ".../ep.mkv"
            // gives "mkv", while ".../v.1/file" keeps the container.
            int dot = sourcePath.lastIndexOf('.');
            if (dot > sourcePath.lastIndexOf('/') && dot >= 0 && dot < sourcePath.length() - 1) {
                extension = sourcePath.substring(dot + 1);
            } else if (extension == null && entry.optString("Container", "").length() > 0) {
                extension = entry.optString("Container").split(",")[0];
            }
            if ("Episode".equals(entry.optString("Type")) && entry.has("IndexNumber")) {
                // Season 2, episode 5, "Pilot" becomes "S02E05 - Pilot"; a missing
                // ParentIndexNumber counts as season 1.
                name = String.format(Locale.ROOT, "S%02dE%02d - %s", entry.optInt("ParentIndexNumber", 1), entry.optInt("IndexNumber"), name);
            }
            // The comparison ignores case, so "Song.MP3" with extension "mp3" keeps its name.
            if (extension != null && extension.length() > 0 && !name.toLowerCase(Locale.ROOT).endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                name = name + "." + extension;
            }
        }
        // Replacing slashes keeps a name from looking like an extra path level.
        name = name.replace('/', '_');
        // Names are deduplicated only within one listing: a second "Intro.mp3" becomes "Intro.mp3
        // (<id>)". lookup passes no cache, so the same item can get its name without the suffix
        // there.
        if (cache != null) {
            if (cache.containsKey(name)) {
                name = name + " (" + entry.optString("Id") + ")";
            }
            cache.put(name, entry);
        }
        return new XFile(this.scheme, path, isDir, size, parseDate(entry.optString("DateCreated", null)), true, false, name);
    }

    /**
     * A folder with a null name, as used for the root and by resolve, has no display name of its
     * own.
     */
    static XFile folder(String scheme, String path, String name) {
        return new XFile(scheme, path, true, 0L, 0L, true, false, name);
    }

    @Override
    public final XFile getRoot() {
        return folder(this.scheme, "/", null);
    }

    static String normalize(String path) {
        return WebDavFileSystem.normalize(path);
    }

    @Override
    public final XFile resolve(String path) {
        // No request is made, so every resolved path is a folder, even one that names a media
        // file.
        app.lang.Checks.requireParam("path", path);
        return folder(this.scheme, normalize(path), null);
    }

    /**
     * Sorted by SortName by default; listFiles replaces that sort for series, seasons and albums
     * with setQueryParameter.
     */
    HttpUrl.Builder itemsQuery() {
        return this.baseUrl.newBuilder().addPathSegments("Users/" + userId() + "/Items")
                .addQueryParameter("Fields", FIELDS)
                .addQueryParameter("SortBy", "SortName");
    }

    /** Lists [url]'s items as children of [dir], registering each one. */
    final List<XFile> listItems(String dir, HttpUrl url) {
        // One name cache per call, so duplicate names are suffixed only within one folder. Entries
        // that are not objects or have no Id are skipped.
        JSONArray items = parseItems(url, get(url));
        ArrayList<XFile> result = new ArrayList<>(items.length());
        HashMap<String, Object> cache = new HashMap<>();
        // At the root the base is empty, so children become "/id" and not "//id".
        String base = dir.equals("/") ? "" : dir;
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            String id = entry.optString("Id");
            if (id.length() == 0) {
                continue;
            }
            String path = base + "/" + id;
            registerItem(entry, id, path);
            result.add(toFile(entry, path, cache));
        }
        return result;
    }

    @Override
    public final List<XFile> listFiles(XFile dir) {
        app.lang.Checks.requireParam("dir", dir);
        String path = normalize(dir.path);
        // "/lib1/@artists/art9" splits into ["lib1", "@artists", "art9"]; only the last one or two
        // segments decide the query.
        String[] segments = path.equals("/") ? new String[0] : path.substring(1).split("/");
        // Called before any branch, so a login happens even for listings that need no user id.
        String uid = userId();
        if (segments.length == 0) {
            // The root: the fixed views, then the user's libraries.
            ArrayList<XFile> result = new ArrayList<>();
            // The five fixed views come first, then the libraries from Users/{id}/Views.
            result.add(folder(this.scheme, "/resume", label("resume", "Continue watching")));
            result.add(folder(this.scheme, "/latest", label("latest", "Latest")));
            result.add(folder(this.scheme, "/playlists", label("playlists", "Playlists")));
            result.add(folder(this.scheme, "/collections", label("collections", "Collections")));
            result.add(folder(this.scheme, "/folders", label("folders", "Folders")));
            result.addAll(listItems("/", this.baseUrl.newBuilder().addPathSegments("Users/" + uid + "/Views").build()));
            return result;
        }
        String last = segments[segments.length - 1];
        // The view names are special only directly under the root.
        if (segments.length == 1) {
            switch (last) {
                case "resume":
                    return listItems(path, this.baseUrl.newBuilder().addPathSegments("Users/" + uid + "/Items/Resume")
                            .addQueryParameter("Fields", FIELDS).addQueryParameter("Limit", "100").build());
                case "latest":
                    return listItems(path, this.baseUrl.newBuilder().addPathSegments("Users/" + uid + "/Items/Latest")
                            .addQueryParameter("Fields", FIELDS).addQueryParameter("Limit", "100").build());
                case "playlists":
                    return listItems(path, itemsQuery().addQueryParameter("IncludeItemTypes", "Playlist").addQueryParameter("Recursive", "true").build());
                case "collections":
                    return listItems(path, itemsQuery().addQueryParameter("IncludeItemTypes", "BoxSet").addQueryParameter("Recursive", "true").build());
                case "folders":
                    return listItems(path, itemsQuery().build());
                default:
                    break;
            }
        }
        // The library is the segment before the "@" name, and empty when that name sits directly
        // under the root. "@folder" and any unknown "@" name list the library's direct children.
        if (last.startsWith("@")) {
            // Music views of a library.
            String library = segments.length >= 2 ? segments[segments.length - 2] : "";
            switch (last) {
                case "@albums":
                    return listItems(path, itemsQuery().addQueryParameter("ParentId", library)
                            .addQueryParameter("IncludeItemTypes", "MusicAlbum").addQueryParameter("Recursive", "true").build());
                case "@albumartists":
                    return listItems(path, this.baseUrl.newBuilder().addPathSegments("Artists/AlbumArtists")
                            .addQueryParameter("ParentId", library).addQueryParameter("userId", uid).addQueryParameter("SortBy", "SortName").build());
                case "@artists":
                    return listItems(path, this.baseUrl.newBuilder().addPathSegments("Artists")
                            .addQueryParameter("ParentId", library).addQueryParameter("userId", uid).addQueryParameter("SortBy", "SortName").build());
                default:
                    return listItems(path, itemsQuery().addQueryParameter("ParentId", library).build());
            }
        }
        // An artist under "@artists" is filtered by ArtistIds and one under "@albumartists" by
        // AlbumArtistIds: "/lib1/@artists/art9" lists the albums with ArtistIds=art9.
        if (segments.length >= 2 && (segments[segments.length - 2].equals("@artists") || segments[segments.length - 2].equals("@albumartists"))) {
            // An artist: their albums.
            String filter = segments[segments.length - 2].equals("@artists") ? "ArtistIds" : "AlbumArtistIds";
            return listItems(path, itemsQuery().addQueryParameter(filter, last)
                    .addQueryParameter("IncludeItemTypes", "MusicAlbum").addQueryParameter("Recursive", "true").build());
        }
        // Any other last segment is an item id; a music library shows its four music views instead
        // of its contents.
        JSONObject item = fetchItem(last);
        if ("music".equals(item.optString("CollectionType"))) {
            ArrayList<XFile> result = new ArrayList<>();
            result.add(folder(this.scheme, path + "/@albums", label("@albums", "Albums")));
            result.add(folder(this.scheme, path + "/@albumartists", label("@albumartists", "Album artists")));
            result.add(folder(this.scheme, path + "/@artists", label("@artists", "Artists")));
            result.add(folder(this.scheme, path + "/@folder", label("@folder", "Folders")));
            return result;
        }
        HttpUrl.Builder query = itemsQuery().addQueryParameter("ParentId", last);
        // Series, seasons and albums are listed in their own order.
        String type = item.optString("Type");
        // Such folders are sorted by season, then episode or track number, then name.
        if (type.equals("Series") || type.equals("Season") || type.equals("MusicAlbum")) {
            query.setQueryParameter("SortBy", "ParentIndexNumber,IndexNumber,SortName");
        }
        return listItems(path, query.build());
    }

    @Override
    public final XFile lookup(String path) {
        // The root, the view folders and every "@" path come back as folders without a request.
        String p = normalize(path);
        if (p.equals("/")) {
            return getRoot();
        }
        String last = p.substring(p.lastIndexOf('/') + 1);
        if (last.startsWith("@") || p.equals("/resume") || p.equals("/latest") || p.equals("/playlists")
                || p.equals("/collections") || p.equals("/folders")) {
            return folder(this.scheme, p, null);
        }
        // Only 404 and 400 answers, found through readBody's message, mean "not found" and give
        // null; other failures are rethrown.
        try {
            return toFile(fetchItem(last), p, null);
        } catch (FsException e) {
            String message = e.getMessage();
            if (message == null || !(message.contains(" failed: HTTP 404") || message.contains(" failed: HTTP 400"))) {
                throw e;
            }
            return null;
        }
    }

    @Override
    public final boolean exists(XFile file) {
        // Since lookup rethrows other failures, a network error throws here instead of returning
        // false.
        return lookup(file.path) != null;
    }

    @Override
    public final InputStream openInputStream(XFile file) {
        Response response;
        try {
            // The first byte is asked for through HttpDownloader, which also receives this file
            // system.
            response = new HttpDownloader(this, file).fetch(0L);
        } catch (IOException e) {
            throw new FsException(e.toString(), e);
        }
        // 416 for a read from offset 0 is taken as empty content. Otherwise the caller owns the
        // body stream, and closing it releases the response.
        if (response.code() == 416) {
            response.close();
            return new java.io.ByteArrayInputStream(new byte[0]);
        }
        return response.body().byteStream();
    }

    @Override
    public final RandomAccessSource openRandomAccess(XFile file) {
        final HttpDownloader downloader = new HttpDownloader(this, file);
        // When the file carries no size, a lookup supplies it; an unknown size stays 0 and the
        // second argument is then false.
        long size = file.size;
        if (size <= 0) {
            XFile stat = lookup(file.path);
            size = stat == null ? 0L : stat.size;
        }
        final long length = size;
        return new RangedSource(length, length > 0) {
            @Override
            protected InputStream openAt(long pos) throws IOException {
                Response response = downloader.fetch(pos);
                // 416 for a position means nothing to read there, reported as null.
                if (response.code() == 416) {
                    response.close();
                    return null;
                }
                InputStream in = response.body().byteStream();
                // Any answer other than 206 for a nonzero position is treated as starting at byte
                // 0, so bytes are skipped up to pos. For pos 1000 with a 200 answer, skipping
                // continues until 1000 bytes are passed or skip returns 0.
                if (pos > 0 && response.code() != 206) {
                    long left = pos;
                    while (left > 0) {
                        long skipped = in.skip(left);
                        if (skipped <= 0) {
                            break;
                        }
                        left -= skipped;
                    }
                }
                return in;
            }
        };
    }

    @Override
    public final OutputStream openOutputStream(XFile file, boolean append) {
        // Every write attempt fails, in line with isReadOnly and isWritable.
        throw new FsException(this.displayName + " is read-only");
    }

    // ---- playback reports ----

    /** The position (ms) the server remembers for [file], 0 when none. */
    @Override
    public final long fetchResumePosition(XFile file) {
        // Neither the cache nor FIELDS is used, so UserData comes straight from the server. Ticks
        // are 100 ns: 600000000 ticks give 60000 ms.
        String id = itemId(file);
        HttpUrl url = this.baseUrl.newBuilder().addPathSegments("Users/" + userId() + "/Items/" + id).build();
        try {
            JSONObject item = new JSONObject(get(url));
            JSONObject userData = item.optJSONObject("UserData");
            return userData == null ? 0L : userData.optLong("PlaybackPositionTicks", 0L) / 10000L;
        } catch (JSONException e) {
            throw new FsException("Invalid item " + id, e);
        }
    }

    /**
     * Reports playback of [file]: START to Sessions/Playing, PROGRESS to .../Progress, STOP to
     * .../Stopped, with the position in ticks (100 ns).
     */
    @Override
    public final void write(XFile file, long positionMs, ProgressState state) {
        // Milliseconds become ticks by multiplying by 10000: 1500 ms is 15000000 ticks. EventName
        // is sent only for PROGRESS.
        JSONObject body = new JSONObject();
        try {
            body.put("ItemId", itemId(file));
            body.put("PositionTicks", positionMs * 10000L);
            body.put("CanSeek", true);
            body.put("PlayMethod", "DirectStream");
            if (state == ProgressState.PROGRESS) {
                body.put("EventName", "TimeUpdate");
            }
        } catch (JSONException e) {
            throw new FsException(e.toString(), e);
        }
        // START goes to Sessions/Playing and STOP to Sessions/Playing/Stopped; PROGRESS and any
        // other state go to Sessions/Playing/Progress.
        String path = state == ProgressState.START ? "Sessions/Playing" : state == ProgressState.STOP ? "Sessions/Playing/Stopped" : "Sessions/Playing/Progress";
        post(path, body);
    }

    /** The server's lyrics of item [id] (GET Audio/{id}/Lyrics, servers 10.9+); null when there are none. */
    private JSONArray lyricLines(String id) {
        // Every failure, whether an HTTP error, an unparseable body or no lyrics, gives null, as
        // does an empty array, so callers cannot tell these cases apart.
        try {
            JSONObject body = new JSONObject(get(this.baseUrl.newBuilder().addPathSegments("Audio/" + id + "/Lyrics").build()));
            JSONArray lines = body.optJSONArray("Lyrics");
            return lines != null && lines.length() > 0 ? lines : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** LRC text ("[mm:ss.xx]line") when the lines carry start times (ticks of 100 ns), else null. */
    @Override
    public String getSyncedLyrics(String key) {
        // Only the first line is checked for Start; a later line without it is written as
        // [00:00.00].
        JSONArray lines = lyricLines(key);
        if (lines == null || !lines.optJSONObject(0).has("Start")) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            if (line == null) {
                continue;
            }
            // Ticks become centiseconds by dividing by 100000: 754500000 ticks is 7545 cs, printed
            // as "[01:15.45]". From 100 minutes on the minutes take more than two digits.
            long centis = line.optLong("Start", 0L) / 100000L;
            sb.append(String.format(Locale.ROOT, "[%02d:%02d.%02d]", centis / 6000L, (centis / 100L) % 60L, centis % 100L));
            sb.append(line.optString("Text", "")).append('\n');
        }
        return sb.toString();
    }

    /** The lyric lines joined by newlines, or null. */
    @Override
    public String getPlainLyrics(String key) {
        // Lines that are not objects are skipped, and each line, including the last, ends with a
        // newline.
        JSONArray lines = lyricLines(key);
        if (lines == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            if (line != null) {
                sb.append(line.optString("Text", "")).append('\n');
            }
        }
        return sb.toString();
    }
}
