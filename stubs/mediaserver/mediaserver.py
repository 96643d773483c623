# Stand-in for a Jellyfin/Emby media server (test use only): serves one folder through the HTTP calls JellyfinFileSystem and MediaPlayerActivity make. Standard library only.
"""Serves a folder as a small Jellyfin/Emby-style media server.

Every top-level folder of --root is a library. Its kind comes from its files: audio -> "music"
(folders holding tracks are albums, their parent folders the artists), folders named
"Season N" below it -> "tvshows" (series / seasons / episodes named SxxEyy), else "movies".
.m3u/.m3u8 files are playlists, .lrc files beside a track are its lyrics. Item ids are the MD5
of the path below --root. Playback reports update each item's resume position, kept with the
login tokens in --state (JSON).

Calls (the paths the app asks for): POST Users/AuthenticateByName; GET Users, Users/{u}/Views,
Users/{u}/Items (ParentId, Recursive, IncludeItemTypes, ArtistIds, AlbumArtistIds, SortBy,
StartIndex, Limit), Users/{u}/Items/Resume, Users/{u}/Items/Latest, Users/{u}/Items/{id},
Shows/{id}/Episodes, Artists, Artists/AlbumArtists, Audio/{id}/Lyrics, Items/{id}/Download,
Videos|Audio/{id}/stream[.ext] (Range supported, HEAD too), System/Info/Public;
POST Sessions/Playing, Sessions/Playing/Progress, Sessions/Playing/Stopped.

Run: python3 mediaserver.py --root DIR [--bind 127.0.0.1] [--port 8096] [--user U --password P]
     [--api-key KEY] [--state FILE]
"""
import argparse
import hashlib
import json
import os
import re
import secrets
import threading
import time
import urllib.parse
import wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

AUDIO = {"mp3", "flac", "ogg", "oga", "opus", "m4a", "aac", "wav", "wma", "alac", "ape", "mka"}
VIDEO = {"mp4", "mkv", "avi", "mov", "webm", "m4v", "ts", "m2ts", "wmv", "mpg", "mpeg", "3gp", "flv"}
PHOTO = {"jpg", "jpeg", "png", "gif", "webp", "bmp", "heic"}
PLAYLIST = {"m3u", "m3u8"}
TICKS = 10_000_000  # ticks (100 ns) per second
EP_RE = re.compile(r"[Ss](\d{1,2})[ ._-]*[Ee](\d{1,3})")
SEASON_RE = re.compile(r"^(?:season|staffel|saison)[ ._-]*(\d+)$", re.I)


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def ext_of(name):
    return name.rsplit(".", 1)[1].lower() if "." in name else ""


def iso(ts):
    return time.strftime("%Y-%m-%dT%H:%M:%S.0000000Z", time.gmtime(ts))


class Node:
    """One item: a library, folder, series, season, album, playlist or media file."""

    def __init__(self, rel, abspath, is_dir):
        self.rel = rel  # path below the root, "/" separated
        self.abspath = abspath
        self.is_dir = is_dir
        self.id = md5(rel)
        self.name = os.path.basename(rel)
        self.parent = None
        self.children = []
        self.type = "Folder"
        self.media_type = None
        self.library = None
        self.index = None
        self.parent_index = None
        self.series = None
        self.season = None
        self.artist = None
        self.album = None
        self.entries = []  # playlist members
        st = os.stat(abspath)
        self.size = 0 if is_dir else st.st_size
        self.mtime = st.st_mtime
        self.ctime = min(st.st_mtime, st.st_ctime)


