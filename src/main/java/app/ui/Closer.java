package app.ui;

import java.io.Closeable;

/** Closing that never throws, for sources released on error or dispose paths (BlockFileCache). */
public final class Closer {
    private Closer() {
    }

    /** Closes [closeable] when it is not null; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
