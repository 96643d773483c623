/*
 * Maps saved connections to scheme keys, builds one file system per protocol and registers it in
 * FileSourceFactory.registry, and removes or closes it on disconnect. connect records each
 * connection in the static connections map under its key. If that key is already mounted and only
 * blanked fields differ from the previous record, the existing mount is reused; otherwise it is
 * torn down and rebuilt. Lookup helpers find stored connections by id or by scheme key, and
 * resolve paths through an SFTP mount when there is one.
 */
package app.dialog;
import jcifs.context.BaseContext;
import jcifs.context.CIFSContextCredentialWrapper;
import jcifs.smb.SmbFile;
import com.dormeno.app.R;

import android.content.Context;
import android.os.Build;

import com.dormeno.core.FsException;
import com.dormeno.fs.smb.NativeSmbClient;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result.Failure;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import S4.StringFormatter;
import T2.Intrinsics;
import connections.ConnectionStore;
import T3.ResultKt;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.pinning.JellyfinFileSystem;
import app.pinning.JellyfinConfig;
import app.pinning.S3Config;
import app.pinning.S3FileSystem;
import app.pinning.FtpConfig;
import app.pinning.FtpFileSystem;
import app.pinning.HostKeyState;
import app.pinning.SftpFileSystem;
import app.pinning.WebDavConfig;
import app.pinning.WebDavFileSystem;
import fs.smb.SmbConfig;
import fs.smb.SmbFileSystem;
import fs.smb.SmbSource;

public final class SourceManager {
    /**
     * Maps a scheme key to the connection last passed to connect; it is shared across threads and
     * lives only in memory.
     */
    public static final ConcurrentHashMap connections = new ConcurrentHashMap();

    public static final void renameConnection(Context ctx, SavedConnection conn, String newName) {
        SavedConnection force;
        // The stored copy is reloaded by id, so only the name changes and the stored values of
        // every other field are kept.
        List<SavedConnection> items = ConnectionStore.list(ctx);
        Iterator<SavedConnection> it = items.iterator();
        while (true) {
            if (!it.hasNext()) {
                force = null;
                break;
            } else {
                force = it.next();
                if (Intrinsics.areEqual(force.id(), conn.id())) {
                    break;
                }
            }
        }
        SavedConnection conn2 = force;
        // Nothing is saved when the id is not stored or when the name is already newName.
        if (conn2 == null || Intrinsics.areEqual(conn2.name, newName)) {
            return;
        }
        SavedConnection renamed = SavedConnection.copy(conn2, null, null, newName, null, null, null, 1048063);
        ConnectionStore.save(ctx, renamed);
    }

    public static SavedConnection stripSecrets(SavedConnection conn) {
        // Blanks three string fields; connect compares two connections through this copy, so a
        // change in only those fields keeps the existing mount.
        SavedConnection copy = SavedConnection.copy(conn, null, null, "", null, "", "", 1023487);
        return copy;
    }

