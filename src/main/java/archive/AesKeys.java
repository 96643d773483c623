package archive;

/**
 * Keys derived from a password for one AES-encrypted zip entry (see AesEntryUtils.deriveKeys):
 * first is the AES cipher key, second the HMAC-SHA1 authentication key, third the two-byte
 * password check block.
 */
public final class AesKeys {
    public final byte[] first;
    public final byte[] second;
    public final byte[] third;

    public AesKeys(byte[] aesKey, byte[] macKey, byte[] passwordCheck) {
        this.first = aesKey;
        this.second = macKey;
        this.third = passwordCheck;
    }
}
