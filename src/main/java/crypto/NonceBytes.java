/*
 * A SecretBase that carries nonce bytes in a public byte array.
 */
package crypto;

import secret.SecretBase;

public final class NonceBytes extends SecretBase {
    public byte[] bytes;

    public NonceBytes(Object owner, boolean flag) {
        super(owner, flag);
    }
}
