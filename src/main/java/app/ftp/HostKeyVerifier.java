/*
 * Builds a fingerprint of the server's public key and compares it with the key stored in the
 * owning SftpFileSystem's config. It first hashes the key's SSH wire encoding with SHA-256 and
 * prefixes "SHA256:" to the base64 text. If that fails, it hashes getEncoded() instead and
 * prefixes "X509:".
 */
package app.ftp;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import l2.h_2;

public final class HostKeyVerifier {
    public final SftpFileSystem host;

    public HostKeyVerifier(SftpFileSystem host) {
        this.host = host;
    }

    /** Checks the fingerprint of [key] against the configured one. With none configured, the
     *  fingerprint is handed to the config's callback; a mismatch throws. */
    public final void verify(PublicKey key) throws IOException, NoSuchAlgorithmException {
        h_2.e("key", key);
        SftpFileSystem fs = this.host;
        Object fingerprint;
        // Any error while encoding or digesting is caught, and fingerprint becomes whatever
        // l3.d_2.E returns for it. The fallback below runs exactly when W1.e_2.a on that value is
        // non-null.
        try {
            net.schmizz.sshj.common.Buffer.PlainBuffer buffer = new net.schmizz.sshj.common.Buffer.PlainBuffer();
            net.schmizz.sshj.common.KeyType.fromKey(key).putPubKeyIntoBuffer(key, buffer);
            byte[] encoded = buffer.getCompactData();
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] digest = sha.digest(encoded);
            h_2.d("digest(...)", digest);
            fingerprint = "SHA256:".concat(SftpFileSystem.encodeBase64(digest));
        } catch (Throwable e) {
            fingerprint = l3.d_2.E(e);
        }
        if (W1.e_2.a(fingerprint) != null) {
            // Fallback: SHA-256 of the key's standard encoding
            byte[] encodedKey = key.getEncoded();
            // The fallback sits outside any try, so a missing SHA-256 provider here propagates as
            // NoSuchAlgorithmException.
            byte[] fallbackDigest = MessageDigest.getInstance("SHA-256").digest(encodedKey);
            h_2.b(fallbackDigest);
            String fallbackText = X1.g_2.m0(fallbackDigest, app.pinning.HexByteFormatter.HEX_LOWER_FORMATTER);
            fingerprint = "X509:".concat(fallbackText);
        }
        String actual = (String) fingerprint;
        SftpConfig config = fs.config;
        String configured = config.knownHostKey;
        // An empty configured key means nothing has been pinned yet: the fingerprint goes to
        // onLearnHostKey and verify returns normally. Otherwise only an exact string match passes.
        // A stored "SHA256:" value therefore fails against an "X509:" fallback fingerprint of the
        // same key.
        if (configured.length() == 0) {
            ((kotlin.jvm.functions.Function1) config.onLearnHostKey).invoke(actual);
        } else if (!configured.equals(actual)) {
            throw new HostKeyMismatchException(configured, actual);
        }
    }
}
