/*
 * Carries an entry list, a destination file and two flags, overwrite and recursive, for an
 * AppFileUtils operation.
 */
package app.media;

import app.fs2.XFile;

import java.util.List;

public final class DestinationItems extends AppFileUtils {
    public final XFile dest;
    public final List items;
    public final boolean overwrite;
    public final boolean recursive;

    public DestinationItems(List items, XFile dest, boolean overwrite, boolean recursive) {
        l2.h_2.e("dest", dest);
        this.items = items;
        this.dest = dest;
        this.overwrite = overwrite;
        this.recursive = recursive;
    }

    @Override
    public final List getEntries() {
        // Returns the very list given to the constructor, so changes to it show here.
        return this.items;
    }
}
