package app.pinning;

import app.archive.ClosingInputStream;
import app.database.SwitchedLambda;
import app.dialog.MultiSourceReader;
import app.dialog.PathOperation;
import app.factory.FileComparator;
import app.fs2.AttributeResult;
import app.fs2.FileBackend;
import app.fs2.FileCapabilities;
import app.fs2.FileOperations;
import app.fs2.FileSystem;
import app.fs2.MetadataProvider;
import app.fs2.RandomAccessSource;
import app.fs2.TransferAttributes;
import app.fs2.UnixMetadata;
import app.fs2.XFile;
import app.shell.ShellLambda;
import app.sqlite.QueryLambda;
import app.sqlite.SortKey;
import app.support.ByteCodec;
import app.ui.HexCompareProgressFunction;

import com.dormeno.core.FsException;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * A [FileSystem] backed by a remote SFTP server (sshj).
 */
public final class SftpFileSystem implements FileSystem, FileBackend, FileCapabilities, MetadataProvider, FileOperations {
    /**
     * SFTP status codes after which the connection is re-created and the operation retried.
     */
    public static final Set TRANSIENT_ERRORS;
    public final HostKeyState config;
    public final String scheme;
    public final String displayName;
    public final String uri;
    /**
     * sshj connection.
     */
    public volatile r3.c_2 sshClient;
    /**
     * sshj sftp subsystem.
     */
    public volatile w3.s_2 sftpClient;

    static {
        // Make sure the full Bouncy Castle provider is the one registered as "BC".
        try {
            BouncyCastleProvider provider = new BouncyCastleProvider();
            Provider installed = Security.getProvider("BC");
            if (installed == null || installed.getClass() != BouncyCastleProvider.class) {
                Security.removeProvider("BC");
                Security.addProvider(provider);
            }
        } catch (Throwable t) {
            T3.d_2.t(t);
        }
    }

    public SftpFileSystem(HostKeyState config, String scheme) {
        T2.i.e("scheme", scheme);
        this.config = config;
        this.scheme = scheme;

        rootPath = b3.j_2.r1(config.remotePath, new char[]{'/'});
        String host;
        String hostname = config.host;
        Locale locale = Locale.ROOT;
        host = hostname.toLowerCase(locale);
        T2.i.d("toLowerCase(...)", host);
        uri = "sftp:" + host + ":" + config.port + ":" + config.username;
        String str = "";
        if (rootPath.length() != 0) str = "/" + rootPath;
        displayName = "SFTP (" + hostname + str + ")";
    }

    public final String rootPath;

