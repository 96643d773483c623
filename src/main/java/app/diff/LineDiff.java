package app.diff;

import java.util.ArrayList;
import java.util.List;

/**
 * Line diff of two lists by longest common subsequence (Hirschberg's divide and conquer, so memory
 * stays linear in the shorter side). The edit script goes to out in order as int[]{type, oldIdx,
 * newIdx}: type 0 is a line kept on both sides, 1 a line removed from old (newIdx -1), 2 a line
 * added in new (oldIdx -1). DiffComputeContinuation turns it into side-by-side DiffRows.
 */
public final class LineDiff {
    private LineDiff() {
    }

    /** Appends the edits turning old[oldFrom, oldTo) into new[newFrom, newTo) to out. */
    public static void collectEdits(List oldLines, List newLines, int oldFrom, int oldTo, int newFrom, int newTo, ArrayList<int[]> out) {
        // Common head and tail are kept lines; only the middle needs the LCS search.
        while (oldFrom < oldTo && newFrom < newTo && same(oldLines.get(oldFrom), newLines.get(newFrom))) {
            out.add(new int[]{0, oldFrom, newFrom});
            oldFrom++;
            newFrom++;
        }
        int tailOld = oldTo;
        int tailNew = newTo;
        while (tailOld > oldFrom && tailNew > newFrom && same(oldLines.get(tailOld - 1), newLines.get(tailNew - 1))) {
            tailOld--;
            tailNew--;
        }
        middle(oldLines, newLines, oldFrom, tailOld, newFrom, tailNew, out);
        for (int i = 0; i < oldTo - tailOld; i++) {
            out.add(new int[]{0, tailOld + i, tailNew + i});
        }
    }

    private static void middle(List a, List b, int aLo, int aHi, int bLo, int bHi, ArrayList<int[]> out) {
        if (aLo == aHi) {
            for (int j = bLo; j < bHi; j++) {
                out.add(new int[]{2, -1, j});
            }
            return;
        }
        if (bLo == bHi) {
            for (int i = aLo; i < aHi; i++) {
                out.add(new int[]{1, i, -1});
            }
            return;
        }
        if (aHi - aLo == 1) {
            // One old line: it is kept at its first equal line in new, otherwise replaced.
            int match = -1;
            for (int j = bLo; j < bHi; j++) {
                if (same(a.get(aLo), b.get(j))) {
                    match = j;
                    break;
                }
            }
            if (match < 0) {
                out.add(new int[]{1, aLo, -1});
                for (int j = bLo; j < bHi; j++) {
                    out.add(new int[]{2, -1, j});
                }
                return;
            }
            for (int j = bLo; j < match; j++) {
                out.add(new int[]{2, -1, j});
            }
            out.add(new int[]{0, aLo, match});
            for (int j = match + 1; j < bHi; j++) {
                out.add(new int[]{2, -1, j});
            }
            return;
        }
        // Split old in half and find where new splits so both halves' LCS lengths add up to the most.
        int aMid = (aLo + aHi) >>> 1;
        int[] forward = lcsLengths(a, b, aLo, aMid, bLo, bHi, false);
        int[] backward = lcsLengths(a, b, aMid, aHi, bLo, bHi, true);
        int best = -1;
        int split = bLo;
        for (int k = 0; k <= bHi - bLo; k++) {
            int total = forward[k] + backward[bHi - bLo - k];
            if (total > best) {
                best = total;
                split = bLo + k;
            }
        }
        collectEdits(a, b, aLo, aMid, bLo, split, out);
        collectEdits(a, b, aMid, aHi, split, bHi, out);
    }

    // LCS lengths of a[aLo, aHi) against every prefix of b[bLo, bHi) (or, reversed, every suffix:
    // index k then counts the last k lines).
    private static int[] lcsLengths(List a, List b, int aLo, int aHi, int bLo, int bHi, boolean reversed) {
        int n = bHi - bLo;
        int[] prev = new int[n + 1];
        int[] cur = new int[n + 1];
        for (int s = 0; s < aHi - aLo; s++) {
            Object line = a.get(reversed ? aHi - 1 - s : aLo + s);
            cur[0] = 0;
            for (int k = 1; k <= n; k++) {
                Object other = b.get(reversed ? bHi - k : bLo + k - 1);
                cur[k] = same(line, other) ? prev[k - 1] + 1 : Math.max(prev[k], cur[k - 1]);
            }
            int[] swap = prev;
            prev = cur;
            cur = swap;
        }
        return prev;
    }

    private static boolean same(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