class Library:
    """The items below --root, read again when a request comes more than two seconds after the last read."""

    def __init__(self, root):
        self.root = os.path.abspath(root)
        self.lock = threading.Lock()
        self.stamp = 0.0
        self.nodes = {}
        self.libraries = []
        self.artists = {}

    def get(self):
        with self.lock:
            if time.time() - self.stamp > 2.0:
                self.scan()
                self.stamp = time.time()
            return self

    def scan(self):
        nodes, libraries, artists = {}, [], {}
        for top in sorted(os.listdir(self.root)):
            path = os.path.join(self.root, top)
            if top.startswith(".") or not os.path.isdir(path):
                continue
            lib = Node(top, path, True)
            lib.type = "CollectionFolder"
            lib.library = lib
            self.walk(lib, nodes, lib)
            lib.collection = self.kind(lib, nodes)
            libraries.append(lib)
            nodes[lib.id] = lib
        for lib in libraries:
            self.classify(lib, lib, nodes, artists)
        for node in list(nodes.values()):
            if node.type == "Playlist":
                node.entries = self.read_playlist(node, nodes)
        self.nodes, self.libraries, self.artists = nodes, libraries, artists

    def walk(self, parent, nodes, lib):
        try:
            names = sorted(os.listdir(parent.abspath), key=str.lower)
        except OSError:
            return
        for name in names:
            if name.startswith("."):
                continue
            path = os.path.join(parent.abspath, name)
            is_dir = os.path.isdir(path)
            ext = ext_of(name)
            if not is_dir and ext not in AUDIO | VIDEO | PHOTO | PLAYLIST:
                continue  # sidecars (.lrc, .srt, .nfo ...) and other files are not items
            node = Node(parent.rel + "/" + name, path, is_dir)
            node.parent, node.library = parent, lib
            parent.children.append(node)
            nodes[node.id] = node
            if is_dir:
                self.walk(node, nodes, lib)
            elif ext in PLAYLIST:
                node.type, node.is_dir, node.name = "Playlist", True, name.rsplit(".", 1)[0]

    @staticmethod
    def kind(lib, nodes):
        files = [n for n in nodes.values() if n.library is lib and not n.is_dir]
        if any(SEASON_RE.match(n.name) for n in nodes.values() if n.library is lib and n.is_dir):
            return "tvshows"
        audio = sum(1 for n in files if ext_of(n.name) in AUDIO)
        video = sum(1 for n in files if ext_of(n.name) in VIDEO)
        if audio and audio >= video:
            return "music"
        if not video and files and all(ext_of(n.name) in PHOTO for n in files):
            return "homevideos"
        return "movies"

    def classify(self, node, lib, nodes, artists):
        for child in node.children:
            ext = ext_of(child.abspath)
            if child.type == "Playlist":
                pass
            elif child.is_dir:
                if lib.collection == "tvshows":
                    m = SEASON_RE.match(child.name)
                    if node is lib:
                        child.type = "Series"
                    elif m and node.type == "Series":
                        child.type, child.index, child.series = "Season", int(m.group(1)), node
                if lib.collection == "music" and any(ext_of(c.abspath) in AUDIO for c in child.children if not c.is_dir):
                    child.type = "MusicAlbum"
                    if node is not lib:
                        child.artist = node.name
                self.classify(child, lib, nodes, artists)
            elif ext in AUDIO:
                child.type, child.media_type = "Audio", "Audio"
                child.name = child.name.rsplit(".", 1)[0]
                if node.type == "MusicAlbum":
                    child.album, child.artist = node, node.artist
                m = re.match(r"^(\d{1,3})[ ._-]+", child.name)
                if m:
                    child.index = int(m.group(1))
            elif ext in VIDEO:
                child.media_type = "Video"
                child.name = child.name.rsplit(".", 1)[0]
                series = node.series if node.type == "Season" else (node if node.type == "Series" else None)
                m = EP_RE.search(child.name)
                if series is not None and m:
                    child.type, child.series = "Episode", series
                    child.season = node if node.type == "Season" else None
                    child.parent_index, child.index = int(m.group(1)), int(m.group(2))
                else:
                    child.type = "Movie" if lib.collection == "movies" else "Video"
            elif ext in PHOTO:
                child.type, child.media_type = "Photo", "Photo"
                child.name = child.name.rsplit(".", 1)[0]
            if child.artist:
                art = artists.setdefault(child.artist, {"id": md5("artist:" + child.artist), "libs": set()})
                art["libs"].add(lib.id)

    def read_playlist(self, node, nodes):
        by_path = {n.abspath: n for n in nodes.values() if not n.is_dir}
        entries = []
        try:
            with open(node.abspath, encoding="utf-8", errors="replace") as f:
                for line in f:
                    line = line.strip()
                    if not line or line.startswith("#"):
                        continue
                    path = os.path.normpath(os.path.join(os.path.dirname(node.abspath), line))
                    if path in by_path:
                        entries.append(by_path[path])
        except OSError:
            pass
        return entries

    def artist_by_id(self, aid):
        for name, art in self.artists.items():
            if art["id"] == aid:
                return name
        return None