    /**
     * Create a fresh sshj client, connect it and authenticate.
     */
    public final r3.c_2 createClient() {
        r3.b_2 sshjConfig = new r3.b_2();
        sshjConfig.j = s3.A_2.X;
        sshjConfig.k = M6.d_2.b(r3.b_2.class);
        String version;
        try {
            Properties properties = new Properties();
            properties.load(r3.b_2.class.getClassLoader().getResourceAsStream("sshj.properties"));
            version = "SSHJ_" + properties.getProperty("sshj.version").replace('-', '_');
        } catch (Exception e) {
            ((M6.b_2) sshjConfig.k).i("Could not read the sshj.properties file, returning an 'unknown' version as fallback.");
            version = "SSHJ_VERSION_UNKNOWN";
        }
        sshjConfig.a = version;

        // Key exchange
        BigInteger generator;
        BigInteger group14;
        BigInteger group15;
        BigInteger group16;
        BigInteger group18;
        List kexProposals = Arrays.asList(new s3.i[]{
                new A3.a_2(6),
                new A3.a_2(7),
                new A3.a_2(9),
                new A3.a_2(12),
                new A3.a_2(11),
                new A3.a_2(10),
                new A3.a_2(8),
                new F1.b_2("diffie-hellman-group1-sha1", C3.g_2.b, generator = C3.g_2.a, new A3.a_2(1)),
                new F1.b_2("diffie-hellman-group14-sha1", group14 = C3.g_2.c, generator, new A3.a_2(1)),
                new F1.b_2("diffie-hellman-group14-sha256", group14, generator, new A3.a_2(2)),
                new F1.b_2("diffie-hellman-group15-sha512", group15 = C3.g_2.d, generator, new A3.a_2(4)),
                new F1.b_2("diffie-hellman-group16-sha512", group16 = C3.g_2.e, generator, new A3.a_2(4)),
                new F1.b_2("diffie-hellman-group17-sha512", C3.g_2.f, generator, new A3.a_2(4)),
                new F1.b_2("diffie-hellman-group18-sha512", group18 = C3.g_2.g, generator, new A3.a_2(4)),
                new F1.b_2("diffie-hellman-group14-sha256@ssh.com", group14, generator, new A3.a_2(2)),
                new F1.b_2("diffie-hellman-group15-sha256", group15, generator, new A3.a_2(2)),
                new F1.b_2("diffie-hellman-group15-sha256@ssh.com", group15, generator, new A3.a_2(2)),
                new F1.b_2("diffie-hellman-group15-sha384@ssh.com", group15, generator, new A3.a_2(3)),
                new F1.b_2("diffie-hellman-group16-sha256", group16, generator, new A3.a_2(2)),
                new F1.b_2("diffie-hellman-group16-sha384@ssh.com", group16, generator, new A3.a_2(3)),
                new F1.b_2("diffie-hellman-group16-sha512@ssh.com", group16, generator, new A3.a_2(4)),
                new F1.b_2("diffie-hellman-group18-sha512@ssh.com", group18, generator, new A3.a_2(4)),
                new A3.a_2(15)});
        sshjConfig.d = kexProposals;

        // Host key algorithms
        List keyAlgProposals = Arrays.asList(new s3.i[]{
                new A1.b_2(
                        s3.z_2.ED25519_CERT.X,
                        new A3.a_2(5),
                        s3.z_2.ED25519_CERT),
                new A1.b_2(
                        s3.z_2.ED25519.X,
                        new A3.a_2(5),
                        s3.z_2.ED25519),
                new A1.b_2(
                        s3.z_2.ECDSA521_CERT.X,
                        new A3.a_2(23),
                        s3.z_2.ECDSA521_CERT),
                new A1.b_2(
                        "ecdsa-sha2-nistp521",
                        new A3.a_2(23),
                        s3.z_2.ECDSA521),
                new A1.b_2(
                        s3.z_2.ECDSA384_CERT.X,
                        new A3.a_2(22),
                        s3.z_2.ECDSA384_CERT),
                new A1.b_2(
                        "ecdsa-sha2-nistp384",
                        new A3.a_2(22),
                        s3.z_2.ECDSA384),
                new A1.b_2(
                        s3.z_2.ECDSA256_CERT.X,
                        new A3.a_2(21),
                        s3.z_2.ECDSA256_CERT),
                new A1.b_2(
                        "ecdsa-sha2-nistp256",
                        new A3.a_2(21),
                        s3.z_2.ECDSA256),
                new A1.b_2(
                        "rsa-sha2-512",
                        new A3.a_2(26),
                        s3.z_2.RSA),
                new A1.b_2(
                        "rsa-sha2-256",
                        new A3.a_2(25),
                        s3.z_2.RSA),
                new A1.b_2(
                        "ssh-rsa-cert-v01@openssh.com",
                        new A3.a_2(24),
                        s3.z_2.RSA_CERT),
                new A1.b_2(
                        s3.z_2.DSA_CERT.X,
                        new A3.a_2(20),
                        s3.z_2.DSA_CERT),
                new A1.b_2(
                        "ssh-rsa",
                        new A3.a_2(27),
                        s3.z_2.RSA),
                new A1.b_2(
                        "ssh-dss",
                        new A3.a_2(20),
                        s3.z_2.DSA)});
        sshjConfig.g = keyAlgProposals;

        sshjConfig.b = new D5.a_2(new A3.a_2(14));
        sshjConfig.h = Arrays.asList(new s3.i[]{new A3.a_2(19), new A3.a_2(17), new A3.a_2(16), new A3.a_2(18)});

        // Ciphers
        List ciphers = new LinkedList<>(Arrays.asList(new s3.i[]{
                new A3.a_2(13),
                new E1.a_2(16, 128, "aes128-cbc", "AES", "CBC"),
                new E1.a_2(16, 128, "aes128-ctr", "AES", "CTR"),
                new E1.a_2(16, 192, "aes192-cbc", "AES", "CBC"),
                new E1.a_2(16, 192, "aes192-ctr", "AES", "CTR"),
                new E1.a_2(16, 256, "aes256-cbc", "AES", "CBC"),
                new E1.a_2(16, 256, "aes256-ctr", "AES", "CTR"),
                new E1.e(128, "aes128-gcm@openssh.com"),
                new E1.e(256, "aes256-gcm@openssh.com"),
                new E1.a_2(8, 128, "blowfish-cbc", "Blowfish", "CBC"),
                new E1.a_2(8, 256, "blowfish-ctr", "Blowfish", "CTR"),
                new E1.a_2(8, 128, "cast128-cbc", "CAST5", "CBC"),
                new E1.a_2(8, 128, "cast128-ctr", "CAST5", "CTR"),
                new E1.a_2(8, 128, "idea-cbc", "IDEA", "CBC"),
                new E1.a_2(8, 128, "idea-ctr", "IDEA", "CTR"),
                new E1.a_2(16, 128, "serpent128-cbc", "Serpent", "CBC"),
                new E1.a_2(16, 128, "serpent128-ctr", "Serpent", "CTR"),
                new E1.a_2(16, 192, "serpent192-cbc", "Serpent", "CBC"),
                new E1.a_2(16, 192, "serpent192-ctr", "Serpent", "CTR"),
                new E1.a_2(16, 256, "serpent256-cbc", "Serpent", "CBC"),
                new E1.a_2(16, 256, "serpent256-ctr", "Serpent", "CTR"),
                new E1.a_2(8, 192, "3des-cbc", "DESede", "CBC"),
                new E1.a_2(8, 192, "3des-ctr", "DESede", "CTR"),
                new E1.a_2(16, 128, "twofish128-cbc", "Twofish", "CBC"),
                new E1.a_2(16, 128, "twofish128-ctr", "Twofish", "CTR"),
                new E1.a_2(16, 192, "twofish192-cbc", "Twofish", "CBC"),
                new E1.a_2(16, 192, "twofish192-ctr", "Twofish", "CTR"),
                new E1.a_2(16, 256, "twofish256-cbc", "Twofish", "CBC"),
                new E1.a_2(16, 256, "twofish256-ctr", "Twofish", "CTR"),
                new E1.a_2(16, 256, "twofish-cbc", "Twofish", "CBC"),
                new E1.g_2("arcfour", 128, "ARCFOUR"),
                new E1.g_2("arcfour128", 128, "RC4"),
                new E1.g_2("arcfour256", 256, "RC4")
        }));

        // Remove ciphers that cannot be initialised in this environment
        for (ListIterator iterator = ciphers.listIterator(); iterator.hasNext(); ) {
            s3.i c = (s3.i) iterator.next();
            try {
                z3.b_2 cipher = (z3.b_2) c.m();
                byte[] key = new byte[cipher.d()];
                byte[] iv = new byte[cipher.g()];
                cipher.f(1, key, iv);
            } catch (Exception e) {
                ((M6.b_2) sshjConfig.k).z("Cipher [{}] disabled: {}", c.getName(), e.getCause().getMessage());
                iterator.remove();
            }
        }
        sshjConfig.i = ciphers;
        ((M6.b_2) sshjConfig.k).C("Available Ciphers {}", ciphers);

        sshjConfig.e = Arrays.asList(new s3.i[]{
                new A3.a_2(0)
        });

        // MACs
        sshjConfig.f = Arrays.asList(new s3.i[]{
                new G1.a_2(20, 20, "hmac-sha1", "HmacSHA1", false),
                new G1.a_2(20, 20, "hmac-sha1-etm@openssh.com", "HmacSHA1", true),
                new G1.a_2(12, 20, "hmac-sha1-96", "HmacSHA1", false),
                new G1.a_2(12, 20, "hmac-sha1-96@openssh.com", "HmacSHA1", true),
                new G1.a_2(16, 16, "hmac-md5", "HmacMD5", false),
                new G1.a_2(16, 16, "hmac-md5-etm@openssh.com", "HmacMD5", true),
                new G1.a_2(12, 16, "hmac-md5-96", "HmacMD5", false),
                new G1.a_2(12, 16, "hmac-md5-96-etm@openssh.com", "HmacMD5", true),
                new G1.a_2(32, 32, "hmac-sha2-256", "HmacSHA256", false),
                new G1.a_2(32, 32, "hmac-sha2-256-etm@openssh.com", "HmacSHA256", true),
                new G1.a_2(64, 64, "hmac-sha2-512", "HmacSHA512", false),
                new G1.a_2(64, 64, "hmac-sha2-512-etm@openssh.com", "HmacSHA512", true),
                new G1.a_2(20, 20, "hmac-ripemd160", "HMACRIPEMD160", false),
                new G1.a_2(20, 20, "hmac-ripemd160-etm@openssh.com", "HMACRIPEMD160", true),
                new G1.a_2(12, 20, "hmac-ripemd160-96", "HMACRIPEMD160", false),
                new G1.a_2(20, 20, "hmac-ripemd160@openssh.com", "HMACRIPEMD160", false)
        });

        sshjConfig.c = q3.e.a;

        r3.c_2 client = new r3.c_2(sshjConfig);
        q3.b_2 timeoutHolder = client.D1.B1;
        synchronized (timeoutHolder) {
            timeoutHolder.Z = 15;
        }
        HostKeyVerifier verifier = new HostKeyVerifier(this);
        y3.d_2 verifiers = client.B1.x1;
        synchronized (verifiers) {
            verifiers.Z.add(verifier);
        }

        try {
            r3.c_2 ssh = client;
            String host = this.config.host;
            ssh.i(this.config.port, host);

            if (!this.config.keyFile.isEmpty()) {
                G3.a_2 keyFile;
                if (!this.config.password.isEmpty()) {
                    String str = this.config.keyFile;
                    char[] cArr = this.config.password.toCharArray();
                    T2.i.d("toCharArray(...)", cArr);
                    keyFile = client.r(str, new I3.b_2(cArr, 1));
                } else {
                    keyFile = client.r(this.config.keyFile, null);
                }
                String username = this.config.username;
                List<G3.a_2> keyFiles = Arrays.asList(keyFile);
                LinkedList linkedList = new LinkedList();
                Iterator<G3.a_2> it = keyFiles.iterator();
                while (it.hasNext()) {
                    linkedList.add(new I3.d_2(it.next()));
                }
                client.a(username, linkedList);
            } else {
                client.d(this.config.username, this.config.password);
            }
            return client;
        } catch (Exception t) {
            try {
                client.m();
            } catch (Throwable ta) {
                T3.d_2.t(ta);
            }
            a3.i causes = a3.k_2.G0(CodecFunction.cause, t);
            CodecFunction isTypeCheck = CodecFunction.isTypeCheck;
            HostKeyChangedException changedException = (HostKeyChangedException) a3.k_2.F0(new a3.f_2(causes, true, isTypeCheck));
            if (changedException != null) {
                throw new FsException("Host key differs from the one remembered; connection refused.\n"
                        + "The server may have been reinstalled, or someone may be intercepting the connection. "
                        + "If you are sure it is fine, choose \"Forget host key\" in the server long-press menu.\n"
                        + "Remembered: " + changedException.remembered + "\n"
                        + "Actual: " + changedException.actual, changedException);
            }
            t.printStackTrace();
            throw new FsException("SFTP connection failed: " + T2.q_2.a(t.getClass()).b() + ": " + t.getMessage(), t);
        }
    }

