/*
 * Callbacks for extraction: onEntry receives an entry with its target and listener, onProgress a
 * count with a name; both may throw IOException.
 */
package archive;

import app.fs2.XFile;
import java.io.IOException;

public interface ExtractListener {
    void onEntry(String entryName, XFile xFile, app.fs2.TransferListener sortSelectionHandler) throws IOException;

    void onProgress(long j, String name) throws IOException;
}
