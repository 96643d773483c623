/*
 * A no-argument function that, on each call, hands back a new ByteArrayInputStream over the byte
 * array it was built with.
 */
package app.media;

import java.io.ByteArrayInputStream;

public final class ByteStreamProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final byte[] bytes;

    public ByteStreamProvider(byte[] bytes, int kind) {
        super(0);
        this.kind = kind;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        byte[] bytes = this.bytes;
        // Every branch, the default included, gives the same result, so kind tells instances apart
        // but never changes the stream; each call starts reading at index zero.
        switch (kind) {
            case 0:
                return new ByteArrayInputStream(bytes);
            case 1:
                return new ByteArrayInputStream(bytes);
            case 2:
                return new ByteArrayInputStream(bytes);
            case 3:
                return new ByteArrayInputStream(bytes);
            default:
                return new ByteArrayInputStream(bytes);
        }
    }
}
