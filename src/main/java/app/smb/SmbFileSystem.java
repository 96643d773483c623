package app.smb;

import app.archive.ClosingInputStream;
import app.factory.FileComparator;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.smb.NtlmPasswordAuthenticator.AuthenticationType;
import app.actions.ListUtils;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import app.fs2.FileBackend;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.support.ByteCodec;
import app.jvm.Intrinsics;
import app.util3.FileUtils;
import app.sqlite.SortKey;
import app.util.HashUtils;
import app.text.StringUtils;

import com.dormeno.core.FsException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public final class SmbFileSystem implements FileSystem, FileBackend {

    /**
     * Carries the credentials used by every SmbFile this class opens.
     */
    public final CIFSContext context;

    public final SmbConfig config;

    /**
     * Stamped into every XFile this class creates.
     */
    public final String scheme;

    // Path segments of the configured share
    public final ArrayList basePath;

    // True when no share is configured, so the root lists the server's shares
    public final boolean noShare;

    public SmbFileSystem(SmbConfig smbConfig, String str) {
        try {
            Intrinsics.checkNotNullParameter("scheme", str);
            this.config = smbConfig;
            this.scheme = str;
            // An invalid share such as "a/../b" makes splitPath throw FsException here.
            this.basePath = splitPath(smbConfig.share);
            this.noShare = this.basePath.isEmpty();
            String str2 = smbConfig.host;
            URI uri = new URI(HashUtils.append(new StringBuilder("smb://"), str2, "/"));
            String rawAuthority = uri.getRawAuthority();
            if (rawAuthority == null || rawAuthority.length() == 0 || uri.getUserInfo() != null || StringUtils.contains(str2, '@') || StringUtils.contains(str2, '\\') || !Intrinsics.areEqual(uri.getPath(), "/") || uri.getQuery() != null || uri.getFragment() != null) {
                throw new IllegalArgumentException("Invalid SMB host");
            }
            Properties properties = new Properties();
            properties.setProperty("jcifs.smb.client.minVersion", "");
            properties.setProperty("jcifs.smb.client.maxVersion", "");
            // SMB2 negotiation, IPC signing enforcement and guest fallback are turned off and port
            // 139 is allowed. Timeouts are in milliseconds: 8000 to connect, 15000 for responses
            // and sockets.
            properties.setProperty("jcifs.smb.client.useSMB2Negotiation", "false");
            properties.setProperty("jcifs.smb.client.ipcSigningEnforced", "false");
            properties.setProperty("jcifs.smb.client.allowGuestFallback", "false");
            properties.setProperty("jcifs.smb.client.port139.enabled", "true");
            properties.setProperty("jcifs.smb.client.connTimeout", "8000");
            properties.setProperty("jcifs.smb.client.responseTimeout", "15000");
            properties.setProperty("jcifs.smb.client.soTimeout", "15000");
            PropertyConfiguration jcifsConfig = new PropertyConfiguration(properties);
            BaseContext jcifsContext = new BaseContext(jcifsConfig);
            String str3 = smbConfig.user;
            boolean zIsEmpty = str3.length() == 0;
            String str4 = smbConfig.password;
            // Empty user and empty password select NULL authentication. User "guest" (any case)
            // with an empty password selects GUEST. Anything else is a USER login with the
            // configured domain, so user "" with password "x" is USER.
            NtlmPasswordAuthenticator credentials = (zIsEmpty && str4.length() == 0) ? new NtlmPasswordAuthenticator(AuthenticationType.NULL) : (str3.equalsIgnoreCase("guest") && str4.length() == 0) ? new NtlmPasswordAuthenticator(smbConfig.domain, str3, str4, AuthenticationType.GUEST) : new NtlmPasswordAuthenticator(smbConfig.domain, str3, str4, AuthenticationType.USER);
            this.context = jcifsContext.withCredentials(credentials);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Checks a single name component: empty, ".", "..", or any slash or backslash is refused.
     * rename and createDirectory call this before joinPath.
     */
    public static void checkFileName(String str) {
        if (str.length() == 0 || str.equals(".") || str.equals("..") || StringUtils.contains(str, '/') || StringUtils.contains(str, '\\')) {
            throw new FsException("Invalid file name: ".concat(str), null, 2, null);
        }
    }

    /**
     * Joins the value StringUtils.substringAfterLast returns for the parent with '/' and the child
     * name.
     */
    public static String joinPath(String str, String str2) {
        String strSubstringAfterLast = StringUtils.substringAfterLast(str, '/');
        return HashUtils.concat(strSubstringAfterLast, "/", str2);
    }

    /**
     * Splits on '/' and drops empty segments, so "/a//b/" gives [a, b] and "" or "/" gives an
     * empty list. A "." or ".." segment, or one containing a backslash, throws FsException.
     */
    public static ArrayList splitPath(String str) {
        Iterable<String> iterableSplit = StringUtils.split(str, new char[]{'/'}, 6);
        ArrayList arrayList = new ArrayList();
        for (String str2 : iterableSplit) {
            if (str2.length() > 0) {
                arrayList.add(str2);
            }
        }
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str3 = (String) it.next();
                if (Intrinsics.areEqual(str3, ".") || Intrinsics.areEqual(str3, "..") || StringUtils.contains(str3, '\\')) {
                    throw new FsException("Invalid SMB path", null, 2, null);
                }
            }
        }
        return arrayList;
    }

    @Override
    public final boolean moveFile(XFile source, XFile target, String str) {
        // The inherited result is ignored; this method returns false whatever the default does.
        FileSystem.super.moveFile(source, target, str);
        return false;
    }

    @Override
    public final void delete(XFile file) {
        try {
        Intrinsics.checkNotNullParameter("file", file);
        // The share-root check runs before any SmbFile is opened, so refused paths make no server
        // call.
        checkNotShareRoot(file);
        SmbFile smbFileOpenSmbFile = openSmbFile(file);
        try {
            smbFileOpenSmbFile.delete();
        } catch (Throwable th) {
            // On failure the SmbFile is closed through FileUtils.closeWithSuppressed with the
            // pending error, and the error is rethrown. The other methods repeat this pattern.
            FileUtils.closeWithSuppressed(smbFileOpenSmbFile, th);
            throw th;
        }
        FileUtils.closeWithSuppressed(smbFileOpenSmbFile, null);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final boolean exists(XFile xFile) {
        Intrinsics.checkNotNullParameter("directory", xFile);
        // Returns true without asking the server.
        return true;
    }

    @Override
    public final boolean fileExists(XFile xFile) {
        try {
        Intrinsics.checkNotNullParameter("file", xFile);
        SmbFile smbFileOpenSmbFile = openSmbFile(xFile);
        boolean exists;
        try {
            // Unlike exists, this asks the server.
            exists = smbFileOpenSmbFile.exists();
        } catch (Throwable th) {
            FileUtils.closeWithSuppressed(smbFileOpenSmbFile, th);
            throw th;
        }
        FileUtils.closeWithSuppressed(smbFileOpenSmbFile, null);
        return exists;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final InputStream openInputStream(XFile xFile) {
        try {
        XFile file = xFile;
        Intrinsics.checkNotNullParameter("file", file);
        checkNotShareRoot(file);
        SmbFile smbFileOpenSmbFile = openSmbFile(file);
        try {
            // On success the ClosingInputStream owns the SmbFile. The file is closed here only
            // when opening the stream throws.
            return new ClosingInputStream(smbFileOpenSmbFile, smbFileOpenSmbFile.openInputStream(), 3);
        } catch (Exception e) {
            smbFileOpenSmbFile.close();
            throw e;
        }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final List listFiles(XFile dir) {
        try {
            Intrinsics.checkNotNullParameter("dir", dir);
            // Listing a non-directory XFile throws before any server call.
            if (!dir.isDir) {
                throw new FsException(HashUtils.concat("Not a directory: ", dir.path), null, 2, null);
            }
            SmbFile smbFileOpenSmbFile = openSmbFile(dir);
            List listSortedWith;
            try {
                // At the server root only real shares are listed, hidden ($) shares are skipped
                boolean z = this.noShare && splitPath(dir.path).isEmpty();
                SmbFile[] children = smbFileOpenSmbFile.listFiles();
                Intrinsics.checkNotNullExpressionValue("listFiles(...)", children);
                ArrayList arrayList = new ArrayList();
                for (SmbFile smbFile : children) {
                    XFile child;
                    try {
                        String name = smbFile.getName();
                        Intrinsics.checkNotNullExpressionValue("getName(...)", name);
                        String strSubstringAfterLast = StringUtils.substringAfterLast(name, '/');
                        // At the server root, only children of type 8 whose names do not start
                        // with '$' are kept; others map to null and are dropped. Every child
                        // SmbFile is closed after it is converted.
                        child = (!z || (smbFile.getType() == 8 && !StringUtils.startsWith(strSubstringAfterLast, '$'))) ? toFile(smbFile, joinPath(dir.path, strSubstringAfterLast)) : null;
                    } catch (Throwable th) {
                        FileUtils.closeWithSuppressed(smbFile, th);
                        throw th;
                    }
                    FileUtils.closeWithSuppressed(smbFile, null);
                    if (child != null) {
                        arrayList.add(child);
                    }
                }
                SortKey sortKey = new SortKey(13);
                // The children are sorted with a FileComparator before the list is returned.
                listSortedWith = ListUtils.sortedWith(arrayList, new FileComparator(16, sortKey));
            } catch (Throwable th) {
                FileUtils.closeWithSuppressed(smbFileOpenSmbFile, th);
                throw th;
            }
            FileUtils.closeWithSuppressed(smbFileOpenSmbFile, null);
            return listSortedWith;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public final XFile lookup(String str) {
        try {
            Intrinsics.checkNotNullParameter("path", str);
            // The server root with no share configured returns getRoot without contacting the
            // server.
            if (this.noShare && splitPath(str).isEmpty()) {
                return getRoot();
            }
            Intrinsics.checkNotNullParameter("scheme", this.scheme);
            // Opened as a non-directory URL (no trailing slash), since whether the path is a
            // directory is not yet known.
            SmbFile smbFile = new SmbFile(toRemotePath(str, false), this.context);
            XFile found;
            try {
                if (smbFile.exists()) {
                    // Returns null when the path does not exist on the server.
                    found = toFile(smbFile, str);
                } else {
                    found = null;
                }
            } catch (Throwable th) {
                FileUtils.closeWithSuppressed(smbFile, th);
                throw th;
            }
            FileUtils.closeWithSuppressed(smbFile, null);
            return found;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public final XFile resolve(String str) {
        Intrinsics.checkNotNullParameter("path", str);
        // Builds a directory XFile from the path alone, without checking the server.
        return new XFile(this.scheme, str, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    @Override
    public final OutputStream openOutputStream(XFile xFile) {
        XFile file = xFile;
        Intrinsics.checkNotNullParameter("file", file);
        // Forwards true as the flag that the two-argument overload passes to
        // SmbFile.openOutputStream.
        return openOutputStream(file, true);
    }

    @Override
    public final XFile rename(XFile file, String str) {
        try {
            Intrinsics.checkNotNullParameter("file", file);
            Intrinsics.checkNotNullParameter("newName", str);
            checkNotShareRoot(file);
            checkFileName(str);
            // The target XFile keeps the source's other fields and gets the parent path joined
            // with the new name.
            XFile renamed = XFile.copy(file, null, joinPath(file.getParentPath(), str), false, 0L, 0L, false, false, null, false, null, null, 8189);
            SmbFile smbFileOpenSmbFile = openSmbFile(file);
            try {
                SmbFile smbFileOpenSmbFile2 = openSmbFile(renamed);
                try {
                    // An existing target is refused. The existence check and the rename are
                    // separate server calls.
                    if (smbFileOpenSmbFile2.exists()) {
                        throw new FsException("Already exists: ".concat(str), null, 2, null);
                    }
                    smbFileOpenSmbFile.renameTo(smbFileOpenSmbFile2);
                } catch (Throwable th) {
                    FileUtils.closeWithSuppressed(smbFileOpenSmbFile2, th);
                    throw th;
                }
                FileUtils.closeWithSuppressed(smbFileOpenSmbFile2, null);
            } catch (Throwable th) {
                FileUtils.closeWithSuppressed(smbFileOpenSmbFile, th);
                throw th;
            }
            // Both SmbFiles are closed, the target first. The returned XFile is not re-read from
            // the server.
            FileUtils.closeWithSuppressed(smbFileOpenSmbFile, null);
            return renamed;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public final boolean supportsSymlinks() {
        return false;
    }

    @Override
    public final RandomAccessSource openRandomAccess(XFile file) {
        try {
        Intrinsics.checkNotNullParameter("file", file);
        checkNotShareRoot(file);
        SmbFile smbFileOpenSmbFile = openSmbFile(file);
        try {
            // Opened read-only. The wrapper owns both the stream and the SmbFile and closes both.
            return new SmbRandomAccessFile(smbFileOpenSmbFile.openRandomAccess("r"), smbFileOpenSmbFile);
        } catch (Exception e) {
            smbFileOpenSmbFile.close();
            throw e;
        }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final XFile resolveChild(XFile xFile, String str) {
        return FileSystem.super.resolveChild(xFile, str);
    }

    @Override
    public final OutputStream openOutputStream(XFile xFile, boolean z) {
        try {
        Intrinsics.checkNotNullParameter("file", xFile);
        checkNotShareRoot(xFile);
        SmbFile smbFileOpenSmbFile = openSmbFile(xFile);
        try {
            // On success the SmbFileOutput owns the SmbFile; it is closed here only if opening the
            // stream throws.
            return new SmbFileOutput(smbFileOpenSmbFile, smbFileOpenSmbFile.openOutputStream(z, 1));
        } catch (Exception e) {
            smbFileOpenSmbFile.close();
            throw e;
        }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    public final String getDefaultPath() {
        return "";
    }

    @Override
    public final XFile getParent(XFile xFile) {
        return FileSystem.super.getParent(xFile);
    }

    @Override
    public final String getScheme() {
        return this.scheme;
    }

    @Override
    public final boolean isWritable() {
        return true;
    }

    @Override
    public final ArrayList listChildren(XFile xFile, Set set) {
        return ByteCodec.listFiltered(this, xFile, set);
    }

    @Override
    public final boolean supportsRandomAccess() {
        return true;
    }

    /**
     * Validates the name first, then rejects a path that would be a share root. With no share
     * configured, a directory whose path has one segment would be a share and is refused.
     */
    @Override
    public final XFile createDirectory(XFile parent, String name) {
        try {
        Intrinsics.checkNotNullParameter("parent", parent);
        Intrinsics.checkNotNullParameter("name", name);
        checkFileName(name);
        String path = joinPath(parent.path, name);
        XFile directory = new XFile(this.scheme, path, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
        checkNotShareRoot(directory);
        SmbFile smbFile = openSmbFile(directory);
        try {
            smbFile.mkdir();
        } catch (Throwable th) {
            FileUtils.closeWithSuppressed(smbFile, th);
            throw th;
        }
        FileUtils.closeWithSuppressed(smbFile, null);
        // The returned XFile is built locally, not read back after mkdir.
        return directory;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    public final XFile toFile(SmbFile smbFile, String str) {
        try {
        boolean isDirectory;
        // A UNC path one character long is treated as a directory without an exists call, and its
        // timestamp is set to 0.
        if (smbFile.getLocator().getUNCPath().length() == 1) {
            isDirectory = true;
        } else if (!smbFile.exists()) {
            isDirectory = false;
        } else {
            isDirectory = smbFile.isDirectory();
        }
        // Type 8 entries are marked writable without a canWrite call.
        boolean writable = smbFile.getType() == 8 || smbFile.canWrite();
        // Only files get a length; directories report 0.
        long jLength = isDirectory ? 0L : smbFile.length();
        long lastModified;
        if (smbFile.getLocator().getUNCPath().length() != 1) {
            // refreshes the cached attributes before reading the timestamp
            smbFile.exists();
            lastModified = smbFile.lastModified();
        } else {
            lastModified = 0L;
        }
        return new XFile(this.scheme, str, isDirectory, jLength, lastModified, false, writable, null, false, null, null, null, null, 8096);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final boolean setLastModified(XFile xFile, long j) {
        XFile file = xFile;
        Intrinsics.checkNotNullParameter("file", file);
        SmbFile smbFileOpenSmbFile = openSmbFile(file);
        try {
            // A one-character UNC path is refused with an SmbException. It is thrown inside the
            // try, so the SmbFile is still closed.
            if (smbFileOpenSmbFile.getLocator().getUNCPath().length() == 1) {
                throw rethrowUnchecked(new SmbException("Invalid operation for workgroups, servers, or shares"));
            }
            try {
                smbFileOpenSmbFile.setLastModified(j);
            } catch (CIFSException e) {
                // Any other CIFSException is turned into an SmbException that keeps the original
                // as its cause.
                throw rethrowUnchecked(e instanceof SmbException ? (SmbException) e : new SmbException(e.getMessage(), e));
            }
        } catch (Throwable th) {
            FileUtils.closeWithSuppressed(smbFileOpenSmbFile, th);
            throw th;
        }
        FileUtils.closeWithSuppressed(smbFileOpenSmbFile, null);
        // Returns true after any successful call; every failure throws instead.
        return true;
    }

    public final void checkNotShareRoot(XFile file) {
        int size = splitPath(file.path).size();
        // Zero segments is the root. With no share configured, one segment is a share, so "/docs"
        // is refused but "/docs/a.txt" is allowed. With a share configured, "/a" is allowed.
        if (size == 0 || (this.noShare && size == 1)) {
            throw new FsException("Cannot modify a share root", null, 2, null);
        }
    }

    @Override
    public final XFile getRoot() {
        return new XFile(this.scheme, "/", true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    public final SmbFile openSmbFile(XFile xFile) {
        try {
            // Directories get a trailing slash in the URL, which jcifs uses to treat the path as a
            // directory.
            return new SmbFile(toRemotePath(xFile.path, xFile.isDir), this.context);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public final String toRemotePath(String str, boolean z) {
        Intrinsics.checkNotNullParameter("path", str);
        List listPlus = ListUtils.plus(this.basePath, splitPath(str));
        // Share segments come before the path segments. For example, share "pub", path "/a/b" and
        // directory true give "/pub/a/b/". An empty list gives just "/", with no second slash.
        String strConcat = HashUtils.concat("/", ListUtils.joinToString(listPlus, "/", null, null, null, 62), (z && !listPlus.isEmpty()) ? "/" : "");
        return HashUtils.append(new StringBuilder("smb://"), this.config.host, strConcat);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
