/*
 * Prefers a public key read from the file that OpenSSHKeyFileUtil finds for the given key file,
 * and falls back to the superclass lookup when none was loaded.
 */
package app.keys;

import com.hierynomus.sshj.userauth.keyprovider.OpenSSHKeyFileUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.PublicKey;

/**
 * Key holder that reads the public key from an existing key file, if there is one.
 */
public final class FileKeyHolder extends ChildOrder {
    public PublicKey publicKey;

    @Override
    public final PublicKey getPublicKey() throws IOException {
        if (publicKey == null) return super.getPublicKey();
        else return publicKey;
    }

    @Override
    public final void setKeyFile(File keyFile) {
        File file = OpenSSHKeyFileUtil.getPublicKeyFile(keyFile);
        if (file != null) {
            try {
                publicKey = OpenSSHKeyFileUtil.initPubKey(new FileReader(file)).getPubKey();
            } catch (IOException e) {
                // On a read failure only a log line is written and publicKey is left as it was, so
                // getPublicKey may fall back to super.
                logger.d("Error reading public key file: {}", e.toString());
            }
        }
        // The key file is recorded whether or not a public key was read.
        super.setKeyFile(keyFile);
    }
}
