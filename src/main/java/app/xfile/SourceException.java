package app.xfile;

/**
 * Thrown while copying an item to give up on just that item; the copy
 * reports it as not transferred and goes on.
 */
public final class SourceException extends RuntimeException {
}
