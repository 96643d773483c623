package app.pinning;

import app.fs2.XFile;
import java.util.List;

/**
 * A file system that finds the entries below a folder whose names contain a text itself (a
 * server-side search), so the wildcard search (app.ui.GlobFileSearch) need not walk the tree.
 */
public interface PathListing {
    List<XFile> listFiltered(XFile root, String hint);
}
