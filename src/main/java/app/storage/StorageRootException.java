package app.storage;

/** Thrown by StorageRoots.resolve when a location id has no directory on this device. */
public class StorageRootException extends Exception {
    public StorageRootException(String message) {
        super(message);
    }
}
