package crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES-CTR keystream of WinZip AES entries (AE-1/AE-2): the counter block is a 16-byte
 * little-endian number starting at 1, each block is encrypted with AES and XORed over the data.
 * process works in place and keeps its position across calls, so data may come in any chunk sizes.
 */
public final class Keystream {
    public final Cipher cipher;
    public final byte[] counter = new byte[16];
    public final byte[] block = new byte[16];
    public int used = 16;

    public Keystream(byte[] key) {
        try {
            this.cipher = Cipher.getInstance("AES/ECB/NoPadding");
            this.cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** XORs len bytes of b from off with the keystream, in place. */
    public void process(byte[] b, int off, int len) {
        for (int i = 0; i < len; i++) {
            if (used == 16) {
                nextBlock();
            }
            b[off + i] ^= block[used++];
        }
    }

    private void nextBlock() {
        // Little-endian increment: the first block uses counter value 1.
        for (int i = 0; i < counter.length; i++) {
            if (++counter[i] != 0) {
                break;
            }
        }
        try {
            cipher.doFinal(counter, 0, 16, block, 0);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        used = 0;
    }
}