    public static void disconnect(String scheme) {
        FileSystem sys;
        Intrinsics.e("scheme", scheme);
        Map map = FileSourceFactory.registry;
        Map map2 = FileSourceFactory.registry;
        // The entry is removed from the registry first, so lookups stop finding it even if closing
        // below fails; file systems of other types are only removed, not closed.
        sys = (FileSystem) map.remove(scheme);
        if (sys instanceof SmbSource) {
            try {
                SmbSource smbSource = (SmbSource) sys;
                ConcurrentHashMap concurrentHashMap = smbSource.clients;
                Iterator it = concurrentHashMap.values().iterator();
                while (it.hasNext()) {
                    NativeSmbClient client = (NativeSmbClient) it.next();
                    try {
                        // Each client is closed in its own try, so one failing close does not stop
                        // the rest; failures are wrapped and dropped.
                        client.close();
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                concurrentHashMap.clear();
            } catch (Throwable th2) {
                ResultKt.createFailure(th2);
            }
        } else if (sys instanceof SmbFileSystem) {
            try {
                ((BaseContext) ((SmbFileSystem) sys).session.delegate).close();
            } catch (Throwable th3) {
                ResultKt.createFailure(th3);
            }
        } else if (sys instanceof SftpFileSystem) {
            try {
                ((SftpFileSystem) sys).close();
            } catch (Throwable th4) {
                ResultKt.createFailure(th4);
            }
        }
    }

    public static String connect(Context ctx, SavedConnection conn, Function1 onDialect) {
        Intrinsics.e("ctx", ctx);
        Intrinsics.e("conn", conn);
        String scheme = buildScheme(conn);
        // The new connection is recorded before any mount is attempted, and prev holds the earlier
        // record for the same key, if any.
        SavedConnection prev = (SavedConnection) connections.put(scheme, conn);
        List<FileSystem> systems = FileSourceFactory.all();
        boolean stillMounted = false;
        if (!systems.isEmpty()) {
            Iterator<FileSystem> it = systems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                FileSystem sys = it.next();
                if (Intrinsics.areEqual(sys.getScheme(), scheme)) {
                    stillMounted = true;
                    break;
                }
            }
            if (stillMounted) {
                // A mounted key with no earlier record, or with one equal apart from blanked
                // fields, returns at once without touching the mount.
                if (prev == null || stripSecrets(prev).equals(stripSecrets(conn))) {
                    return scheme;
                }
                // Settings changed, so the old mount is closed and removed before a new one is
                // built below.
                disconnect(scheme);
            }
        }
        // Dispatch is on the protocol field, not on the generated key; any value not listed falls
        // to the FTP branch.
        String str = conn.scheme;
        switch (str) {
            // This scheme and "emby" leave the switch and share the media-server setup after it.
            case "jellyfin":
                break;
            case "webdav": {
                WebDavConfig webDavConfig = new WebDavConfig(conn.host, conn.user, conn.password, ActivityTracker.createCertificateStore(ctx));
                WebDavFileSystem webDav = new WebDavFileSystem(webDavConfig, scheme);
                FileSourceFactory.registry.put(webDav.scheme(), webDav);
                return scheme;
            }
            case "s3": {
                Object register5 = S3FileSystem.instance;
                S3Config s3Config = new S3Config(conn.host, conn.user, conn.password, conn.region, conn.share, conn.secure, ActivityTracker.createCertificateStore(ctx));
                S3FileSystem s3 = new S3FileSystem(s3Config, scheme);
                FileSourceFactory.registry.put(s3.scheme(), s3);
                return scheme;
            }
            case "nfs": {
                Intrinsics.e("scheme", scheme);
                String message = ctx.getString(R.string.error_feature_not_implemented);
                Intrinsics.d("getString(...)", message);
                // This protocol always fails with a localized error, after the connection has
                // already been recorded in connections.
                throw new FsException(message, null, 2, null);
            }
            case "smb": {
                SmbConfig smbConfig = new SmbConfig(conn.host, conn.share, conn.user, conn.password, conn.domain);
                if (conn.smb1) {
                    SmbFileSystem smb1Client = new SmbFileSystem(smbConfig, scheme);
                    CIFSContextCredentialWrapper session = smb1Client.session;
                    try {
                        // The probe connects to IPC$ when the config is IPC-only and to the root
                        // otherwise, so bad credentials or an unreachable host fail here, before
                        // registration.
                        String url = smb1Client.buildUrl(smb1Client.ipcOnly ? "/IPC$" : "/", true);
                        SmbFile probe = new SmbFile(url, session);
                        Throwable failure = null;
                        try {
                            probe.connect();
                        } catch (Throwable th) {
                            failure = th;
                            throw th;
                        } finally {
                            Y.i.f(probe, failure);
                        }
                    } catch (Exception e) {
                        // On a failed probe the session context is closed, and the original
                        // exception is rethrown unchecked so the caller sees the real cause.
                        try {
                            ((BaseContext) session.delegate).close();
                        } catch (Throwable th3) {
                            ResultKt.createFailure(th3);
                        }
                        throw sneakyThrow(e);
                    }
                    onDialect.invoke("SMB1");
                    FileSourceFactory.registry.put(smb1Client.scheme(), smb1Client);
                    return scheme;
                }
                SmbSource smbSource = new SmbSource(smbConfig, scheme);
                String share = smbSource.share;
                boolean ipcOnly = smbSource.ipcOnly;
                // An exception from this first client call is not caught, so connect fails and
                // nothing is registered.
                smbSource.client(ipcOnly ? "IPC$" : share);
                String target = !ipcOnly ? share : "IPC$";
                Object dialect;
                try {
                    dialect = smbSource.client(target).dialect();
                } catch (Throwable th4) {
                    dialect = ResultKt.createFailure(th4);
                }
                Integer fallback = 0;
                // The dialect's high byte picks the label: 0x0311 shifts to 3 and reports SMB3,
                // 0x0210 shifts to 2 and reports SMB2, and a failed read uses 0, which reports
                // nothing.
                int partOffset = ((Number) (dialect instanceof Failure ? fallback : dialect)).intValue() >> 8;
                String version = null;
                if (partOffset != 2) {
                    if (partOffset == 3) {
                        version = "SMB3";
                    }
                } else {
                    version = "SMB2";
                }
                if (version != null) {
                    onDialect.invoke(version);
                }
                FileSourceFactory.registry.put(smbSource.scheme(), smbSource);
                return scheme;
            }
            case "emby":
                break;
            case "sftp": {
                Object register4 = SftpFileSystem.instance;
                ContextEntryLambda factory = new ContextEntryLambda(ctx, conn, 0);
                String str3 = conn.name;
                String str4 = conn.share;
                String str5 = conn.host;
                int realPort = conn.port;
                String user = conn.user;
                String password2 = conn.password;
                // Host, port, user, password, key file, name, the factory lambda and share are
                // passed in this order.
                HostKeyState sftpConfig = new HostKeyState(str5, realPort, user, password2, conn.keyFile, str3, factory, str4);
                SftpFileSystem sftp = new SftpFileSystem(sftpConfig, scheme);
                FileSourceFactory.registry.put(sftp.scheme(), sftp);
                return scheme;
            }
            default: {
                // Every protocol not matched above is treated as FTP.
                FtpConfig serverConfig = new FtpConfig(conn.port, conn.host, conn.user, conn.password, conn.share);
                FtpFileSystem server = new FtpFileSystem(serverConfig, scheme);
                FileSourceFactory.registry.put(server.scheme(), server);
                return scheme;
            }
        }
        // Jellyfin and Emby share one client.
        Object register2 = JellyfinFileSystem.instance;
        boolean isEmby = str.equals("emby");
        // The device id is generated once and stored in preferences, so it stays the same across
        // connects; a missing or empty value is replaced with a random UUID.
        String deviceId = ctx.getSharedPreferences("twig_prefs", 0).getString("device_id", null);
        if (deviceId == null || deviceId.length() <= 0) {
            deviceId = UUID.randomUUID().toString();
            Intrinsics.d("toString(...)", deviceId);
            ctx.getSharedPreferences("twig_prefs", 0).edit().putString("device_id", deviceId).apply();
        }
        String deviceModel = Build.MODEL;
        // Build.MODEL may be null, and then "Android" is used.
        String modelName = deviceModel == null ? "Android" : deviceModel;
        Object runCatching;
        try {
            runCatching = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            if (runCatching == null) {
                runCatching = "1.0";
            }
        } catch (Throwable th) {
            runCatching = ResultKt.createFailure(th);
        }
        // Both a null version name and a failed package lookup fall back to "1.0".
        String appVersion = (String) (!(runCatching instanceof Failure) ? runCatching : "1.0");
        ListAddLambda suspendLambda = new ListAddLambda(ctx, 0, conn);
        // These are localized labels for navigation keys; "folders" and "@folder" share one label.
        Map mapOf = F2.A_2.B0(new Pair[]{new Pair("resume", ctx.getString(R.string.emby_nav_resume)), new Pair("playlists", ctx.getString(R.string.emby_nav_playlists)), new Pair("collections", ctx.getString(R.string.emby_nav_collections)), new Pair("latest", ctx.getString(R.string.emby_nav_latest)), new Pair("folders", ctx.getString(R.string.emby_nav_folders)), new Pair("@albums", ctx.getString(R.string.emby_nav_albums)), new Pair("@albumartists", ctx.getString(R.string.emby_nav_album_artists)), new Pair("@artists", ctx.getString(R.string.emby_nav_artists)), new Pair("@folder", ctx.getString(R.string.emby_nav_folders))});
        JellyfinConfig mediaConfig = new JellyfinConfig(conn.host, conn.user, conn.password, conn.apiKey, isEmby, deviceId, modelName, appVersion, conn.userId, conn.accessToken, suspendLambda, mapOf, ActivityTracker.createCertificateStore(ctx));
        JellyfinFileSystem loader = new JellyfinFileSystem(mediaConfig, scheme);
        FileSourceFactory.registry.put(loader.scheme(), loader);
        return scheme;
    }

    public static SavedConnection findByLabel(Context ctx, String label) {
        Intrinsics.e("ctx", ctx);
        Intrinsics.e("label", label);
        // Linear scan that compares each stored connection's id with label and returns the first
        // match, or null when there is none.
        List<SavedConnection> items = ConnectionStore.list(ctx);
        Iterator<SavedConnection> it = items.iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            SavedConnection item = it.next();
            if (Intrinsics.areEqual(item.id(), label)) {
                return item;
            }
        }
    }

