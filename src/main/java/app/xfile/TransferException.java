/*
 * Unchecked exception for a transfer that can't go on; both constructors keep the message and
 * cause as given.
 */
package app.xfile;

import l2.Intrinsics;

/**
 * A transfer operation that can't proceed.
 */
public class TransferException extends RuntimeException {
    public TransferException(String message, Throwable cause) {
        super(message, cause);
        Intrinsics.e("message", message);
    }

    public TransferException(String message, Throwable cause, int mask) {
        super(message, cause);
    }
}
