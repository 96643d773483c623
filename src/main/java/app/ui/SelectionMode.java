package app.ui;

/**
 * What a pattern selection does to each matching row (FileSelectionHandler; the function
 * reference "checked(Z)Z" gives the row's new state from its current one).
 */
public enum SelectionMode {
    /** Matching rows become selected. */
    SELECT,
    /** Matching rows become unselected. */
    DESELECT,
    /** Matching rows flip their state. */
    INVERT;

    /** The new checked state of a row whose state is checked now. */
    public final boolean checked(boolean checked) {
        switch (this) {
            case SELECT:
                return true;
            case DESELECT:
                return false;
            default:
                return !checked;
        }
    }
}
