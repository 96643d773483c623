package app.keys;

import keyfiles.KeyFile;

import insets.InsetsHelper;

import java.io.File;
import java.io.IOException;
import java.security.KeyPair;
import java.security.PublicKey;

/**
 * Subclasses supply the key pair; the base class caches it and records the key file.
 */
public abstract class KeyHolder {
    public InsetsHelper settings;
    public KeyFile keyFile;

    public KeyPair keyPair;

    // cache
    public PublicKey getPublicKey() throws IOException {
        // The pair is generated on first use only, so later calls return the same public key.
        if (keyPair == null) keyPair = generateKeyPair();
        return keyPair.getPublic();
    }

    public abstract KeyPair generateKeyPair() throws IOException;

    public void setKeyFile(File keyFile) {
        // Stored as an absolute path so it does not depend on the working directory at a later
        // point.
        this.keyFile = new KeyFile(keyFile.getAbsoluteFile());
    }
}
