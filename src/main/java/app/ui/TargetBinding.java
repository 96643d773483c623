/*
 * Holds a target file and key, which the constructor requires to be non-null, together with an
 * optional source file and key and two lists stored as given.
 */
package app.ui;

import app.fs2.XFile;
import app.internal.Intrinsics;

import java.util.ArrayList;

public final class TargetBinding {
    public final ArrayList chain;
    public final ArrayList visited;
    public final XFile target;
    public final String targetKey;
    public final XFile source;
    public final String sourceKey;

    public TargetBinding(ArrayList arrayList, ArrayList arrayList2, XFile xFile, String str, XFile xFile2, String str2) {
        Intrinsics.checkNotNullParameter("target", xFile);
        Intrinsics.checkNotNullParameter("targetKey", str);
        this.chain = arrayList;
        this.visited = arrayList2;
        this.target = xFile;
        this.targetKey = str;
        this.source = xFile2;
        this.sourceKey = str2;
    }
}
