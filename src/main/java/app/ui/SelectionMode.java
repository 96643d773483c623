package app.ui;

/**
 * What a pattern selection does to each matching row (FileSelectionHandler; CallbackAdapter2 kind 7
 * gives the row's new state from its current one).
 */
public enum SelectionMode {
    /** Matching rows become selected. */
    SELECT,
    /** Matching rows become unselected. */
    DESELECT,
    /** Matching rows flip their state. */
    INVERT
}
