package fs.smb;

import A2.E_2;
import A2.F_2;
import A2.H_2;
import A2.I_2;
import A2.O_2;
import A2.V_2;
import A2.s_2;

import app.cache.ComparatorSort;
import app.defaults.FileSystemDefaultsKt;
import app.files.DataSource;
import app.files.FileNode;
import app.fs2.FileSystem;
import app.files.ResumableFileSystem;
import app.io.ClosingInputStream;

import D.m_2;
import S4.x_2;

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
    public final SmbConfig config;
    public final String scheme;
    public final ArrayList segments;
    public final boolean rootOnly;
    public final m_2 session;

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
     * @param scheme this file system's scheme, used when building {@link FileNode}s
     */
    public SmbFileSystem(SmbConfig config, String scheme) {
        try {
            this.config = config;
            this.scheme = scheme;
            segments = splitPath(config.share);
            rootOnly = segments.isEmpty();
            // the host must be a bare authority: no user info, path, query or fragment
            String host = config.host;
            URI uri = new URI(x_2.l(new StringBuilder("smb://"), host, "/"));
            String rawAuthority = uri.getRawAuthority();
            if (rawAuthority == null || rawAuthority.length() == 0 || uri.getUserInfo() != null
                    || b3.j_2.T0(host, '@') || b3.j_2.T0(host, '\\') || !T2.i.a(uri.getPath(), "/")
                    || uri.getQuery() != null || uri.getFragment() != null) {
                throw new IllegalArgumentException("Invalid SMB host");
            }
            Properties props = new Properties();
            props.setProperty("jcifs.smb.client.minVersion", "SMB1");
            props.setProperty("jcifs.smb.client.maxVersion", "SMB1");
            props.setProperty("jcifs.smb.client.useSMB2Negotiation", "false");
            props.setProperty("jcifs.smb.client.ipcSigningEnforced", "false");
            props.setProperty("jcifs.smb.client.allowGuestFallback", "false");
            props.setProperty("jcifs.smb.client.port139.enabled", "true");
            props.setProperty("jcifs.smb.client.connTimeout", "8000");
            props.setProperty("jcifs.smb.client.responseTimeout", "15000");
            props.setProperty("jcifs.smb.client.soTimeout", "15000");
            Z1.a_2 jc = new Z1.a_2(props);
            a2.a_2 transport = new a2.a_2(jc);
            // no user and no password: anonymous; "guest" without a password: guest;
            // anything else: user and password
            s_2 auth;
            if (config.user.length() == 0 && config.password.length() == 0) {
                auth = new s_2(0);
            } else if (config.user.equalsIgnoreCase("guest") && config.password.length() == 0) {
                auth = new s_2(2, config.domain, config.user, config.password);
            } else {
                auth = new s_2(3, config.domain, config.user, config.password);
            }
            session = new m_2(transport, auth);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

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

    public static void validateName(String name) {
        if (name.length() == 0 || name.equals(".") || name.equals("..") || b3.j_2.T0(name, '/')
            || b3.j_2.T0(name, '\\')) {
            throw new FsException("Invalid file name: " + name, null, 2, null);
        }
    }

    public static String joinPath(String dir, String name) {
        return b3.j_2.I1(dir, '/') + "/" + name;
    }

    public String resolveUrl(String path, boolean isDir) {
        T2.i.e("path", path);
        ArrayList combined = F2.j_2.Q0(segments, splitPath(path));
        String joined = F2.j_2.M0(combined, "/", null, null, null, 62);
        String tail;
        if (isDir && !combined.isEmpty()) {
            tail = "/";
        } else {
            tail = "";
        }
        return x_2.l(new StringBuilder("smb://"), config.host, l0.p_2.u("/", joined, tail));
    }

    public F_2 openFile(FileNode node) {
        try {
            return new F_2(session, resolveUrl(node.path, node.isDirectory));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void checkModifiable(FileNode node) {
        int size = splitPath(node.path).size();
        if (size == 0 || rootOnly && size == 1) {
            throw new FsException("Cannot modify a share root", null, 2, null);
        }
    }

    /**
     * Builds a node from the handle's attributes. Does not close {@code jc};
     * the caller does.
     */
    public FileNode buildInfo(F_2 jc, String path) {
        boolean isDir = jc.B1.m() || jc.k() && (jc.Y & 16) == 16;
        boolean writable = jc.s() == 8 || jc.s() == 16 || jc.k() && (jc.Y & 1) == 0;
        long size;
        if (isDir) {
            size = 0L;
        } else {
            size = jc.length();
        }
        long lastModified;
        if (!jc.B1.m()) {
            jc.k();
            lastModified = jc.X;
        } else {
            lastModified = 0L;
        }
        return new FileNode(scheme, path, isDir, size, lastModified, false, writable, null, false, (String) null, (String) null, 1952);
    }

    @Override
    public FileNode stat(String path) {
        try {
            T2.i.e("path", path);
            FileNode fileInfo;
            if (rootOnly && splitPath(path).isEmpty()) {
                return root();
            }
            F_2 c = new F_2(session, resolveUrl(path, false));
            try {
                if (c.k()) {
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
    public FileNode directory(String path) {
        T2.i.e("path", path);
        return new FileNode(scheme, path, true, 0L, 0L, false, false, null, false, (String) null, (String) null, 2040);
    }

    @Override
    public FileNode root() {
        return new FileNode(scheme, "/", true, 0L, 0L, false, false, null, false, (String) null, (String) null, 2040);
    }

    @Override
    public boolean copyOnServer(FileNode oldNode, FileNode newNode, String newName) {
        FileSystemDefaultsKt.copyOnServer(oldNode, newNode, newName);
        return false;
    }

    @Override
    public boolean canWrite(FileNode fileInfo) {
        return true;
    }

    @Override
    public FileNode parentOf(FileNode parent) {
        return FileSystemDefaultsKt.parentOf(this, parent);
    }

    @Override
    public FileNode rename(FileNode fromNode, String newName) {
        try {
            T2.i.e("file", fromNode);
            T2.i.e("newName", newName);
            checkModifiable(fromNode);
            validateName(newName);
            FileNode toNode = FileNode.copy(fromNode, null, joinPath(fromNode.parentPath(), newName), false, 0L, 0L, false, false, (String) null, (String) null, 2045);
            F_2 src = openFile(fromNode);
            try {
                F_2 dst = openFile(toNode);
                try {
                    if (dst.k()) {
                        throw new FsException("Already exists: " + newName, null, 2, null);
                    }
                    src.J(dst);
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
    public FileNode createDirectory(FileNode dir, String name) {
        T2.i.e("parent", dir);
        T2.i.e("name", name);
        validateName(name);
        FileNode fileInfo = new FileNode(scheme, joinPath(dir.path, name), true, 0L, 0L, false, false, null, false, (String) null, (String) null, 2040);
        checkModifiable(fileInfo);
        F_2 c = openFile(fileInfo);
        try {
            c.y();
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
    public void delete(FileNode node) {
        checkModifiable(node);
        F_2 c = openFile(node);
        try {
            c.d();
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
    public boolean exists(FileNode fileInfo) {
        T2.i.e("file", fileInfo);
        F_2 c = openFile(fileInfo);
        boolean exists;
        try {
            exists = c.k();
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
    public FileNode resolveChild(FileNode parent, String name) {
        return FileSystemDefaultsKt.resolveChild(this, parent, name);
    }

    @Override
    public DataSource openRandomAccess(FileNode fileInfo) {
        T2.i.e("file", fileInfo);
        checkModifiable(fileInfo);
        F_2 c = openFile(fileInfo);
        O_2 raf;
        try {
            raf = new O_2(c);
        } catch (Exception e) {
            c.close();
            throw e;
        }
        return new SmbRandomAccessReader(raf, c);
    }

    @Override
    public OutputStream openAppend(FileNode fileInfo) {
        T2.i.e("file", fileInfo);
        return openOutput(fileInfo, true);
    }

    @Override
    public OutputStream openOutput(FileNode fileInfo, boolean append) {
        T2.i.e("file", fileInfo);
        checkModifiable(fileInfo);
        F_2 c = openFile(fileInfo);
        try {
            int mode;
            if (append) {
                mode = 22;
            } else {
                mode = 82;
            }
            I_2 out = new I_2(c, append, mode, 1);
            return new ClosingSmbOutputStream(c, out);
        } catch (Exception e) {
            c.close();
            throw e;
        }
    }

    @Override
    public InputStream openInput(FileNode fileInfo) {
        T2.i.e("file", fileInfo);
        checkModifiable(fileInfo);
        F_2 c = openFile(fileInfo);
        try {
            return new ClosingInputStream(c, new H_2(c, false), 3);
        } catch (Exception e) {
            c.close();
            throw e;
        }
    }

    @Override
    public boolean setLastModified(FileNode fileInfo, long time) throws E_2 {
        F_2 jc = openFile(fileInfo);
        try {
            if (jc.B1.m()) {
                throw new E_2("Invalid operation for workgroups, servers, or shares");
            }
            try {
                jc.L(0, time);
            } catch (Y1.c_2 cause) {
                throw E_2.c(cause);
            }
        } catch (Throwable e2) {
            try {
                throw e2;
            } finally {
                Y.i.f(jc, e2);
            }
        }
        Y.i.f(jc, null);
        return true;
    }

    @Override
    public List list(FileNode dirNode) {
        try {
            T2.i.e("dir", dirNode);
            if (!dirNode.isDirectory) {
                throw new FsException(A.d_2.m("Not a directory: ", dirNode.path), null, 2, null);
            }
            F_2 dir = openFile(dirNode);
            List scheme;
            try {
                // at the top level only entries of type 8 whose names do not end in '$' are listed
                boolean atShareLevel = rootOnly && splitPath(dirNode.path).isEmpty();
                ArrayList out = new ArrayList();
                for (F_2 child : dir.x()) {
                    FileNode fileNode;
                    try {
                        String childName = child.l();
                        T2.i.d("getName(...)", childName);
                        String name = b3.j_2.I1(childName, '/');
                        if (atShareLevel && (child.s() != 8 || b3.j_2.W0(name, '$'))) {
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
                scheme = F2.j_2.W0(out, new V_2(17, new ComparatorSort(13)));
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
