/*
 * Provides many sort orders from one comparator class, with caseIndex choosing the key. The keys
 * are file timestamps, entry ranks, command timestamps, XFile directory flags, names, sizes, types
 * and dates, item names, and change paths. Each case casts both arguments to its own element type,
 * so an instance must only sort lists of that type; any other element throws ClassCastException.
 */
package app.dialogs;

import app.fs2.XFile;
import app.git.FileChange;
import app.git.ItemInfo;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class SortKeyComparator implements Comparator {
    // Selects which sort order this comparator applies.
    public final int caseIndex;

    public SortKeyComparator(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.caseIndex) {
            case 0:
                return c3.b_2.i(((File) first).lastModified(), ((File) second).lastModified());
            case 1:
                // The arguments are passed second-first here, as in cases 3 and 10, which is the
                // reverse of the cases that pass them in order.
                return c3.b_2.i(((RankedEntry) second).rank, ((RankedEntry) first).rank);
            case 2:
                return c3.b_2.i(((TimedCommand) ((Map.Entry) first).getValue()).timestamp, ((TimedCommand) ((Map.Entry) second).getValue()).timestamp);
            case 3:
                return c3.b_2.i(((XFile) second).isDirectory, ((XFile) first).isDirectory);
            case 4: {
                String name = ((XFile) first).getDisplayName();
                // Lowercasing under Locale.ROOT keeps the order the same on every device; for
                // example, a Turkish locale would otherwise turn "I" into a dotless i.
                Locale locale = Locale.ROOT;
                String lowerCase = name.toLowerCase(locale);
                l2.Intrinsics.d("toLowerCase(...)", lowerCase);
                String lowerCase2 = ((XFile) second).getDisplayName().toLowerCase(locale);
                l2.Intrinsics.d("toLowerCase(...)", lowerCase2);
                return c3.b_2.i(lowerCase, lowerCase2);
            }
            case 5:
                return c3.b_2.i(((XFile) first).size, ((XFile) second).size);
            case 6:
                return c3.b_2.i(((XFile) first).type(), ((XFile) second).type());
            case 7:
                return c3.b_2.i(((XFile) first).lastModified, ((XFile) second).lastModified);
            // This repeats case 4. Likewise, case 9 repeats case 7, case 10 is case 9 with the
            // arguments swapped, and the default repeats case 12.
            case 8: {
                String name = ((XFile) first).getDisplayName();
                Locale locale = Locale.ROOT;
                String lowerCase = name.toLowerCase(locale);
                l2.Intrinsics.d("toLowerCase(...)", lowerCase);
                String lowerCase2 = ((XFile) second).getDisplayName().toLowerCase(locale);
                l2.Intrinsics.d("toLowerCase(...)", lowerCase2);
                return c3.b_2.i(lowerCase, lowerCase2);
            }
            case 9:
                return c3.b_2.i(((XFile) first).lastModified, ((XFile) second).lastModified);
            case 10:
                return c3.b_2.i(((XFile) second).lastModified, ((XFile) first).lastModified);
            case 11:
                return c3.b_2.i(((ItemInfo) first).name, ((ItemInfo) second).name);
            case 12:
                return c3.b_2.i(((FileChange) first).path, ((FileChange) second).path);
            default:
                return c3.b_2.i(((FileChange) first).path, ((FileChange) second).path);
        }
    }
}
