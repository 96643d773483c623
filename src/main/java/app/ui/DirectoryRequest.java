/*
 * Holds the six values of one directory request as final fields. A bitmask lets callers leave out
 * any of the five later arguments.
 */
package app.ui;

import app.fs2.XFile;
import java.util.List;

public final class DirectoryRequest {
    public final List entries;
    public final kotlin.Pair filter;
    public final List tags;
    public final String query;
    public final ViewOptions options;
    public final XFile directory;

    public DirectoryRequest(List entries, kotlin.Pair filter, List tags, String str, ViewOptions viewOptions, XFile directory, int mask) {
        // Each set bit in mask replaces the matching argument with null.
        kotlin.Pair filter2 = (mask & 2) != 0 ? null : filter;
        List tags2 = (mask & 4) != 0 ? null : tags;
        String str2 = (mask & 8) != 0 ? null : str;
        ViewOptions options = (mask & 16) != 0 ? null : viewOptions;
        XFile file = (mask & 32) != 0 ? null : directory;

        // entries has no mask bit, since value 1 is never tested, so it is always stored as
        // passed. For example, mask 40 (8 + 32) nulls only query and directory.
        this.entries = entries;
        this.filter = filter2;
        this.tags = tags2;
        this.query = str2;
        this.options = options;
        this.directory = file;
    }
}
