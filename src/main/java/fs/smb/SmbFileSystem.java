package fs.smb;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;
import jcifs.smb.SmbRandomAccessFile;
import app.factory.FileComparator;
import jcifs.smb.NtlmPasswordAuthenticator;

import app.sqlite.SortKey;
import app.defaults.FileSystemDefaultsKt;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.fs2.FileSystem;
import app.files.ResumableFileSystem;
import app.archive.ClosingInputStream;

import jcifs.context.CIFSContextCredentialWrapper;
import S4.x_2;
import jcifs.CIFSException;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator.AuthenticationType;

import com.dormeno.core.FsException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * File system on an SMB host reached through jcifs, with the dialect pinned to SMB1.
 */
public final class SmbFileSystem implements FileSystem, ResumableFileSystem {
    /**
     * Settings are kept as given; the share is split into segments once, in the constructor.
     */
    public final SmbConfig config;
    public final String scheme;
    /**
     * Segments of config.share from splitPath; resolveUrl puts them in front of every request
     * path.
     */
    public final ArrayList segments;
    /**
     * True when the configured share yields no segments, so paths are read as "/share/dir/..."
     * starting at the host.
     */
    public final boolean rootOnly;
    /**
     * One credential-wrapped context created by the constructor and shared by every SmbFile this
     * instance opens.
     */
    public final CIFSContextCredentialWrapper session;

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public boolean isNetwork() {
        return true;
    }

