/*
 * Callbacks for extracting entries to targets, checking cancellation and renaming results.
 */
package app.archive;

import app.fs2.XFile;

public interface ExtractSession {
    void extract(String inner, XFile dest, ExtractTask task);

    XFile resolveTarget(XFile dest);

    boolean isCancelled();

    void rename(XFile file, String newName);
}
