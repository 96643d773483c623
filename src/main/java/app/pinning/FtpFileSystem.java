/*
 * Exposes a remote FTP server as a file system whose paths are placed under a configured root
 * directory. Each metadata operation opens a new session through withSession, which calls connect,
 * hands the client to an action object and always disconnects afterwards. Stream operations also
 * connect on their own, but they hand the live client to the returned stream, so the connection
 * stays open until that stream is done. Paths are mapped with toRemotePath, and listed entries
 * become XFile values through buildChildFile.
 */
package app.pinning;

import app.util.HashUtils;

import kotlin.Result.Failure;
import app.fs2.FileBackend;
import app.fs2.XFile;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.archive.HookedInputStream;
import kotlin.jvm.functions.Function1;
import app.lang.Checks;
import app.support.ByteCodec;
import app.text.StringUtils;
import app.ftp.FtpOutputStream;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPFile;
import com.dormeno.core.FsException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

public final class FtpFileSystem implements FileSystem, FileBackend {
    public final FtpConfig config;
    public final String scheme;
    /**
     * config.path with slashes trimmed from both ends, e.g. "/media/" becomes "media". An empty
     * value means paths are sent to the server unchanged.
     */
    public final String rootPath;
    public final String displayName;

    public FtpFileSystem(FtpConfig config, String scheme) {
        Checks.requireParam("scheme", scheme);
        this.config = config;
        this.scheme = scheme;
        this.rootPath = StringUtils.trimChars(config.path, new char[]{'/'});
        // For example, host "h" with root "media" gives "FTP (h/media)", and an empty root gives
        // "FTP (h)".
        this.displayName = "FTP (" + config.host + (this.rootPath.length() == 0 ? "" : "/".concat(this.rootPath)) + ")";
    }

    /**
     * Keeps only the last path segment after dropping trailing slashes, e.g. "a/b/" becomes "a/b"
     * and then "b". A name with no slash is returned whole.
     */
    public static String normalizeName(String name) {
        String trimmed = StringUtils.trimEnd(name, '/');
        return StringUtils.substringAfterLast(trimmed, '/', trimmed);
    }

    /**
     * Adds a separator only when needed, e.g. ("/", "a") gives "/a" and ("/x", "a") gives "/x/a".
     */
    public static String resolveChildPath(String str, String normalizedName) {
        return str.endsWith("/") ? HashUtils.concat(str, normalizedName) : HashUtils.concat(str, "/", normalizedName);
    }

    /**
     * Sends QUIT and then disconnects, each only while the client is still connected. A failure in
     * either step is wrapped into a Kotlin failure value and dropped, so cleanup never throws.
     */
    public static void disconnectQuietly(FTPClient client) {
        try {
            if (client.isConnected()) {
                client.sendCommand(FTPCmd.QUIT);
            }
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
        } catch (Throwable th2) {
            kotlin.ResultKt.createFailure(th2);
        }
    }

    @Override
    public XFile resolveChild(XFile root, String name) {
        return FileSystem.super.resolveChild(root, name);
    }

    public boolean supportsDirectories() {
        return true;
    }

    @Override
    public RandomAccessSource openRandomAccess(XFile file) {
        Checks.requireParam("file", file);
        // Reading is delegated to FtpRandomReader, which keeps a reference to this file system.
        return new FtpRandomReader(this, file);
    }

    @Override
    public OutputStream openOutputStream(XFile file, boolean append) {
        Checks.requireParam("file", file);
        // Each stream gets its own connection. On every failure path below, that connection is
        // closed before the exception is thrown.
        FTPClient client = connect();
        String path = file.path;
        OutputStream channel;
        try {
            channel = append ? client.appendFileStream(toRemotePath(path)) : client.storeFileStream(toRemotePath(path));
        } catch (java.io.IOException e) {
            disconnectQuietly(client);
            throw new FsException("Cannot write: " + path, e);
        }
        // commons-net returns null when the server rejects the transfer, so the server's reply
        // text is put into the message.
        if (channel == null) {
            String reply = client.getReplyString();
            disconnectQuietly(client);
            throw new FsException(HashUtils.concat("Cannot write: ", path, " (", reply, ")"), null, 2, null);
        }
        // The stream takes ownership of the client. Closing it is what ends the session.
        return new FtpOutputStream(channel, this, client);
    }

    public boolean isDirectoryListable() {
        return true;
    }

