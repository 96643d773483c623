package app.pinning;

import app.database.SwitchedLambda;

import app.shell.ShellLambda;
import app.archive.ClosingInputStream;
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
import com.hierynomus.sshj.key.KeyAlgorithms;
import com.hierynomus.sshj.transport.cipher.BlockCiphers;
import com.hierynomus.sshj.transport.cipher.ChachaPolyCiphers;
import com.hierynomus.sshj.transport.cipher.GcmCiphers;
import com.hierynomus.sshj.transport.cipher.StreamCiphers;
import com.hierynomus.sshj.transport.kex.DHGroups;
import com.hierynomus.sshj.transport.kex.ExtInfoClientFactory;
import com.hierynomus.sshj.transport.mac.Macs;
import com.hierynomus.sshj.userauth.keyprovider.OpenSSHKeyV1KeyFile;
import net.schmizz.keepalive.KeepAliveProvider;
import net.schmizz.sshj.ConfigImpl;
import net.schmizz.sshj.DefaultConfig;
import net.schmizz.sshj.common.Factory;
import net.schmizz.sshj.common.LoggerFactory;
import net.schmizz.sshj.transport.cipher.Cipher;
import net.schmizz.sshj.transport.compression.NoneCompression;
import net.schmizz.sshj.transport.digest.SHA1;
import net.schmizz.sshj.transport.digest.SHA256;
import net.schmizz.sshj.transport.digest.SHA384;
import net.schmizz.sshj.transport.digest.SHA512;
import net.schmizz.sshj.transport.kex.Curve25519SHA256;
import net.schmizz.sshj.transport.kex.DHGexSHA1;
import net.schmizz.sshj.transport.kex.DHGexSHA256;
import net.schmizz.sshj.transport.kex.DHGroupData;
import net.schmizz.sshj.transport.kex.ECDHNistP;
import net.schmizz.sshj.transport.random.JCERandom;
import net.schmizz.sshj.transport.random.SingletonRandomFactory;
import net.schmizz.sshj.userauth.keyprovider.OpenSSHKeyFile;
import net.schmizz.sshj.userauth.keyprovider.PKCS8KeyFile;
import net.schmizz.sshj.userauth.keyprovider.PuTTYKeyFile;
import net.schmizz.sshj.userauth.keyprovider.KeyProvider;
import net.schmizz.sshj.userauth.method.AuthPublickey;
import net.schmizz.sshj.userauth.password.PasswordUtils;
import org.slf4j.Logger;
import net.schmizz.keepalive.KeepAlive;
import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.connection.channel.direct.SessionChannel;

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
    public volatile SSHClient sshClient;
    /**
     * sshj sftp subsystem.
     */
    public volatile net.schmizz.sshj.sftp.SFTPClient sftpClient;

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
    public final SSHClient createClient() {
        ConfigImpl sshjConfig = new ConfigImpl();
        sshjConfig.setLoggerFactory(LoggerFactory.DEFAULT);
        Logger log = sshjConfig.getLoggerFactory().getLogger(DefaultConfig.class);
        String version;
        try {
            Properties properties = new Properties();
            try (InputStream in = DefaultConfig.class.getClassLoader().getResourceAsStream("sshj.properties")) {
                properties.load(in);
            }
            version = "SSHJ_" + properties.getProperty("sshj.version").replace('-', '_');
        } catch (Exception e) {
            log.error("Could not read the sshj.properties file, returning an 'unknown' version as fallback.");
            version = "SSHJ_VERSION_UNKNOWN";
        }
        sshjConfig.setVersion(version);

        // Key exchange
        BigInteger generator;
        BigInteger group14;
        BigInteger group15;
        BigInteger group16;
        BigInteger group18;
        List kexProposals = Arrays.asList(new Factory.Named[]{
                new Curve25519SHA256.Factory(),
                new Curve25519SHA256.FactoryLibSsh(),
                new DHGexSHA256.Factory(),
                new ECDHNistP.Factory521(),
                new ECDHNistP.Factory384(),
                new ECDHNistP.Factory256(),
                new DHGexSHA1.Factory(),
                new DHGroups.Factory("diffie-hellman-group1-sha1", DHGroupData.P1, generator = DHGroupData.G, new SHA1.Factory()),
                new DHGroups.Factory("diffie-hellman-group14-sha1", group14 = DHGroupData.P14, generator, new SHA1.Factory()),
                new DHGroups.Factory("diffie-hellman-group14-sha256", group14, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group15-sha512", group15 = DHGroupData.P15, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group16-sha512", group16 = DHGroupData.P16, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group17-sha512", DHGroupData.P17, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group18-sha512", group18 = DHGroupData.P18, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group14-sha256@ssh.com", group14, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group15-sha256", group15, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group15-sha256@ssh.com", group15, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group15-sha384@ssh.com", group15, generator, new SHA384.Factory()),
                new DHGroups.Factory("diffie-hellman-group16-sha256", group16, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group16-sha384@ssh.com", group16, generator, new SHA384.Factory()),
                new DHGroups.Factory("diffie-hellman-group16-sha512@ssh.com", group16, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group18-sha512@ssh.com", group18, generator, new SHA512.Factory()),
                new ExtInfoClientFactory()});
        sshjConfig.setKeyExchangeFactories(kexProposals);

        // Host key algorithms
        List keyAlgProposals = Arrays.asList(new Factory.Named[]{
                KeyAlgorithms.EdDSA25519CertV01(),
                KeyAlgorithms.EdDSA25519(),
                KeyAlgorithms.ECDSASHANistp521CertV01(),
                KeyAlgorithms.ECDSASHANistp521(),
                KeyAlgorithms.ECDSASHANistp384CertV01(),
                KeyAlgorithms.ECDSASHANistp384(),
                KeyAlgorithms.ECDSASHANistp256CertV01(),
                KeyAlgorithms.ECDSASHANistp256(),
                KeyAlgorithms.RSASHA512(),
                KeyAlgorithms.RSASHA256(),
                KeyAlgorithms.SSHRSACertV01(),
                KeyAlgorithms.SSHDSSCertV01(),
                KeyAlgorithms.SSHRSA(),
                KeyAlgorithms.SSHDSA()});
        sshjConfig.setKeyAlgorithms(keyAlgProposals);

        sshjConfig.setRandomFactory(new SingletonRandomFactory(new JCERandom.Factory()));
        sshjConfig.setFileKeyProviderFactories(Arrays.asList(new Factory.Named[]{new OpenSSHKeyV1KeyFile.Factory(), new PKCS8KeyFile.Factory(), new OpenSSHKeyFile.Factory(), new PuTTYKeyFile.Factory()}));

        // Ciphers
        List ciphers = new LinkedList<>(Arrays.asList(new Factory.Named[]{
                ChachaPolyCiphers.CHACHA_POLY_OPENSSH(),
                new BlockCiphers.Factory(16, 128, "aes128-cbc", "AES", "CBC"),
                new BlockCiphers.Factory(16, 128, "aes128-ctr", "AES", "CTR"),
                new BlockCiphers.Factory(16, 192, "aes192-cbc", "AES", "CBC"),
                new BlockCiphers.Factory(16, 192, "aes192-ctr", "AES", "CTR"),
                new BlockCiphers.Factory(16, 256, "aes256-cbc", "AES", "CBC"),
                new BlockCiphers.Factory(16, 256, "aes256-ctr", "AES", "CTR"),
                GcmCiphers.AES128GCM(),
                GcmCiphers.AES256GCM(),
                new BlockCiphers.Factory(8, 128, "blowfish-cbc", "Blowfish", "CBC"),
                new BlockCiphers.Factory(8, 256, "blowfish-ctr", "Blowfish", "CTR"),
                new BlockCiphers.Factory(8, 128, "cast128-cbc", "CAST5", "CBC"),
                new BlockCiphers.Factory(8, 128, "cast128-ctr", "CAST5", "CTR"),
                new BlockCiphers.Factory(8, 128, "idea-cbc", "IDEA", "CBC"),
                new BlockCiphers.Factory(8, 128, "idea-ctr", "IDEA", "CTR"),
                new BlockCiphers.Factory(16, 128, "serpent128-cbc", "Serpent", "CBC"),
                new BlockCiphers.Factory(16, 128, "serpent128-ctr", "Serpent", "CTR"),
                new BlockCiphers.Factory(16, 192, "serpent192-cbc", "Serpent", "CBC"),
                new BlockCiphers.Factory(16, 192, "serpent192-ctr", "Serpent", "CTR"),
                new BlockCiphers.Factory(16, 256, "serpent256-cbc", "Serpent", "CBC"),
                new BlockCiphers.Factory(16, 256, "serpent256-ctr", "Serpent", "CTR"),
                new BlockCiphers.Factory(8, 192, "3des-cbc", "DESede", "CBC"),
                new BlockCiphers.Factory(8, 192, "3des-ctr", "DESede", "CTR"),
                new BlockCiphers.Factory(16, 128, "twofish128-cbc", "Twofish", "CBC"),
                new BlockCiphers.Factory(16, 128, "twofish128-ctr", "Twofish", "CTR"),
                new BlockCiphers.Factory(16, 192, "twofish192-cbc", "Twofish", "CBC"),
                new BlockCiphers.Factory(16, 192, "twofish192-ctr", "Twofish", "CTR"),
                new BlockCiphers.Factory(16, 256, "twofish256-cbc", "Twofish", "CBC"),
                new BlockCiphers.Factory(16, 256, "twofish256-ctr", "Twofish", "CTR"),
                new BlockCiphers.Factory(16, 256, "twofish-cbc", "Twofish", "CBC"),
                StreamCiphers.Arcfour(),
                StreamCiphers.Arcfour128(),
                StreamCiphers.Arcfour256()
        }));

        // Remove ciphers that cannot be initialised in this environment
        for (ListIterator iterator = ciphers.listIterator(); iterator.hasNext(); ) {
            Factory.Named c = (Factory.Named) iterator.next();
            try {
                Cipher cipher = (Cipher) c.create();
                byte[] key = new byte[cipher.getBlockSize()];
                byte[] iv = new byte[cipher.getIVSize()];
                cipher.init(Cipher.Mode.Encrypt, key, iv);
            } catch (Exception e) {
                log.warn("Cipher [{}] disabled: {}", c.getName(), e.getCause().getMessage());
                iterator.remove();
            }
        }
        sshjConfig.setCipherFactories(ciphers);
        log.debug("Available Ciphers {}", ciphers);

        sshjConfig.setCompressionFactories(Arrays.asList(new Factory.Named[]{
                new NoneCompression.Factory()
        }));

        // MACs
        sshjConfig.setMACFactories(Arrays.asList(new Factory.Named[]{
                Macs.HMACSHA1(),
                Macs.HMACSHA1Etm(),
                Macs.HMACSHA196(),
                Macs.HMACSHA196Etm(),
                Macs.HMACMD5(),
                Macs.HMACMD5Etm(),
                Macs.HMACMD596(),
                Macs.HMACMD596Etm(),
                Macs.HMACSHA2256(),
                Macs.HMACSHA2256Etm(),
                Macs.HMACSHA2512(),
                Macs.HMACSHA2512Etm(),
                Macs.HMACRIPEMD160(),
                Macs.HMACRIPEMD160Etm(),
                Macs.HMACRIPEMD16096(),
                Macs.HMACRIPEMD160OpenSsh()
        }));

        sshjConfig.setKeepAliveProvider(KeepAliveProvider.HEARTBEAT);

        SSHClient client = new SSHClient(sshjConfig);
        KeepAlive timeoutHolder = client.getConnection().getKeepAlive();
        synchronized (timeoutHolder) {
            timeoutHolder.setKeepAliveInterval(15);
        }
        HostKeyVerifier verifier = new HostKeyVerifier(this);
        client.addHostKeyVerifier(verifier);

        try {
            SSHClient ssh = client;
            String host = this.config.host;
            ssh.connect(host, this.config.port);

            if (!this.config.keyFile.isEmpty()) {
                KeyProvider keyFile;
                if (!this.config.password.isEmpty()) {
                    String str = this.config.keyFile;
                    char[] cArr = this.config.password.toCharArray();
                    T2.i.d("toCharArray(...)", cArr);
                    keyFile = client.loadKeys(str, PasswordUtils.createOneOff(cArr));
                } else {
                    keyFile = client.loadKeys(this.config.keyFile, (net.schmizz.sshj.userauth.password.PasswordFinder) null);
                }
                String username = this.config.username;
                List<KeyProvider> keyFiles = Arrays.asList(keyFile);
                LinkedList linkedList = new LinkedList();
                Iterator<KeyProvider> it = keyFiles.iterator();
                while (it.hasNext()) {
                    linkedList.add(new AuthPublickey(it.next()));
                }
                client.auth(username, linkedList);
            } else {
                client.authPassword(this.config.username, this.config.password);
            }
            return client;
        } catch (Exception t) {
            try {
                client.disconnect();
            } catch (Throwable ta) {
                T3.d_2.t(ta);
            }
            kotlin.sequences.Sequence causes = a3.k_2.G0(CodecFunction.cause, t);
            CodecFunction isTypeCheck = CodecFunction.isTypeCheck;
            HostKeyChangedException changedException = (HostKeyChangedException) a3.k_2.F0(new kotlin.sequences.FilteringSequence(causes, true, isTypeCheck));
            if (changedException != null) {
                throw new FsException("Host key differs from the one remembered; connection refused.\n"
                        + "The server may have been reinstalled, or someone may be intercepting the connection. "
                        + "If you are sure it is fine, choose \"Forget host key\" in the server long-press menu.\n"
                        + "Remembered: " + changedException.expected + "\n"
                        + "Actual: " + changedException.actual, changedException);
            }
            t.printStackTrace();
            throw new FsException("SFTP connection failed: " + kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(t.getClass()).getSimpleName() + ": " + t.getMessage(), t);
        }
    }

    public final SessionResources openTerminal(String command, int cols, int rows) {
        SSHClient sshClient = createClient();
        try {
            SessionChannel session = (SessionChannel) sshClient.startSession();
            session.allocatePTY("xterm-256color", cols, rows, 0, 0, java.util.Collections.emptyMap());
            if (command == null) {
                session.startShell();
            } else {
                session.exec(command);
            }
            return new SessionResources(sshClient, session, session);
        } catch (Exception exception) {
            try {
                sshClient.disconnect();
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
                SSHClient ssh = this.sshClient;
                SessionChannel session;
                if (ssh != null) {
                    session = (SessionChannel) ssh.startSession();
                } else {
                    session = null;
                }
                if (session != null) {
                    try {
                        session.exec(cmd);
                        InputStream stdout = session.getInputStream();
                        T2.i.d("getInputStream(...)", stdout);
                        byte[] byt = a.a_2.C(stdout);
                        session.join(30L, TimeUnit.SECONDS);
                        Integer exitStatus = session.getExitStatus();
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
    public final XFile getRoot() {
        return new XFile(this.scheme, "/", true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    @Override
    public final XFile resolve(String path) {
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
    public final XFile resolveChild(XFile directory, String name) {
        return FileSystem.super.resolveChild(directory, name);
    }

    /**
     * Run an operation against the live client. If it fails with a connection-level error,
     * close the connection, re-create it, and retry once.
     */
    public final Object runWithRetry(kotlin.jvm.functions.Function1 block) {
        try {
            return block.invoke(getClient());
        } catch (Exception e) {
            boolean shouldRetry = (e instanceof net.schmizz.sshj.sftp.SFTPException ste) ? TRANSIENT_ERRORS.contains(ste.getStatusCode()) : true;
            if (!shouldRetry) throw sneakyThrow(wrapException(e, null));
            disconnect();
            try {
                return block.invoke(getClient());
            } catch (Exception e2) {
                throw sneakyThrow(wrapException(e2, e));
            }
        }
    }

    public static final void applyAttributes(TransferAttributes attrs, net.schmizz.sshj.sftp.FileAttributes prev,
                                             SftpFileSystem sftp, String path, boolean changeOwnership) {
        net.schmizz.sshj.sftp.FileAttributes.Builder attr = new net.schmizz.sshj.sftp.FileAttributes.Builder();
        if (changeOwnership) {
            int uid = attrs.uid != null ? (int) attrs.uid.longValue() : prev.getUID();
            int gid = attrs.gid != null ? (int) attrs.gid.longValue() : prev.getGID();
            attr.withUIDGID(uid, gid);
        }
        Number modeValue = attrs.mode;
        if (modeValue != null) {
            int mode = modeValue.intValue() & 0xFFF;
            boolean applyMode = changeOwnership || (prev.getMode().getMask() & 0xFFF) != mode;
            if (applyMode) {
                attr.withPermissions(mode);
            }
        }
        Number modified = attrs.modified;
        if (modified != null) {
            long epochSecs = modified.longValue() / 1000;
            attr.withAtimeMtime(prev.getAtime(), epochSecs);
        }
        sftp.runWithRetry(new ShellLambda(path, 3, attr));
    }

    public final XFile toFileEntry(String visiblePath, net.schmizz.sshj.sftp.FileAttributes attributes) {
        boolean symlink = attributes.getMode().getType() == net.schmizz.sshj.sftp.FileMode.Type.SYMLINK;
        String remotePath;
        remotePath = toRemotePath(visiblePath);

        // For a symlink the attributes of its target are used, or none if it cannot be read
        net.schmizz.sshj.sftp.FileAttributes target;
        if (symlink) {
            Object v;
            try {
                v = (net.schmizz.sshj.sftp.FileAttributes) runWithRetry(new PathOperation(remotePath, 13));
            } catch (Throwable t) {
                v = T3.d_2.t(t);
            }
            target = (net.schmizz.sshj.sftp.FileAttributes) (v instanceof kotlin.Result.Failure ? null : v);
        } else {
            target = attributes;
        }
        boolean isDir;
        isDir = (target != null ? target.getMode().getType() : null) == net.schmizz.sshj.sftp.FileMode.Type.DIRECTORY;
        long size = isDir ? 0L : target != null ? target.getSize() : -1L;
        long mtime = (target == null ? attributes : target).getMtime() * 1000L;
        String linkTarget = null;
        if (symlink) {
            Object v;
            try {
                v = (String) runWithRetry(new PathOperation(remotePath, 12));
            } catch (Throwable t) {
                v = T3.d_2.t(t);
            }
            linkTarget = (String) (v instanceof kotlin.Result.Failure ? null : v);
        }
        boolean hasPermissions = attributes.has(net.schmizz.sshj.sftp.FileAttributes.Flag.MODE);
        target = hasPermissions ? attributes : null;
        Integer unixMode = null;
        if (target != null && target.getMode() != null) unixMode = target.getMode().getMask();
        boolean hasUidGid = attributes.has(net.schmizz.sshj.sftp.FileAttributes.Flag.UIDGID);
        target = hasUidGid ? attributes : null;
        Long unixUid = null;
        if (target != null) unixUid = Long.valueOf(target.getUID() & 0xFFFFFFFFL);
        target = hasUidGid ? attributes : null;
        Long unixGid = null;
        if (target != null) unixGid = Long.valueOf(target.getGID() & 0xFFFFFFFFL);
        return new XFile(this.scheme, visiblePath, isDir, size, mtime, false, false, null, symlink, linkTarget, unixMode, unixUid, unixGid, 224);
    }

    @Override
    public final XFile lookup(String path) {
        T2.i.e("path", path);
        Object v;
        try {
            v = (net.schmizz.sshj.sftp.FileAttributes) runWithRetry(new PathFilterFunction(this, path, 2));
        } catch (Throwable t) {
            v = T3.d_2.t(t);
        }
        net.schmizz.sshj.sftp.FileAttributes attributes = (net.schmizz.sshj.sftp.FileAttributes) (v instanceof kotlin.Result.Failure ? null : v);
        return attributes == null ? null : toFileEntry(path, attributes);
    }

    @Override
    public final OutputStream openOutputStream(XFile file) {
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
        net.schmizz.sshj.sftp.FileAttributes lstat = (net.schmizz.sshj.sftp.FileAttributes) runWithRetry(new PathActionFunction(this, file, 0));
        boolean symlink = lstat.getMode().getType() == net.schmizz.sshj.sftp.FileMode.Type.SYMLINK;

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
        net.schmizz.sshj.sftp.FileAttributes attrs = (net.schmizz.sshj.sftp.FileAttributes) runWithRetry(followLinks
                ? (kotlin.jvm.functions.Function1) new PathOperation(toRemotePath(file.path), 13)
                : (kotlin.jvm.functions.Function1) new PathActionFunction(this, file, 0));

        List flags = F2.k_2.H0(new net.schmizz.sshj.sftp.FileAttributes.Flag[]{
                net.schmizz.sshj.sftp.FileAttributes.Flag.MODE,
                net.schmizz.sshj.sftp.FileAttributes.Flag.UIDGID,
                net.schmizz.sshj.sftp.FileAttributes.Flag.SIZE,
                net.schmizz.sshj.sftp.FileAttributes.Flag.ACMODTIME});
        boolean hasAll = true;
        for (Object flag : flags) {
            boolean hasFlag = attrs.has((net.schmizz.sshj.sftp.FileAttributes.Flag) flag);
            if (hasFlag == false) hasAll = false;
        }
        if (hasAll == false) return null;

        int unixMode = attrs.getMode().getMask();
        long unixUid = attrs.getUID() & 0xFFFFFFFFL;
        long unixGid = attrs.getGID() & 0xFFFFFFFFL;
        long mtime = attrs.getMtime() * 1000L;
        long atime = attrs.getAtime() * 1000L;
        long size = attrs.getSize();
        return new UnixMetadata(unixMode, unixUid, unixGid, size, mtime, atime, null, null);
    }

    @Override
    public final XFile rename(XFile file, String newName) {
        T2.i.e("file", file);
        T2.i.e("newName", newName);
        String newPath = joinPath(file.getParentPath(), newName);

        String fromPath = toRemotePath(file.path);
        String toPath = toRemotePath(newPath);
        runWithFallback(new SftpPathOperation(fromPath, 2, toPath), new SftpRenameCheck(this, fromPath, toPath));
        return XFile.copy(file, null, newPath, false, 0L, 0L, false, false, null, false, null, null, 8189);
    }

    @Override
    public final List listFiles(XFile dir) {
        T2.i.e("dir", dir);
        Iterable entries = (Iterable) runWithRetry(new PathActionFunction(this, dir, 3));
        List files = new ArrayList(F2.l_2.N0(entries, 10));
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            net.schmizz.sshj.sftp.RemoteResourceInfo entry = (net.schmizz.sshj.sftp.RemoteResourceInfo) it.next();
            files.add(toFileEntry(joinPath(dir.path, entry.getName()), entry.getAttributes()));
        }
        SortKey order = new SortKey(8);
        return F2.j_2.r1(files, new FileComparator(13, order));
    }

    @Override
    public final AttributeResult create(XFile file, TransferAttributes attrs) throws net.schmizz.sshj.sftp.SFTPException {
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
        net.schmizz.sshj.sftp.FileAttributes prev = (net.schmizz.sshj.sftp.FileAttributes) runWithRetry(new PathOperation(path, 7));

        long uidValue = prev.getUID() & 0xFFFFFFFFL;
        long gidValue = prev.getGID() & 0xFFFFFFFFL;

        boolean uidgidChange = false;
        boolean uidDiff = uid != null && uid.longValue() != uidValue;
        if (uidDiff) uidgidChange = true;
        boolean gidDiff = gid != null && gid.longValue() != gidValue;
        if (gidDiff) uidgidChange = true;

        boolean isSymlink = prev.getMode().getType() == net.schmizz.sshj.sftp.FileMode.Type.SYMLINK;

        if (isSymlink) {
            upstream = !uidgidChange;
            return new AttributeResult(6, upstream, uidgidNoChange);
        }

        // Without permission to change the owner, the remaining attributes are still applied
        boolean uidgidHandled = true;
        try {
            applyAttributes(attrs, prev, this, path, uidgidChange);
        } catch (Exception e_2) {
            boolean ownershipDenied = uidgidChange && e_2 instanceof net.schmizz.sshj.sftp.SFTPException
                    && ((net.schmizz.sshj.sftp.SFTPException) e_2).getStatusCode() == net.schmizz.sshj.sftp.Response.StatusCode.PERMISSION_DENIED;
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
        net.schmizz.sshj.sftp.RemoteFile handle = (net.schmizz.sshj.sftp.RemoteFile) runWithRetry(new PathActionFunction(this, file, 4));
        T2.i.b(handle);
        net.schmizz.sshj.sftp.RemoteFile.RemoteFileInputStream input = handle.new RemoteFileInputStream();
        return new ClosingInputStream(handle, input, 2);
    }

    @Override
    public final RandomAccessSource openRandomAccess(XFile file) {
        T2.i.e("file", file);
        net.schmizz.sshj.sftp.RemoteFile handle = (net.schmizz.sshj.sftp.RemoteFile) runWithRetry(new PathActionFunction(this, file, 5));
        return new MultiSourceReader(handle, 2, file);
    }

    @Override
    public final String readLink(XFile file) {
        String linkTarget = file.linkTarget;
        return linkTarget == null ? (String) runWithRetry(new PathActionFunction(this, file, 2)) : linkTarget;
    }

    @Override
    public final boolean moveFile(XFile src, XFile dest, String name) {
        FileSystem.super.moveFile(src, dest, name);
        return false;
    }

    @Override
    public final OutputStream openOutputStream(XFile file, boolean append) {
        T2.i.e("file", file);

        Set flags;
        if (append) {
            flags = EnumSet.of(net.schmizz.sshj.sftp.OpenMode.WRITE, net.schmizz.sshj.sftp.OpenMode.CREAT, net.schmizz.sshj.sftp.OpenMode.APPEND);
        } else {
            flags = EnumSet.of(net.schmizz.sshj.sftp.OpenMode.WRITE, net.schmizz.sshj.sftp.OpenMode.CREAT, net.schmizz.sshj.sftp.OpenMode.TRUNC);
        }
        kotlin.jvm.internal.Ref.IntRef c = new kotlin.jvm.internal.Ref.IntRef();
        c.element = 31744;

        net.schmizz.sshj.sftp.RemoteFile handle = (net.schmizz.sshj.sftp.RemoteFile) runWithRetry(new SwitchedLambda(this, file, flags, c, 4));
        int maxChunk = c.element;

        T2.i.b(handle);
        net.schmizz.sshj.sftp.RemoteFile.RemoteFileOutputStream output = handle.new RemoteFileOutputStream();
        return new ChunkedOutputStream(maxChunk, handle, output);
    }

    @Override
    public final boolean setLastModified(XFile file, long millis) {
        T2.i.e("file", file);

        Object v = Boolean.FALSE;
        try {
            net.schmizz.sshj.sftp.FileAttributes prev = (net.schmizz.sshj.sftp.FileAttributes) runWithRetry(new PathActionFunction(this, file, 6));
            net.schmizz.sshj.sftp.FileMode.Type type = prev.getMode().getType();
            if (type == net.schmizz.sshj.sftp.FileMode.Type.SYMLINK) return false;

            long seconds = millis / 1000;
            runWithRetry(new HexCompareProgressFunction(this, file, seconds, 3));
            v = Boolean.TRUE;
        } catch (Throwable t) {
            v = T3.d_2.t(t);
        }

        int result = v instanceof kotlin.Result.Failure ? 0 : (Boolean) v ? 1 : 0;
        return result != 0;
    }

    @Override
    public final boolean fileExists(XFile file) {
        T2.i.e("file", file);
        boolean exists;
        Object v;
        try {
            v = (Boolean) runWithRetry(new PathActionFunction(this, file, 1));
            v.getClass();
        } catch (Throwable t) {
            v = T3.d_2.t(t);
        }
        exists = v instanceof kotlin.Result.Failure ? false : (Boolean) v ? true : false;
        return exists;
    }

    @Override
    public final ArrayList listChildren(XFile directory, Set excludedNames) {
        return ByteCodec.listChildren(this, directory, excludedNames);
    }

    @Override
    public final XFile getParent(XFile xFile) {
        return FileSystem.super.getParent(xFile);
    }

    /**
     * Returns the current SFTP client, reconnecting when the connection is gone.
     */
    public final synchronized net.schmizz.sshj.sftp.SFTPClient getClient() throws java.io.IOException {
        net.schmizz.sshj.sftp.SFTPClient sftp = this.sftpClient;
        if (sftp != null) {
            SSHClient ssh = this.sshClient;
            if (ssh != null && ssh.isConnected()) return sftp;
        }

        disconnect();

        SSHClient ssh = createClient();
        this.sshClient = ssh;
        if (!ssh.isConnected()) throw new IllegalStateException("Not connected");

        boolean authenticated = ssh.isAuthenticated();
        if (!authenticated) {
            throw new IllegalStateException("Not authenticated");
        }

        net.schmizz.sshj.sftp.SFTPClient created = new net.schmizz.sshj.sftp.SFTPClient(new net.schmizz.sshj.sftp.SFTPEngine(ssh).init());
        this.sftpClient = created;
        return created;
    }

    public final synchronized void disconnect() {
        try {
            net.schmizz.sshj.sftp.SFTPClient disconnectSftp = sftpClient;
            if (disconnectSftp != null) disconnectSftp.close();
        } catch (Throwable t) {
            T3.d_2.t(t);
        }
        try {
            SSHClient disconnectSsh = sshClient;
            if (disconnectSsh != null) disconnectSsh.disconnect();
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
    public final void runWithFallback(kotlin.jvm.functions.Function1 action, kotlin.jvm.functions.Function1 alreadyDone) {
        try {
            action.invoke(getClient());
        } catch (Exception e) {
            boolean shouldRetry = (e instanceof net.schmizz.sshj.sftp.SFTPException ste) ? TRANSIENT_ERRORS.contains(ste.getStatusCode()) : true;
            if (!shouldRetry) throw sneakyThrow(wrapException(e, null));
            disconnect();
            try {
                net.schmizz.sshj.sftp.SFTPClient client = getClient();
                Object v;
                try {
                    v = (Boolean) alreadyDone.invoke(client);
                    v.getClass();
                } catch (Throwable t) {
                    v = T3.d_2.t(t);
                }
                if ((Boolean) (v instanceof kotlin.Result.Failure ? Boolean.FALSE : v)) {
                    return;
                }
                action.invoke(client);
            } catch (Exception e2) {
                throw sneakyThrow(wrapException(e2, e));
            }
        }
    }

    public static final boolean fileExists(SftpFileSystem sftp, net.schmizz.sshj.sftp.SFTPClient client, String path) {
        boolean fileExists = false;
        try {
            client.lstat(path);
            fileExists = true;
        } catch (Exception e) {
            boolean notFound = e instanceof net.schmizz.sshj.sftp.SFTPException && ((net.schmizz.sshj.sftp.SFTPException) e).getStatusCode() == net.schmizz.sshj.sftp.Response.StatusCode.NO_SUCH_FILE;
            if (!notFound) throw sneakyThrow(e);
        }
        return fileExists;
    }

    /**
     * Gives an SFTP error without a message a readable one and attaches the earlier failure.
     */
    public static Exception wrapException(Exception raw, Exception suppressed) {
        if (raw instanceof net.schmizz.sshj.sftp.SFTPException) {
            String message = raw.getMessage();
            boolean rawMessageBlank = message == null || b3.j_2.P0(message);
            if (rawMessageBlank) {
                net.schmizz.sshj.sftp.SFTPException sftpError = (net.schmizz.sshj.sftp.SFTPException) raw;
                net.schmizz.sshj.sftp.SFTPException wrapped = new net.schmizz.sshj.sftp.SFTPException(sftpError.getStatusCode(), "SFTP operation failed: " + sftpError.getStatusCode());
                wrapped.initCause(raw);
                raw = wrapped;
            }
        }
        Exception exception = raw;
        if (suppressed != null && suppressed != exception) {
            exception.addSuppressed(suppressed);
        }
        return exception;
    }

    static {
        TRANSIENT_ERRORS = F2.E_2.X0(new net.schmizz.sshj.sftp.Response.StatusCode[]{
                net.schmizz.sshj.sftp.Response.StatusCode.UNKNOWN,
                net.schmizz.sshj.sftp.Response.StatusCode.NO_CONNECTION,
                net.schmizz.sshj.sftp.Response.StatusCode.CONNECITON_LOST
        });
    }

    // Throws any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
