/*
 * Turns a stream of comparison events into a sync plan. Progress events go to the callback, failed
 * directories are noted in errors, and each batch of child rows becomes copy or delete entries for
 * one direction. Folders that are copied or deleted whole are recorded in skipPaths, so that rows
 * from a later batch under them are ignored.
 */
package app.media;
import app.ui.CompareStatus;

import app.fs2.XFile;
import java.util.ArrayList;
import java.util.Iterator;

public final class SyncPlanCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final kotlin.jvm.functions.Function1 callback;
    public final ArrayList errors;
    public final ArrayList skipPaths;
    /**
     * A value of 0 means left is the source and right the target; any other value reverses them.
     */
    public final int mode;
    public final ArrayList copyOps;
    public final CompareOptions comparator;
    public final ArrayList deleteOps;

    public SyncPlanCollector(kotlin.jvm.functions.Function1 callback, ArrayList errors, ArrayList skipPaths, int mode, ArrayList copyOps, CompareOptions comparerKwargs, ArrayList deleteOps) {
        this.callback = callback;
        this.errors = errors;
        this.skipPaths = skipPaths;
        this.mode = mode;
        this.copyOps = copyOps;
        this.comparator = comparerKwargs;
        this.deleteOps = deleteOps;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        SpanTag spanTag = (SpanTag) obj;
        if (spanTag instanceof ProgressInfo) {
            this.callback.invoke(spanTag);
        } else {
            boolean isDirDone = spanTag instanceof DirDone;
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            if (isDirDone) {
                DirDone dirDone = (DirDone) spanTag;
                if (dirDone.state == CompareStatus.ERROR) {
                    this.errors.add(dirDone.dirKey);
                }
            } else if (spanTag instanceof Children) {
                ArrayList skipList = this.skipPaths;
                if (!skipList.isEmpty()) {
                    Iterator it = skipList.iterator();
                    while (it.hasNext()) {
                        String skipPath = (String) it.next();
                        Children children = (Children) spanTag;
                        // A batch is skipped when its dirKey equals a recorded path or matches it
                        // through t2.r_2.D0 with a slash appended. That folder is already in the
                        // plan as a whole.
                        if (l2.h_2.a(children.dirKey, skipPath) || t2.r_2.D0(children.dirKey, skipPath + "/", false)) {
                            return unit;
                        }
                    }
                }
                Children dirChildren = (Children) spanTag;
                Iterator rowIterator = dirChildren.rows.iterator();
                while (rowIterator.hasNext()) {
                    CompareEntry compareEntry = (CompareEntry) rowIterator.next();
                    String dirKey = dirChildren.dirKey;
                    // An empty dirKey is the top level, so the key is the bare name. Otherwise the
                    // key is built by the helper from dirKey, "/" and the name.
                    String key = dirKey.length() == 0 ? compareEntry.name : org.bouncycastle.jcajce.provider.asymmetric.a_2.b(dirKey, "/", compareEntry.name);
                    int currentMode = this.mode;
                    XFile source = currentMode == 0 ? compareEntry.left : compareEntry.right;
                    XFile target = currentMode == 0 ? compareEntry.right : compareEntry.left;
                    CompareStatus compareState = compareEntry.state;
                    boolean isDir = compareEntry.isDir;
                    // diffAction's ordinal picks the step: 0 copies the source over the target, 1
                    // deletes the target, and any other value leaves the row out of the plan.
                    int ordinal = FileUtilsKt.diffAction(compareState, isDir, currentMode).ordinal();
                    if (ordinal == 0) {
                        if (source != null) {
                            // The enabled flag is true only when a target exists and isNewerThan
                            // finds the source newer under the chosen compare options.
                            this.copyOps.add(new FileEntry(key, source, target != null && FileUtilsKt.isNewerThan(source, target, this.comparator)));
                            if (isDir) {
                                // A folder key joins skipPaths so that batches under that folder
                                // are not planned again.
                                this.skipPaths.add(key);
                            }
                        }
                    } else if (ordinal == 1 && target != null) {
                        this.deleteOps.add(new FileEntry(key, target, false));
                        if (isDir) {
                            this.skipPaths.add(key);
                        }
                    }
                }
            }
        }
        return W1.i.a;
    }
}
