package app.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * A folder ordering together with its direction, as one choice. Saved as "folderBy": the ordinal
 * in the global prefs, the name in per-directory views (SortSpec.findMatchingEntry finds it).
 */
public enum FolderSortOrder {
    NAME(FolderSortBy.NAME, false),
    NAME_DESC(FolderSortBy.NAME, true),
    DATE(FolderSortBy.DATE, false),
    DATE_DESC(FolderSortBy.DATE, true),
    ALPHABETICAL(FolderSortBy.ALPHABETICAL, false),
    ALPHABETICAL_DESC(FolderSortBy.ALPHABETICAL, true);

    public static final EnumEntries<FolderSortOrder> entries = EnumEntriesKt.enumEntries(values());

    public final FolderSortBy by;
    public final boolean reversed;

    FolderSortOrder(FolderSortBy by, boolean reversed) {
        this.by = by;
        this.reversed = reversed;
    }
}
