package app.dialog;

import android.content.Context;
import android.os.Build;

import com.dormeno.app.R;
import com.dormeno.core.FsException;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import connections.ConnectionStore;
import app.util.HashUtils;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.pinning.FtpConfig;
import app.pinning.FtpFileSystem;
import app.pinning.HostKeyState;
import app.pinning.JellyfinConfig;
import app.pinning.JellyfinFileSystem;
import app.pinning.S3Config;
import app.pinning.S3FileSystem;
import app.pinning.SftpFileSystem;
import app.pinning.WebDavConfig;
import app.pinning.WebDavFileSystem;
import app.smb.SmbConfig;
import app.smb.SmbFileSystem;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;

import jcifs.SmbTreeHandle;
import jcifs.smb.SmbFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry mapping each connection key ([connectionKey]) to its [SavedConnection], plus the
 * factory that builds, connects and registers the [FileSystem] for a saved connection.
 */
public final class ConnectionRegistry {

    /**
     * Keyed by connectionKey. connect stores the latest connection here even when an open file
     * system is reused.
     */
    public static final ConcurrentHashMap<String, SavedConnection> connections = new ConcurrentHashMap<>();

    /**
     * Stores [hostKey] on the saved connection with the same login URI as [target], if it differs
     * from the stored one.
     */
    public static void updateHostKey(Context ctx, SavedConnection target, String hostKey) {
        // Linear scan; the first entry with an equal login URI wins.
        Object found;
        Iterator it = ConnectionStore.load(ctx).iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            if (Intrinsics.areEqual(((SavedConnection) found).getLoginUri(), target.getLoginUri())) {
                break;
            }
        }
        SavedConnection saved = (SavedConnection) found;
        // Nothing is written when no saved entry matches or the key is unchanged.
        if (saved != null && !Intrinsics.areEqual(saved.hostKey, hostKey)) {
            ConnectionStore.add(ctx, SavedConnection.copy(saved, null, null, hostKey, null, null, null, 1048063));
        }
    }

    /**
     * Copy of [conn] with host key, token and user id blanked, so two connections can be compared
     * without them.
     */
    @NotNull
    public static SavedConnection clearSecrets(@NotNull SavedConnection conn) {
        // Blanked to empty strings, not null, so two cleared copies compare equal on these fields.
        return SavedConnection.copy(conn, null, null, "", null, "", "", 1023487);
    }

    /**
     * Unregisters the file system behind [scheme] and releases its sessions.
     */
    public static void disconnect(@NotNull String scheme) {
        Intrinsics.checkNotNullParameter("scheme", scheme);
        // Removed before closing. A key with nothing registered, or a type not listed below, only
        // drops the registry entry.
        FileSystem fileSystem = (FileSystem) FileSourceFactory.registry.remove(scheme);
        if (fileSystem instanceof SmbFileSystem) {
            try {
                // Closes the jcifs context and with it every session and transport it opened.
                ((SmbFileSystem) fileSystem).context.close();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        } else if (fileSystem instanceof SftpFileSystem) {
            try {
                ((SftpFileSystem) fileSystem).disconnect();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }

    /**
     * Builds the [FileSystem] for [conn], connects it where the protocol needs a probe, registers
     * it and returns its key. Throws on an auth or network failure.
     *
     * An open file system under the same key is kept when the connection differs only in the
     * fields [clearSecrets] blanks; otherwise it is disconnected and rebuilt. [onSmbDialect]
     * receives the SMB dialect in use ("SMB1", "SMB2" or "SMB3") when known.
     */
    @NotNull
    public static String connect(@NotNull Context ctx, @NotNull SavedConnection conn, @NotNull Function1 onSmbDialect) {
        try {
            Intrinsics.checkNotNullParameter("ctx", ctx);
            Intrinsics.checkNotNullParameter("conn", conn);
            String scheme = connectionKey(conn);
            // Stored before the open check, so findByScheme returns this connection even when the
            // open file system is kept.
            SavedConnection old = connections.put(scheme, conn);
            List fileSystems = FileSourceFactory.all();
            if (!fileSystems.isEmpty()) {
                boolean open = false;
                Iterator it = fileSystems.iterator();
                while (it.hasNext()) {
                    if (Intrinsics.areEqual(((FileSystem) it.next()).getScheme(), scheme)) {
                        open = true;
                        break;
                    }
                }
                if (open) {
                    // A missing previous entry means nothing to compare against, so the open file
                    // system is reused as is.
                    if (old == null || clearSecrets(old).equals(clearSecrets(conn))) {
                        return scheme;
                    }
                    disconnect(scheme); // connection changed: drop the open file system and rebuild it
                }
            }
            String protocol = conn.type;
            // Emby and Jellyfin break out to the code after the switch; every other branch returns
            // or throws. Any unlisted protocol is built as FTP.
            switch (protocol) {
                case "emby":
                case "jellyfin":
                    break;
                case "s3": {
                    // S3, SFTP, WebDAV and FTP are registered without a connection probe, so
                    // credential errors surface on first use.
                    S3FileSystem sys = new S3FileSystem(new S3Config(conn.host, conn.user, conn.password, conn.region, conn.share, conn.pathStyle, ActivityTracker.createCertificateStore(ctx)), scheme);
                    FileSourceFactory.registry.put(sys.getScheme(), sys);
                    return scheme;
                }
                case "sftp": {
                    SftpFileSystem sys = new SftpFileSystem(new HostKeyState(conn.host, conn.port, conn.user, conn.password, conn.keyPath, conn.hostKey, new Closer(ctx, conn, 0), conn.share), scheme);
                    FileSourceFactory.registry.put(sys.getScheme(), sys);
                    return scheme;
                }
                case "nfs": {
                    // NFS always throws with a localized message, and nothing is registered.
                    String message = ctx.getString(2131624333);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", message);
                    throw new FsException(message, null, 2, null);
                }
                case "smb": {
                    SmbConfig smbConfig = new SmbConfig(conn.host, conn.share, conn.user, conn.password, conn.domain);
                    // jcifs-ng negotiates the dialect (SMB1 to SMB3) itself.
                    SmbFileSystem sys = new SmbFileSystem(smbConfig, scheme);
                    boolean smb2;
                    try {
                        // Probes IPC$ when no share is configured (the root lists the server's
                        // shares), otherwise the share's root path.
                        try (SmbFile probe = new SmbFile(sys.noShare ? "smb://" + sys.config.host + "/IPC$/" : sys.toRemotePath("/", true), sys.context);
                             SmbTreeHandle tree = probe.getTreeHandle()) {
                            smb2 = tree.isSMB2();
                        }
                    } catch (Exception e) {
                        // the probe failed: release the client before reporting the error
                        try {
                            sys.context.close();
                        } catch (Throwable th3) {
                            ResultKt.createFailure(th3);
                        }
                        throw e;
                    }
                    // Reported and registered only after the probe succeeded. jcifs-ng tells only
                    // SMB1 from SMB2 and later, so SMB3 sessions report "SMB2".
                    onSmbDialect.invoke(smb2 ? "SMB2" : "SMB1");
                    FileSourceFactory.registry.put(sys.getScheme(), sys);
                    return scheme;
                }
                case "webdav": {
                    WebDavFileSystem sys = new WebDavFileSystem(new WebDavConfig(conn.host, conn.user, conn.password, ActivityTracker.createCertificateStore(ctx)), scheme);
                    FileSourceFactory.registry.put(sys.getScheme(), sys);
                    return scheme;
                }
                default: {
                    FtpFileSystem sys = new FtpFileSystem(new FtpConfig(conn.port, conn.host, conn.user, conn.password, conn.share), scheme);
                    FileSourceFactory.registry.put(sys.getScheme(), sys);
                    return scheme;
                }
            }
            // Jellyfin and Emby
            boolean noKeys = protocol.equals("emby");
            String deviceId = ctx.getSharedPreferences("twig_prefs", 0).getString("device_id", null);
            // An empty stored id counts as missing. The new id is persisted once, so later
            // connects reuse it.
            if (deviceId == null || deviceId.length() <= 0) {
                deviceId = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue("toString(...)", deviceId);
                ctx.getSharedPreferences("twig_prefs", 0).edit().putString("device_id", deviceId).apply();
            }
            String model = Build.MODEL;
            String deviceName = model == null ? "Android" : model;
            Object versionName;
            try {
                versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
                if (versionName == null) {
                    versionName = "1.0";
                }
            } catch (Throwable th) {
                versionName = ResultKt.createFailure(th);
            }
            // Falls back to "1.0" when the version is null or the package lookup failed.
            String clientVersion = (String) (versionName instanceof Result.Failure ? "1.0" : versionName);
            // Kind 0 writes token and user id changes reported by the server back to the saved
            // connection.
            ConnectionAction onSession = new ConnectionAction(ctx, 0, conn);
            // "folders" and "@folder" map to the same localized label.
            Map labels = MapsKt.mapOf(new Pair[]{
                    new Pair("resume", ctx.getString(R.string.media_resume)),
                    new Pair("playlists", ctx.getString(R.string.media_playlists)),
                    new Pair("collections", ctx.getString(R.string.media_collections)),
                    new Pair("latest", ctx.getString(R.string.media_latest)),
                    new Pair("folders", ctx.getString(R.string.media_folders)),
                    new Pair("@albums", ctx.getString(R.string.audio_albums)),
                    new Pair("@albumartists", ctx.getString(R.string.audio_album_artists)),
                    new Pair("@artists", ctx.getString(R.string.audio_artists)),
                    new Pair("@folder", ctx.getString(R.string.media_folders))});
            JellyfinFileSystem jfs = new JellyfinFileSystem(new JellyfinConfig(conn.host, conn.user, conn.password, conn.apiKey, noKeys, deviceId, deviceName, clientVersion, conn.token, conn.userId, onSession, labels, ActivityTracker.createCertificateStore(ctx)), scheme);
            FileSourceFactory.registry.put(jfs.getScheme(), jfs);
            return scheme;
        } catch (Throwable th) {
            // Rethrows every Throwable unchanged, including checked ones. sneakyThrow never
            // returns, so this throw is never reached.
            throw sneakyThrow(th);
        }
    }

    /** The saved connection whose login URI equals [label], if any. */
    @Nullable
    public static SavedConnection findSaved(@NotNull Context ctx, @NotNull String label) {
        Intrinsics.checkNotNullParameter("ctx", ctx);
        Intrinsics.checkNotNullParameter("label", label);
        // Returns the first match, or null when none matches.
        Iterator it = ConnectionStore.load(ctx).iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (Intrinsics.areEqual(((SavedConnection) next).getLoginUri(), label)) {
                return (SavedConnection) next;
            }
        }
        return null;
    }

    /** Resolves a connection key back to its connection, if registered. */
    @Nullable
    public static SavedConnection findByScheme(@NotNull String scheme) {
        Intrinsics.checkNotNullParameter("scheme", scheme);
        // Only sees connections registered through connect in this process.
        return connections.get(scheme);
    }

    /**
     * A saved connection's key: its protocol followed by the hex hash of its login URI.
     */
    @NotNull
    public static String connectionKey(@NotNull SavedConnection conn) {
        Intrinsics.checkNotNullParameter("conn", conn);
        // A negative hash becomes eight hex digits. For example, hash -1 gives "ffffffff", and 255
        // gives "ff".
        String hex = Integer.toHexString(conn.getLoginUri().hashCode());
        return HashUtils.concat(new StringBuilder(), conn.type, hex);
    }

    /**
     * Translates [path] into the server-side path when [scheme] is an open SFTP file system;
     * otherwise returns [path] unchanged.
     */
    @NotNull
    public static String resolveRemotePath(@NotNull String scheme, @NotNull String path) {
        Intrinsics.checkNotNullParameter("scheme", scheme);
        Intrinsics.checkNotNullParameter("path", path);
        Object fileSystem;
        try {
            // A failed lookup is treated like a non-SFTP file system, and the path comes back
            // unchanged.
            fileSystem = FileSourceFactory.forScheme(scheme);
        } catch (Throwable th) {
            fileSystem = ResultKt.createFailure(th);
        }
        if (fileSystem instanceof Result.Failure) {
            fileSystem = null;
        }
        SftpFileSystem sftpFileSystem = fileSystem instanceof SftpFileSystem ? (SftpFileSystem) fileSystem : null;
        if (sftpFileSystem != null) {
            String remotePath = sftpFileSystem.toRemotePath(path);
            // A null translation keeps the caller's path.
            if (remotePath != null) {
                path = remotePath;
            }
        }
        return path;
    }

    /** Rethrows [thrown] without the compiler requiring it to be declared. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates as is. The return
        // type lets callers write "throw sneakyThrow(th)".
        throw (T) thrown;
    }
}
