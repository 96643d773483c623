package app.changes;

/**
 * Kind of change a status line reports for one path: "A" added, "M" or "T" modified, "D" deleted.
 */
public enum ChangeType {
    ADDED,
    MODIFIED,
    DELETED
}
