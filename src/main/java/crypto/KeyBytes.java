/*
 * A SecretBase that carries raw key material in a public byte array.
 */
package crypto;

import secret.SecretBase;

public final class KeyBytes extends SecretBase {
    public byte[] bytes;

    public KeyBytes(Object owner, boolean flag) {
        super(owner, flag);
    }
}
