// Adapter: util.ByteArrays is a descriptive alias of Bouncy Castle's org.bouncycastle.util.Arrays; each member hands on to it.
package util;

public final class ByteArrays {
    private ByteArrays() {
    }

    /** A copy of the array, or null for null (Arrays.clone). */
    public static byte[] copy(byte[] data) {
        return org.bouncycastle.util.Arrays.clone(data);
    }
}
