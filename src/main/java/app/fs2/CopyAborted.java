package app.fs2;

/**
 * Ends a file copy that was cancelled part-way; FileCopy catches it and reports the item as not
 * copied. It carries no stack trace.
 */
public final class CopyAborted extends RuntimeException {
    public CopyAborted() {
        super("copy cancelled", null, false, false);
    }
}
