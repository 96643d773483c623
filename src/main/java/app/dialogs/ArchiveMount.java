package app.dialogs;

/**
 * The other version's name of a git repository's file system (app.dialog.FolderEntry implements
 * it): DiffLoadCoroutine reads a change's old and new bytes through readEntry.
 */
public interface ArchiveMount {
    /** The old and new bytes of the changed file at path (a missing side null), or null. */
    kotlin.Pair readEntry(String path);
}
