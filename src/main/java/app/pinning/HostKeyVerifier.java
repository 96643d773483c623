/*
 * Checks the server's host key during the SSH handshake by fingerprinting it and comparing the
 * result with the expected fingerprint held in the owning SftpFileSystem's config. The fingerprint
 * is the SHA-256 of the key's SSH wire encoding, or of its X.509 encoding when that step fails. An
 * empty expected value hands the computed fingerprint to a callback instead of checking it.
 */
package app.pinning;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

public final class HostKeyVerifier implements net.schmizz.sshj.transport.verification.HostKeyVerifier {

    public final SftpFileSystem session;

    public HostKeyVerifier(SftpFileSystem session) {
        this.session = session;
    }

    // sshj calls this during key exchange; a pin mismatch throws HostKeyChangedException, which aborts the connection.
    @Override
    public boolean verify(String hostname, int port, PublicKey key) {
        try {
            verify(key);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
        return true;
    }

    @Override
    public java.util.List<String> findExistingAlgorithms(String hostname, int port) {
        // An empty list reports no known key algorithms for any host.
        return java.util.Collections.emptyList();
    }

    public final void verify(PublicKey key) throws IOException, NoSuchAlgorithmException {
        T2.i.e("key", key);
        SftpFileSystem fileSystem = this.session;
        Object fingerprint;
        try {
            net.schmizz.sshj.common.Buffer.PlainBuffer sink = new net.schmizz.sshj.common.Buffer.PlainBuffer();
            net.schmizz.sshj.common.KeyType.fromKey(key).putPubKeyIntoBuffer(key, sink);
            // getCompactData yields only the bytes written into the buffer, which are then hashed.
            final byte[] encoded = sink.getCompactData();
            byte[] digestBytes = MessageDigest.getInstance("SHA-256").digest(encoded);
            T2.i.d("digest(...)", digestBytes);
            fingerprint = "SHA256:".concat(SftpFileSystem.base64Encode(digestBytes));
        } catch (final Throwable e) {
            // Any Throwable here leaves T3.d_2.t's result in fingerprint for the check below.
            fingerprint = T3.d_2.t(e);
        }
        // Fall back to a hex digest of the X.509 encoding if the SSH encoding failed
        if (E2.g_2.a(fingerprint) != null) {
            byte[] digestBytes2 = MessageDigest.getInstance("SHA-256").digest(key.getEncoded());
            T2.i.b(digestBytes2);
            fingerprint = "X509:".concat(F2.h_2.W(digestBytes2, "", HexByteFormatter.HEX_LOWER_FORMATTER));
        }
        String actual = (String) fingerprint;
        HostKeyState config = fileSystem.config;
        String expected = config.expected;
        // With no expected value the callback receives the fingerprint and verification passes;
        // otherwise any string difference, even in the prefix, throws.
        if (expected.length() == 0) {
            ((kotlin.jvm.functions.Function1) config.callback).invoke(actual);
        } else if (!expected.equals(actual)) {
            throw new HostKeyChangedException(expected, actual);
        }
    }
}
