/*
 * An immutable value for a directory's view settings, compared and hashed over all four fields so
 * two instances with the same content are interchangeable as map keys.
 */
package app.dialog;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/**
 * Per-directory view settings: the sort, the grid mode, and whether each applies recursively.
 * A null field is unset.
 */
public final class DirectoryView {
    public final SortSpec sort;
    public final Integer gridMode;
    public final boolean sortRecursive;
    public final boolean viewRecursive;

    /** No sort and no grid mode: every setting comes from elsewhere. */
    public DirectoryView() {
        this(null, null, false, false);
    }

    /** Both recursive flags false. */
    public DirectoryView(@Nullable SortSpec sortSpec, @Nullable Integer num) {
        this(sortSpec, num, false, false);
    }

    /**
     * Bit 1 of the mask nulls the sort and bit 2 nulls the grid mode, whatever was passed; both
     * recursive flags are always false, so a mask of 3 yields an empty view.
     */
    public DirectoryView(@Nullable SortSpec sortSpec, @Nullable Integer num, int i) {
        this((i & 1) != 0 ? null : sortSpec, (i & 2) != 0 ? null : num, false, false);
    }

    public DirectoryView(@Nullable SortSpec sortSpec, @Nullable Integer num, boolean z, boolean z2) {
        this.sort = sortSpec;
        this.gridMode = num;
        this.sortRecursive = z;
        this.viewRecursive = z2;
    }

    /**
     * The mask works the opposite way from the constructor's: a set bit keeps the source's field
     * and a clear bit resets it to null or false. A mask of 1 keeps only the sort; 15 copies
     * everything.
     */
    public static DirectoryView copy$default(DirectoryView directoryView, int i) {
        SortSpec sortSpec = (i & 1) != 0 ? directoryView.sort : null;
        Integer num = (i & 2) != 0 ? directoryView.gridMode : null;
        boolean z = (i & 4) != 0 ? directoryView.sortRecursive : false;
        boolean z2 = (i & 8) != 0 ? directoryView.viewRecursive : false;
        // A null source already failed on the field reads above, so the copy never starts from
        // null.
        directoryView.getClass();
        return new DirectoryView(sortSpec, num, z, z2);
    }

    /**
     * Fields are compared null-safely, so two unset sorts or grid modes count as equal.
     */
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DirectoryView)) {
            return false;
        }
        DirectoryView directoryView = (DirectoryView) obj;
        return Intrinsics.areEqual(this.sort, directoryView.sort) && Intrinsics.areEqual(this.gridMode, directoryView.gridMode) && this.sortRecursive == directoryView.sortRecursive && this.viewRecursive == directoryView.viewRecursive;
    }

    /**
     * Null fields count as 0; sort and gridMode are chained with 31 multipliers, sortRecursive is
     * mixed in through HashUtils.combineBoolean, and viewRecursive's hash is added last, so equal
     * views hash alike.
     */
    public final int hashCode() {
        SortSpec sortSpec = this.sort;
        int hashCode = (sortSpec == null ? 0 : sortSpec.hashCode()) * 31;
        Integer num = this.gridMode;
        return Boolean.hashCode(this.viewRecursive) + HashUtils.combineBoolean((hashCode + (num != null ? num.hashCode() : 0)) * 31, 31, this.sortRecursive);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DirectoryView(sort=");
        sb.append(this.sort);
        sb.append(", gridMode=");
        sb.append(this.gridMode);
        sb.append(", sortRecursive=");
        sb.append(this.sortRecursive);
        sb.append(", viewRecursive=");
        sb.append(this.viewRecursive);
        sb.append(")");
        return sb.toString();
    }
}
