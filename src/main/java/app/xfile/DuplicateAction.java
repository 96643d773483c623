package app.xfile;

/**
 * What [ConflictResolver] decides for an item whose name already exists at the destination:
 * write over it, skip the item, or keep both with the new one under a numbered name.
 * FileTransfer acts on the ordinal (1 skips, 2 keeps both, any other overwrites).
 */
public enum DuplicateAction {
    OVERWRITE,
    SKIP,
    RENAME
}
