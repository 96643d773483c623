/*
 * Exposes a remote SFTP server through the app's FileSystem interface, using sshj. Each file
 * operation gets a shared SFTPClient from getSession. That method builds, connects and
 * authenticates an SSHClient through createClient, and reuses it while it stays connected. Most
 * operations run through withRetry or withRetryAndFallback: on a connection-class SFTP status or a
 * non-SFTP exception, these tear the connection down with disconnect, reconnect and run the work
 * once more. Callers see paths rooted at "/", which toServerPath and toVisiblePath map under and
 * back from the configured root.
 */
package app.ftp;

import app.dialogs.PathAction;
import app.dialogs.SortKeyComparator2;

import app.archive.ClosingInputStream;

import app.media.HexCompareTask;

import app.factory.FileComparator;

import app.source.RandomAccessSourceRaw;

import app.ui.InsetsHelper;

import app.util.PathLambda;

import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.xfile.TransferException;
import app.fs2.XFile;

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
import net.schmizz.sshj.userauth.keyprovider.KeyProvider;
import net.schmizz.sshj.userauth.keyprovider.PKCS8KeyFile;
import net.schmizz.sshj.userauth.keyprovider.PuTTYKeyFile;
import org.slf4j.Logger;
import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.connection.channel.direct.SessionChannel;
import net.schmizz.sshj.userauth.password.PasswordUtils;

/**
 * The two connection fields are written only inside the synchronized getSession and disconnect.
 * Other code reads them through their volatile declarations, so it can see null between a
 * disconnect and the next getSession.
 */
public final class SftpFileSystem implements FileSystem {

    /**
     * Statuses that withRetry and withRetryAndFallback treat as a lost connection, so they
     * reconnect instead of rethrowing. An SFTPException with no status code is mapped to UNKNOWN,
     * which is in this set, so it is retried too.
     */
    public static final Set RETRYABLE_ERRORS = X1.A_2.t0(new net.schmizz.sshj.sftp.Response.StatusCode[]{
            net.schmizz.sshj.sftp.Response.StatusCode.UNKNOWN,
            net.schmizz.sshj.sftp.Response.StatusCode.NO_CONNECTION,
            net.schmizz.sshj.sftp.Response.StatusCode.CONNECITON_LOST
    });

    /**
     * Built last in getSession, only after the SSH client is connected and authenticated. Null
     * means the next getSession must reconnect.
     */
    public volatile net.schmizz.sshj.sftp.SFTPClient sftpSession;
    public volatile SSHClient sshClient;

    public final SftpConfig config;
    public final String scheme;
    /**
     * The configured path after the t2.j_2.p1 call with a '/' argument; an empty value means
     * server paths equal visible paths.
     */
    public final String root;
    /**
     * Label returned by getLabel. For host "h" and root "pub" it is "SFTP (h/pub)"; with an empty
     * root it is "SFTP (h)".
     */
    public final String description;

    static {
        // Replace any foreign or missing "BC" provider with the bundled BouncyCastle one
        try {
            BouncyCastleProvider provider = new BouncyCastleProvider();
            Provider installed = Security.getProvider("BC");
            // The class is compared exactly, so any other implementation or subclass registered as
            // "BC" is removed and replaced. The check runs once, when the class is first loaded.
            if (installed == null || installed.getClass() != BouncyCastleProvider.class) {
                Security.removeProvider("BC");
                Security.addProvider(provider);
            }
        } catch (Throwable e) {
            // Errors here are caught so that provider setup can never stop the class from loading.
            l3.d_2.E(e);
        }
    }

    public SftpFileSystem(SftpConfig config, String scheme) {
        this.config = config;
        this.scheme = scheme;
        String rawPath = t2.j_2.p1(config.path, new char[]{'/'});
        this.root = rawPath;
        // Inserts the separating slash only when there is a root to show, so an empty root does
        // not leave a trailing "/" in the label.
        String p = rawPath.length() == 0 ? "" : "/".concat(rawPath);
        this.description = "SFTP (" + config.host + p + ")";
    }

