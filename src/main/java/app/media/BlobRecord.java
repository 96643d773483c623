/*
 * Immutable holder that bundles a byte array, an untyped entry list and a long offset, each set
 * once.
 */
package app.media;

import java.util.ArrayList;

public final class BlobRecord {
    public final byte[] bytes;
    public final ArrayList entries;
    public final long offset;

    public BlobRecord(byte[] bytes, ArrayList entries, long offset) {
        this.bytes = bytes;
        this.entries = entries;
        this.offset = offset;
    }
}
