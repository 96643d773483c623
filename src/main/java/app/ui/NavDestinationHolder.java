/*
 * A TransferRoute with a required destination XFile and a WebsiteDownloader parent; it always
 * reports an empty entry list.
 */
package app.ui;

import java.util.List;

import T2.Intrinsics;
import app.fs2.XFile;

public final class NavDestinationHolder extends TransferRoute {
    public final XFile destination;
    public final WebsiteDownloader parent;

    public NavDestinationHolder(WebsiteDownloader fileEntry, XFile xFile) {
        Intrinsics.checkNotNullParameter("dest", xFile);
        this.parent = fileEntry;
        this.destination = xFile;
    }

    @Override
    public final List getEntries() {
        return kotlin.collections.EmptyList.INSTANCE;
    }
}
