/*
 * Holds the shared selection as one MutableStateFlow of PlayerState and checks a list of files
 * against a target folder. selectedFlowRef is the same flow object, so writes through either are
 * seen through both.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

public final class FileSelection {
    public static final kotlinx.coroutines.flow.MutableStateFlow selectionFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new PlayerState(kotlin.collections.EmptyList.INSTANCE, false));
    public static final kotlinx.coroutines.flow.MutableStateFlow selectedFlowRef = selectionFlow;

    public static void clearSelection() {
        kotlinx.coroutines.flow.MutableStateFlow lazyHolder = selectionFlow;
        // Only a non-empty list is replaced, with PlayerState.copy(current, false, 2); an empty
        // selection is left as it is.
        if (!((PlayerState) lazyHolder.getValue()).items.isEmpty()) {
            lazyHolder.setValue(PlayerState.copy((PlayerState) lazyHolder.getValue(), false, 2));
        }
    }

    /**
     * Returns false for an empty list; otherwise true only when every file passes
     * FileSourceFactory.isWritable (a move must be able to remove the source).
     */
    public static boolean allFilesAllowed(java.util.List list) {
        T2.i.e("files", list);
        if (list.isEmpty() || list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (!FileSourceFactory.isWritable((XFile) it.next())) {
                return false;
            }
        }
        return true;
    }

    public static Integer findConflictMessage(XFile xFile, java.util.List list, boolean z) {
        T2.i.e("items", list);
        // With no items or no target there is nothing to check, so no message id is returned.
        if (list.isEmpty() || xFile == null) {
            return null;
        }
        String str = xFile.path;
        String str2 = xFile.scheme;
        // Unless z is set, an item of the same scheme whose parent path equals the target path
        // gives the first message id.
        if (!z && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                XFile xFile3 = (XFile) it.next();
                if (T2.i.a(xFile3.scheme, str2) && xFile3.getParentPath().equals(str)) {
                    return Integer.valueOf(2131624151);
                }
            }
        }
        String basePath = b3.j_2.t1(str, '/');
        // Then each directory item of the same scheme is matched against the target through
        // b3.j_2.t1 and b3.r_2.B0, giving the second message id; null means neither check matched.
        if (!list.isEmpty()) {
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                XFile xFile4 = (XFile) it2.next();
                if (xFile4.isDir && T2.i.a(xFile4.scheme, str2)) {
                    char[] separators = {'/'};
                    if (T2.i.a(basePath, b3.j_2.t1(xFile4.path, separators)) || b3.r_2.B0(basePath, b3.j_2.t1(xFile4.path, '/') + "/", false)) {
                        return Integer.valueOf(2131624150);
                    }
                }
            }
        }
        return null;
    }

    public static Integer findConflictMessage(int i, XFile xFile, ArrayList arrayList) {
        // When bit 2 of i is set the items come from the current flow value and arrayList is
        // ignored: i = 2 reads the flow, i = 0 uses arrayList; z is always false here.
        return findConflictMessage(xFile, (i & 2) != 0 ? ((PlayerState) selectionFlow.getValue()).items : arrayList, false);
    }
}
