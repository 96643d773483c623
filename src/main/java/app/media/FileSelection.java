/*
 * Keeps the current move selection in a shared state flow and answers questions about it. It
 * reports whether a list of files is playable, and which message explains why the selection can't
 * go into a target folder.
 */
package app.media;

import app.fs2.XFile;
import java.util.Iterator;
import java.util.List;

public abstract class FileSelection {
    public static final kotlinx.coroutines.flow.MutableStateFlow cacheState;
    /**
     * This is the same flow object as cacheState, so both names see every update.
     */
    public static final kotlinx.coroutines.flow.MutableStateFlow cacheStateAlias;

    static {
        MoveState moveState = new MoveState(kotlin.collections.EmptyList.INSTANCE, false);
        kotlinx.coroutines.flow.MutableStateFlow flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(moveState);
        cacheState = flow;
        cacheStateAlias = flow;
    }

    public static void resetCache() {
        kotlinx.coroutines.flow.MutableStateFlow flow = cacheState;
        // When the item list is already empty, no write happens.
        if (!((MoveState) flow.getValue()).items.isEmpty()) {
            flow.setValue(MoveState.copy$default((MoveState) flow.getValue(), false, 2));
        }
    }

    public static boolean allPlayable(List list) {
        l2.h_2.e("files", list);
        // An empty list yields false. Otherwise the loop stops at the first file that isPlayable
        // rejects.
        if (!list.isEmpty()) {
            if (!list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    if (!NodeStateHelper.isPlayable((XFile) it.next())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    // Returns a string resource id explaining why the selection can't be moved into the given folder.
    public static Integer getMessageResId(XFile target) {
        List<XFile> list = ((MoveState) cacheState.getValue()).items;
        // No selection or a null target yields null.
        if (!list.isEmpty() && target != null) {
            String path = target.path;
            String scheme = target.scheme;
            if (!list.isEmpty()) {
                for (XFile item : list) {
                    // The first check looks for a selected item of the same scheme that already
                    // sits directly in the target. For example, an item whose getParentPath is /a
                    // against target path /a gives the first resource id.
                    if (l2.h_2.a(item.scheme, scheme) && item.getParentPath().equals(path)) {
                        return Integer.valueOf(2131624088);
                    }
                }
            }
            String trimmedPath = t2.j_2.r1(path, '/');
            if (!list.isEmpty()) {
                for (XFile item : list) {
                    // The second check applies only to selected folders of the same scheme. It
                    // compares the target against the folder's own path and against that path with
                    // a slash added; a match gives the other id.
                    if (item.isDir && l2.h_2.a(item.scheme, scheme)) {
                        String itemPath = item.path;
                        if (l2.h_2.a(trimmedPath, t2.j_2.r1(itemPath, new char[]{'/'})) || t2.r_2.D0(trimmedPath, t2.j_2.r1(itemPath, '/') + "/", false)) {
                            return Integer.valueOf(2131624087);
                        }
                    }
                }
            }
        }
        return null;
    }
}