    public final SessionResources openTerminal(String command, int cols, int rows) {
        r3.c_2 sshClient = createClient();
        try {
            v3.b_2 session = sshClient.y();
            session.d(cols, rows);
            if (command == null) {
                if (session.M1) {
                    throw new s3.F_2("This session channel is all used up");
                }
                session.y("shell", true, null).a(session.w1.E1, TimeUnit.MILLISECONDS);
                session.M1 = true;
            } else {
                session.i(command);
            }
            return new SessionResources(sshClient, session, session);
        } catch (Exception exception) {
            try {
                sshClient.m();
            } catch (Throwable ta) {
                T3.d_2.t(ta);
            }
            throw new FsException("Could not open terminal: " + ((Object) exception.getMessage()), exception);
        }
    }

    /**
     * Execute a command on the remote server with session-scoped retry.
     * Returns stdout, or null on non-zero exit status or after 2 attempts exhausted.
     */
    public final byte[] execute(String cmd) {
        T2.i.e("cmd", cmd);
        int attempt = 0;
        while (attempt < 2) {
            try {
                synchronized (this) {
                    getClient();
                }
                r3.c_2 ssh = this.sshClient;
                v3.b_2 session;
                if (ssh != null) {
                    session = ssh.y();
                } else {
                    session = null;
                }
                if (session != null) {
                    try {
                        session.i(cmd);
                        u3.a_2 stdout = session.H1;
                        T2.i.d("getInputStream(...)", stdout);
                        byte[] byt = a.a_2.C(stdout);
                        session.E1.a(30L, TimeUnit.SECONDS);
                        Integer exitStatus = session.L1;
                        if (exitStatus != null && exitStatus.intValue() == 0) {
                            return byt;
                        }
                        return null;
                    } finally {
                        try {
                            session.close();
                        } catch (Throwable ta) {
                            T3.d_2.t(ta);
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                if (attempt == 1) return null;
                synchronized (this) {
                    disconnect();
                    attempt++;
                }
            }
        }
        return null;
    }

    public static String base64Encode(byte[] data) {
        String TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xFF;
            int b1 = i + 1 < data.length ? data[i + 1] & 0xFF : -1;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xFF : -1;
            sb.append(TABLE.charAt(b0 >> 2));
            sb.append(TABLE.charAt(((b0 & 0x03) << 4) | (b1 < 0 ? 0 : (b1 >> 4))));
            if (b1 >= 0) sb.append(TABLE.charAt(((b1 & 0x0F) << 2) | (b2 < 0 ? 0 : (b2 >> 6))));
            if (b2 >= 0) sb.append(TABLE.charAt(b2 & 0x3F));
        }
        return sb.toString();
    }

    @Override
    public final String getOwnershipDomain() {
        return uri;
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

    @Override
    public final String getScheme() {
        return scheme;
    }

    @Override
    public final boolean getSupportsSymlinks() {
        return true;
    }

    @Override
    public final boolean getSupportsPermissions() {
        return true;
    }

    @Override
    public final boolean isCaseSensitive() {
        return false;
    }

    @Override
    public final XFile root() {
        return new XFile(this.scheme, "/", true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    @Override
    public final XFile fileFor(String path) {
        T2.i.e("path", path);
        return new XFile(this.scheme, path, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    /**
     * Maps a server path back to the path shown to the user, or null if it lies outside the root.
     */
    public final String toVisiblePath(String server) {
        T2.i.e("server", server);
        String str = this.rootPath;
        if (str.length() == 0) return server;
        String server2 = b3.j_2.r1(server, '/');
        if (T2.i.a(server2, str)) return "/";
        boolean underRoot = b3.r_2.B0(server2, str.concat("/"), false);
        if (underRoot) return "/".concat(b3.j_2.Y0(server2, str.concat("/")));
        return null;
    }

    /**
     * Maps a path shown to the user to the path on the server.
     */
    public final String toRemotePath(String visible) {
        T2.i.e("visible", visible);
        String str = this.rootPath;
        if (str.length() == 0) return visible;
        String server = b3.j_2.r1(visible, '/');
        if (server.length() == 0) return "/" + str;

        String str2 = "/";
        return "/" + str + str2 + server;
    }

    public static String joinPath(String a, String b) {
        boolean endsWithSlash = b3.r_2.u0(a, "/", false);
        if (endsWithSlash) return a + b;
        else {
            String str_slash = "/";
            return a + str_slash + b;
        }
    }

    @Override
    public final XFile resolve(XFile directory, String name) {
        return T3.d_2.u(this, directory, name);
    }

    /**
     * Run an operation against the live client. If it fails with a connection-level error,
     * close the connection, re-create it, and retry once.
     */
    public final Object runWithRetry(S2.l_2 block) {
        try {
            return block.invoke(getClient());
        } catch (Exception e) {
            boolean shouldRetry = (e instanceof w3.u_2 ste) ? TRANSIENT_ERRORS.contains(ste.a()) : true;
            if (!shouldRetry) throw sneakyThrow(wrapException(e, null));
            disconnect();
            try {
                return block.invoke(getClient());
            } catch (Exception e2) {
                throw sneakyThrow(wrapException(e2, e));
            }
        }
    }

    public static final void applyAttributes(TransferAttributes attrs, w3.c_2 prev,
                                             SftpFileSystem sftp, String path, boolean changeOwnership) {
        w3.a_2 attr = new w3.a_2();
        if (changeOwnership) {
            int uid = attrs.uid != null ? (int) attrs.uid.longValue() : prev.d;
            int gid = attrs.gid != null ? (int) attrs.gid.longValue() : prev.e;
            attr.a |= 2;
            attr.e = uid;
            attr.f = gid;
        }
        Number modeValue = attrs.mode;
        if (modeValue != null) {
            int mode = modeValue.intValue() & 0xFFF;
            boolean applyMode = changeOwnership || (prev.a.Y & 0xFFF) != mode;
            if (applyMode) {
                attr.a |= 4;
                int type = attr.d != null ? attr.d.Y & 0xF000 : 0;
                int fullMode = mode | type;
                attr.d = new A.k_2(fullMode, 12);
            }
        }
        Number modified = attrs.modified;
        if (modified != null) {
            long epochSecs = modified.longValue() / 1000;
            attr.a |= 8;
            attr.b = prev.f;
            attr.c = epochSecs;
        }
        sftp.runWithRetry(new ShellLambda(path, 3, attr));
    }

    public final XFile toFileEntry(String visiblePath, w3.c_2 attributes) {
        boolean symlink = (w3.d_2) attributes.a.Z == w3.d_2.SYMLINK;
        String remotePath;
        remotePath = toRemotePath(visiblePath);

        // For a symlink the attributes of its target are used, or none if it cannot be read
        w3.c_2 target;
        if (symlink) {
            Object v;
            try {
                v = (w3.c_2) runWithRetry(new PathOperation(remotePath, 13));
            } catch (Throwable t) {
                v = T3.d_2.t(t);
            }
            target = (w3.c_2) (v instanceof E2.f_2 ? null : v);
        } else {
            target = attributes;
        }
        boolean isDir;
        isDir = (target != null ? (w3.d_2) target.a.Z : null) == w3.d_2.DIRECTORY;
        long size = isDir ? 0L : target != null ? target.c : -1L;
        long mtime = (target == null ? attributes : target).g * 1000L;
        String linkTarget = null;
        if (symlink) {
            Object v;
            try {
                v = (String) runWithRetry(new PathOperation(remotePath, 12));
            } catch (Throwable t) {
                v = T3.d_2.t(t);
            }
            linkTarget = (String) (v instanceof E2.f_2 ? null : v);
        }
        boolean hasPermissions = w3.b_2.MODE.a(attributes.b);
        target = hasPermissions ? attributes : null;
        Integer unixMode = null;
        if (target != null && target.a != null) unixMode = target.a.Y;
        boolean hasUidGid = w3.b_2.UIDGID.a(attributes.b);
        target = hasUidGid ? attributes : null;
        Long unixUid = null;
        if (target != null) unixUid = Long.valueOf(target.d & 0xFFFFFFFFL);
        target = hasUidGid ? attributes : null;
        Long unixGid = null;
        if (target != null) unixGid = Long.valueOf(target.e & 0xFFFFFFFFL);
        return new XFile(this.scheme, visiblePath, isDir, size, mtime, false, false, null, symlink, linkTarget, unixMode, unixUid, unixGid, 224);
    }

    @Override
    public final XFile getFile(String path) {
        T2.i.e("path", path);
        Object v;
        try {
            v = (w3.c_2) runWithRetry(new PathFilterFunction(this, path, 2));
        } catch (Throwable t) {
            v = T3.d_2.t(t);
        }
        w3.c_2 attributes = (w3.c_2) (v instanceof E2.f_2 ? null : v);
        return attributes == null ? null : toFileEntry(path, attributes);
    }

    @Override
    public final OutputStream openAppendStream(XFile file) {
        T2.i.e("file", file);
        return openOutputStream(file, true);
    }

    @Override
    public final XFile createDirectory(XFile parent, String name) {
        T2.i.e("parent", parent);
        T2.i.e("name", name);
        String child = joinPath(parent.path, name);
        String remote = toRemotePath(child);
        runWithFallback(new PathOperation(remote, 10), new PathOperation(remote, 11));
        return new XFile(this.scheme, child, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    @Override
    public final void delete(XFile file) {
        T2.i.e("file", file);
        w3.c_2 lstat = (w3.c_2) runWithRetry(new PathActionFunction(this, file, 0));
        boolean symlink = (w3.d_2) lstat.a.Z == w3.d_2.SYMLINK;

        if (file.isDir && !symlink) {
            List<XFile> children = listFiles(file);
            for (XFile child : children) {
                delete(child);
            }
            String remote = toRemotePath(file.path);
            runWithFallback(new PathOperation(remote, 8), new PathFilterFunction(this, remote, 0));
            return;
        } else {
            String remote = toRemotePath(file.path);
            runWithFallback(new PathOperation(remote, 9), new PathFilterFunction(this, remote, 1));
            return;
        }
    }

    @Override
    public final XFile resolveChild(XFile parent, String name, String targetPath) {
        T2.i.e("parent", parent);
        T2.i.e("name", name);
        boolean validName = name.length() > 0 && !name.equals(".")
                && !name.equals("..") && !b3.j_2.E0(name, '/')
                && !b3.j_2.E0(name, '\u0000');
        if (!validName) throw new IllegalArgumentException("Failed requirement.");

        String childPath = joinPath(parent.path, name);
        String remote = toRemotePath(childPath);
        SftpPathOperation alreadyLinked = new SftpPathOperation(remote, 1, targetPath);
        runWithFallback(new SftpPathOperation(targetPath, 0, remote), alreadyLinked);
        return new XFile(this.scheme, childPath, false, 0L, 0L, false, false, null, true, targetPath, null, null, null, 7416);
    }

    @Override
    public final UnixMetadata stat(XFile file, boolean followLinks) {
        T2.i.e("file", file);
        w3.c_2 attrs = (w3.c_2) runWithRetry(new PathActionFunction(this, file, 7));

        List flags = F2.k_2.H0(new w3.b_2[]{
                w3.b_2.MODE,
                w3.b_2.UIDGID,
                w3.b_2.SIZE,
                w3.b_2.ACMODTIME});
        boolean hasAll = true;
        for (Object flag : flags) {
            boolean hasFlag = ((w3.b_2) flag).a(attrs.b);
            if (hasFlag == false) hasAll = false;
        }
        if (hasAll == false) return null;

        int unixMode = attrs.a.Y;
        long unixUid = attrs.d & 0xFFFFFFFFL;
        long unixGid = attrs.e & 0xFFFFFFFFL;
        long mtime = attrs.g * 1000L;
        long atime = attrs.f * 1000L;
        long size = attrs.c;
        return new UnixMetadata(unixMode, unixUid, unixGid, size, mtime, atime, null, null);
    }

    @Override
    public final XFile rename(XFile file, String newName) {
        T2.i.e("file", file);
        T2.i.e("newName", newName);
        String newPath = joinPath(file.getParentPath(), newName);

        String fromPath = toRemotePath(file.path);
        String toPath = toRemotePath(newPath);
        runWithFallback(new SftpPathOperation(fromPath, 2, toPath), new QueryLambda(this, fromPath, toPath, 16));
        return XFile.copy(file, null, newPath, false, 0L, 0L, false, false, null, false, null, null, 8189);
    }

    @Override
    public final List listFiles(XFile dir) {
        T2.i.e("dir", dir);
        Iterable entries = (Iterable) runWithRetry(new PathActionFunction(this, dir, 3));
        List files = new ArrayList(F2.l_2.N0(entries, 10));
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            w3.n_2 entry = (w3.n_2) it.next();
            files.add(toFileEntry(joinPath(dir.path, entry.a.b), entry.b));
        }
        SortKey order = new SortKey(8);
        return F2.j_2.r1(files, new FileComparator(13, order));
    }

    @Override
    public final AttributeResult create(XFile file, TransferAttributes attrs) throws w3.u_2 {
        T2.i.e("file", file);
        boolean upstream = true;
        Number modified = attrs.modified;
        Long gid = attrs.gid;
        Long uid = attrs.uid;
        Integer mode = attrs.mode;

        boolean uidgidNoChange = false;
        if (mode == null && uid == null && gid == null && modified == null) {
            return new AttributeResult(6, upstream, uidgidNoChange);
        }
        String path = toRemotePath(file.path);
        w3.c_2 prev = (w3.c_2) runWithRetry(new PathOperation(path, 7));

        long uidValue = prev.d & 0xFFFFFFFFL;
        long gidValue = prev.e & 0xFFFFFFFFL;

        boolean uidgidChange = false;
        boolean uidDiff = uid != null && uid.longValue() != uidValue;
        if (uidDiff) uidgidChange = true;
        boolean gidDiff = gid != null && gid.longValue() != gidValue;
        if (gidDiff) uidgidChange = true;

        boolean isSymlink = (w3.d_2) prev.a.Z == w3.d_2.SYMLINK;

        if (isSymlink) {
            upstream = !uidgidChange;
            return new AttributeResult(6, upstream, uidgidNoChange);
        }

        // Without permission to change the owner, the remaining attributes are still applied
        boolean uidgidHandled = true;
        try {
            applyAttributes(attrs, prev, this, path, uidgidChange);
        } catch (Exception e_2) {
            boolean ownershipDenied = uidgidChange && e_2 instanceof w3.u_2
                    && ((w3.u_2) e_2).a() == w3.q_2.PERMISSION_DENIED;
            if (!ownershipDenied) throw sneakyThrow(e_2);
            applyAttributes(attrs, prev, this, path, false);
            uidgidHandled = false;
        }

        boolean restoreSpecialBits = uidgidChange && mode != null && (mode.intValue() & 3072) != 0;
        if (restoreSpecialBits) {
            runWithRetry(new ShellLambda(path, 2, attrs));
        }

        boolean mtimeHandled = modified != null;
        Long mtimeWrote = null;
        if (modified != null) {
            mtimeWrote = Long.valueOf((modified.longValue() / 1000) * 1000);
        }
        return new AttributeResult(uidgidHandled, mtimeHandled, mtimeWrote);
    }

    @Override
    public final boolean exists(XFile directory) {
        T2.i.e("directory", directory);
        return true;
    }

    @Override
    public final InputStream openInputStream(XFile file) {
        T2.i.e("file", file);
        w3.l_2 handle = (w3.l_2) runWithRetry(new PathActionFunction(this, file, 4));
        T2.i.b(handle);
        w3.j_2 input = new w3.j_2(handle);
        return new ClosingInputStream(handle, input, 2);
    }

    @Override
    public final RandomAccessSource openRemoteFile(XFile file) {
        T2.i.e("file", file);
        w3.l_2 handle = (w3.l_2) runWithRetry(new PathActionFunction(this, file, 5));
        return new MultiSourceReader(handle, 2, file);
    }

    @Override
    public final String readSymlink(XFile file) {
        String linkTarget = file.linkTarget;
        return linkTarget == null ? (String) runWithRetry(new PathActionFunction(this, file, 2)) : linkTarget;
    }

    @Override
    public final boolean copy(XFile src, XFile dest, String name) {
        T3.d_2.Y(src, dest, name);
        return false;
    }

    @Override
    public final OutputStream openOutputStream(XFile file, boolean append) {
        T2.i.e("file", file);

        Set flags;
        if (append) {
            flags = EnumSet.of(w3.e.WRITE, w3.e.CREAT, w3.e.APPEND);
        } else {
            flags = EnumSet.of(w3.e.WRITE, w3.e.CREAT, w3.e.TRUNC);
        }
        T2.n_2 c = new T2.n_2();
        c.X = 31744;

        w3.l_2 handle = (w3.l_2) runWithRetry(new SwitchedLambda(this, file, flags, c, 4));
        int maxChunk = c.X;

        T2.i.b(handle);
        w3.k_2 output = new w3.k_2(handle);
        return new ChunkedOutputStream(maxChunk, handle, output);
    }

    @Override
    public final boolean setLastModified(XFile file, long millis) {
        T2.i.e("file", file);

        Object v = Boolean.FALSE;
        try {
            w3.c_2 prev = (w3.c_2) runWithRetry(new PathActionFunction(this, file, 6));
            w3.d_2 type = (w3.d_2) prev.a.Z;
            if (type == w3.d_2.SYMLINK) return false;

            long seconds = millis / 1000;
            runWithRetry(new HexCompareProgressFunction(this, file, seconds, 3));
            v = Boolean.TRUE;
        } catch (Throwable t) {
            v = T3.d_2.t(t);
        }

        int result = v instanceof E2.f_2 ? 0 : (Boolean) v ? 1 : 0;
        return result != 0;
    }

    @Override
    public final boolean checkExists(XFile file) {
        T2.i.e("file", file);
        boolean exists;
        Object v;
        try {
            v = (Boolean) runWithRetry(new PathActionFunction(this, file, 1));
            v.getClass();
        } catch (Throwable t) {
            v = T3.d_2.t(t);
        }
        exists = v instanceof E2.f_2 ? false : (Boolean) v ? true : false;
        return exists;
    }

    @Override
    public final ArrayList listChildren(XFile directory, Set excludedNames) {
        return ByteCodec.listChildren(this, directory, excludedNames);
    }

    @Override
    public final XFile getParent(XFile xFile) {
        return T3.d_2.f0(this, xFile);
    }

    /**
     * Returns the current SFTP client, reconnecting when the connection is gone.
     */
    public final synchronized w3.s_2 getClient() throws s3.C_2 {
        w3.s_2 sftp = this.sftpClient;
        if (sftp != null) {
            r3.c_2 ssh = this.sshClient;
            if (ssh != null && ssh.n()) return sftp;
        }

        disconnect();

        r3.c_2 ssh = createClient();
        this.sshClient = ssh;
        ssh.h();

        boolean authenticated = ssh.B1.F1;
        if (!authenticated) {
            throw new IllegalStateException("Not authenticated");
        }

        w3.s_2 created = new w3.s_2(ssh);
        this.sftpClient = created;
        return created;
    }

    public final void disconnect() {
        try {
            w3.s_2 disconnectSftp = sftpClient;
            if (disconnectSftp != null) disconnectSftp.close();
        } catch (Throwable t) {
            T3.d_2.t(t);
        }
        try {
            r3.c_2 disconnectSsh = sshClient;
            if (disconnectSsh != null) disconnectSsh.m();
        } catch (Throwable t) {
            T3.d_2.t(t);
        }
        sftpClient = null;
        sshClient = null;
    }

    /**
     * Runs an action; after reconnecting, the second function tells whether the action
     * already took effect before it is run again.
     */
    public final void runWithFallback(S2.l_2 action, S2.l_2 alreadyDone) {
        try {
            action.invoke(getClient());
        } catch (Exception e) {
            boolean shouldRetry = (e instanceof w3.u_2 ste) ? TRANSIENT_ERRORS.contains(ste.a()) : true;
            if (!shouldRetry) throw sneakyThrow(wrapException(e, null));
            disconnect();
            try {
                w3.s_2 client = getClient();
                Object v;
                try {
                    v = (Boolean) alreadyDone.invoke(client);
                    v.getClass();
                } catch (Throwable t) {
                    v = T3.d_2.t(t);
                }
                if ((Boolean) (v instanceof E2.f_2 ? Boolean.FALSE : v)) {
                    return;
                }
                action.invoke(client);
            } catch (Exception e2) {
                throw sneakyThrow(wrapException(e2, e));
            }
        }
    }

    public static final boolean fileExists(SftpFileSystem sftp, w3.s_2 client, String path) {
        boolean fileExists = false;
        try {
            client.c(path);
            fileExists = true;
        } catch (Exception e) {
            boolean notFound = e instanceof w3.u_2 && ((w3.u_2) e).a() == w3.q_2.NO_SUCH_FILE;
            if (!notFound) throw sneakyThrow(e);
        }
        return fileExists;
    }

    /**
     * Gives an SFTP error without a message a readable one and attaches the earlier failure.
     */
    public static Exception wrapException(Exception raw, Exception suppressed) {
        if (raw instanceof w3.u_2) {
            String message = raw.getMessage();
            boolean rawMessageBlank = message == null || b3.j_2.P0(message);
            if (rawMessageBlank) {
                w3.u_2 sftpError = (w3.u_2) raw;
                w3.u_2 wrapped = new w3.u_2(sftpError.a(), "SFTP operation failed: " + sftpError.a());
                wrapped.initCause(raw);
                raw = wrapped;
            }
        }
        Exception exception = raw;
        if (suppressed != null && suppressed != exception) {
            K3.b_2.e(exception, suppressed);
        }
        return exception;
    }

    static {
        TRANSIENT_ERRORS = F2.E_2.X0(new w3.q_2[]{
                w3.q_2.UNKNOWN,
                w3.q_2.NO_CONNECTION,
                w3.q_2.CONNECITON_LOST
        });
    }

    // Throws any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
