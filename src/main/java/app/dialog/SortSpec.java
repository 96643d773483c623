/*
 * Describes how a file list is sorted and builds the matching comparator. comparatorFor turns the
 * file criterion and the folder criterion, each with its own reverse flag, into two comparators
 * and hands them to CompositeComparator, which puts folders first. findMatchingEntry maps the
 * folder half back to a FolderSortOrder entry. Equality and hashing cover all four fields.
 */
package app.dialog;

import java.util.Comparator;
import java.util.NoSuchElementException;

import app.util.HashUtils;
import app.anim.ArrayIterator;
import kotlin.NoWhenBranchMatchedException;
import checks.Checks;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import ordering.ComparatorWrapper;

/** Immutable sort specification combining a [SortBy] for files and a [FolderSortBy] for folders. */
public final class SortSpec {

    public final SortBy by;
    public final boolean reversed;
    public final FolderSortBy folderBy;
    public final boolean folderReversed;

    /**
     * Shared across calls; comparatorFor uses them for file and folder criteria alike.
     */
    public static final SortComparator naturalOrder = new SortComparator(14);
    public static final SortComparator reverseOrder = new SortComparator(15);

    /** Default spec: files and folders by name, ascending. */
    public SortSpec() {
        this(SortBy.NAME, false, FolderSortBy.NAME, false);
    }

    /**
     * Only by is checked; a null folderBy would fail later with a NullPointerException in
     * comparatorFor and hashCode.
     */
    public SortSpec(SortBy by, boolean reversed, FolderSortBy folderBy, boolean folderReversed) {
        Checks.notNullParam("by", by);
        this.by = by;
        this.reversed = reversed;
        this.folderBy = folderBy;
        this.folderReversed = folderReversed;
    }

    /** Builds a [Comparator] for this spec, applying [dateOf] for date-based sorting. */
    public final CompositeComparator comparatorFor(Function1 dateOf) {
        Checks.notNullParam("dateOf", dateOf);
        Comparator comparator;
        // Switches on ordinal, so reordering the SortBy constants changes which comparator each
        // one gets, and a constant past index 4 throws NoWhenBranchMatchedException.
        switch (this.by.ordinal()) {
            case 0:
                comparator = naturalOrder;
                break;
            case 1:
                comparator = new SortComparator(12);
                break;
            case 2:
                comparator = new ComparatorWrapper(new SortComparator(13));
                break;
            case 3:
                // dateOf supplies the key for date ordering; the same function serves folders
                // below.
                comparator = new SelectorComparator(dateOf, 0);
                break;
            case 4:
                comparator = reverseOrder;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        if (this.reversed) {
            // Reversing wraps the chosen comparator, so file order A, B becomes B, A while folders
            // follow their own flag.
            comparator = comparator.reversed();
        }
        Comparator folderComparator = naturalOrder;
        switch (folderBy.ordinal()) {
            case 0:
                break;
            case 1:
                folderComparator = new SelectorComparator(dateOf, 1);
                break;
            case 2:
                folderComparator = reverseOrder;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        if (this.folderReversed) {
            folderComparator = folderComparator.reversed();
        }
        // Argument order matters: the folder comparator becomes primary, used for directories, and
        // the file comparator becomes secondary.
        return new CompositeComparator(folderComparator, comparator);
    }

    /** Returns the [FolderSortOrder] whose folder ordering and direction match this spec. */
    public final FolderSortOrder findMatchingEntry() {
        // Linear scan returning the first entry whose by and reversed both match; file criteria
        // play no part.
        EnumEntries entries = FolderSortOrder.entries;
        ArrayIterator iterator = new ArrayIterator(1, entries);
        while (iterator.hasNext()) {
            FolderSortOrder order = (FolderSortOrder) iterator.next();
            if (order.by == this.folderBy && order.reversed == this.folderReversed) {
                return order;
            }
        }
        // Reached only if no entry pairs this folderBy with this direction.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SortSpec)) {
            return false;
        }
        SortSpec sortSpec = (SortSpec) obj;
        if (this.by != sortSpec.by) {
            return false;
        }
        if (this.reversed != sortSpec.reversed) {
            return false;
        }
        if (this.folderBy != sortSpec.folderBy) {
            return false;
        }
        if (this.folderReversed != sortSpec.folderReversed) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built from the same four fields as equals. Enum hashCode is identity-based, so the value
        // can differ between runs and should not be stored.
        return Boolean.hashCode(this.folderReversed) + ((this.folderBy.hashCode() + HashUtils.combineBoolean(this.by.hashCode() * 31, 31, this.reversed)) * 31);
    }

    public final String toString() {
        return "SortSpec(by=" + this.by + ", reversed=" + this.reversed + ", folderBy=" + this.folderBy + ", folderReversed=" + this.folderReversed + ")";
    }
}