    @Override
    public String protocolName() {
        return "SMB1";
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean supportsRandomAccess() {
        return true;
    }

    /**
     * @param config host/share/credentials of the connection
     * @param scheme this file system's scheme, used when building {@link XFile}s
     */
    public SmbFileSystem(SmbConfig config, String scheme) {
        // A URISyntaxException or an FsException thrown by splitPath leaves the constructor
        // unchanged, through sneakyThrow.
        try {
            this.config = config;
            this.scheme = scheme;
            segments = splitPath(config.share);
            rootOnly = segments.isEmpty();
            // the host must be a bare authority: no user info, path, query or fragment
            String host = config.host;
            // Example: host "fs1:445" parses to authority "fs1:445" with path "/" and is accepted;
            // "me@fs1" fails on the user info and the '@' check, and "fs1/docs" fails because its
            // path is "/docs/" rather than "/".
            URI uri = new URI(x_2.l(new StringBuilder("smb://"), host, "/"));
            String rawAuthority = uri.getRawAuthority();
            if (rawAuthority == null || rawAuthority.length() == 0 || uri.getUserInfo() != null
                    || b3.j_2.T0(host, '@') || b3.j_2.T0(host, '\\') || !T2.i.a(uri.getPath(), "/")
                    || uri.getQuery() != null || uri.getFragment() != null) {
                throw new IllegalArgumentException("Invalid SMB host");
            }
            // These properties fix the dialect at SMB1, turn off SMB2 negotiation and the fallback
            // to guest, and allow port 139.
            Properties props = new Properties();
            props.setProperty("jcifs.smb.client.minVersion", "SMB1");
            props.setProperty("jcifs.smb.client.maxVersion", "SMB1");
            props.setProperty("jcifs.smb.client.useSMB2Negotiation", "false");
            props.setProperty("jcifs.smb.client.ipcSigningEnforced", "false");
            props.setProperty("jcifs.smb.client.allowGuestFallback", "false");
            props.setProperty("jcifs.smb.client.port139.enabled", "true");
            // Timeouts are in milliseconds: 8 s to connect, then 15 s for responses and socket
            // reads.
            props.setProperty("jcifs.smb.client.connTimeout", "8000");
            props.setProperty("jcifs.smb.client.responseTimeout", "15000");
            props.setProperty("jcifs.smb.client.soTimeout", "15000");
            PropertyConfiguration jc = new PropertyConfiguration(props);
            BaseContext transport = new BaseContext(jc);
            // no user and no password: anonymous; "guest" without a password: guest;
            // anything else: user and password
            NtlmPasswordAuthenticator auth;
            // Both strings empty selects NULL; "GUEST" in any letter case with an empty password
            // selects GUEST; a guest name that comes with a password falls through to USER.
            if (config.user.length() == 0 && config.password.length() == 0) {
                auth = new NtlmPasswordAuthenticator(AuthenticationType.NULL);
            } else if (config.user.equalsIgnoreCase("guest") && config.password.length() == 0) {
                auth = new NtlmPasswordAuthenticator(config.domain, config.user, config.password, AuthenticationType.GUEST);
            } else {
                auth = new NtlmPasswordAuthenticator(config.domain, config.user, config.password, AuthenticationType.USER);
            }
            session = new CIFSContextCredentialWrapper(transport, auth);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Elements of length zero are dropped, so an empty or "/" path yields an empty list. Any
     * remaining element equal to "." or "..", or matched by the backslash check, fails the whole
     * path with FsException before a URL is built.
     */
    public static ArrayList<String> splitPath(String p) {
        Iterable split = b3.j_2.r1(p, new char[]{'/'}, 6);
        ArrayList destination = new ArrayList();
        Iterator iterator = split.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (((String) element).length() > 0) {
                destination.add(element);
            }
        }
        Iterator<String> it = destination.iterator();
        while (it.hasNext()) {
            String seg = it.next();
            if (T2.i.a(seg, ".") || T2.i.a(seg, "..") || b3.j_2.T0(seg, '\\')) {
                throw new FsException("Invalid SMB path", null, 2, null);
            }
        }
        return destination;
    }

    /**
     * Runs before any handle is opened; empty names, "." and "..", and names matched by the '/'
     * and '\\' checks are all rejected with FsException.
     */
    public static void validateName(String name) {
        if (name.length() == 0 || name.equals(".") || name.equals("..") || b3.j_2.T0(name, '/')
            || b3.j_2.T0(name, '\\')) {
            throw new FsException("Invalid file name: " + name, null, 2, null);
        }
    }

    public static String joinPath(String dir, String name) {
        return b3.j_2.I1(dir, '/') + "/" + name;
    }

    /**
     * The request path is split by splitPath and placed after the share segments, so an invalid
     * segment throws here as well.
     */
    public String resolveUrl(String path, boolean isDir) {
        T2.i.e("path", path);
        ArrayList combined = F2.j_2.Q0(segments, splitPath(path));
        String joined = F2.j_2.M0(combined, "/", null, null, null, 62);
        String tail;
        // A trailing slash is added only to directory URLs that have at least one segment, so an
        // empty directory path gives the host URL with no second slash.
        if (isDir && !combined.isEmpty()) {
            tail = "/";
        } else {
            tail = "";
        }
        return x_2.l(new StringBuilder("smb://"), config.host, "/" + joined + tail);
    }

    /**
     * A new handle is opened on every call; the caller must pass it to Y.i.f or close it once
     * done.
     */
    public SmbFile openFile(XFile node) {
        try {
            return new SmbFile(resolveUrl(node.path, node.isDir), session);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Counts the segments of the node's own path; the share segments are not included.
     */
    public void checkModifiable(XFile node) {
        int size = splitPath(node.path).size();
        // Example: with share "" the path "/public" has one segment and is a share, so it is
        // rejected; with share "public" the path "/a.txt" also has one segment and is allowed.
        if (size == 0 || rootOnly && size == 1) {
            throw new FsException("Cannot modify a share root", null, 2, null);
        }
    }

    /**
     * Builds a node from the handle's attributes. Does not close {@code jc};
     * the caller does.
     */
    public XFile buildInfo(SmbFile jc, String path) {
        // Roots and shares count as directories even before the server is asked; other entries
        // count as directories only when they exist and attribute bit 16 is set, for example
        // attributes 0x11.
        boolean isDir = jc.fileLocator.isRootOrShare() || jc.exists() && (jc.attributes & 16) == 16;
        // Types 8 and 16 are always writable; any other existing entry is writable only when
        // attribute bit 1 is clear, so attributes 0x11 give false.
        boolean writable = jc.getType() == 8 || jc.getType() == 16 || jc.exists() && (jc.attributes & 1) == 0;
        long size;
        if (isDir) {
            size = 0L;
        } else {
            size = jc.length();
        }
        long lastModified;
        if (!jc.fileLocator.isRootOrShare()) {
            // The result is ignored; exists() is called first so the handle has read the entry's
            // attributes, lastModified among them, before that field is used.
            jc.exists();
            lastModified = jc.lastModified;
        } else {
            lastModified = 0L;
        }
        return new XFile(scheme, path, isDir, size, lastModified, false, writable, null, false, (String) null, (Integer) null, 1952);
    }

    @Override
    public XFile stat(String path) {
        try {
            T2.i.e("path", path);
            XFile fileInfo;
            // With no share configured, an empty path returns the synthetic root without any
            // network call.
            if (rootOnly && splitPath(path).isEmpty()) {
                return root();
            }
            SmbFile c = new SmbFile(resolveUrl(path, false), session);
            try {
                // A missing entry gives null instead of an exception, so callers must check for
                // null.
                if (c.exists()) {
                    fileInfo = buildInfo(c, path);
                } else {
                    fileInfo = null;
                }
            } catch (Throwable th2) {
                try {
                    throw th2;
                } finally {
                    Y.i.f(c, th2);
                }
            }
            Y.i.f(c, null);
            return fileInfo;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public XFile directory(String path) {
        T2.i.e("path", path);
        return new XFile(scheme, path, true, 0L, 0L, false, false, null, false, (String) null, (Integer) null, 2040);
    }

    @Override
    public XFile root() {
        return new XFile(scheme, "/", true, 0L, 0L, false, false, null, false, (String) null, (Integer) null, 2040);
    }

    @Override
    public boolean copyOnServer(XFile oldNode, XFile newNode, String newName) {
        // False is returned whatever the delegated call does.
        FileSystemDefaultsKt.copyOnServer(oldNode, newNode, newName);
        return false;
    }

    @Override
    public boolean canWrite(XFile fileInfo) {
        return true;
    }

    @Override
    public XFile parentOf(XFile parent) {
        return FileSystemDefaultsKt.parentOf(this, parent);
    }

    @Override
    public XFile rename(XFile fromNode, String newName) {
        try {
            T2.i.e("file", fromNode);
            T2.i.e("newName", newName);
            checkModifiable(fromNode);
            validateName(newName);
            // The target keeps the source's parent directory; only the last name changes.
            XFile toNode = XFile.copy(fromNode, null, joinPath(fromNode.getParentPath(), newName), false, 0L, 0L, false, false, (String) null, (String) null, 2045);
            SmbFile src = openFile(fromNode);
            try {
                SmbFile dst = openFile(toNode);
                try {
                    // An existing target stops the rename with FsException before renameTo is
                    // called, so nothing is overwritten.
                    if (dst.exists()) {
                        throw new FsException("Already exists: " + newName, null, 2, null);
                    }
                    src.renameTo(dst);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        Y.i.f(dst, e);
                    }
                }
                Y.i.f(dst, null);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    Y.i.f(src, e);
                }
            }
            Y.i.f(src, null);
            return toNode;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public XFile createDirectory(XFile dir, String name) {
        T2.i.e("parent", dir);
        T2.i.e("name", name);
        validateName(name);
        // The node returned is built locally, with zero size and time, and is not read back from
        // the server after mkdir.
        XFile fileInfo = new XFile(scheme, joinPath(dir.path, name), true, 0L, 0L, false, false, null, false, (String) null, (Integer) null, 2040);
        // checkModifiable runs after the path is joined, so a name created at the share level is
        // refused when no share is configured.
        checkModifiable(fileInfo);
        SmbFile c = openFile(fileInfo);
        try {
            c.mkdir();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Y.i.f(c, e);
            }
        }
        Y.i.f(c, null);
        return fileInfo;
    }

    @Override
    public void delete(XFile node) {
        checkModifiable(node);
        SmbFile c = openFile(node);
        try {
            c.delete();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Y.i.f(c, e);
            }
        }
        Y.i.f(c, null);
    }

    @Override
    public boolean exists(XFile fileInfo) {
        T2.i.e("file", fileInfo);
        SmbFile c = openFile(fileInfo);
        boolean exists;
        try {
            exists = c.exists();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Y.i.f(c, e);
            }
        }
        Y.i.f(c, null);
        return exists;
    }

    @Override
    public XFile resolveChild(XFile parent, String name) {
        return FileSystemDefaultsKt.resolveChild(this, parent, name);
    }

    @Override
    public RandomAccessSource openRandomAccess(XFile fileInfo) {
        T2.i.e("file", fileInfo);
        // checkModifiable also guards reads, so nothing at the share level can be opened in any of
        // the open methods.
        checkModifiable(fileInfo);
        SmbFile c = openFile(fileInfo);
        SmbRandomAccessFile raf;
        try {
            raf = new SmbRandomAccessFile(c, "r");
        } catch (Exception e) {
            // Closed here only when the reader cannot be created; otherwise the reader takes the
            // handle and the file together.
            c.close();
            throw e;
        }
        return new SmbRandomAccessReader(raf, c);
    }

    @Override
    public OutputStream openAppend(XFile fileInfo) {
        T2.i.e("file", fileInfo);
        return openOutput(fileInfo, true);
    }

    @Override
    public OutputStream openOutput(XFile fileInfo, boolean append) {
        T2.i.e("file", fileInfo);
        checkModifiable(fileInfo);
        SmbFile c = openFile(fileInfo);
        try {
            int mode;
            // The open mode depends only on append; the append flag is also passed to the stream
            // itself.
            if (append) {
                mode = 22;
            } else {
                mode = 82;
            }
            SmbFileOutputStream out = new SmbFileOutputStream(c, append, mode, 0, 1);
            // The returned stream holds the handle as well as the output stream; the handle is
            // closed directly only if setup fails.
            return new ClosingSmbOutputStream(c, out);
        } catch (Exception e) {
            c.close();
            throw e;
        }
    }

    @Override
    public InputStream openInput(XFile fileInfo) {
        T2.i.e("file", fileInfo);
        checkModifiable(fileInfo);
        SmbFile c = openFile(fileInfo);
        try {
            return new ClosingInputStream(c, new SmbFileInputStream(c), 3);
        } catch (Exception e) {
            c.close();
            throw e;
        }
    }

    @Override
    public boolean setLastModified(XFile fileInfo, long time) throws SmbException {
        SmbFile jc = openFile(fileInfo);
        try {
            // Rejected before any request is sent, because roots and shares have no path
            // information to set.
            if (jc.fileLocator.isRootOrShare()) {
                throw new SmbException("Invalid operation for workgroups, servers, or shares");
            }
            try {
                // Only the lastModified argument is given a value; the other times and the
                // attributes are passed as 0.
                jc.setPathInformation(0, 0L, time, 0L);
            } catch (CIFSException cause) {
                throw SmbException.wrap(cause);
            }
        } catch (Throwable e2) {
            try {
                throw e2;
            } finally {
                Y.i.f(jc, e2);
            }
        }
        Y.i.f(jc, null);
        // True is returned on every path that does not throw.
        return true;
    }

    @Override
    public List list(XFile dirNode) {
        try {
            T2.i.e("dir", dirNode);
            // Checks the node's flag, not the server, so a stale node can still fail later inside
            // listFiles.
            if (!dirNode.isDir) {
                throw new FsException(A.d_2.m("Not a directory: ", dirNode.path), null, 2, null);
            }
            SmbFile dir = openFile(dirNode);
            List scheme;
            try {
                // at the top level only entries of type 8 whose names do not end in '$' are listed
                boolean atShareLevel = rootOnly && splitPath(dirNode.path).isEmpty();
                ArrayList out = new ArrayList();
                for (SmbFile child : dir.listFiles()) {
                    XFile fileNode;
                    try {
                        String childName = child.getName();
                        T2.i.d("getName(...)", childName);
                        String name = b3.j_2.I1(childName, '/');
                        // Entries filtered out here still reach Y.i.f, just like entries that are
                        // kept.
                        if (atShareLevel && (child.getType() != 8 || b3.j_2.W0(name, '$'))) {
                            fileNode = null;
                        } else {
                            fileNode = buildInfo(child, joinPath(dirNode.path, name));
                        }
                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            Y.i.f(child, th2);
                        }
                    }
                    Y.i.f(child, null);
                    if (fileNode != null) {
                        out.add(fileNode);
                    }
                }
                // The collected nodes are passed to F2.j_2.W0 along with a FileComparator, and the
                // result of that call is returned.
                scheme = F2.j_2.W0(out, new FileComparator(16, new SortKey(13)));
            } catch (Throwable th4) {
                try {
                    throw th4;
                } finally {
                    Y.i.f(dir, th4);
                }
            }
            Y.i.f(dir, null);
            return scheme;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
