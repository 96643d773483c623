package app.dialog;

/** How folders of a listing are ordered (SortSpec.folderBy); the ordinal picks the comparator. */
public enum FolderSortBy {
    /** Name, case-insensitive natural order. */
    NAME,
    /** Last-modified date. */
    DATE,
    /** Name, plain case-insensitive order. */
    ALPHABETICAL
}