    @Override
    public boolean setLastModified(XFile file, long modMillis) {
        Checks.requireParam("file", file);
        Object result;
        try {
            // FTP timestamps are sent as UTC
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The action runs in its own session and receives the UTC formatter, so the timestamp
            // is sent as a UTC time string.
            result = (Boolean) withSession(new FtpSetModTimeAction(this, file, format, modMillis));
            result.getClass();
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        Boolean bool = Boolean.FALSE;
        // Any exception becomes a failure result, so the method reports false instead of throwing.
        return (Boolean) (result instanceof Failure ? bool : result);
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public InputStream openInputStream(XFile file) {
        Checks.requireParam("file", file);
        FTPClient client = connect();
        String path = file.path;
        InputStream input;
        try {
            input = client.retrieveFileStream(toRemotePath(path));
        } catch (java.io.IOException e) {
            disconnectQuietly(client);
            throw new FsException("Cannot read: " + path, e);
        }
        if (input == null) {
            String reply = client.getReplyString();
            disconnectQuietly(client);
            throw new FsException(HashUtils.concat("Cannot read: ", path, " (", reply, ")"), null, 2, null);
        }
        // As with writing, the returned stream owns the connection that is opened here.
        return new HookedInputStream(input, this, client);
    }

    @Override
    public XFile createDirectory(XFile parent, String name) {
        Checks.requireParam("parent", parent);
        Checks.requireParam("name", name);
        // Mode 0 of the shared action class is used for creating a directory. rename uses mode 1.
        return (XFile) withSession(new FtpMkdirOrRenameAction(this, parent, name, 0));
    }

    @Override
    public List listFiles(XFile dir) {
        Checks.requireParam("dir", dir);
        // FtpCommandBlock mode 3 is listing. Mode 0 deletes and mode 1 checks existence.
        return (List) withSession(new FtpCommandBlock(this, dir, 3));
    }

    @Override
    public XFile parseFile(String path) {
        return FileSystem.super.parseFile(path);
    }

    @Override
    public OutputStream openOutputStream(XFile file) {
        Checks.requireParam("file", file);
        // The one-argument form appends, so an existing remote file is extended instead of
        // replaced.
        return openOutputStream(file, true);
    }

    @Override
    public XFile resolve(String path) {
        Checks.requireParam("path", path);
        // No server round trip happens here. toEntry builds a directory entry straight from the
        // path.
        return toEntry(path);
    }

    @Override
    public boolean exists(XFile directory) {
        Checks.requireParam("directory", directory);
        return true;
    }

    /**
     * Opens and logs in a new client. Callers must disconnect it, either through withSession or
     * through the stream that takes it. Any connection or login failure is turned into an
     * FsException after the client is disconnected.
     */
    public final FTPClient connect() {
        FTPClient client = new FTPClient();
        boolean loggedIn = true;
        FtpConfig ftpConfig = this.config;
        int port = ftpConfig.port;
        String host = ftpConfig.host;
        // The configured encoding is what the control connection uses.
        client.setControlEncoding(ftpConfig.encoding);
        try {
            client.connect(host, port);
        } catch (Exception e) {
            throw new FsException("Cannot connect to " + host + ":" + port, e);
        }
        // A greeting that is not positive means the server turned the session down, so the socket
        // is closed before throwing.
        if (!ByteCodec.isPositive(client.getReplyCode())) {
            try {
                client.disconnect();
            } catch (Throwable th) {
                kotlin.ResultKt.createFailure(th);
            }
            throw new FsException(HashUtils.concat("FTP refused the connection: ", client.getReplyString()), null, 2, null);
        }
        String user = ftpConfig.user;
        String password = ftpConfig.password;
        try {
        // If USER alone is not accepted, PASS is sent only when the reply is in the 300–399 range,
        // which asks for a password. Any other code leaves loggedIn false.
        client.sendCommand("USER", user);
        if (!ByteCodec.isPositive(client.getReplyCode())) {
            int code = client.getReplyCode();
            loggedIn = code >= 300 && code < 400 ? ByteCodec.isPositive(client.sendCommand("PASS", password)) : false;
        }
        if (!loggedIn) {
            try {
                client.disconnect();
            } catch (Throwable th2) {
                kotlin.ResultKt.createFailure(th2);
            }
            throw new FsException("FTP login failed", null, 2, null);
        }
        // passive data connections, binary transfer type
        client.enterLocalPassiveMode();
        // LIST -a: dot files are listed too (a resumed copy finds its .<uuid>.twigpart part file).
        client.setListHiddenFiles(true);
        client.setFileType(2);
        } catch (java.io.IOException e) {
            disconnectQuietly(client);
            throw new FsException("FTP error: " + host + ":" + port, e);
        }
        return client;
    }

    @Override
    public ArrayList listChildren(XFile dir, Set filter) {
        return ByteCodec.listMatching(this, dir, filter);
    }

    @Override
    public XFile getRoot() {
        return toEntry("/");
    }

    @Override
    public String getScheme() {
        return this.scheme;
    }

    /**
     * Depth first: a directory's children are removed before RMD, and entries that normalize to
     * empty, "." or ".." are skipped so the walk cannot loop. A rejected DELE or RMD stops the
     * walk with an FsException.
     */
    public final void deleteRecursive(FTPClient client, XFile file) {
        try {
        boolean isDirectory = file.isDir;
        String strPath = file.path;
        if (isDirectory) {
            for (FTPFile entry : listEntries(client, strPath)) {
                String name = entry.getName();
                Checks.requireValue("getName(...)", name);
                String strNormalizeName = normalizeName(name);
                if (strNormalizeName.length() != 0 && !strNormalizeName.equals(".") && !strNormalizeName.equals("..")) {
                    deleteRecursive(client, buildChildFile(strPath, entry, strNormalizeName));
                }
            }
            try {
                // listEntries may have left the session inside this directory, so it moves back to
                // "/" before RMD. A failed CWD is ignored.
                client.sendCommand("CWD", "/");
            } catch (Throwable th) {
                kotlin.ResultKt.createFailure(th);
            }
            if (!ByteCodec.isPositive(client.sendCommand("RMD", toRemotePath(strPath)))) {
                throw new FsException(HashUtils.concat("Could not delete directory: ", strPath, " (", client.getReplyString(), ")"), null, 2, null);
            }
            return;
        }
        if (!ByteCodec.isPositive(client.sendCommand("DELE", toRemotePath(strPath)))) {
            throw new FsException(HashUtils.concat("Could not delete file: ", strPath, " (", client.getReplyString(), ")"), null, 2, null);
        }
        } catch (java.io.IOException e) {
            throw new FsException("FTP error: " + file.path, e);
        }
    }

    public final XFile toEntry(String path) {
        // Always marks the entry as a directory with zero size and time, because no server
        // metadata is read here.
        return new XFile(this.scheme, path, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    @Override
    public boolean moveFile(XFile source, XFile targetDir, String newName) {
        FileSystem.super.moveFile(source, targetDir, newName);
        return false;
    }

    @Override
    public XFile getParent(XFile file) {
        return FileSystem.super.getParent(file);
    }

    /**
     * It first tries CWD into the path and lists the current directory. If CWD fails, it lists the
     * path directly, and an empty result then counts as an error. After a successful CWD, an empty
     * listing fails only if the LIST reply was not positive, so an empty directory returns an
     * empty array.
     */
    public final FTPFile[] listEntries(FTPClient client, String path) {
        String remotePath = toRemotePath(path);
        try {
        if (ByteCodec.isPositive(client.sendCommand("CWD", remotePath))) {
            FTPFile[] listFiles = client.listFiles(null);
            if ((listFiles == null || listFiles.length == 0) && !ByteCodec.isPositive(client.getReplyCode())) {
                throw new FsException(HashUtils.concat("List failed: ", remotePath, " (", client.getReplyString(), ")"), null, 2, null);
            }
            return listFiles == null ? new FTPFile[0] : listFiles;
        }
        String cwdReply = client.getReplyString();
        FTPFile[] listFiles2 = client.listFiles(remotePath);
        if (listFiles2 == null || listFiles2.length == 0) {
            throw new FsException(HashUtils.concat("Cannot enter directory: ", remotePath, " (", cwdReply, ")"), null, 2, null);
        }
        return listFiles2;
        } catch (java.io.IOException e) {
            throw new FsException("List failed: " + remotePath, e);
        }
    }

    /**
     * Places the path under the root, e.g. root "media" with "/a/b/" gives "/media/a/b", and "/"
     * gives "/media".
     */
    public final String toRemotePath(String path) {
        if (this.rootPath.length() == 0) {
            return path;
        }
        String str = StringUtils.trimChars(path, '/');
        return str.length() == 0 ? HashUtils.concat("/", this.rootPath) : HashUtils.concat("/", this.rootPath, "/", str);
    }

    public boolean isLocal() {
        return false;
    }

    public final XFile buildChildFile(String parentPath, FTPFile entry, String normalizedName) {
        String strResolveChildPath = resolveChildPath(parentPath, normalizedName);
        // In commons-net, type 1 means a directory. A directory's size is reported as 0 whatever
        // the server lists.
        boolean isDirectory = entry.getType() == 1;
        long size = isDirectory ? 0L : entry.getSize();
        Calendar calendar = entry.getTimestamp();
        // Entries whose timestamp could not be parsed get 0.
        long timeInMillis = calendar != null ? calendar.getTimeInMillis() : 0L;
        return new XFile(this.scheme, strResolveChildPath, isDirectory, size, timeInMillis, false, false, null, false, null, null, null, null, 8160);
    }

    /**
     * The finally block makes sure the session is closed even when the action throws.
     */
    public final Object withSession(Function1 block) {
        FTPClient client = connect();
        try {
            return block.invoke(client);
        } finally {
            disconnectQuietly(client);
        }
    }

    @Override
    public XFile rename(XFile file, String newName) {
        Checks.requireParam("file", file);
        Checks.requireParam("newName", newName);
        // Mode 1 of the shared action class is rename, and it runs in its own session like every
        // other metadata call.
        return (XFile) withSession(new FtpMkdirOrRenameAction(this, file, newName, 1));
    }

    @Override
    public void delete(XFile file) {
        Checks.requireParam("file", file);
        withSession(new FtpCommandBlock(this, file, 0));
    }

    @Override
    public boolean fileExists(XFile file) {
        Checks.requireParam("file", file);
        return (Boolean) withSession(new FtpCommandBlock(this, file, 1));
    }
}
