/*
 * Holds a byte array with an enabled flag; the array is stored as passed, not copied.
 */
package app.ui;

public final class ByteBlob {

    public final byte[] bytes;
    public final boolean enabled;

    public ByteBlob(byte[] bytes, boolean enabled) {
        this.bytes = bytes;
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
