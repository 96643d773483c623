package app.archive;

import app.fs2.FileRequest;

/**
 * extract is given the inner entry path, its destination and the running task.
 */
public interface ExtractSession {
    void extract(String inner, FileRequest dest, ExtractTask task);

    FileRequest resolveTarget(FileRequest dest);

    boolean isCancelled();

    void rename(FileRequest file, String newName);
}