class State:
    """Tokens and per-item user data, saved as JSON."""

    def __init__(self, path):
        self.path = path
        self.lock = threading.Lock()
        self.tokens, self.userdata = {}, {}
        if path and os.path.exists(path):
            try:
                with open(path) as f:
                    data = json.load(f)
                self.tokens, self.userdata = data.get("tokens", {}), data.get("userdata", {})
            except (OSError, ValueError):
                pass

    def save(self):
        if not self.path:
            return
        tmp = self.path + ".tmp"
        with open(tmp, "w") as f:
            json.dump({"tokens": self.tokens, "userdata": self.userdata}, f)
        os.replace(tmp, self.path)

    def data(self, item_id):
        return self.userdata.get(item_id, {})

    def update(self, item_id, **changes):
        with self.lock:
            entry = dict(self.userdata.get(item_id, {}))
            entry.update(changes)
            entry["LastPlayedDate"] = iso(time.time())
            self.userdata[item_id] = entry
            self.save()


def runtime_ticks(node):
    if ext_of(node.abspath) == "wav":
        try:
            with wave.open(node.abspath) as w:
                return int(w.getnframes() / float(w.getframerate()) * TICKS)
        except (wave.Error, OSError, EOFError, ZeroDivisionError):
            return None
    return None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "TwigMediaStandIn/1.0"

    # ---- plumbing ----

    def log_message(self, fmt, *args):
        if not self.server.quiet:
            super().log_message(fmt, *args)

    def send_json(self, obj, code=200):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_status(self, code, text=""):
        body = text.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def read_json(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length > 0 else b""
        try:
            return json.loads(raw.decode("utf-8")) if raw else {}
        except ValueError:
            return None

    def token(self):
        for header in ("X-Emby-Token", "X-MediaBrowser-Token"):
            if self.headers.get(header):
                return self.headers[header]
        for header in ("Authorization", "X-Emby-Authorization"):
            m = re.search(r'Token="([^"]*)"', self.headers.get(header) or "")
            if m and m.group(1):
                return m.group(1)
        for key in ("api_key", "ApiKey", "X-Emby-Token"):
            if self.query.get(key):
                return self.query[key]
        return None

    def authorized(self):
        tok = self.token()
        srv = self.server
        return tok is not None and (tok in srv.state.tokens or (srv.api_key and tok == srv.api_key))

    # ---- routing ----

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        url = urllib.parse.urlsplit(self.path)
        self.query = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
        self.query_ci = {k.lower(): v for k, v in self.query.items()}
        parts = [urllib.parse.unquote(p) for p in url.path.split("/") if p]
        # Jellyfin accepts an optional "emby" prefix (Emby clients use it).
        if parts and parts[0].lower() == "emby":
            parts = parts[1:]
        low = [p.lower() for p in parts]
        srv = self.server
        try:
            if method == "POST" and low == ["users", "authenticatebyname"]:
                return self.login()
            if method == "GET" and low == ["system", "info", "public"]:
                return self.send_json({"ServerName": "twig-test", "Version": "10.9.0", "ProductName": "Jellyfin Server",
                                       "Id": srv.server_id, "StartupWizardCompleted": True})
            if not self.authorized():
                return self.send_status(401, "Unauthorized")
            lib = srv.library.get()
            if method == "POST" and low[:2] == ["sessions", "playing"]:
                return self.playback(low[2] if len(low) > 2 else "start")
            if method != "GET":
                return self.send_status(404, "Not found")
            if low == ["users"]:
                return self.send_json([self.user_json()])
            if len(low) >= 2 and low[0] == "users":
                if parts[1] != srv.user_id:
                    return self.send_status(404, "No such user")
                rest = low[2:]
                if rest == ["views"]:
                    return self.send_items([self.item_json(n) for n in lib.libraries])
                if rest == ["items"]:
                    return self.list_items(lib)
                if rest == ["items", "resume"]:
                    return self.resume(lib)
                if rest == ["items", "latest"]:
                    return self.latest(lib)
                if len(rest) == 2 and rest[0] == "items":
                    node = lib.nodes.get(parts[3])
                    return self.send_json(self.item_json(node)) if node else self.send_status(404, "Item not found")
            if len(low) == 3 and low[0] == "shows" and low[2] == "episodes":
                return self.episodes(lib, parts[1])
            if low == ["artists"] or low == ["artists", "albumartists"]:
                return self.artists(lib)
            if len(low) == 3 and low[0] == "audio" and low[2] == "lyrics":
                return self.lyrics(lib, parts[1])
            if len(low) == 3 and low[0] == "items" and low[2] == "download":
                return self.stream(lib, parts[1])
            if len(low) == 3 and low[0] in ("videos", "audio") and (low[2] == "stream" or low[2].startswith("stream.")):
                return self.stream(lib, parts[1])
            return self.send_status(404, "Not found")
        except (BrokenPipeError, ConnectionResetError):
            pass
        except Exception as e:  # report instead of dropping the connection
            self.log_error("%s on %s: %r", type(e).__name__, self.path, e)
            try:
                self.send_status(500, "%s: %s" % (type(e).__name__, e))
            except OSError:
                pass

    # ---- users ----

    def user_json(self):
        srv = self.server
        return {"Name": srv.user, "Id": srv.user_id, "ServerId": srv.server_id, "HasPassword": True,
                "Policy": {"IsAdministrator": True, "EnableContentDownloading": True}}

    def login(self):
        body = self.read_json()
        if body is None:
            return self.send_status(400, "Invalid JSON")
        srv = self.server
        password = body.get("Pw", body.get("Password", ""))
        if str(body.get("Username", "")).lower() != srv.user.lower() or password != srv.password:
            return self.send_status(401, "Invalid username or password")
        token = secrets.token_hex(16)
        with srv.state.lock:
            srv.state.tokens[token] = {"created": iso(time.time()), "client": self.headers.get("Authorization") or self.headers.get("X-Emby-Authorization") or ""}
            srv.state.save()
        return self.send_json({"User": self.user_json(), "AccessToken": token, "ServerId": srv.server_id,
                               "SessionInfo": {"UserId": srv.user_id, "UserName": srv.user}})

    # ---- items ----

    def item_json(self, n):
        srv = self.server
        out = {"Name": n.name, "Id": n.id, "ServerId": srv.server_id, "Type": n.type, "IsFolder": n.is_dir,
               "DateCreated": iso(n.ctime), "SortName": n.name.lower(), "Path": n.abspath}
        if n.parent is not None:
            out["ParentId"] = n.parent.id
        if n.type == "CollectionFolder":
            out["CollectionType"] = n.collection
        if n.is_dir:
            out["ChildCount"] = len(n.entries) if n.type == "Playlist" else len(n.children)
        if n.media_type:
            out["MediaType"] = n.media_type
        if n.index is not None:
            out["IndexNumber"] = n.index
        if n.type == "Season":
            out["SeriesId"], out["SeriesName"] = n.series.id, n.series.name
        if n.type == "Episode":
            out["ParentIndexNumber"] = n.parent_index
            out["SeriesId"], out["SeriesName"] = n.series.id, n.series.name
            if n.season is not None:
                out["SeasonId"], out["SeasonName"] = n.season.id, n.season.name
        if n.artist:
            art_id = md5("artist:" + n.artist)
            out["AlbumArtist"] = n.artist
            out["Artists"] = [n.artist]
            out["ArtistItems"] = out["AlbumArtists"] = [{"Name": n.artist, "Id": art_id}]
        if n.type == "Audio" and n.album is not None:
            out["Album"], out["AlbumId"] = n.album.name, n.album.id
        if not n.is_dir:
            container = ext_of(n.abspath)
            source = {"Id": n.id, "Path": n.abspath, "Protocol": "File", "Type": "Default", "Container": container,
                      "Size": n.size, "Name": n.name, "SupportsDirectStream": True, "SupportsDirectPlay": True}
            ticks = runtime_ticks(n)
            if ticks:
                source["RunTimeTicks"] = out["RunTimeTicks"] = ticks
            out["MediaSources"] = [source]
            out["Container"] = container
        ud = srv.state.data(n.id)
        out["UserData"] = {"PlaybackPositionTicks": ud.get("PlaybackPositionTicks", 0), "PlayCount": ud.get("PlayCount", 0),
                           "IsFavorite": ud.get("IsFavorite", False), "Played": ud.get("Played", False), "Key": n.id}
        if ud.get("LastPlayedDate"):
            out["UserData"]["LastPlayedDate"] = ud["LastPlayedDate"]
        return out

    def send_items(self, items, total=None):
        start = int(self.query_ci.get("startindex") or 0)
        limit = self.query_ci.get("limit")
        page = items[start:start + int(limit)] if limit else items[start:]
        return self.send_json({"Items": page, "TotalRecordCount": len(items) if total is None else total, "StartIndex": start})

    def sort(self, nodes):
        keys = [k.strip().lower() for k in (self.query_ci.get("sortby") or "SortName").split(",") if k.strip()]

        def key(n):
            out = []
            for k in keys:
                if k == "parentindexnumber":
                    out.append(n.parent_index if n.parent_index is not None else (n.index if n.type == "Season" else 0))
                elif k == "indexnumber":
                    out.append(n.index if n.index is not None else 0)
                elif k == "datecreated":
                    out.append(n.ctime)
                else:
                    out.append(n.name.lower())
            return out
        result = sorted(nodes, key=key)
        if (self.query_ci.get("sortorder") or "").lower().startswith("desc"):
            result.reverse()
        return result

    def list_items(self, lib):
        q = self.query_ci
        parent_id = q.get("parentid")
        if parent_id:
            parent = lib.nodes.get(parent_id)
            if parent is None:
                return self.send_status(404, "Parent not found")
            roots = [parent]
        else:
            roots = None  # the user's root: the libraries
        recursive = (q.get("recursive") or "").lower() == "true"
        if roots is None:
            found = list(lib.libraries) if not recursive else [n for n in lib.nodes.values()]
        elif roots[0].type == "Playlist":
            found = list(roots[0].entries)
        elif recursive:
            found, stack = [], list(roots[0].children)
            while stack:
                n = stack.pop()
                found.append(n)
                stack.extend(n.children)
        else:
            found = list(roots[0].children)
        types = {t.strip().lower() for t in (q.get("includeitemtypes") or "").split(",") if t.strip()}
        if types:
            found = [n for n in found if n.type.lower() in types]
        for key in ("artistids", "albumartistids"):
            if q.get(key):
                names = {lib.artist_by_id(a) for a in q[key].split(",")}
                found = [n for n in found if n.artist in names]
        if roots is not None and roots[0].type == "Playlist" and not types:
            return self.send_items([self.item_json(n) for n in found])  # playlists keep their own order
        return self.send_items([self.item_json(n) for n in self.sort(found)])

    def resume(self, lib):
        state = self.server.state
        found = [n for n in lib.nodes.values() if not n.is_dir
                 and state.data(n.id).get("PlaybackPositionTicks", 0) > 0 and not state.data(n.id).get("Played")]
        found.sort(key=lambda n: state.data(n.id).get("LastPlayedDate", ""), reverse=True)
        return self.send_items([self.item_json(n) for n in found])

    def latest(self, lib):
        parent_id = self.query_ci.get("parentid")
        found = [n for n in lib.nodes.values() if not n.is_dir and n.media_type in ("Video", "Audio")
                 and (not parent_id or n.library.id == parent_id)]
        found.sort(key=lambda n: n.ctime, reverse=True)
        limit = int(self.query_ci.get("limit") or 20)
        return self.send_json([self.item_json(n) for n in found[:limit]])  # Latest answers a bare array

    def episodes(self, lib, series_id):
        series = lib.nodes.get(series_id)
        if series is None or series.type != "Series":
            return self.send_status(404, "Series not found")
        found = [n for n in lib.nodes.values() if n.type == "Episode" and n.series is series]
        found.sort(key=lambda n: (n.parent_index or 0, n.index or 0, n.name.lower()))
        return self.send_items([self.item_json(n) for n in found])

    def artists(self, lib):
        parent_id = self.query_ci.get("parentid")
        srv = self.server
        items = []
        for name in sorted(lib.artists, key=str.lower):
            art = lib.artists[name]
            if parent_id and parent_id not in art["libs"]:
                continue
            items.append({"Name": name, "Id": art["id"], "ServerId": srv.server_id, "Type": "MusicArtist",
                          "IsFolder": True, "SortName": name.lower()})
        return self.send_items(items)

    def lyrics(self, lib, item_id):
        node = lib.nodes.get(item_id)
        if node is None or node.type != "Audio":
            return self.send_status(404, "Item not found")
        lrc = node.abspath.rsplit(".", 1)[0] + ".lrc"
        if not os.path.exists(lrc):
            return self.send_status(404, "No lyrics")
        lines, synced = [], re.compile(r"^\[(\d+):(\d+(?:\.\d+)?)\](.*)$")
        with open(lrc, encoding="utf-8", errors="replace") as f:
            for raw in f:
                raw = raw.rstrip("\r\n")
                m = synced.match(raw)
                if m:
                    start = int((int(m.group(1)) * 60 + float(m.group(2))) * TICKS)
                    lines.append({"Text": m.group(3).strip(), "Start": start})
                elif raw and not re.match(r"^\[[a-z]+:", raw):
                    lines.append({"Text": raw})
        return self.send_json({"Metadata": {}, "Lyrics": lines})

    # ---- streaming ----

    def stream(self, lib, item_id):
        node = lib.nodes.get(item_id)
        if node is None or node.is_dir:
            return self.send_status(404, "Item not found")
        size = os.path.getsize(node.abspath)
        start, end = 0, size - 1
        rng = self.headers.get("Range")
        partial = False
        if rng:
            m = re.match(r"^bytes=(\d*)-(\d*)$", rng.strip())
            if m and (m.group(1) or m.group(2)):
                if m.group(1):
                    start = int(m.group(1))
                    end = min(int(m.group(2)), size - 1) if m.group(2) else size - 1
                else:
                    start = max(0, size - int(m.group(2)))
                if start >= size or start > end:
                    self.send_response(416)
                    self.send_header("Content-Range", "bytes */%d" % size)
                    self.send_header("Content-Length", "0")
                    self.end_headers()
                    return
                partial = True
        length = end - start + 1 if size else 0
        ext = ext_of(node.abspath)
        ctype = {"mp4": "video/mp4", "m4v": "video/mp4", "mkv": "video/x-matroska", "webm": "video/webm",
                 "avi": "video/x-msvideo", "mov": "video/quicktime", "mp3": "audio/mpeg", "flac": "audio/flac",
                 "ogg": "audio/ogg", "opus": "audio/ogg", "m4a": "audio/mp4", "wav": "audio/wav",
                 "jpg": "image/jpeg", "jpeg": "image/jpeg", "png": "image/png"}.get(ext, "application/octet-stream")
        self.send_response(206 if partial else 200)
        self.send_header("Content-Type", ctype)
        self.send_header("Accept-Ranges", "bytes")
        self.send_header("Content-Length", str(length))
        self.send_header("Content-Disposition", 'attachment; filename="%s"' % os.path.basename(node.abspath).replace('"', ""))
        if partial:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, size))
        self.end_headers()
        if self.command == "HEAD":
            return
        with open(node.abspath, "rb") as f:
            f.seek(start)
            left = length
            while left > 0:
                chunk = f.read(min(65536, left))
                if not chunk:
                    break
                self.wfile.write(chunk)
                left -= len(chunk)

    # ---- playback reports ----

    def playback(self, event):
        body = self.read_json()
        if body is None:
            return self.send_status(400, "Invalid JSON")
        lib = self.server.library.get()
        node = lib.nodes.get(str(body.get("ItemId", "")))
        if node is None:
            return self.send_status(404, "Item not found")
        position = int(body.get("PositionTicks") or 0)
        state = self.server.state
        if event == "stopped":
            runtime = runtime_ticks(node)
            count = state.data(node.id).get("PlayCount", 0)
            if runtime and position >= runtime * 0.9:
                state.update(node.id, PlaybackPositionTicks=0, Played=True, PlayCount=count + 1)
            else:
                state.update(node.id, PlaybackPositionTicks=position, Played=False)
        elif event in ("start", "progress"):
            state.update(node.id, PlaybackPositionTicks=position)
        else:
            return self.send_status(404, "Not found")
        self.send_response(204)
        self.send_header("Content-Length", "0")
        self.end_headers()


def main():
    ap = argparse.ArgumentParser(description="Jellyfin/Emby stand-in serving one folder (test use only).")
    ap.add_argument("--root", required=True, help="folder to serve; each top-level folder is a library")
    ap.add_argument("--bind", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=8096)
    ap.add_argument("--user", default="twigtest")
    ap.add_argument("--password", default="twigpass")
    ap.add_argument("--api-key", default="", help="optional API key accepted as a token")
    ap.add_argument("--state", default="", help="JSON file for tokens and resume positions")
    ap.add_argument("--quiet", action="store_true")
    args = ap.parse_args()
    server = ThreadingHTTPServer((args.bind, args.port), Handler)
    server.daemon_threads = True
    server.library = Library(args.root)
    server.state = State(args.state)
    server.user, server.password, server.api_key = args.user, args.password, args.api_key
    server.user_id = md5("user:" + args.user)
    server.server_id = md5("server:" + os.path.abspath(args.root))
    server.quiet = args.quiet
    print("media server stand-in on http://%s:%d/ serving %s" % (args.bind, args.port, server.library.root), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
