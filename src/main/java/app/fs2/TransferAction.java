package app.fs2;

/**
 * What [TransferPlanner] decides for an item whose name is taken at the destination: replace the
 * existing file, skip the item, or copy it under a new unique name.
 */
public enum TransferAction {
    REPLACE,
    SKIP,
    RENAME
}
