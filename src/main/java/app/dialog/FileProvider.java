package app.dialog;

import java.io.IOException;
import java.util.List;

/**
 * A read-only tree of files addressed by paths relative to its root ("" is the root): FileStore
 * (a local directory) and TrashStore (the trash of a volume).
 */
public interface FileProvider {
    /** The entry at path, or null when there is none. */
    FileEntry stat(String path);

    /** A reader of the file at path, or null when it is not a file. */
    SeekableReader open(String path) throws IOException;

    /** The whole content of the file at path, or null when it is not a file. */
    byte[] readAll(String path);

    /** The entries of the directory at path (FileEntry); empty when it is not one. */
    List list(String path);
}
