package app.dialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Small stream helpers. */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Reads the stream until its end or until limit bytes have been read, whichever comes first.
     * The stream is not closed.
     */
    public static byte[] readUpTo(InputStream input, int limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(limit, 65536));
        byte[] buffer = new byte[8192];
        int remaining = limit;
        while (remaining > 0) {
            int count = input.read(buffer, 0, Math.min(buffer.length, remaining));
            if (count < 0) {
                break;
            }
            out.write(buffer, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }
}