    /**
     * Standard Base64 alphabet without '=' padding. The buffer is sized for the padded length, so
     * it never grows. Example with "Ma" (77, 97): 77>>2=19 gives 'T'; ((77&3)<<4)|(97>>4)=16|6=22
     * gives 'W'; ((97&15)<<2)|0=4 gives 'E'. The output is "TWE", with the fourth character left
     * off. Empty input returns "".
     */
    public static String encodeBase64(byte[] data) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder((((data.length + 2) / 3) * 4));
        int index = 0;
        while (index < data.length) {
            int b0 = data[index] & 255;
            int b1 = index + 1 < data.length ? data[index + 1] & 255 : -1;
            int b2 = index + 2 < data.length ? data[index + 2] & 255 : -1;
            sb.append(chars.charAt(b0 >> 2));
            // A missing second byte contributes zero bits, so the second character of a one-byte
            // tail still carries b0's low two bits.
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
        // When the t2.r_2.w0 check on dir and "/" holds, the name is appended directly; otherwise
        // a slash is inserted between the two parts.
        return t2.r_2.w0(dir, "/", false) ? dir + name : dir + "/" + name;
    }

    /**
     * Returns a client that is already connected and authenticated. On any failure it disconnects
     * the client and throws TransferException, so callers never get a half-open client.
     */
    public final SSHClient createClient() {
        ConfigImpl f = new ConfigImpl();
        f.setLoggerFactory(LoggerFactory.DEFAULT);
        Logger log = f.getLoggerFactory().getLogger(DefaultConfig.class);
        String version;
        try {
            Properties properties = new Properties();
            properties.load(DefaultConfig.class.getClassLoader().getResourceAsStream("sshj.properties"));
            // Dashes in the library version become underscores, giving a version string such as
            // "SSHJ_0_1" for version "0-1".
            version = "SSHJ_" + properties.getProperty("sshj.version").replace('-', '_');
        } catch (Exception e) {
            log.error("Could not read the sshj.properties file, returning an 'unknown' version as fallback.");
            version = "SSHJ_VERSION_UNKNOWN";
        }
        f.setVersion(version);

        BigInteger generator = DHGroupData.G;
        BigInteger group14 = DHGroupData.P14;
        BigInteger group15 = DHGroupData.P15;
        BigInteger group16 = DHGroupData.P16;
        BigInteger group18 = DHGroupData.P18;
        // List order is the preference order offered to the server during key exchange. Curve25519
        // comes first and the legacy group1-sha1 is kept near the end for older servers.
        f.setKeyExchangeFactories(Arrays.asList(new Factory.Named[]{
                new Curve25519SHA256.Factory(),
                new Curve25519SHA256.FactoryLibSsh(),
                new DHGexSHA256.Factory(),
                new ECDHNistP.Factory521(),
                new ECDHNistP.Factory384(),
                new ECDHNistP.Factory256(),
                new DHGexSHA1.Factory(),
                new DHGroups.Factory("diffie-hellman-group1-sha1", DHGroupData.P1, generator, new SHA1.Factory()),
                new DHGroups.Factory("diffie-hellman-group14-sha1", group14, generator, new SHA1.Factory()),
                new DHGroups.Factory("diffie-hellman-group14-sha256", group14, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group15-sha512", group15, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group16-sha512", group16, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group17-sha512", DHGroupData.P17, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group18-sha512", group18, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group14-sha256@ssh.com", group14, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group15-sha256", group15, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group15-sha256@ssh.com", group15, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group15-sha384@ssh.com", group15, generator, new SHA384.Factory()),
                new DHGroups.Factory("diffie-hellman-group16-sha256", group16, generator, new SHA256.Factory()),
                new DHGroups.Factory("diffie-hellman-group16-sha384@ssh.com", group16, generator, new SHA384.Factory()),
                new DHGroups.Factory("diffie-hellman-group16-sha512@ssh.com", group16, generator, new SHA512.Factory()),
                new DHGroups.Factory("diffie-hellman-group18-sha512@ssh.com", group18, generator, new SHA512.Factory()),
                new ExtInfoClientFactory()
        }));

        f.setKeyAlgorithms(Arrays.asList(new Factory.Named[]{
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
                KeyAlgorithms.SSHDSA()
        }));

        f.setRandomFactory(new SingletonRandomFactory(new JCERandom.Factory()));

        f.setFileKeyProviderFactories(Arrays.asList(new Factory.Named[]{
                new OpenSSHKeyV1KeyFile.Factory(),
                new PKCS8KeyFile.Factory(),
                new OpenSSHKeyFile.Factory(),
                new PuTTYKeyFile.Factory()
        }));

        // Copied into a LinkedList because the probing loop below removes entries through the
        // iterator. The fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on remove.
        List<Factory.Named<Cipher>> availableCiphers = new LinkedList(Arrays.asList(new Factory.Named[]{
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

        // Drop every cipher that cannot be initialised on this device
        ListIterator<Factory.Named<Cipher>> iterator = availableCiphers.listIterator();
        while (iterator.hasNext()) {
            Factory.Named<Cipher> next = iterator.next();
            try {
                Cipher cipher = next.create();
                // Each cipher is initialised once with an all-zero key and IV of its own sizes.
                // Only whether init throws matters here; the key is never used.
                cipher.init(Cipher.Mode.Encrypt, new byte[cipher.getBlockSize()], new byte[cipher.getIVSize()]);
            } catch (Exception e) {
                log.warn("Cipher [{}] disabled: {}", next.getName(), e.getCause().getMessage());
                iterator.remove();
            }
        }
        f.setCipherFactories(availableCiphers);
        log.debug("Available Ciphers {}", availableCiphers);

        f.setCompressionFactories(Arrays.asList(new Factory.Named[]{
                new NoneCompression.Factory()
        }));
        f.setMACFactories(Arrays.asList(new Factory.Named[]{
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

        // Heartbeat keep-alive is chosen before the client is built so that the connection uses
        // it. The interval is set on it just below.
        f.setKeepAliveProvider(KeepAliveProvider.HEARTBEAT);

        SSHClient client = new SSHClient(f);

        // Keep-alive interval of 15 seconds
        net.schmizz.keepalive.KeepAlive keepAlive = client.getConnection().getKeepAlive();
        synchronized (keepAlive) {
            keepAlive.setKeepAliveInterval(15);
        }

        SftpHostKeyVerifier verifier = new SftpHostKeyVerifier(this);
        // The verifier is added straight into the key exchanger's verifier list, under that
        // object's lock, so createClient's SftpHostKeyVerifier takes part in every host key check
        // on this client.
        net.schmizz.sshj.transport.KeyExchanger keyExchanger = ((net.schmizz.sshj.transport.TransportImpl) client.getTransport()).kexer;
        synchronized (keyExchanger) {
            keyExchanger.hostVerifiers.add(verifier);
        }

        try {
            SftpConfig cfg = this.config;
            client.connect(cfg.host, cfg.port);
            // A non-empty keyPath selects public-key login. In that case a non-empty password is
            // used only as the key file's passphrase, through a one-off PasswordFinder, and is
            // never sent as a login password.
            if (this.config.keyPath.length() > 0) {
                KeyProvider keyProvider;
                if (this.config.password.length() > 0) {
                    String keyPath = this.config.keyPath;
                    char[] charArray = this.config.password.toCharArray();
                    keyProvider = client.loadKeys(keyPath, PasswordUtils.createOneOff(charArray));
                } else {
                    keyProvider = client.loadKeys(this.config.keyPath, (net.schmizz.sshj.userauth.password.PasswordFinder) null);
                }
                String user = this.config.user;
                List<KeyProvider> keyProviders = Arrays.asList(new KeyProvider[]{keyProvider});
                LinkedList methods = new LinkedList<>();
                for (KeyProvider provider : keyProviders) {
                    methods.add(new net.schmizz.sshj.userauth.method.AuthPublickey(provider));
                }
                // Only the one loaded key is offered. If the server rejects it, the exception
                // falls through to the catch below.
                client.auth(user, methods);
            } else {
                // Without a key file, the configured password is sent for password authentication.
                client.authPassword(this.config.user, this.config.password);
            }
            return client;
        } catch (Exception e2) {
            try {
                // The half-set-up client is closed before the error is turned into
                // TransferException. Errors during that close are caught so they cannot hide the
                // original failure.
                client.disconnect();
            } catch (Throwable e1) {
                l3.d_2.E(e1);
            }
            // Look through the cause chain for a rejected host key
            kotlin.sequences.Sequence causes = s2.i.R(e2, CauseLambdas.NEXT_CAUSE);
            HostKeyMismatchException hostKeyMismatchException = (HostKeyMismatchException) s2.i.Q(
                    new kotlin.sequences.FilteringSequence(causes, true, CauseLambdas.IS_HOST_KEY_MISMATCH));
            // A host key mismatch anywhere in the cause chain gets its own message with both the
            // remembered and the actual key. Every other failure is reported by the exception's
            // simple class name and message.
            if (hostKeyMismatchException != null) {
                throw new TransferException("Host key differs from the one remembered; connection refused.\nThe server may have been reinstalled, or someone may be intercepting the connection. If you are sure it is fine, choose \"Forget host key\" in the server long-press menu.\nRemembered: " + hostKeyMismatchException.expected + "\nActual: " + hostKeyMismatchException.actual, hostKeyMismatchException);
            }
            e2.printStackTrace();
            throw new TransferException("SFTP connection failed: " + kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(e2.getClass()).getSimpleName() + ": " + e2.getMessage(), e2);
        }
    }

    /**
     * Each terminal gets a fresh client of its own rather than the shared connection, so closing
     * the terminal cannot disturb file operations. The returned SessionHandle holds both the
     * client and the channel.
     */
    public final SessionHandle openTerminal(String command, int width, int height) {
        SSHClient subClient = createClient();
        try {
            SessionChannel subSession = (SessionChannel) subClient.startSession();
            // The PTY size is given in columns and rows. The pixel sizes are 0, and no terminal
            // modes are set.
            subSession.allocatePTY("xterm-256color", width, height, 0, 0, java.util.Collections.emptyMap());
            // With no command, an interactive shell is requested. The code waits up to the
            // connection timeout for the server's reply and then marks the channel used, so no
            // second shell or exec request can go on it. A non-null command is run with exec
            // instead.
            if (command == null) {
                if (subSession.usedUp) {
                    throw new net.schmizz.sshj.common.SSHRuntimeException("This session channel is all used up");
                }
                subSession.sendChannelRequest("shell", true, null).await(subSession.conn.getTimeoutMs(), TimeUnit.MILLISECONDS);
                subSession.usedUp = true;
            } else {
                subSession.exec(command);
            }
            return new SessionHandle(subClient, subSession, subSession);
        } catch (Exception e) {
            try {
                // The extra client is closed on failure so that a failed terminal does not leave a
                // connection open.
                subClient.disconnect();
            } catch (Throwable closeErr) {
                l3.d_2.E(closeErr);
            }
            throw new TransferException("Could not open terminal: " + e.getMessage(), e);
        }
    }

    /**
     * Runs the action on the current session. If it fails with a retryable status or with any
     * exception other than SFTPException, it reconnects and runs the action once more. A second
     * failure propagates, and the action must tolerate being invoked twice.
     */
    public final Object withRetry(kotlin.jvm.functions.Function1 action) {
        Object result;
        try {
            result = action.invoke(getSession());
        } catch (Exception e) {
            if (e instanceof net.schmizz.sshj.sftp.SFTPException) {
                net.schmizz.sshj.sftp.Response.StatusCode code = ((net.schmizz.sshj.sftp.SFTPException) e).getStatusCode();
                net.schmizz.sshj.sftp.Response.StatusCode status = code == null ? net.schmizz.sshj.sftp.Response.StatusCode.UNKNOWN : code;
                if (!RETRYABLE_ERRORS.contains(status)) {
                    throw e;
                }
            }
            disconnect();
            result = action.invoke(getSession());
        }
        return result;
    }

    /**
     * Maps a visible path under the root. With root "data", a normalized "a/b" becomes
     * "/data/a/b", and an empty normalized path becomes "/data".
     */
    public final String toServerPath(String visible) {
        String root = this.root;
        if (root.length() == 0) {
            return visible;
        }
        String normalized = t2.j_2.p1(visible, '/');
        return normalized.length() == 0 ? "/" + root : "/" + root + "/" + normalized;
    }

    /**
     * The inverse of toServerPath. The root itself maps to "/". A path that fails the t2.r_2.D0
     * check against root plus "/" yields null, so callers must handle null for paths outside the
     * root.
     */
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

    /**
     * Synchronized so that concurrent callers cannot create two clients at once. A cached session
     * is reused only while its SSH client still reports connected.
     */
    public final synchronized net.schmizz.sshj.sftp.SFTPClient getSession() {
        net.schmizz.sshj.sftp.SFTPClient session = this.sftpSession;
        if (session != null) {
            SSHClient current = this.sshClient;
            if (current != null && current.isConnected()) {
                return session;
            }
        }
        disconnect();
        SSHClient client = createClient();
        // sshClient is stored before the checks below. If those checks throw, sftpSession stays
        // null, and the next call therefore runs disconnect and closes this client.
        this.sshClient = client;
        client.checkConnected();
        if (!client.isAuthenticated()) {
            throw new IllegalStateException("Not authenticated");
        }
        return this.sftpSession = new net.schmizz.sshj.sftp.SFTPClient(client);
    }

    @Override  // app.fs2.FileSystem
    public final XFile fileAt(String path) {
        Object result;
        try {
            result = (net.schmizz.sshj.sftp.FileAttributes) withRetry(new PathLambda(this, 18, path));
        } catch (Throwable e) {
            result = l3.d_2.E(e);
        }
        net.schmizz.sshj.sftp.FileAttributes meta = (net.schmizz.sshj.sftp.FileAttributes) (result instanceof kotlin.Result.Failure ? null : result);
        if (meta == null) {
            return null;
        }
        // Ordinal plus one equal to 6 is treated as a directory here. Directories report length 0,
        // and mtime is in seconds, so 90 becomes 90000 ms.
        int type = meta.getMode().getType().ordinal() + 1;
        boolean isDir = type == 6;
        long length = type == 6 ? 0L : meta.getSize();
        long lastModified = meta.getMtime() * 1000L;
        return new XFile(this.scheme, path, isDir, length, lastModified, false, false, null, 224);
    }

    @Override  // app.fs2.FileSystem
    public final boolean moveTo(XFile file, XFile target, String name) {
        // The result of the delegated call is discarded; this method reports false whenever that
        // call returns.
        O2.s_2.L(file, target, name);
        return false;
    }

    @Override  // app.fs2.FileSystem
    public final XFile createFile(XFile parent, String name) {
        return O2.s_2.t(this, parent, name);
    }

    @Override  // app.fs2.FileSystem
    public final boolean setLastModified2(XFile file, long time) {
        Object result;
        try {
            // Integer division to SFTP's whole seconds, so 1999 ms becomes 1 s.
            long seconds = time / 1000;
            withRetry(new HexCompareTask(this, file, seconds, 2));
            result = Boolean.TRUE;
        } catch (Throwable e) {
            result = l3.d_2.E(e);
        }
        // Returns true when the retried call finishes. A throwable replaces the result in the
        // catch branch, and a Result.Failure value maps to false.
        return (Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result);
    }

    @Override  // app.fs2.FileSystem
    public final boolean exists2(XFile file) {
        Object result;
        try {
            // Only one attempt is made, with no reconnect. A null from statExistence counts as
            // absent, and any exception also yields false.
            result = getSession().statExistence(toServerPath(file.path)) != null;
        } catch (Throwable e) {
            result = l3.d_2.E(e);
        }
        return (Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result);
    }

    @Override  // app.fs2.FileSystem
    public final XFile parseFile(String path) {
        // Builds a directory entry from the path alone, with no server call, so it does not prove
        // that the path exists.
        return new XFile(this.scheme, path, true, 0L, 0L, false, false, null, 248);
    }

    @Override  // app.fs2.FileSystem
    public final XFile createDirectory(XFile parent, String name) {
        String fullPath = combinePath(parent.path, name);
        String serverPath = toServerPath(fullPath);
        // The fallback runs only after a reconnect, and if it returns TRUE the primary action is
        // not repeated.
        withRetryAndFallback(new PathAction(serverPath, 10), new PathAction(serverPath, 11));
        // The returned entry is built locally with zero size and time rather than read back from
        // the server.
        return new XFile(this.scheme, fullPath, true, 0L, 0L, false, false, null, 248);
    }

    @Override  // app.fs2.FileSystem
    public final XFile root() {
        return new XFile(this.scheme, "/", true, 0L, 0L, false, false, null, 248);
    }

    @Override  // app.fs2.FileSystem
    public final List listChildren(XFile dir) {
        Object retry = withRetry(new ListDirectoryAction(this, dir, 0));
        Iterable iterable = (Iterable) retry;
        // The collection size hint comes from X1.k_2.Q0 with default 10.
        int size = X1.k_2.Q0(iterable, 10);
        ArrayList list = new ArrayList<>(size);
        for (net.schmizz.sshj.sftp.RemoteResourceInfo entry : (Iterable<net.schmizz.sshj.sftp.RemoteResourceInfo>) iterable) {
            String name = entry.getName();
            String fullPath = combinePath(dir.path, name);
            net.schmizz.sshj.sftp.FileAttributes meta = entry.getAttributes();
            // Entries are mapped exactly as in fileAt, with the same directory test and
            // millisecond conversion.
            int type = meta.getMode().getType().ordinal() + 1;
            boolean isDir = type == 6;
            long length = isDir ? 0L : meta.getSize();
            long lastModified = meta.getMtime() * 1000L;
            list.add(new XFile(this.scheme, fullPath, isDir, length, lastModified, false, false, null, 224));
        }
        FileComparator comparator = new FileComparator(4);
        // The returned list comes from X1.i.k1, given the built entries and a SortKeyComparator2
        // that wraps FileComparator(4).
        return X1.i.k1(list, new SortKeyComparator2(9, comparator));
    }

    @Override  // app.fs2.FileSystem
    public final String getScheme() {
        return this.scheme;
    }

    @Override  // app.fs2.FileSystem
    public final RandomAccessSource openRandomAccess(XFile file) {
        net.schmizz.sshj.sftp.RemoteFile remoteFile = (net.schmizz.sshj.sftp.RemoteFile) withRetry(new ListDirectoryAction(this, file, 2));
        // The remote handle comes from the retried action, so a failed open can run twice before
        // RandomAccessSourceRaw takes the handle.
        return new RandomAccessSourceRaw(remoteFile, 1, file);
    }

    @Override  // app.fs2.FileSystem
    public final boolean isRemote() {
        return true;
    }

    @Override  // app.fs2.FileSystem
    public final XFile rename(XFile file, String newName) {
        // The target is built from file.getTopDir() and newName, and both ends are mapped through
        // toServerPath before the retried rename.
        String targetFullPath = combinePath(file.getTopDir(), newName);
        String serverFrom = toServerPath(file.path);
        String serverTo = toServerPath(targetFullPath);
        withRetryAndFallback(new RenameAction(serverFrom, 0, serverTo), new RenameAction(serverFrom, 1, serverTo));
        // Returns a copy of the entry with the new path; the other attributes are carried over
        // rather than read again from the server.
        return XFile.withChanges$default(file, targetFullPath, false, 0L, null, 253);
    }

    @Override  // app.fs2.FileSystem
    public final OutputStream openWrite(XFile file) {
        // CREAT with TRUNC creates a missing file and empties an existing one before writing.
        EnumSet flags = EnumSet.of(net.schmizz.sshj.sftp.OpenMode.WRITE, net.schmizz.sshj.sftp.OpenMode.CREAT, net.schmizz.sshj.sftp.OpenMode.TRUNC);
        kotlin.jvm.internal.Ref.IntRef chunkSize = new kotlin.jvm.internal.Ref.IntRef();
        // Starting chunk size handed to the open action through a mutable holder. Whatever value
        // the action leaves in the holder is read back below as the write chunk size.
        chunkSize.element = 31744;
        net.schmizz.sshj.sftp.RemoteFile remoteFile = (net.schmizz.sshj.sftp.RemoteFile) withRetry(new OpenForWriteAction(this, file, flags, chunkSize));
        int size = chunkSize.element;
        net.schmizz.sshj.sftp.RemoteFile.RemoteFileOutputStream remoteOutput = remoteFile.new RemoteFileOutputStream();
        // ChunkedOutputStream receives the RemoteFile, so closing the stream can also release the
        // remote handle.
        return new ChunkedOutputStream(size, remoteFile, remoteOutput);
    }

    @Override  // app.fs2.FileSystem
    public final boolean isReadOnly() {
        return false;
    }

    @Override  // app.fs2.FileSystem
    public final void delete(XFile file) {
        // Directories are emptied depth-first before they are removed. Each child gets its own
        // retried call, and an exception stops the recursion partway, leaving the tree partly
        // deleted.
        boolean isDir = file.isDir;
        String path = file.path;
        if (isDir) {
            for (XFile entry : (List<XFile>) listChildren(file)) {
                delete(entry);
            }
            String serverPathDir = toServerPath(path);
            // The directory is removed only after its children, so it is empty when the removal is
            // sent.
            withRetryAndFallback(new PathAction(serverPathDir, 6), new PathAction(serverPathDir, 7));
        } else {
            String serverPathFile = toServerPath(path);
            withRetryAndFallback(new PathAction(serverPathFile, 8), new PathAction(serverPathFile, 9));
        }
    }

    @Override  // app.fs2.FileSystem
    public final XFile getParent2(XFile file) {
        return O2.s_2.T(this, file);
    }

    @Override  // app.fs2.FileSystem
    public final String getLabel() {
        return this.description;
    }

    /**
     * Opens the file through the retried action. ClosingInputStream receives both the RemoteFile
     * and its input stream.
     */
    @Override  // app.fs2.FileSystem
    public final InputStream openRead(XFile file) {
        net.schmizz.sshj.sftp.RemoteFile remoteFile = (net.schmizz.sshj.sftp.RemoteFile) withRetry(new ListDirectoryAction(this, file, 1));
        net.schmizz.sshj.sftp.RemoteFile.RemoteFileInputStream remoteInput = remoteFile.new RemoteFileInputStream();
        return new ClosingInputStream(remoteFile, remoteInput, 3);
    }

    @Override  // app.fs2.FileSystem
    public final boolean canWriteDirectly() {
        return false;
    }

    /**
     * Closes the SFTP session before the SSH client. An error from either close is caught so the
     * other close still runs, and both fields are cleared afterwards in every case.
     */
    public final synchronized void disconnect() {
        try {
            net.schmizz.sshj.sftp.SFTPClient session = this.sftpSession;
            if (session != null) {
                session.close();
            }
        } catch (Throwable e) {
            l3.d_2.E(e);
        }
        try {
            SSHClient client = this.sshClient;
            if (client != null) {
                client.disconnect();
            }
        } catch (Throwable e2) {
            l3.d_2.E(e2);
        }
        this.sftpSession = null;
        this.sshClient = null;
    }

    /**
     * Runs one command on a new channel of the shared connection and returns its standard output,
     * but only when the exit status is 0. A non-zero or missing status returns null. An exception
     * on the first attempt causes a reconnect and one more try; a second exception returns null.
     */
    public final byte[] execCommand(String cmd) {
        int attempt = 0;
        while (attempt < 2) {
            try {
                synchronized (this) {
                    getSession();
                }
                // Read outside the lock, so a concurrent disconnect can leave this null, and the
                // method then returns null without running the command.
                SSHClient client = this.sshClient;
                SessionChannel s;
                if (client != null) {
                    s = (SessionChannel) client.startSession();
                } else {
                    s = null;
                }
                if (s != null) {
                    try {
                        s.exec(cmd);
                        InputStream input = s.getInputStream();
                        // The output is collected by c3.b_2.T before the wait on the channel.
                        byte[] bytes = c3.b_2.T(input);
                        TimeUnit timeUnit = TimeUnit.SECONDS;
                        // Waits at most 30 seconds for the channel to finish. If the exit status
                        // has not arrived by then, getExitStatus is null and the method returns
                        // null.
                        s.join(30L, timeUnit);
                        Integer exitStatus = s.getExitStatus();
                        if (exitStatus != null && exitStatus.intValue() == 0) {
                            return bytes;
                        }
                        return null;
                    } finally {
                        try {
                            // The channel is closed on every path out of the block, including the
                            // early returns, and errors from that close are caught.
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
                // Only the first failure reaches this point, since attempt 1 returns above, so the
                // loop makes at most two attempts.
                synchronized (this) {
                    disconnect();
                    attempt++;
                }
            }
        }
        return null;
    }

    /**
     * Works like withRetry but returns nothing. After a reconnect it runs the fallback first, and
     * the action is repeated only when the fallback does not return Boolean.TRUE.
     */
    public final void withRetryAndFallback(kotlin.jvm.functions.Function1 action, kotlin.jvm.functions.Function1 fallback) {
        try {
            action.invoke(getSession());
        } catch (Exception e) {
            if (e instanceof net.schmizz.sshj.sftp.SFTPException) {
                net.schmizz.sshj.sftp.Response.StatusCode code = ((net.schmizz.sshj.sftp.SFTPException) e).getStatusCode();
                net.schmizz.sshj.sftp.Response.StatusCode status = code == null ? net.schmizz.sshj.sftp.Response.StatusCode.UNKNOWN : code;
                if (!RETRYABLE_ERRORS.contains(status)) {
                    throw e;
                }
            }
            disconnect();
            net.schmizz.sshj.sftp.SFTPClient session = getSession();
            // The fallback reports whether it already did the work; otherwise repeat the action
            Object fallbackResult;
            try {
                fallbackResult = fallback.invoke(session);
            } catch (Throwable e2) {
                // A throwing fallback is caught and never propagated. Its result is then not TRUE,
                // so the primary action runs again below.
                fallbackResult = l3.d_2.E(e2);
            }
            if (Boolean.TRUE.equals(fallbackResult)) {
                return;
            }
            // The primary action runs a second time on the fresh session, and any exception it
            // throws now propagates to the caller.
            action.invoke(session);
        }
    }
}
