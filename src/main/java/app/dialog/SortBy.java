package app.dialog;

/**
 * How files of a listing are ordered (SortSpec.by). Global prefs ("twig_sort") store the ordinal,
 * per-directory views the name, so the order of the constants is part of the saved state.
 */
public enum SortBy {
    /** Name, case-insensitive natural order (SortSpec.naturalOrder). */
    NAME,
    /** Size in bytes. */
    SIZE,
    /** Extension (ComparatorWrapper breaks ties by name). */
    EXTENSION,
    /** Last-modified date (SortSpec's date selector). */
    DATE,
    /** Name, plain case-insensitive order (SortSpec.reverseOrder). */
    ALPHABETICAL
}
