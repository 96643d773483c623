/*
 * Builds a decrypting DataStream from the encrypted source held in the `source` field. The key is
 * loaded from the given store by the source's key reference, and the payload bytes go through
 * IntArrayHashes.decode. The resulting bytes are then wrapped in a CipherStream that uses the
 * Cipher held by the loaded adapter. Any failure becomes an EncryptedDataException that keeps the
 * original exception as its cause. rethrowUnchecked lets checked exceptions leave without a throws
 * clause.
 */
package app.crypto;

import app.archive.ProfileAdapter;
import app.cipher.CipherStream;
import app.codec.IntArrayHashes;
import app.common.CertificateStore;
import app.common.Messages;
import app.data.DataStream;
import app.data.EncryptedSource;
import app.io.CloseableUtil;

import java.io.ByteArrayInputStream;

import javax.crypto.Cipher;

public final class EncryptedDataReader {
    /**
     * Must be set before readEncrypted runs. A null here fails inside the inner try, so it is
     * reported as an EncryptedDataException.
     */
    public EncryptedSource source;

    public final DataStream readEncrypted(CertificateStore keyStore) {
        try {
            EncryptedSource encryptedSource = this.source;
            try {
                // The adapter's delegate is later cast to Cipher, so a key that does not hold a
                // Cipher fails with ClassCastException, which is wrapped like any other failure.
                ProfileAdapter adapter = keyStore.loadKey(encryptedSource.keyRef);
                ByteArrayInputStream stream = new ByteArrayInputStream(IntArrayHashes.decode(encryptedSource.payload.bytes));
                return DataStream.of(CloseableUtil.wrap(new CipherStream(stream, (Cipher) adapter.delegate)));
            } catch (Exception exception) {
                StringBuilder sb = new StringBuilder("unable to read encrypted data: ");
                // The message is the fixed prefix with the failure's message appended through
                // Messages.appendMessage.
                EncryptedDataException dataException = new EncryptedDataException(Messages.appendMessage(exception, sb));
                dataException.cause = exception;
                throw dataException;
            }
        } catch (Throwable undeclared) {
            // Rethrows as is, including the EncryptedDataException built above.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
