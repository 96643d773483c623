package app.fs2;

/**
 * What a file system can represent beyond plain files and folders.
 */
public interface FileCapabilities {

    boolean getSupportsSymlinks();

    boolean getSupportsPermissions();

    boolean isCaseSensitive();
}
