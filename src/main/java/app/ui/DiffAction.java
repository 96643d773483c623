package app.ui;

/** What a compare sync does with one entry (DiffUtils.toDiffAction). Callers branch on the ordinal:
 *  0 copy, 1 delete, 2 descend into the directory, others skip. */
public enum DiffAction {
    COPY,
    DELETE,
    DESCEND,
    SKIP
}
