package app.xfile;

import app.fs2.XFile;

/**
 * Called when transferring an item whose name already exists at the
 * destination. Returning `null` stops the whole transfer.
 */
public interface ConflictResolver {
    DuplicateAction resolve(XFile source, XFile existing);
}
