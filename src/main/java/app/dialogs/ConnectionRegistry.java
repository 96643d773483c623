/*
 * Turns saved remote connections into live file systems keyed by a scheme string, and keeps the
 * stored records in step with values learned while connecting. register derives the scheme from
 * type and label and remembers the config in connections. It then either reuses a file system
 * already registered under that scheme, or closes it and builds one for the connection type in
 * FileSourceFactory.registry. closeConnection drops that registry entry and releases SMB clients
 * or the SFTP session. updateSavedConnection, and the kind-0 ConnectionAction given to
 * media-server systems, write a new host key or token back to storage by matching labels.
 */
package app.dialogs;
import app.dialog.SavedConnection;

import android.content.Context;
import android.os.Build;

import app.ftp.ClientFileSystem;
import app.ftp.DavConfig;
import app.ftp.FtpConfig;
import app.ftp.MediaServerConfig;
import app.ftp.MediaServerFileSystem;
import app.ftp.S3Config;
import app.pinning.S3FileSystem;
import app.ftp.SftpConfig;
import app.ftp.SftpFileSystem;
import app.keys.CodeHelpers;
import app.smb.SmbConfig;
import app.smb.SmbSource;
import app.twig.TwigUtil;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;

import com.dormeno.fs.smb.NativeSmbClient;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ConnectionRegistry {
    /**
     * Maps each scheme to the config last passed to register for it. closeConnection does not
     * remove entries here, so getConnection still answers after a close.
     */
    public static final ConcurrentHashMap connections = new ConcurrentHashMap();

    public static void updateSavedConnection(Context context, SavedConnection conn, String hostKey) {
        Object next;
        // Only the first stored connection with an equal label is considered, and if none matches
        // nothing is saved.
        Iterator it = TwigUtil.loadConnections(context).iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (l2.h_2.a(((SavedConnection) next).label(), conn.label())) {
                break;
            }
        }
        SavedConnection it2 = (SavedConnection) next;
        // Writes only when the stored host key differs, so an unchanged key causes no save.
        if (it2 != null && !l2.h_2.a(it2.hostKey, hostKey)) {
            TwigUtil.saveConnection(context, SavedConnection.copy(it2, null, null, hostKey, null, null, null, 32255));
        }
    }

    public static void closeConnection(String scheme) {
        l2.h_2.e("scheme", scheme);
        // The entry leaves the registry before any closing, so it is gone even if closing fails;
        // file systems other than SMB and SFTP are only removed.
        FileSystem fileSystemRemove = (FileSystem) FileSourceFactory.registry.remove(scheme);
        if (fileSystemRemove instanceof SmbSource) {
            try {
                ConcurrentHashMap clients = ((SmbSource) fileSystemRemove).clients;
                // Each client is closed in its own try, so one failed close still lets the rest
                // close before the map is cleared.
                for (NativeSmbClient nativeSmbClient : (Collection<NativeSmbClient>) clients.values()) {
                    try {
                        nativeSmbClient.close();
                    } catch (Throwable th) {
                        l3.d_2.E(th);
                    }
                }
                clients.clear();
                return;
            } catch (Throwable th2) {
                l3.d_2.E(th2);
                return;
            }
        }
        if (fileSystemRemove instanceof SftpFileSystem) {
            try {
                ((SftpFileSystem) fileSystemRemove).disconnect();
            } catch (Throwable th3) {
                l3.d_2.E(th3);
            }
        }
    }

    public static String register(Context context, SavedConnection connectionConfig, kotlin.jvm.functions.Function1 callback2) {
        Object objE;
        String string;
        l2.h_2.e("ctx", context);
        l2.h_2.e("conn", connectionConfig);
        String strN = schemeFor(connectionConfig);
        // put returns the previous config for this scheme, or null the first time; the reuse test
        // below depends on that value.
        SavedConnection connectionConfigPut = (SavedConnection) connections.put(strN, connectionConfig);
        List registeredSystems = FileSourceFactory.all();
        if (!registeredSystems.isEmpty()) {
            Iterator it = registeredSystems.iterator();
            // Looks for a live system already using this scheme; without one, a new system is
            // built below.
            while (it.hasNext()) {
                if (l2.h_2.a(((FileSystem) it.next()).getScheme(), strN)) {
                    // Reuse the open connection unless settings other than host key and tokens changed
                    if (connectionConfigPut == null || SavedConnection.copy(connectionConfigPut, null, null, "", null, "", "", 7679).equals(SavedConnection.copy(connectionConfig, null, null, "", null, "", "", 7679))) {
                        return strN;
                    }
                    // Settings besides the host key and tokens changed, so the old system is
                    // dropped and rebuilt.
                    closeConnection(strN);
                    break;
                }
            }
        }
        String type = connectionConfig.type;
        // Any type not listed here gets an FTP-config client in the default branch.
        switch (type) {
            case "s3":
                S3FileSystem s3FileSystem = new S3FileSystem(new S3Config(connectionConfig.host, connectionConfig.username, connectionConfig.password, connectionConfig.region, connectionConfig.path, connectionConfig.pathStyle), strN);
                FileSourceFactory.registry.put(s3FileSystem.scheme(), s3FileSystem);
                break;
            case "smb":
                SmbConfig smbConfig = new SmbConfig(connectionConfig.host, connectionConfig.path, connectionConfig.username, connectionConfig.password, connectionConfig.domain);
                SmbSource smbSource = new SmbSource(smbConfig, strN);
                String str = smbSource.share;
                boolean z = smbSource.useIpc;
                try {
                    // The client is requested once before the dialect is read, for IPC$ instead of
                    // the share when useIpc is set.
                    smbSource.client(z ? "IPC$" : str);
                    objE = Integer.valueOf(smbSource.client(z ? "IPC$" : str).dialect());
                } catch (Throwable th) {
                    objE = l3.d_2.E(th);
                }
                // A lookup that throws or yields a kotlin.Result.Failure counts as dialect 0, so no version is
                // reported.
                if (objE instanceof kotlin.Result.Failure) {
                    objE = 0;
                }
                // The upper byte of the negotiated dialect is the SMB major version
                String str2 = ((Number) objE).intValue() >> 8 == 2 ? "SMB2" : ((Number) objE).intValue() >> 8 == 3 ? "SMB3" : null;
                if (str2 != null) {
                    callback2.invoke(str2);
                }
                // The source is registered even when the dialect lookup failed.
                FileSourceFactory.registry.put(smbSource.scheme(), smbSource);
                break;
            case "sftp":
                SessionRefreshCallback sessionRefreshCallback = new SessionRefreshCallback(context, connectionConfig, 0);
                SftpFileSystem sftpFileSystem = new SftpFileSystem(new SftpConfig(connectionConfig.host, connectionConfig.port, connectionConfig.username, connectionConfig.password, connectionConfig.privateKey, connectionConfig.hostKey, sessionRefreshCallback, connectionConfig.path), strN);
                FileSourceFactory.registry.put(sftpFileSystem.scheme(), sftpFileSystem);
                break;
            case "webdav":
                ClientFileSystem davFileSystem = new ClientFileSystem(new DavConfig(connectionConfig.host, connectionConfig.username, connectionConfig.password), strN);
                FileSourceFactory.registry.put(davFileSystem.scheme(), davFileSystem);
                break;
            case "emby":
            case "jellyfin":
                boolean zA = l2.h_2.a(type, "emby");
                // The device id is generated once and kept in preferences, so every later
                // media-server registration reuses it; an empty stored value counts as missing.
                String string4 = context.getSharedPreferences("twig_prefs", 0).getString("device_id", null);
                if (string4 == null || string4.length() <= 0) {
                    string = UUID.randomUUID().toString();
                    l2.h_2.d("toString(...)", string);
                    context.getSharedPreferences("twig_prefs", 0).edit().putString("device_id", string).apply();
                } else {
                    string = string4;
                }
                String str3 = Build.MODEL;
                // Uses fixed strings when the model or version name is null, and "1.0" when the
                // package lookup throws.
                String string5 = str3 == null ? "Android" : str3;
                try {
                    Object string6 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    if (string6 == null) {
                        string6 = "1.0";
                    }
                    objE = string6;
                } catch (Throwable th2) {
                    objE = l3.d_2.E(th2);
                }
                String str4 = (String) (objE instanceof kotlin.Result.Failure ? "1.0" : objE);
                String string7 = context.getString(2131624452);
                String string8 = context.getString(2131624451);
                String string9 = context.getString(2131624448);
                String string10 = context.getString(2131624450);
                String string11 = context.getString(2131624449);
                // Maps view keys to localized titles, and "folders" and "@folder" share one string
                // resource.
                Map mapR0 = X1.x_2.r0(new kotlin.Pair("resume", string7), new kotlin.Pair("playlists", string8), new kotlin.Pair("collections", string9), new kotlin.Pair("latest", string10), new kotlin.Pair("folders", string11), new kotlin.Pair("@albums", context.getString(2131624446)), new kotlin.Pair("@albumartists", context.getString(2131624445)), new kotlin.Pair("@artists", context.getString(2131624447)), new kotlin.Pair("@folder", context.getString(2131624449)));
                // The kind-0 ConnectionAction lets this system save a changed access token and
                // user id onto the saved connection with this label.
                MediaServerFileSystem mediaServerFileSystem = new MediaServerFileSystem(new MediaServerConfig(connectionConfig.host, connectionConfig.username, connectionConfig.password, connectionConfig.apiKey, zA, string, string5, str4, connectionConfig.accessToken, connectionConfig.userId, new ConnectionAction(context, 0, connectionConfig), mapR0), strN);
                FileSourceFactory.registry.put(mediaServerFileSystem.scheme(), mediaServerFileSystem);
                break;
            default:
                ClientFileSystem ftpFileSystem = new ClientFileSystem(new FtpConfig(connectionConfig.host, connectionConfig.port, connectionConfig.username, connectionConfig.password, connectionConfig.path), strN);
                FileSourceFactory.registry.put(ftpFileSystem.scheme(), ftpFileSystem);
                break;
        }
        // The scheme is returned whether the system was reused or built.
        return strN;
    }

    public static SavedConnection findByLabel(Context context, String label) {
        l2.h_2.e("ctx", context);
        l2.h_2.e("label", label);
        // Returns the first stored connection whose label matches, or null when none does.
        Iterator it = TwigUtil.loadConnections(context).iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (l2.h_2.a(((SavedConnection) next).label(), label)) {
                return (SavedConnection) next;
            }
        }
        return null;
    }

    public static SavedConnection getConnection(String scheme) {
        l2.h_2.e("scheme", scheme);
        // Gives null when nothing was ever registered under this scheme.
        return (SavedConnection) connections.get(scheme);
    }

    public static String schemeFor(SavedConnection connectionConfig) {
        l2.h_2.e("conn", connectionConfig);
        // The scheme depends only on type and label hash. A hash of 255 gives hex "ff", and a
        // negative hash gives eight digits, such as "ffffffff" for -1.
        String hexString = Integer.toHexString(connectionConfig.label().hashCode());
        return CodeHelpers.finishWith(new StringBuilder(), connectionConfig.type, hexString);
    }
}
