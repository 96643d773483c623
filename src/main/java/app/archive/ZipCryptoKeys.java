/*
 * Holds the three rolling 32-bit keys of the traditional ZIP stream cipher. decrypt XORs each byte
 * with a keystream byte computed from the low 16 bits of key2, then feeds the recovered plaintext
 * byte back through updateKeys. Bytes must therefore be processed strictly in order and exactly
 * once.
 */
package app.archive;

public final class ZipCryptoKeys {
    public int key0, key1, key2;
    public final void decrypt(byte[] bytes, int offset, int length) {
        int end = offset + length;
        while (offset < end) {
            int decrypted = (bytes[offset] & 0xFF) ^ (((key2 | 2) & 0xFFFF) * ((key2 | 2) & 0xFFFF ^ 1) >>> 8 & 0xFF);
            updateKeys(decrypted); bytes[offset] = (byte) decrypted; offset++;
        }
    }
    public final void updateKeys(int value) {
        key0 = (key0 >>> 8) ^ crcTable[(key0 ^ value) & 0xFF];
        key1 = (int) ((((long) key1 + (key0 & 0xFF)) * 134775813) + 1);
        key2 = (key2 >>> 8) ^ crcTable[(key2 ^ (key1 >>> 24)) & 0xFF];
    }
    public static final int[] crcTable = new int[256];
    static {
        // Builds the standard reflected CRC-32 table for the polynomial 0xEDB88320, which
        // updateKeys uses for key0 and key2.
        for (int i = 0; i < 256; i++) { int crc = i; for (int j = 0; j < 8; j++) crc = (crc & 1) != 0 ? 0xEDB88320 ^ (crc >>> 1) : crc >>> 1; crcTable[i] = crc; }
    }
}
