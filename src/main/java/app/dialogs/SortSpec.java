/*
 * A value object describing a listing order: a sort key, a reverse flag and a separate key for
 * folders, with equality over all three. comparator() turns it into a FolderFirstComparator by
 * choosing a FolderSource variant for each key from its enum ordinal. Folders therefore always
 * come before files, and the reverse flag affects only the order among files.
 */
package app.dialogs;

import app.factory.FileComparator;
import app.tasks.DialogHelper;
import java.util.Comparator;
import kotlin.NoWhenBranchMatchedException;

public final class SortSpec {
    public final SortKey by;
    public final boolean reversed;
    public final FolderSortKey folderBy;

    public SortSpec(SortKey sortKey, boolean reversed, FolderSortKey folderSortKey) {

        this.by = sortKey;
        this.reversed = reversed;
        this.folderBy = folderSortKey;
    }

    public final FolderFirstComparator comparator() {
        Comparator sortKeyComparator;
        SortKey sortKey = this.by;
        int sortKeyComparator1 = sortKey.ordinal();
        // Ordinals 0, 1 and 3 map to FolderSource variants 4, 5 and 7, while ordinal 2 wraps
        // variant 6 in a FileComparator. Any other ordinal throws NoWhenBranchMatchedException, so
        // each new SortKey constant needs a branch here.
        if (sortKeyComparator1 == 0) {
            sortKeyComparator = new FolderSource(4);
        } else if (sortKeyComparator1 == 1) {
            sortKeyComparator = new FolderSource(5);
        } else if (sortKeyComparator1 != 2) {
            if (sortKeyComparator1 != 3) {
                throw new NoWhenBranchMatchedException();
            }
            sortKeyComparator = new FolderSource(7);
        } else {
            FolderSource folderSource = new FolderSource(6);
            sortKeyComparator = new FileComparator(1, folderSource);
        }
        if (this.reversed) {
            // Reversal wraps only the file comparator; the folder comparator built below is never
            // reversed.
            sortKeyComparator = sortKeyComparator.reversed();
        }
        FolderSource folderKeyComparator;
        FolderSortKey folderSortKey = this.folderBy;
        int folderKeyComparator1 = folderSortKey.ordinal();
        // Folder ordinals 0 to 2 map to FolderSource variants 8 to 10; any other ordinal throws.
        if (folderKeyComparator1 == 0) {
            folderKeyComparator = new FolderSource(8);
        } else if (folderKeyComparator1 == 1) {
            folderKeyComparator = new FolderSource(9);
        } else if (folderKeyComparator1 == 2) {
            folderKeyComparator = new FolderSource(10);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // The folder comparator goes first and the file comparator second, matching the
        // constructor's parameter order.
        return new FolderFirstComparator(folderKeyComparator, sortKeyComparator);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SortSpec)) {
            return false;
        }
        SortSpec sortSpec = (SortSpec) obj;
        SortKey sortKey = sortSpec.by;
        SortKey sortKey2 = this.by;
        // Enum fields are compared by identity, which is exact for enum constants.
        if (sortKey2 != sortKey) {
            return false;
        }
        if (this.reversed != sortSpec.reversed) {
            return false;
        }
        return this.folderBy == sortSpec.folderBy;
    }

    public final int hashCode() {
        int byHash = this.by.hashCode();
        // Multiplies by's hash by 31, mixes in reversed through DialogHelper.combineBoolean with
        // factor 31, then adds folderBy's hash. Enum hash codes are identity-based, so the result
        // is stable only within one run.
        return this.folderBy.hashCode() + DialogHelper.combineBoolean(byHash * 31, 31, this.reversed);
    }

    public final String toString() {
        return "SortSpec(by=" + this.by + ", reversed=" + this.reversed + ", folderBy=" + this.folderBy + ")";
    }
}
