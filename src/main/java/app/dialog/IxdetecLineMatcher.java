/*
 * A function object whose behaviour depends on mode, working over a map supplied by the caller.
 * Mode 0 takes a line and a map of saved connections, and returns an XFile placed on the
 * connection whose root best fits the line, or null when none fits. Any other mode takes an index
 * into QueueManager.entries and returns the Integer the map holds for that track's key.
 */
package app.dialog;

import app.fs2.XFile;
import app.ui.QueueManager;
import kotlin.text.Regex;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class IxdetecLineMatcher extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke, and the map's values must suit that branch: SavedConnection
     * for 0 and Integer for any other mode.
     */
    public final int mode;
    public final LinkedHashMap map;

    public IxdetecLineMatcher(LinkedHashMap map, int mode) {
        super(1);
        this.mode = mode;
        this.map = map;
    }

    @Override
    public final Object invoke(Object object) {
        LinkedHashMap linkedHashMap = this.map;
        switch (this.mode) {
            case 0:
                String line = (String) object;
                Intrinsics.e("line", line);
                Regex regex = IxdetecFiles.snapshotPattern;
                List<SavedConnection> list = F2.j_2.v1(linkedHashMap.values());
                ArrayList matchingRoots =
                    IxdetecFiles.findMatchingRoots(list, line, true);
                if (matchingRoots.isEmpty()) {
                    matchingRoots =
                        IxdetecFiles.findMatchingRoots(list, line, false);
                }
                Iterator it = matchingRoots.iterator();
                XFile result = null;
                Integer maxLength = null;
                if (it.hasNext()) {
                    Object next = it.next();
                    // Finds the longest matching root. For example, if roots of length 14 and 22
                    // both match, only those of length 22 are kept.
                    maxLength = Integer.valueOf(((String) ((Pair) next).getSecond()).length());
                    while (it.hasNext()) {
                        Object other = it.next();
                        Integer length =
                            Integer.valueOf(((String) ((Pair) other).getSecond()).length());
                        if (maxLength.compareTo(length) < 0) {
                            maxLength = length;
                        }
                    }
                    if (maxLength != null) {
                        int longest = maxLength.intValue();
                        ArrayList longestRoots =
                            new ArrayList();
                        Iterator it2 = matchingRoots.iterator();
                        while (it2.hasNext()) {
                            Object candidate = it2.next();
                            if (
                                ((String) ((Pair) candidate).getSecond()).length() == longest)
                                longestRoots.add(candidate);
                        }
                        // Among the roots tied at the longest length, p1 chooses the pair whose
                        // connection is used. A null result from it leaves the return value null.
                        Pair pair = (Pair) F2.j_2.p1(longestRoots);
                        if (pair != null) {
                            ConcurrentHashMap connections = ConnectionRegistry.connections;
                            // The file's scheme is the connection's key, the same key listFiles
                            // uses to find the connection again. Its path comes from Y0 applied to
                            // the line and the root.
                            result =
                                new XFile(ConnectionRegistry.connectionKey((SavedConnection) pair.getFirst()),
                                    b3.j_2.Y0(line, (CharSequence) pair.getSecond()), false, 0L, 0L, false,
                                    false, null, false, null, null, null, null, 8184);
                        }
                    }
                }
                return result;
            default:
                int index = ((Number) object).intValue();
                Integer num =
                    (Integer) linkedHashMap.get(((PlaylistTrack) ((List) QueueManager.entries).get(index)).buildKey());
                return num == null ? Integer.valueOf(Integer.MAX_VALUE) : num;
        }
    }
}
