/*
 * Describes one file transfer request. It holds the chosen items, the source and target XFile, a
 * TransferPolicy, a recursive flag and a filter string. It exposes the items to AppFileUtils
 * through the getItems override.
 */
package app.media;

import app.fs2.XFile;
import archive.TransferPolicy;
import l2.Intrinsics;

import java.util.List;

public final class PathSelection extends AppFileUtils {
    public final String filter;
    public final TransferPolicy policy;
    public final List items;
    public final XFile to;
    public final XFile from;
    public final boolean recursive;

    public PathSelection(List list, XFile xFile, XFile xFile2, TransferPolicy transferPolicy, boolean z, String str) {
        super();
        // The target's nullness is checked here before any field is set.
        Intrinsics.e("target", xFile2);
        this.items = list;
        this.from = xFile;
        this.to = xFile2;
        this.policy = transferPolicy;
        this.recursive = z;
        this.filter = str;
    }

    @Override
    public final List getItems() {
        return this.items;
    }
}
