package com.dormeno.core;

/**
 * A file system operation that failed: the file is missing, the backend refused it, or the
 * scheme cannot do it (read-only, no such member). The message is shown to the user.
 * Unchecked: the file systems throw it from members that declare no exceptions.
 */
public class FsException extends RuntimeException {
    public FsException(String message) {
        super(message);
    }

    public FsException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The form with defaults: bit 2 of [mask] leaves the cause out. */
    public FsException(String message, Throwable cause, int mask, Object marker) {
        super(message, (mask & 2) != 0 ? null : cause);
    }
}
