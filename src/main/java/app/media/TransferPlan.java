/*
 * An immutable record of a transfer: lists of added and removed entries, the target file with its
 * key, and an optional previous file. The lists are stored as passed in, so the caller and the
 * plan share the same ArrayList objects.
 */
package app.media;

import app.fs2.XFile;

import java.util.ArrayList;

public final class TransferPlan {
    public final ArrayList added;
    public final ArrayList removed;
    public final XFile target;
    public final String targetKey;
    /**
     * The only constructor argument not checked with l2.h_2.e, so it may be null.
     */
    public final XFile previous;

    public TransferPlan(ArrayList arrayList, ArrayList arrayList2, XFile xFile, String str, XFile xFile2) {
        l2.h_2.e("target", xFile);
        l2.h_2.e("targetKey", str);
        this.added = arrayList;
        this.removed = arrayList2;
        this.target = xFile;
        this.targetKey = str;
        this.previous = xFile2;
    }
}
