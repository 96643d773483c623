package app.factory;

/**
 * A file's attributes (such as its modification time) could not be read or changed.
 * Unchecked, as the file system members that throw it do not declare it.
 */
public final class FileAccessException extends RuntimeException {
    public FileAccessException(String message) {
        super(message);
    }

    public FileAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
