/*
 * Holds one saved remote connection whose type string, such as ftp, sftp, smb, nfs, s3, webdav,
 * jellyfin or emby, picks how it is shown. getLoginUri and getUrl branch on that type, build on
 * getSharePath, and for nfs on getHostWithPort; any type they do not recognise is shown in the ftp
 * form. getDisplayName and getDisplayUrl prefer a non-empty name over those strings. The bit-mask
 * constructor and copy let callers fill in defaults or carry over credential fields, and equals
 * and hashCode cover all twenty fields.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SavedConnection {
    public final String type;
    public final String host;
    /**
     * Used in the ftp and sftp strings; nfs strings use nfsPort instead.
     */
    public final int port;
    public final String share;
    public final String user;
    public final String password;
    public final String domain;
    public final String name;
    public final String keyPath;
    public final String hostKey;
    public final String region;
    public final boolean pathStyle;
    public final String apiKey;
    public final String token;
    public final String userId;
    public final boolean smb1;
    /**
     * The four nfs fields appear only in nfs strings and are written to JSON only when the type is
     * "nfs".
     */
    public final int nfsVersion;
    public final int nfsUid;
    public final int nfsGid;
    public final int nfsPort;

    public SavedConnection(String type, String host, int port, String share, String user, String password, String domain, String name, String keyPath, String hostKey, String region, boolean pathStyle, String apiKey, String token, String userId, boolean smb1, int nfsVersion, int nfsUid, int nfsGid, int nfsPort) {
        // Every String argument goes through checkNotNullParameter, which throws on null, so the
        // methods below call length() and hashCode() on these fields without checks. Numbers and
        // booleans are stored with no range checks.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(share, "share");
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(domain, "domain");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        Intrinsics.checkNotNullParameter(hostKey, "hostKey");
        Intrinsics.checkNotNullParameter(region, "region");
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.type = type;
        this.host = host;
        this.port = port;
        this.share = share;
        this.user = user;
        this.password = password;
        this.domain = domain;
        this.name = name;
        this.keyPath = keyPath;
        this.hostKey = hostKey;
        this.region = region;
        this.pathStyle = pathStyle;
        this.apiKey = apiKey;
        this.token = token;
        this.userId = userId;
        this.smb1 = smb1;
        this.nfsVersion = nfsVersion;
        this.nfsUid = nfsUid;
        this.nfsGid = nfsGid;
        this.nfsPort = nfsPort;
    }

    // Arguments whose bit is set in defaults are replaced by their default values.
    public SavedConnection(String type, String host, int port, String share, String user, String password, String domain, String name, String keyPath, String hostKey, String region, boolean pathStyle, String apiKey, String token, String userId, boolean smb1, int defaults) {
        // Bits 4, 8, 0x40, 0x100, 0x200, 0x400, 0x800, 0x1000, 0x2000, 0x4000 and 0x8000 each
        // replace one argument; type, host, user, password and name have no bit and are always
        // used as given. The nfs fields are always 3, 65534, 65534 and 2049 here, so
        // getHostWithPort adds no port. Example: defaults 0x404 with port 990 and region
        // "eu-west-1" yields port 21 and region "us-east-1".
        this(type, host, (defaults & 4) != 0 ? 21 : port, (defaults & 8) != 0 ? "" : share, user, password,
                (defaults & 0x40) != 0 ? "" : domain, name, (defaults & 0x100) != 0 ? "" : keyPath,
                (defaults & 0x200) != 0 ? "" : hostKey, (defaults & 0x400) != 0 ? "us-east-1" : region,
                (defaults & 0x800) != 0 ? true : pathStyle, (defaults & 0x1000) != 0 ? "" : apiKey,
                (defaults & 0x2000) != 0 ? "" : token, (defaults & 0x4000) != 0 ? "" : userId,
                (defaults & 0x8000) != 0 ? false : smb1, 3, 65534, 65534, 2049);
    }

    // Arguments whose bit is set in keep are taken from the source instead.
    public static SavedConnection copy(SavedConnection source, String password, String keyPath, String hostKey, String apiKey, String token, String userId, int keep) {
        // Only these six fields can be replaced; all other fields, including the nfs ones, are
        // taken from source. Example: keep 0x20 | 0x100 keeps the source password and keyPath and
        // takes hostKey, apiKey, token and userId from the arguments.
        String newPassword = (keep & 0x20) != 0 ? source.password : password;
        String newKeyPath = (keep & 0x100) != 0 ? source.keyPath : keyPath;
        String newHostKey = (keep & 0x200) != 0 ? source.hostKey : hostKey;
        String newApiKey = (keep & 0x1000) != 0 ? source.apiKey : apiKey;
        String newToken = (keep & 0x2000) != 0 ? source.token : token;
        String newUserId = (keep & 0x4000) != 0 ? source.userId : userId;
        return new SavedConnection(source.type, source.host, source.port, source.share, source.user, newPassword,
                source.domain, source.name, newKeyPath, newHostKey, source.region, source.pathStyle, newApiKey,
                newToken, newUserId, source.smb1, source.nfsVersion, source.nfsUid, source.nfsGid, source.nfsPort);
    }

    public final String getDisplayName() {
        return this.name.length() == 0 ? this.getLoginUri() : this.name;
    }

    public final boolean isMediaServer() {
        // The match is exact and case-sensitive, so "Jellyfin" is not treated as a media server.
        return Intrinsics.areEqual(this.type, "jellyfin") || Intrinsics.areEqual(this.type, "emby");
    }

    /**
     * Whether nothing can be written through this connection: media servers (Jellyfin, Emby) are
     * only browsed and played.
     */
    public final boolean isReadOnly() {
        return isMediaServer();
    }

    public final String getLoginUri() {
        String type = this.type;
        int port = this.port;
        String share = this.share;
        String user = this.user;
        String host = this.host;
        // The hash only narrows the choice: each case confirms the type with equals, and anything
        // not confirmed breaks out to the ftp form at the end.
        switch (type.hashCode()) {
            case -1601712275:
                if (type.equals("jellyfin")) {
                    // An empty user is written as "-" so the URI still has a user part before "@".
                    String login = user.length() == 0 ? "-" : user;
                    return type + "://" + login + "@" + b3.j_2.t1(b3.j_2.i1(host, "://"), '/');
                }
                break;
            case -791803963:
                if (type.equals("webdav")) {
                    // webdav shows the host string unchanged, with no user, port or share added.
                    return host;
                }
                break;
            case 3616:
                if (type.equals("s3")) {
                    // The share is appended even when empty, so an empty share leaves the result
                    // ending in "/".
                    return "s3://" + b3.j_2.t1(b3.j_2.i1(host, "://"), '/') + "/" + share;
                }
                break;
            case 108987:
                if (type.equals("nfs")) {
                    // Version, uid and gid go into the query string, while the port sits in the
                    // authority only when it differs from 2049.
                    return "nfs://" + this.getHostWithPort() + "/" + b3.j_2.r1(share, '/') + "?version=" + this.nfsVersion
                            + "&uid=" + this.nfsUid + "&gid=" + this.nfsGid;
                }
                break;
            case 113992:
                if (type.equals("smb")) {
                    // smb shows neither user nor port, only host and share.
                    return "smb://" + host + "/" + share;
                }
                break;
            case 3116799:
                if (type.equals("emby")) {
                    String login = user.length() == 0 ? "-" : user;
                    return type + "://" + login + "@" + b3.j_2.t1(b3.j_2.i1(host, "://"), '/');
                }
                break;
            case 3527695:
                if (type.equals("sftp")) {
                    String login = user.length() == 0 ? "root" : user;
                    return "sftp://" + login + "@" + host + ":" + port + this.getSharePath();
                }
                break;
        }

        String login = user.length() == 0 ? "anonymous" : user;
        return "ftp://" + login + "@" + host + ":" + port + this.getSharePath();
    }

    public final String getHostWithPort() {
        String host = this.host;
        // When b3.j_2.E0 accepts the host with ':', the host is wrapped in square brackets before
        // any port is appended.
        if (b3.j_2.E0(host, ':')) {
            host = '[' + host + ']';
        }

        // Port 2049 is left out; any other port is appended, e.g. nfsPort 2050 with host "nas"
        // gives "nas:2050".
        host = this.nfsPort != 2049 ? host + ':' + this.nfsPort : host;
        return host;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SavedConnection)) {
            return false;
        } else {
            // Compares all twenty fields, the same set hashCode mixes, so equal objects always
            // hash equally.
            SavedConnection other = (SavedConnection)o;
            if (!Intrinsics.areEqual(this.type, other.type)) {
                return false;
            } else if (!Intrinsics.areEqual(this.host, other.host)) {
                return false;
            } else if (this.port != other.port) {
                return false;
            } else if (!Intrinsics.areEqual(this.share, other.share)) {
                return false;
            } else if (!Intrinsics.areEqual(this.user, other.user)) {
                return false;
            } else if (!Intrinsics.areEqual(this.password, other.password)) {
                return false;
            } else if (!Intrinsics.areEqual(this.domain, other.domain)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, other.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.keyPath, other.keyPath)) {
                return false;
            } else if (!Intrinsics.areEqual(this.hostKey, other.hostKey)) {
                return false;
            } else if (!Intrinsics.areEqual(this.region, other.region)) {
                return false;
            } else if (this.pathStyle != other.pathStyle) {
                return false;
            } else if (!Intrinsics.areEqual(this.apiKey, other.apiKey)) {
                return false;
            } else if (!Intrinsics.areEqual(this.token, other.token)) {
                return false;
            } else if (!Intrinsics.areEqual(this.userId, other.userId)) {
                return false;
            } else if (this.smb1 != other.smb1) {
                return false;
            } else if (this.nfsVersion != other.nfsVersion) {
                return false;
            } else if (this.nfsUid != other.nfsUid) {
                return false;
            } else if (this.nfsGid != other.nfsGid) {
                return false;
            } else {
                return this.nfsPort == other.nfsPort;
            }
        }
    }

    public final String getUrl() {
        String type = this.type;
        int port = this.port;
        String share = this.share;
        String host = this.host;
        // Unlike getLoginUri, this form carries no scheme or user, and it leaves out the port when
        // it is the type's usual one.
        switch (type.hashCode()) {
            case -1601712275:
                if (type.equals("jellyfin")) {
                    return b3.j_2.t1(b3.j_2.i1(host, "://"), '/');
                }
                break;
            case -791803963:
                if (type.equals("webdav")) {
                    return b3.j_2.t1(b3.j_2.i1(host, "://"), '/');
                }
                break;
            case 3616:
                if (type.equals("s3")) {
                    // The share is added only when non-empty; e.g. host result "x" with share ""
                    // stays "x".
                    String sharePart = share.length() == 0 ? "" : "/" + share;
                    return b3.j_2.t1(b3.j_2.i1(host, "://"), '/') + sharePart;
                }
                break;
            case 108987:
                if (type.equals("nfs")) {
                    return this.getHostWithPort() + "/" + b3.j_2.r1(share, '/');
                }
                break;
            case 113992:
                if (type.equals("smb")) {
                    // An empty share gives the host alone; otherwise "host/share".
                    return share.length() == 0 ? host : host + "/" + share;
                }
                break;
            case 3116799:
                if (type.equals("emby")) {
                    return b3.j_2.t1(b3.j_2.i1(host, "://"), '/');
                }
                break;
            case 3527695:
                if (type.equals("sftp")) {
                    // Port 22 is omitted for sftp; e.g. host "h", port 2222, share "" gives
                    // "h:2222".
                    String address = port == 22 ? host : host + ":" + port;
                    return address + this.getSharePath();
                }
                break;
        }

        // ftp and unknown types omit port 21, so host "h" with port 21 and an empty share gives
        // just "h".
        String address = port == 21 ? host : host + ":" + port;
        return address + this.getSharePath();
    }

    public final String getSharePath() {
        // An empty share gives "", so callers can append the result directly; otherwise the share
        // passes through b3.j_2.r1 and gets a leading "/".
        return this.share.length() == 0 ? "" : "/" + b3.j_2.r1(this.share, '/');
    }

    public final String getDisplayUrl() {
        // Prefers the name like getDisplayName, but falls back to the shorter getUrl form instead
        // of the login URI.
        return this.name.length() == 0 ? this.getUrl() : this.name;
    }

    public int hashCode() {
        // Folds the fields in the same order equals checks them, multiplying by 31 each step; int
        // overflow simply wraps, which does not matter for hashing.
        int hash = ((((((((((((((((((this.type.hashCode() * 31 + this.host.hashCode()) * 31 + this.port) * 31 + this.share.hashCode()) * 31 + this.user.hashCode()) * 31 + this.password.hashCode()) * 31 + this.domain.hashCode()) * 31 + this.name.hashCode()) * 31 + this.keyPath.hashCode()) * 31 + this.hostKey.hashCode()) * 31 + this.region.hashCode()) * 31 + Boolean.hashCode(this.pathStyle)) * 31 + this.apiKey.hashCode()) * 31 + this.token.hashCode()) * 31 + this.userId.hashCode()) * 31 + Boolean.hashCode(this.smb1)) * 31 + this.nfsVersion) * 31 + this.nfsUid) * 31 + this.nfsGid) * 31 + this.nfsPort;
        return hash;
    }

    public final JSONObject toJson() {
        // JSONObject.put declares the checked JSONException, so any failure is rethrown unchanged
        // through sneakyThrow and toJson needs no throws clause.
        try {
            JSONObject json = new JSONObject();
            json.put("type", this.type);
            json.put("host", this.host);
            json.put("port", this.port);
            json.put("share", this.share);
            json.put("user", this.user);
            json.put("password", this.password);
            json.put("domain", this.domain);
            json.put("name", this.name);
            json.put("keyPath", this.keyPath);
            json.put("hostKey", this.hostKey);
            json.put("region", this.region);
            json.put("pathStyle", this.pathStyle);
            json.put("apiKey", this.apiKey);
            json.put("token", this.token);
            json.put("userId", this.userId);
            json.put("smb1", this.smb1);
            // Other types omit the nfs keys entirely, so anything reading this JSON must supply
            // their values itself.
            if (Intrinsics.areEqual(this.type, "nfs")) {
                json.put("nfsVersion", this.nfsVersion);
                json.put("nfsUid", this.nfsUid);
                json.put("nfsGid", this.nfsGid);
                json.put("nfsPort", this.nfsPort);
            }

            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String toString() {
        return "SavedConnection(type=" + type + ", host=" + host + ", port=" + port + ", share=" + share
                + ", user=" + user + ", password=" + password + ", domain=" + domain + ", name=" + name
                + ", keyPath=" + keyPath + ", hostKey=" + hostKey + ", region=" + region + ", pathStyle=" + pathStyle
                + ", apiKey=" + apiKey + ", token=" + token + ", userId=" + userId + ", smb1=" + smb1
                + ", nfsVersion=" + nfsVersion + ", nfsUid=" + nfsUid + ", nfsGid=" + nfsGid + ", nfsPort=" + nfsPort
                + ")";
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original throwable leaves as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so their
        // method needs no return after it.
        throw (T) thrown;
    }

}
