package archive;

import java.io.IOException;
import java.io.InputStream;

import app.archive.ZipCryptoKeys;
import kotlin.jvm.internal.Ref;

/**
 * The payload of a traditional PKWARE encrypted entry after its 12-byte header: reads at most
 * remaining bytes from input and decrypts them with keys (already set up by the header).
 */
public final class ZipCryptoInputStream extends InputStream {
    public final Ref.LongRef remaining;
    public final InputStream input;
    public final ZipCryptoKeys keys;

    public ZipCryptoInputStream(Ref.LongRef remaining, InputStream input, ZipCryptoKeys keys) {
        this.remaining = remaining;
        this.input = input;
        this.keys = keys;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (remaining.element <= 0) {
            return -1;
        }
        int n = input.read(b, off, (int) Math.min(len, remaining.element));
        if (n < 0) {
            return -1;
        }
        keys.decrypt(b, off, n);
        remaining.element -= n;
        return n;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.min(input.available(), Math.max(0L, remaining.element));
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
