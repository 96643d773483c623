/*
 * Holds the private key file resource and password finder, and derives the public key from a key
 * pair that subclasses generate on demand.
 */
package app.keys;

import net.schmizz.sshj.userauth.password.PrivateKeyFileResource;

import net.schmizz.sshj.userauth.password.PasswordFinder;

import java.io.File;
import java.io.IOException;
import java.security.KeyPair;
import java.security.PublicKey;

public abstract class KeyHolder {
    public PasswordFinder settings;
    public PrivateKeyFileResource keyFile;

    public KeyPair keyPair;

    // cache
    public PublicKey getPublicKey() throws IOException {
        // The pair is generated on the first call and reused; if generateKeyPair throws, keyPair
        // stays null and a later call tries again.
        if (keyPair == null) keyPair = generateKeyPair();
        return keyPair.getPublic();
    }

    public abstract KeyPair generateKeyPair() throws IOException;

    public void setKeyFile(File keyFile) {
        // A relative path is resolved to an absolute one here; a null keyFile throws
        // NullPointerException.
        this.keyFile = new PrivateKeyFileResource(keyFile.getAbsoluteFile());
    }
}