    public static SavedConnection findByScheme(String scheme) {
        Intrinsics.e("scheme", scheme);
        // Returns what connect last recorded for this key, or null if connect has not seen it.
        return (SavedConnection) connections.get(scheme);
    }

    public static String buildScheme(SavedConnection conn) {
        Intrinsics.e("conn", conn);
        // The key depends only on the protocol and the id's hash, not on host or credentials, so
        // editing a connection keeps its key; a hash of 255 gives "ff" and -1 gives "ffffffff".
        String typeName = Integer.toHexString(conn.id().hashCode());
        return StringFormatter.join(new StringBuilder(), conn.scheme, typeName);
    }

    public static String resolvePath(String scheme, String path) {
        Intrinsics.e("scheme", scheme);
        Intrinsics.e("path", path);
        Object fs;
        try {
            // A lookup that throws is treated like a non-SFTP source, and the path is returned
            // unchanged.
            fs = FileSourceFactory.forScheme(scheme);
        } catch (Throwable th) {
            fs = ResultKt.createFailure(th);
        }
        SftpFileSystem sftpSource = null;
        if (fs instanceof Failure) {
            fs = null;
        }
        if (fs instanceof SftpFileSystem) {
            sftpSource = (SftpFileSystem) fs;
        }
        SftpFileSystem checkResult = sftpSource;
        if (checkResult != null) {
            SftpFileSystem it = checkResult;
            // The SFTP source's resolved path is used when non-null; otherwise the input path is
            // returned as is.
            String resolve = it.resolve(path);
            if (resolve != null) {
                return resolve;
            }
        }
        return path;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
