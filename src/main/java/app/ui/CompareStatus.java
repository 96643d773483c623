package app.ui;

/**
 * State of one entry of the folder compare. The declaration order is used by position:
 * PanelAdapter's glyphs ("=", "≠", "◀", "▶", "…", "!") and CompareActivity.statusColor
 * (1 and 5 highlighted, 2 and 3 warned) branch on the ordinal.
 */
public enum CompareStatus {
    SAME,
    DIFF,
    LEFT_ONLY,
    RIGHT_ONLY,
    SCANNING,
    ERROR
}
