package app.media;

import app.xfile.XFile;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the shared move selection as an observable state. Both fields point to the same flow.
 */
public abstract class FileSelection {
    public static final x2.j_2 cacheState;
    public static final x2.j_2 cacheStateAlias;

    static {
        MoveState moveState = new MoveState(X1.r_2.X, false);
        x2.j_2 flow = new x2.j_2(moveState);
        cacheState = flow;
        cacheStateAlias = flow;
    }

    public static void resetCache() {
        x2.j_2 flow = cacheState;
        // A new state is pushed only when something is selected, so an empty state is never
        // emitted again.
        if (!((MoveState) flow.a()).items.isEmpty()) {
            flow.b(MoveState.copy$default((MoveState) flow.a(), false, 2));
        }
    }

    /**
     * Returns false for an empty list. Otherwise it returns true only if every file is playable.
     */
    public static boolean allPlayable(List list) {
        l2.h_2.e("files", list);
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
        // The first match wins. An item whose top directory equals the target is checked first,
        // then a selected folder that is the target or one of its ancestors.
        List<XFile> list = ((MoveState) cacheState.a()).items;
        if (!list.isEmpty() && target != null) {
            String path = target.path;
            String scheme = target.scheme;
            if (!list.isEmpty()) {
                for (XFile item : list) {
                    if (l2.h_2.a(item.scheme, scheme) && item.getTopDir().equals(path)) {
                        return Integer.valueOf(2131624088);
                    }
                }
            }
            String trimmedPath = t2.j_2.r1(path, '/');
            if (!list.isEmpty()) {
                for (XFile item : list) {
                    if (item.isDir && l2.h_2.a(item.scheme, scheme)) {
                        String itemPath = item.path;
                        // Matching the folder's own path, or its path plus "/" as a prefix,
                        // catches a move into itself or into a descendant. A sibling such as "/ab"
                        // does not match "/a".
                        if (l2.h_2.a(trimmedPath, t2.j_2.r1(itemPath, new char[]{'/'})) || t2.r_2.D0(trimmedPath, t2.j_2.r1(itemPath, '/') + "/", false)) {
                            return Integer.valueOf(2131624087);
                        }
                    }
                }
            }
        }
        // Null means nothing objects to the move.
        return null;
    }
}
