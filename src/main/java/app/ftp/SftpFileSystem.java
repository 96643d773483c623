package app.ftp;

import app.dialogs.PathAction;
import app.dialogs.SortKeyComparator2;

import app.io.ClosingInputStream;

import app.media.HexCompareTask;

import app.sort.FileComparator;

import app.source.RandomAccessSourceRaw;

import app.ui.InsetsHelper;

import app.util.PathLambda;

import app.xfile.FileSystem;
import app.xfile.RandomAccessSource;
import app.xfile.TransferException;
import app.xfile.XFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class SftpFileSystem implements FileSystem {

    public static final Set RETRYABLE_ERRORS = X1.A_2.t0(new O2.n_2[]{
            O2.n_2.UNKNOWN,
            O2.n_2.NO_CONNECTION,
            O2.n_2.CONNECITON_LOST
    });

    public volatile O2.p_2 sftpSession;
    public volatile J2.d_2 sshClient;

    public final SftpConfig config;
    public final String scheme;
    public final String root;
    public final String description;

    static {
        // Replace any foreign or missing "BC" provider with the bundled BouncyCastle one
        try {
            BouncyCastleProvider provider = new BouncyCastleProvider();
            Provider installed = Security.getProvider("BC");
            if (installed == null || installed.getClass() != BouncyCastleProvider.class) {
                Security.removeProvider("BC");
                Security.addProvider(provider);
            }
        } catch (Throwable e) {
            l3.d_2.E(e);
        }
    }

    public SftpFileSystem(SftpConfig config, String scheme) {
        this.config = config;
        this.scheme = scheme;
        String rawPath = t2.j_2.p1(config.path, new char[]{'/'});
        this.root = rawPath;
        String p = rawPath.length() == 0 ? "" : "/".concat(rawPath);
        this.description = "SFTP (" + config.host + p + ")";
    }

    public static String encodeBase64(byte[] data) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder((((data.length + 2) / 3) * 4));
        int index = 0;
        while (index < data.length) {
            int b0 = data[index] & 255;
            int b1 = index + 1 < data.length ? data[index + 1] & 255 : -1;
            int b2 = index + 2 < data.length ? data[index + 2] & 255 : -1;
            sb.append(chars.charAt(b0 >> 2));
            sb.append(chars.charAt((b0 & 3) << 4 | (b1 < 0 ? 0 : b1 >> 4)));
            if (b1 >= 0) {
                sb.append(chars.charAt((b1 & 15) << 2 | (b2 < 0 ? 0 : b2 >> 6)));
            }
            if (b2 >= 0) {
                sb.append(chars.charAt(b2 & 63));
            }
            index += 3;
        }
        return sb.toString();
    }

    public static String combinePath(String dir, String name) {
        return t2.r_2.w0(dir, "/", false) ? dir + name : dir + "/" + name;
    }

    public final J2.d_2 createClient() {
        J2.b_2 f = new J2.b_2();
        f.j = K2.B_2.X;
        f.k = e6.d_2.b(J2.b_2.class);
        String version;
        try {
            Properties properties = new Properties();
            properties.load(J2.b_2.class.getClassLoader().getResourceAsStream("sshj.properties"));
            version = "SSHJ_" + properties.getProperty("sshj.version").replace('-', '_');
        } catch (Exception e) {
            ((e6.b_2) f.k).j("Could not read the sshj.properties file, returning an 'unknown' version as fallback.");
            version = "SSHJ_VERSION_UNKNOWN";
        }
        f.a = version;

        BigInteger generator = U2.g_2.a;
        BigInteger group14 = U2.g_2.c;
        BigInteger group15 = U2.g_2.d;
        BigInteger group16 = U2.g_2.e;
        BigInteger group18 = U2.g_2.g;
        f.d = Arrays.asList(new K2.j_2[]{
                new B1.b_2(17),
                new B1.b_2(18),
                new B1.b_2(20),
                new B1.b_2(23),
                new B1.b_2(22),
                new B1.b_2(21),
                new B1.b_2(19),
                new E1.b_2("diffie-hellman-group1-sha1", U2.g_2.b, generator, new B1.b_2(13)),
                new E1.b_2("diffie-hellman-group14-sha1", group14, generator, new B1.b_2(13)),
                new E1.b_2("diffie-hellman-group14-sha256", group14, generator, new B1.b_2(14)),
                new E1.b_2("diffie-hellman-group15-sha512", group15, generator, new B1.b_2(16)),
                new E1.b_2("diffie-hellman-group16-sha512", group16, generator, new B1.b_2(16)),
                new E1.b_2("diffie-hellman-group17-sha512", U2.g_2.f, generator, new B1.b_2(16)),
                new E1.b_2("diffie-hellman-group18-sha512", group18, generator, new B1.b_2(16)),
                new E1.b_2("diffie-hellman-group14-sha256@ssh.com", group14, generator, new B1.b_2(14)),
                new E1.b_2("diffie-hellman-group15-sha256", group15, generator, new B1.b_2(14)),
                new E1.b_2("diffie-hellman-group15-sha256@ssh.com", group15, generator, new B1.b_2(14)),
                new E1.b_2("diffie-hellman-group15-sha384@ssh.com", group15, generator, new B1.b_2(15)),
                new E1.b_2("diffie-hellman-group16-sha256", group16, generator, new B1.b_2(14)),
                new E1.b_2("diffie-hellman-group16-sha384@ssh.com", group16, generator, new B1.b_2(15)),
                new E1.b_2("diffie-hellman-group16-sha512@ssh.com", group16, generator, new B1.b_2(16)),
                new E1.b_2("diffie-hellman-group18-sha512@ssh.com", group18, generator, new B1.b_2(16)),
                new B1.b_2(2)
        });

        f.g = Arrays.asList(new K2.j_2[]{
                new z1.b_2(K2.A_2.ED25519_CERT.X, new B1.b_2(0), K2.A_2.ED25519_CERT),
                new z1.b_2(K2.A_2.ED25519.X, new B1.b_2(0), K2.A_2.ED25519),
                new z1.b_2(K2.A_2.ECDSA521_CERT.X, new B1.b_2(7), K2.A_2.ECDSA521_CERT),
                new z1.b_2("ecdsa-sha2-nistp521", new B1.b_2(7), K2.A_2.ECDSA521),
                new z1.b_2(K2.A_2.ECDSA384_CERT.X, new B1.b_2(6), K2.A_2.ECDSA384_CERT),
                new z1.b_2("ecdsa-sha2-nistp384", new B1.b_2(6), K2.A_2.ECDSA384),
                new z1.b_2(K2.A_2.ECDSA256_CERT.X, new B1.b_2(5), K2.A_2.ECDSA256_CERT),
                new z1.b_2("ecdsa-sha2-nistp256", new B1.b_2(5), K2.A_2.ECDSA256),
                new z1.b_2("rsa-sha2-512", new B1.b_2(10), K2.A_2.RSA),
                new z1.b_2("rsa-sha2-256", new B1.b_2(9), K2.A_2.RSA),
                new z1.b_2("ssh-rsa-cert-v01@openssh.com", new B1.b_2(8), K2.A_2.RSA_CERT),
                new z1.b_2(K2.A_2.DSA_CERT.X, new B1.b_2(4), K2.A_2.DSA_CERT),
                new z1.b_2("ssh-rsa", new B1.b_2(11), K2.A_2.RSA),
                new z1.b_2("ssh-dss", new B1.b_2(4), K2.A_2.DSA)
        });

        f.b = new V4.a_2(new B1.b_2(24));

        f.h = Arrays.asList(new K2.j_2[]{
                new B1.b_2(3),
                new B1.b_2(26),
                new B1.b_2(25),
                new B1.b_2(27)
        });

        List<K2.j_2> availableCiphers = new LinkedList<>(Arrays.asList(new K2.j_2[]{
                new B1.b_2(1),
                new D1.a_2(16, 128, "aes128-cbc", "AES", "CBC"),
                new D1.a_2(16, 128, "aes128-ctr", "AES", "CTR"),
                new D1.a_2(16, 192, "aes192-cbc", "AES", "CBC"),
                new D1.a_2(16, 192, "aes192-ctr", "AES", "CTR"),
                new D1.a_2(16, 256, "aes256-cbc", "AES", "CBC"),
                new D1.a_2(16, 256, "aes256-ctr", "AES", "CTR"),
                new D1.e_2(128, "aes128-gcm@openssh.com"),
                new D1.e_2(256, "aes256-gcm@openssh.com"),
                new D1.a_2(8, 128, "blowfish-cbc", "Blowfish", "CBC"),
                new D1.a_2(8, 256, "blowfish-ctr", "Blowfish", "CTR"),
                new D1.a_2(8, 128, "cast128-cbc", "CAST5", "CBC"),
                new D1.a_2(8, 128, "cast128-ctr", "CAST5", "CTR"),
                new D1.a_2(8, 128, "idea-cbc", "IDEA", "CBC"),
                new D1.a_2(8, 128, "idea-ctr", "IDEA", "CTR"),
                new D1.a_2(16, 128, "serpent128-cbc", "Serpent", "CBC"),
                new D1.a_2(16, 128, "serpent128-ctr", "Serpent", "CTR"),
                new D1.a_2(16, 192, "serpent192-cbc", "Serpent", "CBC"),
                new D1.a_2(16, 192, "serpent192-ctr", "Serpent", "CTR"),
                new D1.a_2(16, 256, "serpent256-cbc", "Serpent", "CBC"),
                new D1.a_2(16, 256, "serpent256-ctr", "Serpent", "CTR"),
                new D1.a_2(8, 192, "3des-cbc", "DESede", "CBC"),
                new D1.a_2(8, 192, "3des-ctr", "DESede", "CTR"),
                new D1.a_2(16, 128, "twofish128-cbc", "Twofish", "CBC"),
                new D1.a_2(16, 128, "twofish128-ctr", "Twofish", "CTR"),
                new D1.a_2(16, 192, "twofish192-cbc", "Twofish", "CBC"),
                new D1.a_2(16, 192, "twofish192-ctr", "Twofish", "CTR"),
                new D1.a_2(16, 256, "twofish256-cbc", "Twofish", "CBC"),
                new D1.a_2(16, 256, "twofish256-ctr", "Twofish", "CTR"),
                new D1.a_2(16, 256, "twofish-cbc", "Twofish", "CBC"),
                new D1.g_2("arcfour", 128, "ARCFOUR"),
                new D1.g_2("arcfour128", 128, "RC4"),
                new D1.g_2("arcfour256", 256, "RC4")
        }));

        // Drop every cipher that cannot be initialised on this device
        ListIterator<K2.j_2> iterator = availableCiphers.listIterator();
        while (iterator.hasNext()) {
            K2.j_2 next = iterator.next();
            try {
                R2.b_2 cipher = (R2.b_2) next.J();
                cipher.h(1, new byte[cipher.f()], new byte[cipher.j()]);
            } catch (Exception e) {
                ((e6.b_2) f.k).t("Cipher [{}] disabled: {}", next.getName(), e.getCause().getMessage());
                iterator.remove();
            }
        }
        f.i = availableCiphers;
        ((e6.b_2) f.k).u("Available Ciphers {}", availableCiphers);

        f.e = Arrays.asList(new K2.j_2[]{
                new B1.b_2(12)
        });
        f.f = Arrays.asList(new K2.j_2[]{
                new F1.a_2(20, 20, "hmac-sha1", "HmacSHA1", false),
                new F1.a_2(20, 20, "hmac-sha1-etm@openssh.com", "HmacSHA1", true),
                new F1.a_2(12, 20, "hmac-sha1-96", "HmacSHA1", false),
                new F1.a_2(12, 20, "hmac-sha1-96@openssh.com", "HmacSHA1", true),
                new F1.a_2(16, 16, "hmac-md5", "HmacMD5", false),
                new F1.a_2(16, 16, "hmac-md5-etm@openssh.com", "HmacMD5", true),
                new F1.a_2(12, 16, "hmac-md5-96", "HmacMD5", false),
                new F1.a_2(12, 16, "hmac-md5-96-etm@openssh.com", "HmacMD5", true),
                new F1.a_2(32, 32, "hmac-sha2-256", "HmacSHA256", false),
                new F1.a_2(32, 32, "hmac-sha2-256-etm@openssh.com", "HmacSHA256", true),
                new F1.a_2(64, 64, "hmac-sha2-512", "HmacSHA512", false),
                new F1.a_2(64, 64, "hmac-sha2-512-etm@openssh.com", "HmacSHA512", true),
                new F1.a_2(20, 20, "hmac-ripemd160", "HMACRIPEMD160", false),
                new F1.a_2(20, 20, "hmac-ripemd160-etm@openssh.com", "HMACRIPEMD160", true),
                new F1.a_2(12, 20, "hmac-ripemd160-96", "HMACRIPEMD160", false),
                new F1.a_2(20, 20, "hmac-ripemd160@openssh.com", "HMACRIPEMD160", false)
        });

        f.c = I2.e_2.a;

        J2.d_2 client = new J2.d_2(f);

        // Keep-alive interval of 15 seconds
        I2.b_2 keepAlive = client.v1.t1;
        synchronized (keepAlive) {
            keepAlive.Z = 15;
        }

        SftpHostKeyVerifier verifier = new SftpHostKeyVerifier(this);
        Q2.d_2 keyExchanger = client.t1.p1;
        synchronized (keyExchanger) {
            keyExchanger.Z.add(verifier);
        }

        try {
            SftpConfig cfg = this.config;
            client.j(cfg.port, cfg.host);
            if (this.config.keyPath.length() > 0) {
                Y2.a_2 keyProvider;
                if (this.config.password.length() > 0) {
                    String keyPath = this.config.keyPath;
                    char[] charArray = this.config.password.toCharArray();
                    keyProvider = client.y(keyPath, new InsetsHelper(charArray));
                } else {
                    keyProvider = client.y(this.config.keyPath, null);
                }
                String user = this.config.user;
                List<Y2.a_2> keyProviders = Arrays.asList(new Y2.a_2[]{keyProvider});
                LinkedList methods = new LinkedList<>();
                for (Y2.a_2 provider : keyProviders) {
                    methods.add(new a3.c_2(provider));
                }
                client.a(user, methods);
            } else {
                client.g(this.config.user, this.config.password);
            }
            return client;
        } catch (Exception e2) {
            try {
                client.s();
            } catch (Throwable e1) {
                l3.d_2.E(e1);
            }
            // Look through the cause chain for a rejected host key
            s2.g_2 causes = s2.i.R(e2, CauseLambdas.NEXT_CAUSE);
            HostKeyMismatchException hostKeyMismatchException = (HostKeyMismatchException) s2.i.Q(
                    new s2.e_2(causes, true, CauseLambdas.IS_HOST_KEY_MISMATCH));
            if (hostKeyMismatchException != null) {
                throw new TransferException("Host key differs from the one remembered; connection refused.\nThe server may have been reinstalled, or someone may be intercepting the connection. If you are sure it is fine, choose \"Forget host key\" in the server long-press menu.\nRemembered: " + hostKeyMismatchException.remembered + "\nActual: " + hostKeyMismatchException.actual, hostKeyMismatchException);
            }
            e2.printStackTrace();
            throw new TransferException("SFTP connection failed: " + l2.p_2.a(e2.getClass()).b() + ": " + e2.getMessage(), e2);
        }
    }

    public final SessionHandle openTerminal(String command, int width, int height) {
        J2.d_2 subClient = createClient();
        try {
            N2.b_2 subSession = subClient.A();
            subSession.g(width, height);
            if (command == null) {
                if (subSession.E1) {
                    throw new K2.G_2("This session channel is all used up");
                }
                subSession.A("shell", true, null).a(subSession.o1.w1, TimeUnit.MILLISECONDS);
                subSession.E1 = true;
            } else {
                subSession.j(command);
            }
            return new SessionHandle(subClient, subSession, subSession);
        } catch (Exception e) {
            try {
                subClient.s();
            } catch (Throwable closeErr) {
                l3.d_2.E(closeErr);
            }
            throw new TransferException("Could not open terminal: " + e.getMessage(), e);
        }
    }

    public final Object withRetry(k2.l_2 action) {
        Object result;
        try {
            result = action.invoke(getSession());
        } catch (Exception e) {
            if (e instanceof O2.r_2) {
                O2.n_2 code = ((O2.r_2) e).Z;
                O2.n_2 status = code == null ? O2.n_2.UNKNOWN : code;
                if (!RETRYABLE_ERRORS.contains(status)) {
                    throw e;
                }
            }
            disconnect();
            result = action.invoke(getSession());
        }
        return result;
    }

    public final String toServerPath(String visible) {
        String root = this.root;
        if (root.length() == 0) {
            return visible;
        }
        String normalized = t2.j_2.p1(visible, '/');
        return normalized.length() == 0 ? "/" + root : "/" + root + "/" + normalized;
    }

    public final String toVisiblePath(String server) {
        String root = this.root;
        if (root.length() == 0) {
            return server;
        }
        String normalized = t2.j_2.p1(server, '/');
        if (normalized.equals(root)) {
            return "/";
        }
        return t2.r_2.D0(normalized, root.concat("/"), false)
                ? "/".concat(t2.j_2.Y0(normalized, root.concat("/")))
                : null;
    }

    public final synchronized O2.p_2 getSession() {
        O2.p_2 session = this.sftpSession;
        if (session != null) {
            J2.d_2 current = this.sshClient;
            if (current != null && current.x()) {
                return session;
            }
        }
        disconnect();
        J2.d_2 client = createClient();
        this.sshClient = client;
        client.i();
        if (!client.t1.x1) {
            throw new IllegalStateException("Not authenticated");
        }
        return this.sftpSession = new O2.p_2(client);
    }

    @Override  // app.xfile.FileSystem
    public final XFile fileAt(String path) {
        Object result;
        try {
            result = (O2.a_2) withRetry(new PathLambda(this, 18, path));
        } catch (Throwable e) {
            result = l3.d_2.E(e);
        }
        O2.a_2 meta = (O2.a_2) (result instanceof W1.d_2 ? null : result);
        if (meta == null) {
            return null;
        }
        int type = meta.a.c;
        boolean isDir = type == 6;
        long length = type == 6 ? 0L : meta.c;
        long lastModified = meta.g * 1000L;
        return new XFile(this.scheme, path, isDir, length, lastModified, false, false, null, 224);
    }

    @Override  // app.xfile.FileSystem
    public final boolean moveTo(XFile file, XFile target, String name) {
        O2.s_2.L(file, target, name);
        return false;
    }

    @Override  // app.xfile.FileSystem
    public final XFile createFile(XFile parent, String name) {
        return O2.s_2.t(this, parent, name);
    }

    @Override  // app.xfile.FileSystem
    public final boolean setLastModified2(XFile file, long time) {
        Object result;
        try {
            long seconds = time / 1000;
            withRetry(new HexCompareTask(this, file, seconds, 2));
            result = Boolean.TRUE;
        } catch (Throwable e) {
            result = l3.d_2.E(e);
        }
        return (Boolean) (result instanceof W1.d_2 ? Boolean.FALSE : result);
    }

    @Override  // app.xfile.FileSystem
    public final boolean exists2(XFile file) {
        Object result;
        try {
            result = getSession().e(toServerPath(file.path)) != null;
        } catch (Throwable e) {
            result = l3.d_2.E(e);
        }
        return (Boolean) (result instanceof W1.d_2 ? Boolean.FALSE : result);
    }

    @Override  // app.xfile.FileSystem
    public final XFile parseFile(String path) {
        return new XFile(this.scheme, path, true, 0L, 0L, false, false, null, 248);
    }

    @Override  // app.xfile.FileSystem
    public final XFile createDirectory(XFile parent, String name) {
        String fullPath = combinePath(parent.path, name);
        String serverPath = toServerPath(fullPath);
        withRetryAndFallback(new PathAction(serverPath, 10), new PathAction(serverPath, 11));
        return new XFile(this.scheme, fullPath, true, 0L, 0L, false, false, null, 248);
    }

    @Override  // app.xfile.FileSystem
    public final XFile root() {
        return new XFile(this.scheme, "/", true, 0L, 0L, false, false, null, 248);
    }

    @Override  // app.xfile.FileSystem
    public final List listChildren(XFile dir) {
        Object retry = withRetry(new ListDirectoryAction(this, dir, 0));
        Iterable iterable = (Iterable) retry;
        int size = X1.k_2.Q0(iterable, 10);
        ArrayList list = new ArrayList<>(size);
        for (O2.k_2 entry : (Iterable<O2.k_2>) iterable) {
            String name = entry.a.b;
            String fullPath = combinePath(dir.path, name);
            O2.a_2 meta = entry.b;
            int type = meta.a.c;
            boolean isDir = type == 6;
            long length = isDir ? 0L : meta.c;
            long lastModified = meta.g * 1000L;
            list.add(new XFile(this.scheme, fullPath, isDir, length, lastModified, false, false, null, 224));
        }
        FileComparator comparator = new FileComparator(4);
        return X1.i.k1(list, new SortKeyComparator2(9, comparator));
    }

    @Override  // app.xfile.FileSystem
    public final String getScheme() {
        return this.scheme;
    }

    @Override  // app.xfile.FileSystem
    public final RandomAccessSource openRandomAccess(XFile file) {
        O2.i remoteFile = (O2.i) withRetry(new ListDirectoryAction(this, file, 2));
        return new RandomAccessSourceRaw(remoteFile, 1, file);
    }

    @Override  // app.xfile.FileSystem
    public final boolean isRemote() {
        return true;
    }

    @Override  // app.xfile.FileSystem
    public final XFile rename(XFile file, String newName) {
        String targetFullPath = combinePath(file.getTopDir(), newName);
        String serverFrom = toServerPath(file.path);
        String serverTo = toServerPath(targetFullPath);
        withRetryAndFallback(new RenameAction(serverFrom, 0, serverTo), new RenameAction(serverFrom, 1, serverTo));
        return XFile.withChanges$default(file, targetFullPath, false, 0L, null, 253);
    }

    @Override  // app.xfile.FileSystem
    public final OutputStream openWrite(XFile file) {
        EnumSet flags = EnumSet.of(O2.b_2.WRITE, O2.b_2.CREAT, O2.b_2.TRUNC);
        l2.m_2 chunkSize = new l2.m_2();
        chunkSize.X = 31744;
        O2.i remoteFile = (O2.i) withRetry(new OpenForWriteAction(this, file, flags, chunkSize));
        int size = chunkSize.X;
        O2.h_2 remoteOutput = new O2.h_2(remoteFile);
        return new ChunkedOutputStream(size, remoteFile, remoteOutput);
    }

    @Override  // app.xfile.FileSystem
    public final boolean isReadOnly() {
        return true;
    }

    @Override  // app.xfile.FileSystem
    public final void delete(XFile file) {
        boolean isDir = file.isDir;
        String path = file.path;
        if (isDir) {
            for (XFile entry : (List<XFile>) listChildren(file)) {
                delete(entry);
            }
            String serverPathDir = toServerPath(path);
            withRetryAndFallback(new PathAction(serverPathDir, 6), new PathAction(serverPathDir, 7));
        } else {
            String serverPathFile = toServerPath(path);
            withRetryAndFallback(new PathAction(serverPathFile, 8), new PathAction(serverPathFile, 9));
        }
    }

    @Override  // app.xfile.FileSystem
    public final XFile getParent2(XFile file) {
        return O2.s_2.T(this, file);
    }

    @Override  // app.xfile.FileSystem
    public final String getLabel() {
        return this.description;
    }

    @Override  // app.xfile.FileSystem
    public final InputStream openRead(XFile file) {
        O2.i remoteFile = (O2.i) withRetry(new ListDirectoryAction(this, file, 1));
        O2.g_2 remoteInput = new O2.g_2(remoteFile);
        return new ClosingInputStream(remoteFile, remoteInput, 3);
    }

    @Override  // app.xfile.FileSystem
    public final boolean canWriteDirectly() {
        return false;
    }

    public final void disconnect() {
        try {
            O2.p_2 session = this.sftpSession;
            if (session != null) {
                session.close();
            }
        } catch (Throwable e) {
            l3.d_2.E(e);
        }
        try {
            J2.d_2 client = this.sshClient;
            if (client != null) {
                client.s();
            }
        } catch (Throwable e2) {
            l3.d_2.E(e2);
        }
        this.sftpSession = null;
        this.sshClient = null;
    }

    public final byte[] execCommand(String cmd) {
        int attempt = 0;
        while (attempt < 2) {
            try {
                synchronized (this) {
                    getSession();
                }
                J2.d_2 client = this.sshClient;
                N2.b_2 s;
                if (client != null) {
                    s = client.A();
                } else {
                    s = null;
                }
                if (s != null) {
                    try {
                        s.j(cmd);
                        M2.a_2 input = s.z1;
                        byte[] bytes = c3.b_2.T(input);
                        TimeUnit timeUnit = TimeUnit.SECONDS;
                        s.w1.a(30L, timeUnit);
                        Integer exitStatus = s.D1;
                        if (exitStatus != null && exitStatus.intValue() == 0) {
                            return bytes;
                        }
                        return null;
                    } finally {
                        try {
                            s.close();
                        } catch (Throwable e) {
                            l3.d_2.E(e);
                        }
                    }
                }
                return null;
            } catch (Exception e2) {
                if (attempt == 1) {
                    return null;
                }
                synchronized (this) {
                    disconnect();
                    attempt++;
                }
            }
        }
        return null;
    }

    public final void withRetryAndFallback(k2.l_2 action, k2.l_2 fallback) {
        try {
            action.invoke(getSession());
        } catch (Exception e) {
            if (e instanceof O2.r_2) {
                O2.n_2 code = ((O2.r_2) e).Z;
                O2.n_2 status = code == null ? O2.n_2.UNKNOWN : code;
                if (!RETRYABLE_ERRORS.contains(status)) {
                    throw e;
                }
            }
            disconnect();
            O2.p_2 session = getSession();
            // The fallback reports whether it already did the work; otherwise repeat the action
            Object fallbackResult;
            try {
                fallbackResult = fallback.invoke(session);
            } catch (Throwable e2) {
                fallbackResult = l3.d_2.E(e2);
            }
            if (Boolean.TRUE.equals(fallbackResult)) {
                return;
            }
            action.invoke(session);
        }
    }
}
